/*
 * Builds its view in onCreateView, which stores the binding and the text field and makes the
 * dialog the search button's click listener; onClick later reads that field, so it relies on
 * onCreateView having run first. On a click it reads the typed text, takes the screen the
 * navigation host shows inside main_flContent, and hands the upper-cased text to showCodeInfo
 * while that screen is attached, then closes.
 */
package mx.com.garrevan.dialogs;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import java.util.Locale;

import mx.com.garrevan.DTCChryslerFragment;
import mx.com.garrevan.R;

import kotlin.jvm.internal.Intrinsics;

import app.databinding.SearchBaseBinding;

import androidx.databinding.DataBindingUtil;

/**
 * Search dialog whose typed text is passed, in upper case, to the Chrysler codes screen,
 * DTCChryslerFragment that the navigation host shows.
 */
public final class BuscaLibreriaDialog extends DialogFragment implements View.OnClickListener{
    /**
     * Assigned in onCreateView from the binding; onClick throws
     * UninitializedPropertyAccessException naming "et" if it is still null.
     */
    public EditText searchField;
    public SearchBaseBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Each Intrinsics check throws at once with the given name when its value is null, so a
        // null inflater or failed bind stops here.
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View inflate = inflater.inflate(R.layout.layout_dialogo_libreria, container, false);
        androidx.databinding.ViewDataBinding viewDataBinding = DataBindingUtil.bind(inflate);
        Intrinsics.checkNotNullExpressionValue(viewDataBinding, "inflate(...)");
        binding = (SearchBaseBinding) viewDataBinding;
        View button = binding.button;
        Intrinsics.checkNotNullExpressionValue(button, "ldlBBusqueda");
        SearchBaseBinding searchBaseBinding = binding;
        if (searchBaseBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        EditText editText = searchBaseBinding.editText;
        Intrinsics.checkNotNullExpressionValue(editText, "ldlEtBusqueda");
        searchField = editText;
        // The cap-characters flag only asks the soft keyboard for capitals, so onClick upper-cases
        // the text again before use.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        button.setOnClickListener(this);
        SearchBaseBinding searchBaseBinding2 = binding;
        if (searchBaseBinding2 != null) {
            return searchBaseBinding2.getRoot();
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public final void onClick(View arg0) {
        Intrinsics.checkNotNullParameter(arg0, "arg0");
        if (arg0.getId() == R.id.ldl_bBusqueda) {
            EditText editText = this.searchField;
            if (editText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("et");
                throw null;
            }
            // The text is read at click time, so an empty field sends an empty string through to
            // showCodeInfo.
            String obj = editText.getText().toString();
            // The screen the navigation host shows must be the Chrysler one (no fragment carries
            // the tag "ChryslerFragment"). If the lookup gives null, the exception ends onClick
            // before dismiss is reached.
            DTCChryslerFragment dTCChryslerFragment = (DTCChryslerFragment) requireActivity().getSupportFragmentManager().findFragmentById(R.id.main_flContent).getChildFragmentManager().getPrimaryNavigationFragment();
            if (dTCChryslerFragment == null) {
                throw new IllegalStateException("Required value was null.");
            }
            // While the screen is detached, the text is dropped without error.
            if (dTCChryslerFragment.isAdded()) {
                // Locale.ROOT keeps casing independent of the device language: a typed "i" becomes
                // "I" even where the default locale would map it to a dotted capital.
                String upperCase = obj.toUpperCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
                dTCChryslerFragment.showCodeInfo(upperCase);
            }
        }
        // Reached for any clicked view, whether or not isAdded() let the search go through.
        dismiss();
    }
}
