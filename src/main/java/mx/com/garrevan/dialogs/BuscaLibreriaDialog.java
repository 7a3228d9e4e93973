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

import r6.g_2;

import app.databinding.SearchBaseBinding;

import v0.c_2;

/**
 * Search dialog whose typed text is passed, in upper case, to the fragment tagged
 * "ChryslerFragment".
 */
public final class BuscaLibreriaDialog extends DialogFragment implements View.OnClickListener{
    public EditText searchField;
    public SearchBaseBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        g_2.e(inflater, "inflater");
        View inflate = inflater.inflate(R.layout.layout_dialogo_libreria, container, false);
        v0.g_2 viewDataBinding = c_2.a.b(inflate, R.layout.layout_dialogo_libreria);
        g_2.d(viewDataBinding, "inflate(...)");
        binding = (SearchBaseBinding) viewDataBinding;
        View button = binding.button;
        g_2.d(button, "ldlBBusqueda");
        SearchBaseBinding searchBaseBinding = binding;
        if (searchBaseBinding == null) {
            g_2.i("binding");
            throw null;
        }
        EditText editText = searchBaseBinding.editText;
        g_2.d(editText, "ldlEtBusqueda");
        searchField = editText;
        // The caps flag only asks the keyboard for capitals, so onClick still upper-cases
        // lowercase or pasted text.
        editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        button.setOnClickListener(this);
        SearchBaseBinding searchBaseBinding2 = binding;
        if (searchBaseBinding2 != null) {
            return searchBaseBinding2.d;
        }
        g_2.i("binding");
        throw null;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public final void onClick(View arg0) {
        g_2.e(arg0, "arg0");
        if (arg0.getId() == R.id.ldl_bBusqueda) {
            EditText editText = this.searchField;
            if (editText == null) {
                g_2.i("et");
                throw null;
            }
            String obj = editText.getText().toString();
            // A fragment with the tag "ChryslerFragment" must exist. If the lookup gives null, the
            // exception ends onClick before e0 is reached.
            DTCChryslerFragment dTCChryslerFragment = (DTCChryslerFragment) T().q().C("ChryslerFragment");
            if (dTCChryslerFragment == null) {
                throw new IllegalStateException("Required value was null.");
            }
            if (dTCChryslerFragment.w()) {
                // Locale.ROOT keeps the result the same on every device language. A Turkish
                // locale, for example, would turn "i" into a dotted capital.
                String upperCase = obj.toUpperCase(Locale.ROOT);
                g_2.d(upperCase, "toUpperCase(...)");
                dTCChryslerFragment.showCodeInfo(upperCase);
            }
        }
        // Reached for any clicked view, whether or not w() let the search go through.
        e0(false, false);
    }
}
