/*
 * Shows a list of profile names read from DtcDatabase and lets the user pick one. onAttach keeps
 * the host activity, which onCreateView needs to open the database, build the ArrayAdapter and
 * prepare two dialogs: a name-entry dialog and a choice dialog with two buttons. loadProfiles then
 * fills the adapter from the database and, when no rows come back, opens a third dialog offering
 * to add a profile. Tapping a row stores its text in selectedProfile before the choice dialog
 * appears, and the choice dialog's listeners are each given this fragment.
 */
package mx.com.garrevan;
import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import app.databinding.ProfileSelectBaseBinding;

public final class InicioTableroVirtualFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Built once in onCreateView and shown from onItemClick; its positive and negative buttons use
     * listener tags 1 and 2.
     */
    public AlertDialog choiceDialog;
    /**
     * Holds the name-entry dialog built in onCreateView; nothing in this class shows it.
     */
    public AlertDialog nameDialog;
    /**
     * Created in onCreateView; loadProfiles opens it before each query and closes it afterwards.
     */
    public DtcDatabase dbHelper;
    /**
     * Backs the list view; loadProfiles clears and refills it, so it must exist before
     * loadProfiles runs.
     */
    public ArrayAdapter profilesAdapter;
    /**
     * Text of the last tapped row, set just before the choice dialog opens; null until a row is
     * tapped.
     */
    public String selectedProfile;
    public ProfileSelectBaseBinding binding;
    /**
     * Set only when the attached context is an AppCompatActivity; otherwise it stays null and the
     * checkNotNull calls in onCreateView throw.
     */
    public AppCompatActivity activity;

    @Override
    public final void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            this.activity = (AppCompatActivity) context;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_pruebadatabase, container, false);
        // DataBindingUtil.bind attaches a binding to the already inflated view, and the cast below
        // assumes the layout produces a ProfileSelectBaseBinding.
        ViewDataBinding inflate = DataBindingUtil.bind(view);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.binding = (ProfileSelectBaseBinding)
                inflate;
        final AppCompatActivity appCompatActivity = this.activity;
        // The title is set only when the host is MainActivity and it has an action bar.
        if (appCompatActivity instanceof MainActivity) {
            ActionBar supportActionBar = appCompatActivity.getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setTitle(this.getString(R.string.eficiencia_sel_perfil));
            }
        }
        Object companion = DtcDatabase.class;
        ContextWrapper wrapper = this.activity;
        Intrinsics.checkNotNull(wrapper);
        // The database helper is built from the activity's base context rather than from the
        // activity itself.
        Context baseContext = wrapper.getBaseContext();
        Intrinsics.checkNotNullExpressionValue(baseContext, "getBaseContext(...)");
        this.dbHelper = new DtcDatabase(baseContext, 0);
        AppCompatActivity adapterActivity = this.activity;
        Intrinsics.checkNotNull(adapterActivity);
        // The adapter is stored in the field and also kept locally; each row uses the platform
        // single-line layout, whose root is a TextView, which onItemClick relies on when it casts
        // the tapped view.
        final ArrayAdapter arrayAdapter = this.profilesAdapter = new ArrayAdapter(adapterActivity, android.R.layout.simple_list_item_1);
        final ProfileSelectBaseBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        final ListView profilesListView = binding.listView;
        Intrinsics.checkNotNullExpressionValue(profilesListView, "fpdLvProfiles");
        // Taps on rows are handled by this fragment's own onItemClick.
        profilesListView.setOnItemClickListener(this);
        profilesListView.setAdapter(arrayAdapter);
        // The EditText is created in code and becomes the body of the name dialog; the
        // positive-button listener is given this same view along with the fragment.
        final TextView nameInput = new EditText(this.activity);
        nameInput.setInputType(InputType.TYPE_CLASS_TEXT | 16384);
        AppCompatActivity nameDialogActivity = this.activity;
        Intrinsics.checkNotNull(nameDialogActivity);
        final AlertDialog.Builder nameDialogBuilder = new AlertDialog.Builder(nameDialogActivity, android.R.style.Theme_DeviceDefault_Dialog);
        final String q = this.getString(R.string.eficiencia_nom_perfil);
        nameDialogBuilder.setMessage(q);
        nameDialogBuilder.setView(nameInput);
        nameDialogBuilder.setPositiveButton(17039370, new DialogActionListener(5, nameInput, this));
        this.nameDialog = nameDialogBuilder.create();
        AppCompatActivity choiceDialogActivity = this.activity;
        Intrinsics.checkNotNull(choiceDialogActivity);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(choiceDialogActivity, android.R.style.Theme_DeviceDefault_Dialog);
        final String q2 = this.getString(R.string.eficiencia_que_quiere);
        alertDialogBuilder.setMessage(q2);
        alertDialogBuilder.setPositiveButton(this.getString(R.string.eficiencia_positive_btn), new InicioTableroVirtualClickListener(this, 1));
        alertDialogBuilder.setNegativeButton(this.getString(R.string.eficiencia_elim), new InicioTableroVirtualClickListener(this, 2));
        // Both dialogs are only created here, not shown; the choice dialog waits for a row tap.
        this.choiceDialog = alertDialogBuilder.create();
        // Loaded last, after the adapter and dialogs exist, because loadProfiles writes to the
        // adapter and may open its own dialog.
        this.loadProfiles();
        final ProfileSelectBaseBinding binding2 = this.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        final View root = binding2.getRoot();
        Intrinsics.checkNotNullExpressionValue(root,"getRoot(...)");
        return root;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");

        // The provider is tied to the view lifecycle owner, so it is removed when the view is
        // destroyed.
        requireActivity().addMenuProvider(new MenuDispatcher(7, this), this.getViewLifecycleOwner());
    }

    public final void loadProfiles() {
        final ArrayAdapter profilesAdapter = this.profilesAdapter;
        Intrinsics.checkNotNull(profilesAdapter);
        // Clearing first keeps a reload from listing names twice.
        profilesAdapter.clear();
        final DtcDatabase dbHelper = this.dbHelper;
        Intrinsics.checkNotNull(dbHelper);
        dbHelper.openDatabase();

        final DtcDatabase queryHelper = this.dbHelper;
        Intrinsics.checkNotNull(queryHelper);
        final Cursor queryAllUserEfficiency = queryHelper.queryAllUserEfficiency();
        // Column 1 of each row is the name added; moveToFirst returns false on an empty result, so
        // the loop body is skipped. Example: three rows add three names in cursor order.
        if (queryAllUserEfficiency.moveToFirst()) {
            do {
                final ArrayAdapter rowAdapter = this.profilesAdapter;
                Intrinsics.checkNotNull(rowAdapter);
                rowAdapter.add((Object)queryAllUserEfficiency.getString(1));
            } while (queryAllUserEfficiency.moveToNext());
        }
        // Cursor and helper are both closed before the empty check, so the prompt below opens with
        // no database connection held.
        queryAllUserEfficiency.close();
        final DtcDatabase dbHelper2 = this.dbHelper;
        Intrinsics.checkNotNull(dbHelper2);
        dbHelper2.close();
        final ArrayAdapter loadedAdapter = this.profilesAdapter;
        Intrinsics.checkNotNull(loadedAdapter);
        // With no profiles, a prompt offers to add one; its positive listener uses tag 0, and the
        // negative button has no listener, so it only dismisses.
        if (loadedAdapter.isEmpty()) {
            final AppCompatActivity dialogActivity = this.activity;
            Intrinsics.checkNotNull(dialogActivity);
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(dialogActivity, android.R.style.Theme_DeviceDefault_Dialog);
            final String q = this.getString(R.string.eficiencia_no_hay_perfil);
            alertDialogBuilder.setMessage(q);
            alertDialogBuilder.setPositiveButton(this.getString(R.string.eficiencia_anadir), new InicioTableroVirtualClickListener(this, 0));
            final Context context = this.activity;
            Intrinsics.checkNotNull(context);
            alertDialogBuilder.setNegativeButton(context.getString(17039360), null);
            alertDialogBuilder.create().show();
        }
    }

    @Override
    public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long n) {
        Intrinsics.checkNotNullParameter(view, "arg1");
        // The name is read straight from the row view, so position and id go unused; the cast
        // holds for simple_list_item_1 rows.
        this.selectedProfile = ((TextView)view).getText().toString();
        final Dialog choiceDialog = this.choiceDialog;
        Intrinsics.checkNotNull(choiceDialog);
        choiceDialog.show();
    }
}
