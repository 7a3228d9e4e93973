/*
 * Reacts to fragment results for the Daewoo DTC screen, with the kind given at construction
 * choosing the behaviour. Kind 0 handles a clear-codes dialog: it marks the fragment busy, empties
 * the shown list, shows the progress bar and a status text, rebuilds the fragment's shared command
 * queue and then calls sendNextCommand. Every other kind passes the "codigo" string to
 * showDtcInfo. In both clear branches the queue is fully built before sendNextCommand is called.
 */
package mx.com.garrevan;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentResultListener;

import java.util.AbstractCollection;
import java.util.LinkedList;

public final class ClearDtcCallback implements FragmentResultListener {
    /**
     * 0 selects the clear-codes handling; any other value selects code display.
     */
    public final int kind;
    public final DTCDaewooFragment fragment;

    public ClearDtcCallback(DTCDaewooFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onFragmentResult(String key, Bundle bundle) {
        switch (this.kind) {
            case 0:
                // entries and commands are the fragment's own collections, so clearing or filling
                // them here changes what the fragment holds.
                AbstractCollection entries = this.fragment.entries;
                LinkedList<String> commands = this.fragment.commands;
                // getInt returns 0 for a missing key. A bundle without "boton" therefore matches
                // neither 1 nor 2 and nothing happens, and a missing "seleccion" selects the first
                // header.
                int button = bundle.getInt("boton");
                int selection = bundle.getInt("seleccion");
                // Button 1 clears the selected module, button 2 clears every module.
                if (button != 1) {
                    if (button != 2) {
                        return;
                    }
                    // Both flags are set before anything is queued. The list and its adapter are
                    // then emptied, so codes read before the clear are no longer shown.
                    this.fragment.waitFlag = true;
                    this.fragment.clearRequested = true;
                    ArrayAdapter adapter = this.fragment.adapter;
                    if (adapter == null) {
                        // Throws UninitializedPropertyAccessException when the adapter was never
                        // assigned, and the throw null after it is never reached. The same pattern
                        // guards each fragment field read below.
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    adapter.clear();
                    entries.clear();
                    this.fragment.idle = false;
                    AppCompatActivity activity = this.fragment.activity;
                    Intrinsics.checkNotNull(activity);
                    // Rebuilds the options menu after idle has been set to false.
                    activity.invalidateOptionsMenu();
                    View progressBar = this.fragment.progressBar;
                    if (progressBar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("pbWait");
                        throw null;
                    }
                    progressBar.setVisibility(View.VISIBLE);
                    TextView info = this.fragment.infoText;
                    if (info == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mInfo");
                        throw null;
                    }
                    info.setText(R.string.dtc_doing_clear_2);
                    // The queue is emptied before queueInitCommands runs, so the init commands
                    // come first and no commands left from an earlier run stay queued.
                    commands.clear();
                    this.fragment.queueInitCommands();
                    String[] headers = this.fragment.scannerHeaders;
                    if (headers == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("scannerHeaders");
                        throw null;
                    }
                    // Each header adds five commands: set header, wake up, kam, the clear command
                    // and close. With headers {"10", "28"} the queue holds the init commands, then
                    // for "10" the set-header text followed by 8010F1, the wake-up text followed
                    // by 8110F13E, kam, clear and close, then the same five for "28".
                    for (String header : headers) {
                        String setHeader = this.fragment.getString(R.string.cmd_set_header) + "80" + header + "F1";
                        String wakeUp = this.fragment.getString(R.string.cmd_wake_up) + "81" + header + "F13E";
                        commands.add(setHeader);
                        commands.add(wakeUp);
                        commands.add(this.fragment.getString(R.string.cmd_kam));
                        String models = this.fragment.models;
                        if (models == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("models");
                            throw null;
                        }
                        // Models "MSB" picks the first clear command; any other value picks the
                        // second.
                        if (models.equals("MSB")) {
                            commands.add(this.fragment.getString(R.string.cmd_daewoo_k_clear_dtcs_1));
                        } else {
                            commands.add(this.fragment.getString(R.string.cmd_daewoo_k_clear_dtcs_2));
                        }
                        commands.add(this.fragment.getString(R.string.cmd_k_close));
                    }
                    // Sending starts only after the commands for every header are queued.
                    this.fragment.sendNextCommand();
                    return;
                }
                String[] selectedHeaders = this.fragment.scannerHeaders;
                if (selectedHeaders == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("scannerHeaders");
                    throw null;
                }
                // selection must be a valid index into scannerHeaders. Otherwise
                // ArrayIndexOutOfBoundsException is thrown here, before any flag or list has
                // changed.
                String selectedHeader = selectedHeaders[selection];
                this.fragment.waitFlag = true;
                this.fragment.clearRequested = true;
                ArrayAdapter selectedAdapter = this.fragment.adapter;
                if (selectedAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
                selectedAdapter.clear();
                entries.clear();
                this.fragment.idle = false;
                AppCompatActivity selectedActivity = this.fragment.activity;
                Intrinsics.checkNotNull(selectedActivity);
                selectedActivity.invalidateOptionsMenu();
                View selectedProgressBar = this.fragment.progressBar;
                if (selectedProgressBar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pbWait");
                    throw null;
                }
                selectedProgressBar.setVisibility(View.VISIBLE);
                TextView selectedInfo = this.fragment.infoText;
                if (selectedInfo == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mInfo");
                    throw null;
                }
                // Only the status text differs from the clear-all branch; the busy-state setup is
                // the same.
                selectedInfo.setText(R.string.dtc_doing_clear);
                commands.clear();
                this.fragment.queueInitCommands();
                // Only the selected header is queued, so this branch adds five commands after the
                // init commands. For header "10" the set-header command ends in 8010F1 and the
                // wake-up command ends in 8110F13E.
                String setHeader = this.fragment.getString(R.string.cmd_set_header) + "80" + selectedHeader + "F1";
                String wakeUp = this.fragment.getString(R.string.cmd_wake_up) + "81" + selectedHeader + "F13E";
                commands.add(setHeader);
                commands.add(wakeUp);
                commands.add(this.fragment.getString(R.string.cmd_kam));
                String selectedModels = this.fragment.models;
                if (selectedModels == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("models");
                    throw null;
                }
                if (selectedModels.equals("MSB")) {
                    commands.add(this.fragment.getString(R.string.cmd_daewoo_k_clear_dtcs_1));
                } else {
                    commands.add(this.fragment.getString(R.string.cmd_daewoo_k_clear_dtcs_2));
                }
                commands.add(this.fragment.getString(R.string.cmd_k_close));
                this.fragment.sendNextCommand();
                return;
            default:
                // getString returns null when "codigo" is absent, and that null goes on to
                // showDtcInfo unchanged.
                String code = bundle.getString("codigo");
                this.fragment.showDtcInfo(code);
                return;
        }
    }
}
