package mx.com.garrevan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

import app.databinding.ProfileSelectBaseBinding;
import mx.com.garrevan.services.BluetoothService;

/**
 * Fragment that lists the efficiency profiles stored in the database.
 */
public final class InicioEficienciaFragment extends Fragment
        implements AdapterView.OnItemClickListener {

    // The Activity
    public AppCompatActivity activity;
    // Dialog asking for the name of a new profile
    public AlertDialog nameDialog;
    // Dialog with the options for the selected profile
    public AlertDialog optionsDialog;
    // Display the profiles
    public ArrayAdapter adapter;
    // Load the profiles in the database
    public DtcDatabase dbHelper;
    public LinkedList profiles;
    // The profile chosen
    public String selectedProfile;
    // Default shared preferences
    public SharedPreferences preferences;
    // Communication with one wireless device
    public BluetoothService bluetoothService;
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

        // activity stays null for any other host, and onCreateView uses it without a check, so the
        // host has to be an AppCompatActivity.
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
            // The title is set only under MainActivity, and getSupportActionBar returns null when
            // the host has no action bar.
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null)
                actionBar.setTitle(getString(R.string.eficiencia_sel_perfil));
        }
        // Database helper and list adapter
        dbHelper = new DtcDatabase(activity.getBaseContext(), 0);
        // The adapter must exist before loadProfiles runs, because that method clears and refills
        // it.
        adapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_1);
        // Obtain the preferences
        this.preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
        // Obtain the ListView
        ListView lv = binding.listView;
        lv.setOnItemClickListener(this);
        lv.setAdapter(adapter);
        profiles = new LinkedList();

        // Dialog asking for the name of a new profile
        EditText nombre = new EditText(activity);
        // The first letter of each sentence typed as the profile name starts in upper case.
        nombre.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        AlertDialog.Builder nameBuilder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        nameBuilder.setMessage(getString(R.string.eficiencia_nom_perfil));
        nameBuilder.setView(nombre);
        nameBuilder.setPositiveButton(android.R.string.ok, new DialogActionListener(2, nombre, this));
        nameDialog = nameBuilder.create();

        // Dialog with the options for the selected profile
        AlertDialog.Builder optionsBuilder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        optionsBuilder.setMessage(R.string.eficiencia_que_quiere);
        // One listener class serves every button, and the number picks the action: 1, 2 and 3 here
        // and 0 for the empty-list dialog, so each must stay distinct.
        optionsBuilder.setPositiveButton(R.string.eficiencia_positive_btn, new InicioEficienciaClickListener(this,    1));
        optionsBuilder.setNeutralButton(R.string.eficiencia_mostrar, new InicioEficienciaClickListener(this,   2));
        optionsBuilder.setNegativeButton(R.string.eficiencia_elim, new InicioEficienciaClickListener(this,    3));
        optionsDialog = optionsBuilder.create();

        // This runs last, after the adapter and dialogs exist, because it may show a dialog
        // straight away when there are no profiles.
        loadProfiles();

        View root = binding.getRoot();
        return root;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The menu provider is tied to the view lifecycle, so its items are removed when the view
        // is destroyed and added again when it is recreated.
        final Fragment fragment = this;

        // Add menu items without using the Fragment Menu APIs,
        // tied to the viewLifecycleOwner
        requireActivity().addMenuProvider(new MenuDispatcher(4, fragment), getViewLifecycleOwner());
    }

    /**
     * Sends the message to the connected device followed by a carriage return;
     * a lone carriage return is sent as it is.
     *
     * @param mensaje The message to send.
     */
    public final void sendMessage(@NonNull String mensaje) {
        // Bytes are written only while the service reports state 3; in any other state the message
        // is dropped without notice.
        if (bluetoothService.getState() == 3) {

            // A lone carriage return is sent as one byte, not doubled to "\r\r".
            if (mensaje.contentEquals("\r")) {
                byte[] send = mensaje.getBytes(StandardCharsets.UTF_8);
                bluetoothService.write(send);
            } else {
                // An empty message sends nothing; otherwise a carriage return is appended, so
                // "ABC" goes out as the four bytes "ABC\r".
                if(mensaje.length() != 0) {
                    mensaje = mensaje + "\r";
                    byte[] send = mensaje.getBytes(StandardCharsets.UTF_8);
                    bluetoothService.write(send);
                }
            }
        }
    }

    @Override
    public final void onStart() {
        // The service is bound on every start and unbound on every stop, so the binding lasts only
        // while the fragment is visible.
        super.onStart();
        // Bind to the Bluetooth service
        activity.bindService(new Intent(activity, BluetoothService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public final void onStop() {
        super.onStop();

        // Unbind from the services
        if (bluetoothService != null) {
            // The handler under this key is removed before unbinding. This happens only when
            // bluetoothService was set.
            bluetoothService.removeHandler("InicioEficienciaFragment_Handler");
        }
        activity.unbindService(serviceConnection);
    }

    /**
     * The {@link TaggedServiceConnection} to use to interact with the bluetoothService.
     */
    public final TaggedServiceConnection serviceConnection = new TaggedServiceConnection(2, this);

    /**
     * Loads the profile names from the database into the list.
     */
    public final void loadProfiles() {
        adapter.clear();

        // The database is opened for this load and closed again right after.
        dbHelper.openDatabase();
        try {
            Cursor cursor = dbHelper.queryAllUserEfficiency();
            if (cursor.moveToFirst()) {
                do {
                    // Column 1 of each row holds the profile name shown in the list.
                    adapter.add(cursor.getString(1));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLiteException e) {
            // A failed query is only logged, and the list keeps whatever rows were added before
            // the failure.
            Log.e("InicioEficienciaFrag", "Error.", e);
        }
        dbHelper.close();

        // The list is empty both when there are no rows and when the query failed, and either way
        // the user is offered to add a profile. Cancel has no listener, so it only dismisses the
        // dialog.
        if (adapter.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog);
            builder.setMessage(R.string.eficiencia_no_hay_perfil);
            builder.setPositiveButton(R.string.eficiencia_anadir, new InicioEficienciaClickListener(this,    0));
            builder.setNegativeButton(activity.getString(android.R.string.cancel), null);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Handles the item click.
     */
    @Override
    public final void onItemClick(@Nullable AdapterView adapterView, @NonNull View view, int position, long id) {
        // The cast holds because simple_list_item_1 rows are TextViews.
        TextView textView = (TextView)view;
        // The option listeners read the chosen name from selectedProfile, so it must be set before
        // the dialog is shown.
        selectedProfile = textView.getText().toString();
        optionsDialog.show();
    }
}
