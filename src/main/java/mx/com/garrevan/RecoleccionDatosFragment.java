/*
 * Edits the seven vehicle details (name, make, sub-make, model, VIN, adapter and description) and
 * keeps them in the private "Datos" preferences file. onCreateView binds the fields and opens the
 * preferences. onStart fills the fields from the saved values, and onStop writes all seven back.
 * The options menu provider, tag 9, reads the fields through the getters and is tied to the view's
 * lifecycle.
 */
package mx.com.garrevan;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.databinding.FragmentDatosBinding;

public final class RecoleccionDatosFragment extends Fragment {
    /**
     * The same seven strings, in the same order, as the preference keys used in onStart and
     * onStop; "Descripción" includes its accent, and keys must match exactly.
     */
    public static final String[] FIELD_NAMES = {"Nombre", "Marca", "Submarca", "Modelo", "VIN", "Adaptador", "Descripción"};
    public EditText nameField;
    public EditText brandField;
    public EditText submarcaField;
    public EditText modelField;
    public EditText vinField;
    public EditText adapterField;
    public EditText descriptionField;
    public String savedName;
    public String savedObd2;
    public String savedDescripcion;
    public AppCompatActivity activity;
    public FragmentDatosBinding binding;
    public SharedPreferences prefs;

    // The form's fields under the names the options menu (MenuDispatcher 9) reads them by.
    public EditText getNombre() { return nameField; }
    public EditText getMarca() { return brandField; }
    public EditText getSubmarca() { return submarcaField; }
    public EditText getModelo() { return modelField; }
    public EditText getVin() { return vinField; }
    public EditText getObd2() { return adapterField; }
    public EditText getDescripcion() { return descriptionField; }
    /**
     * Returns the activity set in onAttach, which is null if the host is not an AppCompatActivity.
     */
    public AppCompatActivity getHostActivity() { return activity; }

    // Keeps the hosting activity.
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof AppCompatActivity) activity = (AppCompatActivity) context;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        binding = (FragmentDatosBinding) androidx.databinding.DataBindingUtil.bind(layoutInflater.inflate(R.layout.fragment_datos, viewGroup, false));
        EditText editText = binding.datosEtNombre;
        nameField = editText;
        EditText editText2 = binding.datosEtMarca;
        brandField = editText2;
        EditText editText3 = binding.datosEtSubmarca;
        submarcaField = editText3;
        EditText editText4 = binding.datosEtModelo;
        modelField = editText4;
        EditText editText5 = binding.datosEtVIN;
        vinField = editText5;
        EditText editText6 = binding.datosEtOBD2;
        adapterField = editText6;
        EditText editText7 = binding.datosEtDescripcion;
        descriptionField = editText7;

        Context activity1 = activity;
        // Mode 0 is Context.MODE_PRIVATE; prefs is opened here, and onStart and onStop depend on
        // it.
        prefs = activity1.getSharedPreferences("Datos", 0);

        FragmentDatosBinding datosBinding = binding;
        return datosBinding.getRoot();
    }

    // Fills the fields from the saved data.
    @Override
    public final void onStart() {
        super.onStart();

        // Absent keys give "", so the first visit shows empty fields; each return to the screen
        // reloads the values saved by the previous onStop.
        nameField.setText(prefs.getString("Nombre", ""));
        brandField.setText(prefs.getString("Marca", ""));
        submarcaField.setText(prefs.getString("Submarca", ""));
        modelField.setText(prefs.getString("Modelo", ""));
        vinField.setText(prefs.getString("VIN", ""));
        adapterField.setText(prefs.getString("Adaptador", ""));
        descriptionField.setText(prefs.getString("Descripción", ""));
    }

    // Saves the fields.
    @Override
    public final void onStop() {
        super.onStop();

        // All seven keys go into one editor, so they are saved together.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Nombre", nameField.getText().toString());
        editor.putString("Marca", brandField.getText().toString());
        editor.putString("Submarca", submarcaField.getText().toString());
        editor.putString("Modelo", modelField.getText().toString());
        editor.putString("VIN", vinField.getText().toString());
        editor.putString("Adaptador", adapterField.getText().toString());
        editor.putString("Descripción", descriptionField.getText().toString());

        // apply writes to disk asynchronously; the in-memory values are updated at once.
        editor.apply();
    }

    // Adds the menu provider for this view's lifecycle.
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Tied to the view lifecycle, so the provider is removed when the view is destroyed and a
        // recreated view does not add a duplicate.
        requireActivity().addMenuProvider(new MenuDispatcher(9, this), getViewLifecycleOwner());
    }
}
