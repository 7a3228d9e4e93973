package mx.com.garrevan;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.databinding.ProfileSelectBaseBinding;

/**
 * Fragment that lists the efficiency profiles stored in the database for the power view.
 */
public final class InicioPotenciaFragment extends Fragment
        implements AdapterView.OnItemClickListener {

    // The Activity
    public AppCompatActivity activity;
    // Asks for the name of a new profile
    public AlertDialog nameDialog;
    // Options for the selected profile
    public AlertDialog optionsDialog;
    // Shown when the selected profile has no velocities
    public AlertDialog noVelsDialog;
    // Dialog to ask for the weight of the profile
    public AlertDialog weightDialog;
    // The name of the new profile
    public EditText nombre;
    // The weight of the new profile
    public EditText peso;
    // The profile selected from the Database
    public String selectedProfile;
    // The adapter for the ListView
    public ArrayAdapter adapter;
    // The Helper
    public DtcDatabase dbHelper;
    // View binding object
    public ProfileSelectBaseBinding binding;

    /**
     * Keeps a reference to the host activity when it is an AppCompatActivity.
     *
     * @param context The context the fragment is attached to.
     */
    @Override
    public final void onAttach(@NonNull Context context) {
        // The base Fragment bookkeeping must run before this fragment keeps its own reference to
        // the host.
        super.onAttach(context);

        // activity stays null for any other host, and onCreateView uses it without a check.
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Obtain the ViewBinding instance
        binding = (ProfileSelectBaseBinding)
                DataBindingUtil.inflate(inflater, R.layout.fragment_pruebadatabase, container, false);

        // Initialize the Toolbar
        if (activity instanceof MainActivity) {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null)
                actionBar.setTitle(getString(R.string.eficiencia_sel_perfil));
        }

        // The helper is given the application context, not the activity.
        dbHelper = new DtcDatabase(activity.getApplicationContext(), 0);
        adapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_1);
        // Find the Views

        ListView lv = binding.listView;
        lv.setOnItemClickListener(this);
        lv.setAdapter(adapter);

        nombre = new EditText(activity);
        peso = new EditText(activity);
        // Number input without decimal or signed flags, so the keyboard offers whole numbers only.
        peso.setInputType(InputType.TYPE_CLASS_NUMBER);

        nombre.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        AlertDialog.Builder nameBuilder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog);
        nameBuilder.setMessage(R.string.eficiencia_nom_perfil);
        nameBuilder.setView(nombre);
        // The number picks the action inside InicioPotenciaClickListener. Codes 0 to 7 are each
        // used once in this class and must stay distinct.
        nameBuilder.setPositiveButton(android.R.string.ok, new InicioPotenciaClickListener(this,    0));
        nameDialog = nameBuilder.create();

        AlertDialog.Builder optionsBuilder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog);
        optionsBuilder.setMessage(R.string.eficiencia_que_quiere);
        optionsBuilder.setPositiveButton(R.string.eficiencia_positive_btn, new InicioPotenciaClickListener(this,    1));
        optionsBuilder.setNegativeButton(R.string.eficiencia_elim, new InicioPotenciaClickListener(this,    2));
        optionsDialog = optionsBuilder.create();

        AlertDialog.Builder weightBuilder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog);
        weightBuilder.setMessage(R.string.iniciopotencia_peso);
        weightBuilder.setView(peso);
        weightBuilder.setPositiveButton(R.string.veloc_tipo_automatico, new InicioPotenciaClickListener(this,    3));
        weightBuilder.setNeutralButton(R.string.veloc_tipo_manual, new InicioPotenciaClickListener(this,    4));
        // A null listener means Cancel only dismisses the dialog.
        weightBuilder.setNegativeButton(android.R.string.cancel, null);
        weightDialog = weightBuilder.create();

        AlertDialog.Builder noVelsBuilder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog);
        noVelsBuilder.setMessage(R.string.iniciopotencia_no_vels);
        noVelsBuilder.setPositiveButton(R.string.iniciopotencia_ir_a, new InicioPotenciaClickListener(this,    5));
        noVelsBuilder.setNegativeButton(android.R.string.cancel, null);
        noVelsDialog = noVelsBuilder.create();

        AlertDialog.Builder infoBuilder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog);
        infoBuilder.setTitle(R.string.menu_vivo_potencia);
        infoBuilder.setMessage(R.string.iniciopotencia_info);
        infoBuilder.setPositiveButton(android.R.string.ok, new InicioPotenciaClickListener(this,    6));
        AlertDialog infoDialog = infoBuilder.create();
        // The info dialog appears on every onCreateView, including each time the view is
        // recreated.
        infoDialog.show();

        View root = binding.getRoot();
        return root;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        final Fragment fragment = this;

        // Add menu items without using the Fragment Menu APIs,
        // tied to the viewLifecycleOwner
        requireActivity().addMenuProvider(new MenuDispatcher(5, fragment), getViewLifecycleOwner());
    }

    /**
     * Loads the profiles from the database.
     */
    public final void loadProfiles() {
        // The adapter is cleared so that reloading does not duplicate names.
        adapter.clear();

        dbHelper.openDatabase();
        Cursor cursor = dbHelper.queryAllUserEfficiency();
        if (cursor.moveToFirst()){
            do {
                // Column 1 of each row holds the profile name.
                adapter.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }

        // The cursor is closed before the helper closes the database.
        cursor.close();
        dbHelper.close();

        // With no stored profiles the user is offered to add one, using code 7.
        if (adapter.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(getString(R.string.eficiencia_no_hay_perfil));
            builder.setPositiveButton(getString(R.string.eficiencia_anadir), new InicioPotenciaClickListener(this,    7));
            builder.setNegativeButton(activity.getString(android.R.string.cancel), null);
            AlertDialog alertaSp = builder.create();
            alertaSp.show();
        }
    }

    /**
     * Handles when one item is clicked: shows the options when the profile has
     * velocities stored, otherwise the dialog that reports there are none.
     *
     * @param adapterView Not used.
     * @param arg1        The clicked TextView holding the profile name.
     * @param position    Not used.
     * @param id          Not used.
     */
    @Override
    public final void onItemClick(@Nullable AdapterView adapterView, @NonNull View arg1, int position, long id) {
        // The row text is the profile name and serves as the key for the query.
        selectedProfile = ((TextView) arg1).getText().toString();
        // vels counts the non-zero values in columns 6 to 12. For example, 0, 12.5, 0, 0, 30, 0, 0
        // gives 2.
        int vels = 0;
        dbHelper.openDatabase();
        Cursor cursor = dbHelper.queryUserEfficiency(selectedProfile);
        // When no row matches, vels stays 0 and the no-velocities dialog is shown.
        if (cursor.moveToFirst()) {
            // Count the non-zero values in columns 6 to 12
            for (int i = 0; i < 7; i++) {
                 double double1 = cursor.getDouble(i + 6);
                if (double1 != 0)
                    vels++;
            }
        }
        // The cursor and the database are closed before either dialog is shown.
        cursor.close();
        dbHelper.close();
        if (vels != 0) {
            optionsDialog.show();
        } else {
            noVelsDialog.show();
        }
    }
}
