/*
 * Follows the same flow as SeleccionaBorradoChevrolet but with one fixed name list,
 * nombres_k_daewoo, and no arguments read. onCreateDialog fills the spinner, labels the just-one
 * button with the first name, and makes the dialog the listener for its three buttons and the
 * spinner. A click records a button code and position, and sendResult posts them under
 * "seleccionaBorrado" to the parent fragment manager and closes. onItemSelected refreshes the
 * just-one label.
 */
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

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.app.AlertDialog;

public final class SeleccionaBorradoDaewoo extends DialogFragment implements View.OnClickListener ,
                AdapterView.OnItemSelectedListener {
        /**
         * Its text is reformatted from ldb_justone on each spinner change.
         */
        public Button justOneButton;
        public Spinner moduleSpinner;
        /**
         * Loaded in onCreateDialog; indexed by spinner positions.
         */
        public String[] names;
        /**
         * Sent as "boton": 0 cancel, 1 just one, 2 all.
         */
        public int button;
        /**
         * Sent as "seleccion"; only just one sets a non-zero spinner position.
         */
        public int selection;

        @Override
        public final Dialog onCreateDialog (Bundle savedInstanceState) {
                // No protocol argument is read, so the dialog works without an arguments Bundle.
                String[] stringArray = getResources().getStringArray(R.array.nombres_k_daewoo);
                Intrinsics.checkNotNullExpressionValue(stringArray, "getStringArray(...)");
                names = stringArray;
                String[] namesArray = names;
                if (namesArray == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("names");
                        throw null;
                }
                // The closed spinner uses simple_spinner_item and the open list
                // simple_spinner_dropdown_item.
                ArrayAdapter ad = new ArrayAdapter(requireActivity(), android.R.layout.simple_spinner_item, namesArray);
                ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                LayoutInflater inflater = requireActivity().getLayoutInflater();
                // No parent is given since setView on the builder attaches the view.
                View LDBView = inflater.inflate(R.layout.layout_dialogo_borrado2, (ViewGroup) null);
                this.moduleSpinner = (Spinner) LDBView.findViewById(R.id.ldb_spModulo);
                Button all = (Button) LDBView.findViewById(R.id.ldb_all);
                this.justOneButton = (Button) LDBView.findViewById(R.id.ldb_justone);
                Button cancel = (Button) LDBView.findViewById(R.id.ldb_cancel);
                Spinner spinner = moduleSpinner;
                Intrinsics.checkNotNull(spinner);
                spinner.setAdapter(ad);
                Spinner spinner2 = moduleSpinner;
                Intrinsics.checkNotNull(spinner2);
                spinner2.setOnItemSelectedListener((AdapterView.OnItemSelectedListener)this);
                TextView textView = justOneButton;
                Intrinsics.checkNotNull(textView);
                String str = getString(R.string.ldb_justone);
                Intrinsics.checkNotNullExpressionValue(str, "getString(...)");
                String[] strArr = names;
                String str2 = null;
                if (strArr != null) {
                        Spinner spinner3 = moduleSpinner;
                        Intrinsics.checkNotNull(spinner3);
                        // After setAdapter a non-empty spinner sits at position 0, so the first
                        // label shows names[0]; an empty array would make this index -1 and throw.
                        str2 = strArr[spinner3.getSelectedItemPosition()];
                } else {
                        Intrinsics.throwUninitializedPropertyAccessException("names");
                        throw null;
                }
                textView.setText(String.format(str, Arrays.copyOf(new Object[]{(String)str2}, 1)));
                AlertDialog.Builder b = new AlertDialog.Builder(requireActivity(), R.style.DialogoTheme);
                b.setTitle(R.string.title_borrado);
                b.setView(LDBView);
                // The three layout buttons share this listener and are told apart by id in
                // onClick.
                all.setOnClickListener((View.OnClickListener)this);
                Button button = justOneButton;
                Intrinsics.checkNotNull(button);
                button.setOnClickListener((View.OnClickListener)this);
                cancel.setOnClickListener((View.OnClickListener)this);
                return b.create();
        }

        /**
         * Posts the current button and selection under "seleccionaBorrado" to the parent manager,
         * whose listener for that key gets the Bundle, then closes.
         */
        public final void sendResult() {
                Bundle bundle = new Bundle();
                bundle.putInt("boton", button);
                bundle.putInt("seleccion", selection);
                getParentFragmentManager().setFragmentResult("seleccionaBorrado", bundle);
                this.dismiss();
        }

        @Override
        public final void onClick(View arg0) {
                Intrinsics.checkNotNullParameter(arg0, "arg0");
                int id = arg0.getId();
                // Example: choosing the third name and pressing just one sends 1 and 2; all sends
                // 2 and 0; cancel sends 0 and 0.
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
                        Intrinsics.checkNotNull(spinner);
                        selection = spinner.getSelectedItemPosition();
                        button = 1;
                        sendResult();
                } else {
                        // Unrecognised ids resend the stored values as they are.
                        sendResult();
                }

        }

        @Override
        public final void onItemSelected(AdapterView parent, View view, int position, long id) {

                // The name comes from the spinner's own selected position, not from the position
                // parameter.
                String[] nameArray = this.names;
                if (nameArray != null) {
                        Spinner spinner = this.moduleSpinner;
                        Intrinsics.checkNotNull(spinner);
                        String name = nameArray[spinner.getSelectedItemPosition()];
                        // A name of 26 or more characters is trimmed to 24 characters; names of up
                        // to 25 are shown in full.
                        if (name.length() > 25) {
                                name = name.substring(0 , 24);
                                Intrinsics.checkNotNullExpressionValue(name, "substring(...)");
                        }

                        TextView textView = this.justOneButton;
                        Intrinsics.checkNotNull(textView);
                        String str = this.getString(R.string.ldb_justone);
                        Intrinsics.checkNotNullExpressionValue(str, "getString(...)");
                        CharSequence charSequence2 = (CharSequence)String.format(str, Arrays.copyOf(new Object[]{name}, 1));
                        textView.setText(charSequence2);
                        return;
                } else {
                        Intrinsics.throwUninitializedPropertyAccessException("names");
                        throw null;
                }
        }

        /**
         * No action; the label stays as last set.
         */
        @Override
        public final void onNothingSelected(AdapterView parent) {}
}
