/*
 * Creates its view in onCreateView, keeping the binding and the text field and registering itself
 * as the search button's listener, which onClick depends on. A click on the search button reads
 * the text and takes the navigation host's current screen from main_flContent. If that screen is
 * attached, it passes the Locale.ROOT upper-cased text to showDtcInfo with a null second argument,
 * and the dialog then dismisses.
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

import mx.com.garrevan.DTCNissanFragment;
import mx.com.garrevan.R;

import kotlin.jvm.internal.Intrinsics;

import app.databinding.SearchBaseBinding;

import androidx.databinding.DataBindingUtil;

/**
 * Same layout and flow as the Chrysler search dialog, but it hands the text to the Nissan codes screen,
 * DTCNissanFragment that the navigation host shows.
 */
public final class BuscarLibreriaNissanDialog extends DialogFragment implements View.OnClickListener{
    /**
     * Filled only by onCreateView; a click before that throws UninitializedPropertyAccessException
     * under the name "et".
     */
    public EditText searchField;
    public SearchBaseBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Intrinsics checks throw immediately on null, naming the value, instead of letting a null
        // travel on.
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
        this.searchField = editText;
        // Keyboards may ignore the capitals hint, which is why the click handler upper-cases the
        // text itself.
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
            // An empty field gives an empty string, which still reaches showDtcInfo.
            String obj = editText.getText().toString();
            // The host is the screen the navigation host shows (no fragment carries the tag
            // "DTCNissanFragment"). If the lookup gives null, the exception ends onClick before
            // dismiss is reached.
            DTCNissanFragment dTCNissanFragment = (DTCNissanFragment) requireActivity().getSupportFragmentManager().findFragmentById(R.id.main_flContent).getChildFragmentManager().getPrimaryNavigationFragment();
            if (dTCNissanFragment == null) {
                throw new IllegalStateException("Required value was null.");
            }
            // A detached screen gets no call, and no error is raised.
            if (dTCNissanFragment.isAdded()) {
                // With Locale.ROOT, "abc1" becomes "ABC1" on any device language.
                String upperCase = obj.toUpperCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
                dTCNissanFragment.showDtcInfo(upperCase, null);
            }
        }
        // Closes for every click, including one from another view or one whose text was dropped
        // because the screen was detached.
        dismiss();
    }
}
