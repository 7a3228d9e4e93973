package mx.com.garrevan;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.databinding.ProfileListBaseBinding;

/**
 * Fragment that lists the efficiency profiles stored in the database for the relations view.
 */
public final class InicioRelacionesFragment extends Fragment
        implements AdapterView.OnItemClickListener {

    // The Activity
    public AppCompatActivity activity;
    // ArrayAdapter
    public ArrayAdapter adapter;
    // Manages the Database
    public DtcDatabase dbHelper;
    // the Dialog to add a name
    public AlertDialog nameDialog;
    // The Dialog with the options
    public AlertDialog optionsDialog;
    // The Dialog with the edit options of the profiles
    public AlertDialog editDialog;
    // The name of a profile selected
    public String selectedProfile;
    // View binding object
    public ProfileListBaseBinding binding;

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
        binding = (ProfileListBaseBinding)
                DataBindingUtil.inflate(inflater, R.layout.fragment_iniciocalibracion, container, false);

        // Initialize the Toolbar
        ActionBar actionBar = activity.getSupportActionBar();
        // Unlike the other profile lists, the title is set under any AppCompatActivity host, not
        // only MainActivity.
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.eficiencia_sel_perfil));
        }

        dbHelper = new DtcDatabase(activity, 0);
        try {
            // The database file is put in place before any query. A failure is logged and shown in
            // a toast, and the fragment still builds its dialogs and list.
            dbHelper.copyDatabaseIfMissing();
        } catch (Exception e) {
            Log.e("InicioRelacionesFrag", "Error creating DB", e);
            Toast.makeText(activity, R.string.iniciorelaciones_err_db, Toast.LENGTH_LONG).show();
        }

        EditText nombre = new EditText(activity);
        nombre.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        // Create the Dialog to ask for a name of a new profile.
        AlertDialog.Builder nameBuilder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog);
        nameBuilder.setMessage(R.string.eficiencia_nom_perfil);
        nameBuilder.setView(nombre);
        // The number passed to DialogActionListener selects its behaviour. This fragment uses 3
        // and InicioEficienciaFragment uses 2.
        nameBuilder.setPositiveButton(android.R.string.ok, new DialogActionListener(3, nombre, this));
        nameDialog = nameBuilder.create();

        // Create the Dialog with the options for the selected profile.
        AlertDialog.Builder optionsBuilder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog);
        optionsBuilder.setMessage(R.string.eficiencia_que_quiere);
        // Codes 1 to 6 each select one action in InicioRelacionesClickListener and must stay
        // distinct.
        optionsBuilder.setPositiveButton(R.string.eficiencia_positive_btn, new InicioRelacionesClickListener(this,    1));
        optionsBuilder.setNeutralButton(R.string.eficiencia_editar, new InicioRelacionesClickListener(this,   2));
        optionsBuilder.setNegativeButton(android.R.string.cancel, null);
        optionsDialog = optionsBuilder.create();

        // Create the Dialog with the edit options for the selected profile
        AlertDialog.Builder editBuilder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog);
        editBuilder.setTitle(R.string.eficiencia_editar);
        editBuilder.setPositiveButton(R.string.eficiencia_mostrar, new InicioRelacionesClickListener(this,    3));
        editBuilder.setNeutralButton(R.string.eficiencia_elim, new InicioRelacionesClickListener(this,    4));
        editBuilder.setNegativeButton(android.R.string.cancel, null);
        editDialog = editBuilder.create();

        // Create the information Dialog shown when the view is created.
        AlertDialog.Builder infoBuilder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog);
        infoBuilder.setTitle(R.string.menu_vivo_relaciones);
        infoBuilder.setMessage(R.string.iniciorelaciones_info);
        infoBuilder.setPositiveButton(android.R.string.ok, new InicioRelacionesClickListener(this,    5));
        AlertDialog alertDialog = infoBuilder.create();

        // Find the Views.
        ListView lv = binding.listView;
        // Activated rows show the selected state and are still TextViews, so the cast in
        // onItemClick holds.
        adapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_activated_1);

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);

        // The info dialog is shown on every onCreateView, and the list is still empty here because
        // this method does not call loadProfiles.
        alertDialog.show();

        View root = binding.getRoot();
        return root;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        final Fragment fragment = this;

        // Add menu items without using the Fragment Menu APIs,
        // tied to the viewLifecycleOwner
        requireActivity().addMenuProvider(new MenuDispatcher(6, fragment), getViewLifecycleOwner());
    }

    /**
     * Loads all the profiles of efficiency available.
     */
    public final void loadProfiles() {
        // The adapter is cleared so that reloading does not duplicate names.
        adapter.clear();

        dbHelper.openDatabase();
        Cursor cursor = dbHelper.queryAllUserEfficiency();
        if (cursor.moveToFirst()) {
            do {
                // Column 1 of each row holds the profile name.
                adapter.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();

        dbHelper.close();

        // With no stored profiles the user is offered to add one, using code 6.
        if (adapter.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog);
            builder.setMessage(getString(R.string.eficiencia_no_hay_perfil));
            builder.setPositiveButton(getString(R.string.eficiencia_anadir), new InicioRelacionesClickListener(this,    6));
            builder.setNegativeButton(activity.getString(android.R.string.cancel), null);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

    }

    /**
     * Handles when a profile is selected from the ListView.
     *
     * @param adapterView It is not used, since it is not needed to inspect the ListView.
     * @param arg1        The item from the ListView.
     * @param position    It is not used, since it is not needed to inspect the ListView.
     * @param id          It is not used, since it is not needed to inspect the ListView.
     */
    @Override
    public final void onItemClick(@Nullable AdapterView adapterView, @NonNull View arg1, int position, long id) {
        // The option listeners read selectedProfile, so it is set before the dialog is shown.
        selectedProfile = ((TextView) arg1).getText().toString();
        optionsDialog.show();
    }
}
