/*
 * Provides the DTC options menu of a DTCChryslerFragment and carries out its items. Every item is
 * enabled only while the fragment is idle. Refresh calls startAnalysis, delete and library show
 * dialogs, and send and save both build one plain-text report from the list adapter's rows and the
 * fragment's responseQueue. Send passes that report to an email chooser, while save writes it to a
 * new timestamped file in a fixed folder under external storage once write permission is held.
 * Selections it does not recognise return false.
 */
package mx.com.garrevan;
import kotlin.jvm.internal.Intrinsics;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.LinkedList;

import mx.com.garrevan.dialogs.BuscaLibreriaDialog;
import format.CommandFormatter;

public final class DTCChryslerMenuListener implements androidx.core.view.MenuProvider {
    public final DTCChryslerFragment fragment;

    public DTCChryslerMenuListener(DTCChryslerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(menuInflater, "menuInflater");
        menuInflater.inflate(R.menu.dtc_actions, menu);
    }

    @Override
    public final void onPrepareMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        int size = menu.size();
        for (int i = 0; i < size; i++) {
            // All items follow the fragment's idle flag together, so none can be chosen while it
            // is false.
            menu.getItem(i).setEnabled(this.fragment.idle);
        }
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "menuItem");
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            // Home is consumed without any action.
            return true;
        }
        if (itemId == R.id.dtc_actualizar) {
            // Refresh delegates entirely to the fragment's startAnalysis.
            this.fragment.startAnalysis();
            return true;
        }
        if (itemId == R.id.dtc_borrar) {
            // Deleting is not done here; this only shows the SeleccionaBorradoChrysler dialog.
            DTCChryslerFragment.SeleccionaBorradoChrysler dialogo = new DTCChryslerFragment.SeleccionaBorradoChrysler();
            FragmentActivity activity = this.fragment.activity;
            Intrinsics.checkNotNull(activity);
            dialogo.show(activity.getSupportFragmentManager(), "SeleccionaBorradoChrysler");
            return true;
        }
        if (itemId == R.id.dtc_enviar) {
            DTCChryslerFragment chryslerFragment = this.fragment;
            LinkedList responses = chryslerFragment.responseQueue;
            // Report layout: a title line, one line per adapter row, a blank line, a "Respuestas:"
            // line, then one line per response; e.g. two rows and one response give six lines.
            StringBuilder sb = new StringBuilder("DTC's Chrysler:\n");
            ArrayAdapter<String> adapter = chryslerFragment.listAdapter;
            Intrinsics.checkNotNull(adapter);
            // The adapter is read again for each row, so it must stay non-null throughout the
            // loop.
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                ArrayAdapter<String> currentAdapter = chryslerFragment.listAdapter;
                Intrinsics.checkNotNull(currentAdapter);
                String item = currentAdapter.getItem(i);
                sb.append(item);
                sb.append('\n');
            }
            sb.append("\nRespuestas:\n");
            int size = responses.size();
            for (int j = 0; j < size; j++) {
                Object response = responses.get(j);
                // Every element of responseQueue must be a String, or this cast throws.
                sb.append((String) response);
                sb.append('\n');
            }
            String report = sb.toString();
            Intrinsics.checkNotNullExpressionValue(report, "toString(...)");
            Intent intent = new Intent("android.intent.action.SEND");
            // The message/rfc822 type, a standard email MIME type, steers the chooser toward mail
            // apps; the extras carry the recipient, the subject and the report body.
            intent.setType("message/rfc822");
            intent.putExtra("android.intent.extra.EMAIL", new String[]{"support@autodiag.example"});
            intent.putExtra("android.intent.extra.SUBJECT", "Autodiag Chrysler");
            intent.putExtra("android.intent.extra.TEXT", report);
            try {
                chryslerFragment.startActivity(Intent.createChooser(intent, chryslerFragment.getString(R.string.dtc_send)));
            } catch (ActivityNotFoundException e) {
                Log.e("DTCChryslerFragment", chryslerFragment.getString(R.string.verificacion_no_email_client), e);
                Toast.makeText(chryslerFragment.activity, chryslerFragment.getString(R.string.verificacion_no_email_client), 1).show();
            }
            return true;
        }
        if (itemId == R.id.dtc_guardar) {
            AppCompatActivity appCompatActivity = this.fragment.activity;
            Intrinsics.checkNotNull(appCompatActivity);
            // A result other than PERMISSION_GRANTED (0) requests the permission and returns
            // without writing anything.
            if (androidx.core.content.ContextCompat.checkSelfPermission(appCompatActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                AppCompatActivity permissionActivity = this.fragment.activity;
                Intrinsics.checkNotNull(permissionActivity);
                // 2000 is the request code that the permission result arrives with.
                androidx.core.app.ActivityCompat.requestPermissions(permissionActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2000);
                return true;
            }
            // The report below is built exactly as for the send item.
            DTCChryslerFragment chryslerFragment = this.fragment;
            LinkedList responses = chryslerFragment.responseQueue;
            StringBuilder sb = new StringBuilder("DTC's Chrysler:\n");
            ArrayAdapter<String> adapter = chryslerFragment.listAdapter;
            Intrinsics.checkNotNull(adapter);
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                ArrayAdapter<String> currentAdapter = chryslerFragment.listAdapter;
                Intrinsics.checkNotNull(currentAdapter);
                String item = currentAdapter.getItem(i);
                sb.append(item);
                sb.append('\n');
            }
            sb.append("\nRespuestas:\n");
            int size = responses.size();
            for (int j = 0; j < size; j++) {
                Object response = responses.get(j);
                sb.append((String) response);
                sb.append('\n');
            }
            String report = sb.toString();
            Intrinsics.checkNotNullExpressionValue(report, "toString(...)");
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            // The path joins the external storage root with a fixed subfolder name.
            File folder = new File(CommandFormatter.concat(externalStorageDirectory.getAbsolutePath(), "/AutodiagAndroid"));
            File reportFile = null;
            // mkdirs is false when the folder already exists, so isDirectory covers that case; if
            // both fail, nothing is written and no message is shown.
            if (folder.mkdirs() || folder.isDirectory()) {
                // The current time in milliseconds makes each saved file name new.
                reportFile = new File(folder, "Autodiag_Chrysler_" + System.currentTimeMillis() + ".txt");
            }
            if (reportFile == null) {
                return true;
            }
            // Try-with-resources closes the writer and the stream on every path; the writer uses
            // the platform default charset.
            try (FileOutputStream fileOutputStream = new FileOutputStream(reportFile);
                 OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream)) {
                outputStreamWriter.write(report);
                outputStreamWriter.flush();
                outputStreamWriter.close();
                Toast.makeText(chryslerFragment.activity, chryslerFragment.getString(R.string.dtc_file_saved_successful), 1).show();
                return true;
            } catch (FileNotFoundException e) {
                Log.e("DTCChryslerFragment", chryslerFragment.getString(R.string.dtc_file_not_found), e);
                Toast.makeText(chryslerFragment.activity, chryslerFragment.getString(R.string.dtc_file_not_found), 1).show();
                return true;
            } catch (IOException e) {
                Log.e("DTCChryslerFragment", chryslerFragment.getString(R.string.dtc_file_saved_failed), e);
                Toast.makeText(chryslerFragment.activity, chryslerFragment.getString(R.string.dtc_file_saved_failed), 1).show();
                return true;
            }
        }
        if (itemId == R.id.dtc_library) {
            DialogFragment dialogo = new BuscaLibreriaDialog();
            FragmentActivity activity = this.fragment.activity;
            Intrinsics.checkNotNull(activity);
            dialogo.show(activity.getSupportFragmentManager(), "BuscarLibreriaChrysler");
            return true;
        }
        // Returning false lets other menu handlers process the item.
        return false;
    }
}
