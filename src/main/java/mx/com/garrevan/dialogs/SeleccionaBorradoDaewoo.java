package mx.com.garrevan.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.Arrays;

import mx.com.garrevan.R;

import r6.g_2;

import z2.x_2;

/**
 * Like the Chevrolet dialog, but it always lists nombres_k_daewoo and never reads a protocol.
 */
public final class SeleccionaBorradoDaewoo extends DialogFragment implements View.OnClickListener ,
                AdapterView.OnItemSelectedListener {
        public Button justOneButton;
        public Spinner moduleSpinner;
        public String[] names;
        /**
         * Codes for boton: 0 cancel, 1 just one, 2 all. selection holds the spinner position, and
         * stays 0 unless just one was pressed.
         */
        public int button;
        public int selection;

        @Override
        public final Dialog onCreateDialog (Bundle savedInstanceState) {
                String[] stringArray = p().getStringArray(R.array.nombres_k_daewoo);
                g_2.d(stringArray, "getStringArray(...)");
                names = stringArray;
                String[] namesArray = names;
                if (namesArray == null) {
                        g_2.i("names");
                        throw null;
                }
                // nombres_k_daewoo must not be empty. A spinner with no items reports position -1,
                // and the label lookup below would then throw.
                ArrayAdapter ad = new ArrayAdapter(T(), android.R.layout.simple_spinner_item, namesArray);
                ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                LayoutInflater inflater = T().getLayoutInflater();
                // Inflated with no parent, so the root view's layout params are not applied.
                View LDBView = inflater.inflate(R.layout.layout_dialogo_borrado2, (ViewGroup) null);
                this.moduleSpinner = (Spinner) LDBView.findViewById(R.id.ldb_spModulo);
                Button all = (Button) LDBView.findViewById(R.id.ldb_all);
                this.justOneButton = (Button) LDBView.findViewById(R.id.ldb_justone);
                Button cancel = (Button) LDBView.findViewById(R.id.ldb_cancel);
                Spinner spinner = moduleSpinner;
                g_2.b(spinner);
                spinner.setAdapter(ad);
                Spinner spinner2 = moduleSpinner;
                g_2.b(spinner2);
                spinner2.setOnItemSelectedListener((AdapterView.OnItemSelectedListener)this);
                TextView textView = justOneButton;
                g_2.b(textView);
                String str = q(R.string.ldb_justone);
                g_2.d(str, "getString(...)");
                String[] strArr = names;
                String str2 = null;
                if (strArr != null) {
                        Spinner spinner3 = moduleSpinner;
                        g_2.b(spinner3);
                        str2 = strArr[spinner3.getSelectedItemPosition()];
                } else {
                        g_2.i("names");
                        throw null;
                }
                // ldb_justone is formatted with the chosen module name as its single argument.
                textView.setText(String.format(str, Arrays.copyOf(new Object[]{(String)str2}, 1)));
                x_2 b = new x_2(T(), R.style.DialogoTheme);
                b.l(R.string.title_borrado);
                b.m(LDBView);
                all.setOnClickListener((View.OnClickListener)this);
                Button button = justOneButton;
                g_2.b(button);
                button.setOnClickListener((View.OnClickListener)this);
                cancel.setOnClickListener((View.OnClickListener)this);
                return b.a();
        }

        public final void sendResult() {
                Bundle bundle = new Bundle();
                // Whoever reads "seleccionaBorrado" must use these same key names and codes.
                bundle.putInt("boton", button);
                bundle.putInt("seleccion", selection);
                o().Y("seleccionaBorrado", bundle);
                this.e0(false , false);
        }

        @Override
        public final void onClick(View arg0) {
                g_2.e(arg0, "arg0");
                int id = arg0.getId();
                if (id == R.id.ldb_cancel) {
                        selection = 0;
                        button = 0;
                        sendResult();
                } else if (id == R.id.ldb_all) {
                        selection = 0;
                        button = 2;
                        sendResult();
                } else if (id == R.id.ldb_justone) {
                        Spinner spinner = moduleSpinner;
                        g_2.b(spinner);
                        selection = spinner.getSelectedItemPosition();
                        button = 1;
                        sendResult();
                } else {
                        // Any other view resends the values from the last click, which start as 0
                        // and 0.
                        sendResult();
                }

        }

        @Override
        public final void onItemSelected(AdapterView parent, View view, int position, long id) {

                String[] nameArray = this.names;
                if (nameArray != null) {
                        Spinner spinner = this.moduleSpinner;
                        g_2.b(spinner);
                        String name = nameArray[spinner.getSelectedItemPosition()];
                        // Long names are cut to their first 24 characters. A 30-character name,
                        // for example, shows only 24.
                        if (name.length() > 25) {
                                name = name.substring(0 , 24);
                                g_2.d(name, "substring(...)");
                        }

                        TextView textView = this.justOneButton;
                        g_2.b(textView);
                        String str = this.q(R.string.ldb_justone);
                        g_2.d(str, "getString(...)");
                        CharSequence charSequence2 = (CharSequence)String.format(str, Arrays.copyOf(new Object[]{name}, 1));
                        textView.setText(charSequence2);
                        return;
                } else {
                        g_2.i("names");
                        throw null;
                }
        }

        @Override
        public final void onNothingSelected(AdapterView parent) {}
}
