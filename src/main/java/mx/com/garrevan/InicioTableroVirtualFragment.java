package mx.com.garrevan;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.databinding.ProfileSelectBaseBinding;

/**
 * Lets the user pick, add or delete a profile from the rows returned by queryAllUserEfficiency;
 * tapping a row opens a choice dialog for that row.
 */
public final class InicioTableroVirtualFragment extends d1.y_2 implements AdapterView.OnItemClickListener {
    public g.j_2 choiceDialog;
    public g.j_2 nameDialog;
    public ScannerDatabaseHelper dbHelper;
    public ArrayAdapter profilesAdapter;
    public String selectedProfile;
    public ProfileSelectBaseBinding binding;
    public AppCompatActivity activity;

    @Override
    public final void C(Context context) {
        r6.g_2.e(context, "context");
        super.C(context);
        // The activity is kept only when the host is an AppCompatActivity; later steps assert it
        // is set and use it to build the adapter, dialogs and database helper.
        if (context instanceof AppCompatActivity) {
            this.activity = (AppCompatActivity) context;
        }
    }

    @Override
    public final View E(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        r6.g_2.e(inflater, "inflater");
        androidx.databinding.DataBinderMapperImpl bindingMapper = v0.c_2.a;
        View view = inflater.inflate(R.layout.fragment_pruebadatabase, container, false);
        v0.g_2 inflate = v0.c_2.a.b(view, R.layout.fragment_pruebadatabase);
        r6.g_2.d(inflate, "inflate(...)");
        this.binding = (ProfileSelectBaseBinding)
                inflate;
        final AppCompatActivity appCompatActivity = this.activity;
        // The action bar title is set only when hosted by MainActivity; other hosts keep their own
        // title.
        if (appCompatActivity instanceof MainActivity) {
            a3.a_2 supportActionBar = appCompatActivity.t();
            if (supportActionBar != null) {
                supportActionBar.S(this.q(R.string.eficiencia_sel_perfil));
            }
        }
        Object companion = ScannerDatabaseHelper.Companion;
        ContextWrapper wrapper = this.activity;
        r6.g_2.b(wrapper);
        Context baseContext = wrapper.getBaseContext();
        r6.g_2.d(baseContext, "getBaseContext(...)");
        // Built from the activity's base context rather than the activity itself; loadProfiles
        // opens and closes it on each call.
        this.dbHelper = new ScannerDatabaseHelper(baseContext, 0);
        AppCompatActivity adapterActivity = this.activity;
        r6.g_2.b(adapterActivity);
        // Both the adapter and dbHelper must be assigned before loadProfiles runs at the end of
        // this method, because loadProfiles reads both fields.
        final ArrayAdapter arrayAdapter = this.profilesAdapter = new ArrayAdapter(adapterActivity, android.R.layout.simple_list_item_1);
        final ProfileSelectBaseBinding binding = this.binding;
        if (binding == null) {
            r6.g_2.i("binding");
            throw null;
        }
        final ListView profilesListView = binding.listView;
        r6.g_2.d(profilesListView, "fpdLvProfiles");
        profilesListView.setOnItemClickListener(this);
        profilesListView.setAdapter(arrayAdapter);
        // One EditText is shared by the name dialog for its whole life, so text typed earlier
        // stays in it between showings unless its listener clears it.
        final TextView nameInput = new EditText(this.activity);
        nameInput.setInputType(16384);
        AppCompatActivity nameDialogActivity = this.activity;
        r6.g_2.b(nameDialogActivity);
        final z2.x_2 nameDialogBuilder = new z2.x_2(nameDialogActivity, android.R.style.Theme_DeviceDefault_Dialog);
        final String q = this.q(R.string.eficiencia_nom_perfil);
        ((g.f_2) nameDialogBuilder.d).g = q;
        nameDialogBuilder.m(nameInput);
        // The listener gets the same EditText instance that the dialog shows, so it can read what
        // was typed.
        nameDialogBuilder.j(17039370, new DialogActionListener(5, nameInput, this));
        // Both dialogs are built once per view creation and reused on every tap, not rebuilt per
        // item.
        this.nameDialog = nameDialogBuilder.a();
        AppCompatActivity choiceDialogActivity = this.activity;
        r6.g_2.b(choiceDialogActivity);
        final z2.x_2 alertDialogBuilder = new z2.x_2(choiceDialogActivity, android.R.style.Theme_DeviceDefault_Dialog);
        final String q2 = this.q(R.string.eficiencia_que_quiere);
        ((g.f_2) alertDialogBuilder.d).g = q2;
        // Listener tags 1 and 2 pick different actions for the same selectedProfile; tag 0 is used
        // by the empty-list prompt in loadProfiles.
        alertDialogBuilder.k(this.q(R.string.eficiencia_positive_btn), new InicioTableroVirtualClickListener(this, 1));
        alertDialogBuilder.h(this.q(R.string.eficiencia_elim), new InicioTableroVirtualClickListener(this, 2));
        this.choiceDialog = alertDialogBuilder.a();
        this.loadProfiles();
        final ProfileSelectBaseBinding binding2 = this.binding;
        if (binding2 == null) {
            r6.g_2.i("binding");
            throw null;
        }
        final View root = binding2.d;
        r6.g_2.d(root,"getRoot(...)");
        return root;
    }

    @Override
    public final void P(final View view, final Bundle bundle) {
        r6.g_2.e(view, "view");

        T().l(new MenuDispatcher(7, this), this.t());
    }

    /**
     * Rebuilds the list from the database. Rows are read in cursor order, taking column 1 of each
     * row as the label. An empty result shows a prompt to add a profile, and that prompt is built
     * anew on every call that finds no rows.
     */
    public final void loadProfiles() {
        final ArrayAdapter profilesAdapter = this.profilesAdapter;
        r6.g_2.b(profilesAdapter);
        // Cleared first so repeated calls replace the rows instead of appending duplicates.
        profilesAdapter.clear();
        final ScannerDatabaseHelper dbHelper = this.dbHelper;
        r6.g_2.b(dbHelper);
        dbHelper.openDatabase();

        final ScannerDatabaseHelper queryHelper = this.dbHelper;
        r6.g_2.b(queryHelper);
        final Cursor queryAllUserEfficiency = queryHelper.queryAllUserEfficiency();
        // moveToFirst is false on an empty cursor, so no row is read and the empty prompt below is
        // shown.
        if (queryAllUserEfficiency.moveToFirst()) {
            do {
                final ArrayAdapter rowAdapter = this.profilesAdapter;
                r6.g_2.b(rowAdapter);
                rowAdapter.add((Object)queryAllUserEfficiency.getString(1));
            } while (queryAllUserEfficiency.moveToNext());
        }
        final ScannerDatabaseHelper dbHelper2 = this.dbHelper;
        r6.g_2.b(dbHelper2);
        // Closed before the empty check, so the prompt's listener runs with the helper closed.
        dbHelper2.close();
        final ArrayAdapter loadedAdapter = this.profilesAdapter;
        r6.g_2.b(loadedAdapter);
        if (loadedAdapter.isEmpty()) {
            final AppCompatActivity dialogActivity = this.activity;
            r6.g_2.b(dialogActivity);
            final z2.x_2 alertDialogBuilder = new z2.x_2(dialogActivity, android.R.style.Theme_DeviceDefault_Dialog);
            final String q = this.q(R.string.eficiencia_no_hay_perfil);
            ((g.f_2) alertDialogBuilder.d).g = q;
            alertDialogBuilder.k(this.q(R.string.eficiencia_anadir), new InicioTableroVirtualClickListener(this, 0));
            final Context context = this.activity;
            r6.g_2.b(context);
            // A null listener here means the button only dismisses the dialog.
            alertDialogBuilder.h(context.getString(17039360), null);
            alertDialogBuilder.a().show();
        }
    }

    @Override
    public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long n) {
        r6.g_2.e(view, "arg1");
        // The cast holds because simple_list_item_1 rows are a TextView. The label is stored
        // before the choice dialog opens, so the dialog acts on the row that was tapped.
        this.selectedProfile = ((TextView)view).getText().toString();
        final Dialog choiceDialog = this.choiceDialog;
        r6.g_2.b(choiceDialog);
        choiceDialog.show();
    }
}
