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
    public g.j_2 nameDialog;
    // Options for the selected profile
    public g.j_2 optionsDialog;
    // Shown when the selected profile has no velocities
    public g.j_2 noVelsDialog;
    // Dialog to ask for the weight of the profile
    public g.j_2 weightDialog;
    // The name of the new profile
    public EditText nombre;
    // The weight of the new profile
    public EditText peso;
    // The profile selected from the Database
    public String selectedProfile;
    // The adapter for the ListView
    public ArrayAdapter adapter;
    // The Helper
    public ScannerDatabaseHelper dbHelper;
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
        dbHelper = new ScannerDatabaseHelper(activity.getApplicationContext(), 0);
        adapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_1);
        // Find the Views

        ListView lv = binding.fpdLvProfiles;
        lv.setOnItemClickListener(this);
        lv.setAdapter(adapter);

        nombre = new EditText(activity);
        peso = new EditText(activity);
        // Number input without decimal or signed flags, so the keyboard offers whole numbers only.
        peso.setInputType(InputType.TYPE_CLASS_NUMBER);

        nombre.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        z2.x_2 nameBuilder = new z2.x_2(activity, android.R.style.Theme_DeviceDefault_Dialog);
        nameBuilder.e(R.string.eficiencia_nom_perfil);
        nameBuilder.m(nombre);
        // The number picks the action inside InicioPotenciaClickListener. Codes 0 to 7 are each
        // used once in this class and must stay distinct.
        nameBuilder.j(android.R.string.ok, new InicioPotenciaClickListener(this,    0));
        nameDialog = nameBuilder.a();

        z2.x_2 optionsBuilder = new z2.x_2(activity, android.R.style.Theme_DeviceDefault_Dialog);
        optionsBuilder.e(R.string.eficiencia_que_quiere);
        optionsBuilder.j(R.string.eficiencia_positive_btn, new InicioPotenciaClickListener(this,    1));
        optionsBuilder.g(R.string.eficiencia_elim, new InicioPotenciaClickListener(this,    2));
        optionsDialog = optionsBuilder.a();

        z2.x_2 weightBuilder = new z2.x_2(activity, android.R.style.Theme_DeviceDefault_Dialog);
        weightBuilder.e(R.string.iniciopotencia_peso);
        weightBuilder.m(peso);
        weightBuilder.j(R.string.veloc_tipo_automatico, new InicioPotenciaClickListener(this,    3));
        weightBuilder.i(R.string.veloc_tipo_manual, new InicioPotenciaClickListener(this,    4));
        // A null listener means Cancel only dismisses the dialog.
        weightBuilder.g(android.R.string.cancel, null);
        weightDialog = weightBuilder.a();

        z2.x_2 noVelsBuilder = new z2.x_2(activity, android.R.style.Theme_DeviceDefault_Dialog);
        noVelsBuilder.e(R.string.iniciopotencia_no_vels);
        noVelsBuilder.j(R.string.iniciopotencia_ir_a, new InicioPotenciaClickListener(this,    5));
        noVelsBuilder.g(android.R.string.cancel, null);
        noVelsDialog = noVelsBuilder.a();

        z2.x_2 infoBuilder = new z2.x_2(activity, android.R.style.Theme_DeviceDefault_Dialog);
        infoBuilder.l(R.string.menu_vivo_potencia);
        infoBuilder.e(R.string.iniciopotencia_info);
        infoBuilder.j(android.R.string.ok, new InicioPotenciaClickListener(this,    6));
        g.j_2 infoDialog = infoBuilder.a();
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
            z2.x_2 builder = new z2.x_2(activity);
            ((g.f_2) builder.d).g = getString(R.string.eficiencia_no_hay_perfil);
            builder.k(getString(R.string.eficiencia_anadir), new InicioPotenciaClickListener(this,    7));
            builder.h(activity.getString(android.R.string.cancel), null);
            g.j_2 alertaSp = builder.a();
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
