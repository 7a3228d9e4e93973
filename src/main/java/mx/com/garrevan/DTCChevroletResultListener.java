/*
 * Handles dialog results for a DTCChevroletFragment and picks its work by the mode fixed at
 * construction. Mode 0 reads a "boton" and a "seleccion" result. Boton 1 clears one module by
 * passing the selected header entries to the fragment's startClear. Boton 2 resets the fragment's
 * list, menu and progress views, fills its commandQueue with a clear sequence for every scanner
 * header of the current protocol, and then calls sendNextCommand. Any other mode passes the
 * "codigo" string to showDtcInfo. The fragment's header arrays, adapter, progress bar and info
 * view must be initialised for the paths that read them.
 */
package mx.com.garrevan;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.LinkedList;

import androidx.fragment.app.FragmentResultListener;
import format.CommandFormatter;

public final class DTCChevroletResultListener implements FragmentResultListener {
    /**
     * 0 selects clear handling; every other value selects code-info display.
     */
    public final int mode;
    public final DTCChevroletFragment fragment;

    public DTCChevroletResultListener(DTCChevroletFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onFragmentResult(String key, Bundle bundle) {
        switch (mode) {
            case 0: {
                // Bundle.getInt gives 0 for a missing key, and boton values other than 1 and 2 do
                // nothing.
                int boton = bundle.getInt("boton");
                // Index into the scanner, mask and filter header arrays; a value past their length
                // throws.
                int seleccion = bundle.getInt("seleccion");
                DTCChevroletFragment fragment = this.fragment;
                if (boton != 1) {
                    if (boton == 2) {
                        // Clear the DTCs on every module header of the current protocol
                        LinkedList<String> commandQueue = fragment.commandQueue;
                        // Built before the queue is reset; the protocol number is appended as
                        // text, e.g. protocol 6 adds "6" to cmd_set_protocol.
                        String setProtocol = fragment.getString(R.string.cmd_set_protocol) + fragment.protocol;
                        // Both flags are set on the fragment before any clear command is sent.
                        fragment.delayAllowed = true;
                        fragment.clearPending = true;
                        ArrayAdapter<String> adapter = fragment.adapter;
                        if (adapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                            throw null;
                        }
                        // Previous codes are dropped from both the visible adapter and the entries
                        // list, so the view shows only the new run.
                        adapter.clear();
                        fragment.entries.clear();
                        // With idle false, the host is asked to rebuild its options menu so the
                        // menu can reflect the busy state.
                        fragment.idle = false;
                        AppCompatActivity activity = fragment.hostActivity;
                        Intrinsics.checkNotNull(activity);
                        activity.invalidateOptionsMenu();
                        View progressBar = fragment.progressBar;
                        // An unset progress bar throws here, after the list has been cleared and
                        // idle set to false but before any command is queued.
                        if (progressBar == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("pbWait");
                            throw null;
                        }
                        progressBar.setVisibility(View.VISIBLE);
                        TextView infoText = fragment.infoText;
                        if (infoText == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mInfo");
                            throw null;
                        }
                        infoText.setText(R.string.dtc_doing_clear_2);
                        // Any commands still queued are discarded; the three commands added next
                        // open the sequence for every protocol.
                        commandQueue.clear();
                        commandQueue.add(fragment.getString(R.string.cmd_space_off));
                        commandQueue.add(fragment.getString(R.string.cmd_echo_off));
                        commandQueue.add(setProtocol);
                        int protocol = fragment.protocol;
                        // Only protocols 2, 5 and 6 add per-header commands; any other protocol
                        // queues just the three setup commands before sending.
                        if (protocol != 2) {
                            if (protocol != 5) {
                                if (protocol == 6) {
                                    // Added once, ahead of the per-header commands.
                                    commandQueue.add(fragment.getString(R.string.cmd_set_header_on));
                                    commandQueue.add(fragment.getString(R.string.cmd_auto_format_off));
                                    int index = 0;
                                    // Walks scannerHeaders by index and reads the mask and filter
                                    // arrays at the same index, so those arrays need at least as
                                    // many entries. Each header adds nine commands, e.g. three
                                    // headers give 3 + 2 + 27 = 32 queued commands.
                                    while (true) {
                                        String[] scannerHeaders = fragment.scannerHeaders;
                                        if (scannerHeaders == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("cabeceraScanner");
                                            throw null;
                                        }
                                        if (index >= scannerHeaders.length) {
                                            break;
                                        }
                                        String setHeaderCommand = fragment.getString(R.string.cmd_set_header);
                                        String[] headers = fragment.scannerHeaders;
                                        if (headers == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("cabeceraScanner");
                                            throw null;
                                        }
                                        // The header and mask commands go through
                                        // CommandFormatter.concat, while the filter command uses
                                        // plain string concatenation.
                                        String setHeader = CommandFormatter.concat(setHeaderCommand, headers[index]);
                                        String setMaskCommand = fragment.getString(R.string.cmd_set_mask);
                                        String[] maskHeaders = fragment.maskHeaders;
                                        if (maskHeaders == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("cabeceraMascara");
                                            throw null;
                                        }
                                        String setMask = CommandFormatter.concat(setMaskCommand, maskHeaders[index]);
                                        String setFilterCommand = fragment.getString(R.string.cmd_set_filter);
                                        String[] filterHeaders = fragment.filterHeaders;
                                        if (filterHeaders == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("cabeceraFiltro");
                                            throw null;
                                        }
                                        String setFilter = setFilterCommand + filterHeaders[index];
                                        commandQueue.add(setHeader);
                                        commandQueue.add(setMask);
                                        commandQueue.add(setFilter);
                                        commandQueue.add(fragment.getString(R.string.cmd_chevrolet_can_init));
                                        // The two clear commands are queued as a pair, and the
                                        // pair is sent twice for each header.
                                        commandQueue.add(fragment.getString(R.string.cmd_chevrolet_can_clear_dtcs1));
                                        commandQueue.add(fragment.getString(R.string.cmd_chevrolet_can_clear_dtcs2));
                                        commandQueue.add(fragment.getString(R.string.cmd_chevrolet_can_clear_dtcs1));
                                        commandQueue.add(fragment.getString(R.string.cmd_chevrolet_can_clear_dtcs2));
                                        index++;
                                    }
                                }
                            } else {
                                // Four commands per header, with each header wrapped in fixed text
                                // for the set-header and wake-up commands.
                                String[] scannerHeaders = fragment.scannerHeaders;
                                if (scannerHeaders == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("cabeceraScanner");
                                    throw null;
                                }
                                for (String header : scannerHeaders) {
                                    // E.g. header "10" gives cmd_set_header followed by "8010F1".
                                    String setHeader = fragment.getString(R.string.cmd_set_header) + "80" + header + "F1";
                                    String wakeUp = fragment.getString(R.string.cmd_wake_up) + "81" + header + "F13E";
                                    commandQueue.add(setHeader);
                                    commandQueue.add(wakeUp);
                                    commandQueue.add(fragment.getString(R.string.cmd_kam));
                                    commandQueue.add(fragment.getString(R.string.cmd_chevrolet_can_clear_dtcs1));
                                }
                            }
                        } else {
                            // Three commands per header; e.g. header "10" yields cmd_set_header
                            // followed by "6C10F1".
                            String[] scannerHeaders = fragment.scannerHeaders;
                            if (scannerHeaders == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("cabeceraScanner");
                                throw null;
                            }
                            for (String header : scannerHeaders) {
                                commandQueue.add(fragment.getString(R.string.cmd_set_header) + "6C" + header + "F1");
                                commandQueue.add(fragment.getString(R.string.cmd_chevrolet_j1850_init));
                                commandQueue.add(fragment.getString(R.string.cmd_chevrolet_can_clear_dtcs1));
                            }
                        }
                        // Starts draining the queue, which always holds at least the three setup
                        // commands here.
                        fragment.sendNextCommand();
                    }
                } else if (fragment.protocol == 6) {
                    String[] scannerHeaders = fragment.scannerHeaders;
                    if (scannerHeaders == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cabeceraScanner");
                        throw null;
                    }
                    String header = scannerHeaders[seleccion];
                    String[] maskHeaders = fragment.maskHeaders;
                    if (maskHeaders == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cabeceraMascara");
                        throw null;
                    }
                    String mask = maskHeaders[seleccion];
                    String[] filterHeaders = fragment.filterHeaders;
                    if (filterHeaders == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cabeceraFiltro");
                        throw null;
                    }
                    // Mask and filter share the header's index, so all three arrays must line up
                    // entry for entry.
                    fragment.startClear(header, mask, filterHeaders[seleccion]);
                } else {
                    String[] scannerHeaders = fragment.scannerHeaders;
                    if (scannerHeaders == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cabeceraScanner");
                        throw null;
                    }
                    // Other protocols have no mask or filter, so empty strings are passed.
                    fragment.startClear(scannerHeaders[seleccion], "", "");
                }
                return;
            }
            default: {
                // Bundle.getString gives null for a missing key, and that null goes straight to
                // showDtcInfo.
                String codigo = bundle.getString("codigo");
                this.fragment.showDtcInfo(codigo);
                return;
            }
        }
    }
}
