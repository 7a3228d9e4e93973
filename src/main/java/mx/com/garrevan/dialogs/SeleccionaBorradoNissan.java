/*
 * Dialog for clearing Nissan trouble codes. The user picks a module from a spinner, then clears
 * that one module, clears every module, or cancels. For a clear, it finds the DTC screen shown
 * inside the main content container, resets that screen's state and result list, refills its
 * command queue with adapter setup commands and the clear sequence, and starts sending. The
 * spinner labels and the two header arrays are read in onCreate and must stay index-aligned,
 * because one spinner position selects an entry from each.
 */
package mx.com.garrevan.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;

import java.util.LinkedList;

import mx.com.garrevan.DTCNissanFragment;
import mx.com.garrevan.R;

import format.CommandFormatter;

import app.databinding.SpinnerDialogBaseBinding;

public final class SeleccionaBorradoNissan extends DialogFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    public Spinner spinner;
    public Button justOneButton;
    public String[] names;
    /**
     * Transmit header for each spinner position; entry i pairs with names[i] and moduleHeaders[i].
     */
    public String[] scannerHeaders;
    /**
     * Receive address for each spinner position, used with the scannerHeaders entry at the same
     * index.
     */
    public String[] moduleHeaders;
    public ArrayAdapter itemsAdapter;
    public SpinnerDialogBaseBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.names = this.getResources().getStringArray(R.array.nombres_nissan);

        this.scannerHeaders = this.getResources().getStringArray(R.array.cabecera_scanner_nissan);
        this.moduleHeaders = this.getResources().getStringArray(R.array.cabecera_modulo_nissan);

        // The adapter is built in onCreate, which runs before onCreateView, so it already exists
        // when the spinner is bound.
        this.itemsAdapter = new ArrayAdapter<String>(requireActivity(), android.R.layout.simple_spinner_item, this.names);
        this.itemsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewDataBinding db = DataBindingUtil.inflate(inflater, R.layout.layout_dialogo_borrado, container, false);
        // The inflated layout's binding is cast to SpinnerDialogBaseBinding, and the spinner and
        // all three buttons are taken from it.
        binding = (SpinnerDialogBaseBinding) db;
        spinner = binding.spinner;

        View aceptar = binding.firstButton;
        justOneButton = binding.thirdButton;
        View cancel = binding.secondButton;

        aceptar.setOnClickListener(this);
        justOneButton.setOnClickListener(this);
        cancel.setOnClickListener(this);

        spinner.setAdapter(this.itemsAdapter);

        spinner.setOnItemSelectedListener(this);

        // With a non-empty names array the spinner starts at position 0, so the button first shows
        // ldb_justone formatted with names[0]. An empty array gives position -1 and an
        // out-of-range index here.
        justOneButton.setText(String.format(getString(R.string.ldb_justone), this.names[spinner.getSelectedItemPosition()]));

        return binding.getRoot();
    }


    @Override
    public final void onClick(View arg0) {

        // The screen the navigation host shows; when it is null or not added, no command is queued and the dialog just
        // closes.
        final DTCNissanFragment frag = (DTCNissanFragment) requireActivity()
                .getSupportFragmentManager()
                .findFragmentById(R.id.main_flContent).getChildFragmentManager().getPrimaryNavigationFragment();

        // Cancel only dismisses; the fragment lookup above has already run by this point.
        if (arg0.getId() == R.id.ldb_cancel) {
            this.dismiss();
        } else if (arg0.getId() == R.id.ldb_all) {

            if (frag != null && frag.isAdded()) {

                // This is the fragment's own list, so clearing and refilling it replaces whatever
                // the fragment still had pending.
                final LinkedList queue = frag.commandQueue;

                final String setTimeCommand = CommandFormatter.format(frag.getString(R.string.cmd_set_time), "0A");
                final String setProtocolCommand = CommandFormatter.format(frag.getString(R.string.cmd_set_protocol), "6");

                // These updates put the screen into its clearing state before any command is sent:
                // old results are gone, the menu is rebuilt, progress is shown and the status text
                // is set.
                frag.clearRequested = true;
                frag.responsePending = false;
                frag.listAdapter.clear();
                frag.resultList.clear();
                frag.idle = false;
                frag.activity.invalidateOptionsMenu();
                frag.pbWait.setVisibility(View.VISIBLE);
                frag.mInfo.setText(frag.getString(R.string.dtc_doing_clear));
                // Seven setup commands come first: adaptive timing off, timeout 0A, spaces off,
                // echo off, headers on, auto format on and protocol 6, the same as in the
                // single-module branch.
                queue.clear();
                queue.add(frag.getString(R.string.cmd_adaptive_timing_off));
                queue.add(setTimeCommand);
                queue.add(frag.getString(R.string.cmd_space_off));
                queue.add(frag.getString(R.string.cmd_echo_off));
                queue.add(frag.getString(R.string.cmd_set_header_on));
                queue.add(frag.getString(R.string.cmd_auto_format_on));
                queue.add(setProtocolCommand);
                // Each module gets a six-command block built from the fragment's own header
                // arrays; with two modules the queue holds 7 + 2×6 = 19 commands. cabeceraModulo
                // must be at least as long as cabeceraScanner.
                for (int i = 0, limit = frag.cabeceraScanner.length;
                     i < limit; i++) {
                    String setHeader = frag.getString(R.string.cmd_set_header);
                    setHeader = CommandFormatter.format(setHeader, frag.cabeceraScanner[i]);
                    String recieveAdress = frag.getString(R.string.cmd_recive_adress);
                    // Here the receive address is built by appending the module header to the
                    // command string.
                    recieveAdress += frag.cabeceraModulo[i];

                    queue.add(setHeader);
                    queue.add(recieveAdress);
                    queue.add(frag.getString(R.string.cmd_nissan_init2));
                    queue.add(frag.getString(R.string.cmd_clear_dtcs));
                    queue.add(frag.getString(R.string.cmd_nissan_init));
                    queue.add(frag.getString(R.string.cmd_chrysler_clear_dtcs));
                }
                // queueInitCommands runs after the queue is filled and before the first command is
                // sent.
                frag.queueInitCommands();
                frag.sendNextCommand();
            }
            // The dialog closes whether or not a fragment was found.
            this.dismiss();
        } else if (arg0.getId() == R.id.ldb_justone) {
            if (frag != null && frag.isAdded()) {
                // Both headers come from the dialog's own arrays at the spinner position; position
                // 2 takes scannerHeaders[2] and moduleHeaders[2].
                final String headerUnitCalc = this.scannerHeaders[spinner.getSelectedItemPosition()];
                final String headerCalc = this.moduleHeaders[spinner.getSelectedItemPosition()];
                final LinkedList queue = frag.commandQueue;

                final String setTimeCommand = CommandFormatter.format(frag.getString(R.string.cmd_set_time), "0A");
                final String setProtocolCommand = CommandFormatter.format(frag.getString(R.string.cmd_set_protocol), "6");
                final String setHeaderCommand = CommandFormatter.format(frag.getString(R.string.cmd_set_header), headerUnitCalc);
                final String recieveAdressCommand = CommandFormatter.format(frag.getString(R.string.cmd_recive_adress), headerCalc);

                frag.clearRequested = true;
                frag.responsePending = false;
                frag.listAdapter.clear();
                frag.resultList.clear();
                frag.idle = false;
                frag.activity.invalidateOptionsMenu();
                frag.pbWait.setVisibility(View.VISIBLE);
                frag.mInfo.setText(frag.getString(R.string.dtc_doing_clear));

                // The same seven setup commands as the all-modules branch, then one six-command
                // block for the chosen module, 13 commands in all.
                queue.clear();
                queue.add(frag.getString(R.string.cmd_adaptive_timing_off));
                queue.add(setTimeCommand);
                queue.add(frag.getString(R.string.cmd_space_off));
                queue.add(frag.getString(R.string.cmd_echo_off));
                queue.add(frag.getString(R.string.cmd_set_header_on));
                queue.add(frag.getString(R.string.cmd_auto_format_on));
                queue.add(setProtocolCommand);
                queue.add(setHeaderCommand);
                queue.add(recieveAdressCommand);
                queue.add(frag.getString(R.string.cmd_nissan_init2));
                queue.add(frag.getString(R.string.cmd_clear_dtcs));
                queue.add(frag.getString(R.string.cmd_nissan_init));
                queue.add(frag.getString(R.string.cmd_chrysler_clear_dtcs));
                frag.queueInitCommands();
                frag.sendNextCommand();
            }
            this.dismiss();
        }
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View v, int position, long id) {
        // Relabels the one-module button with the newly chosen name, read back from the spinner
        // rather than taken from position.
        justOneButton.setText(String.format(getString(R.string.ldb_justone), this.names[spinner.getSelectedItemPosition()]));
    }

    /**
     * With nothing selected the button keeps its last label.
     */
    @Override
    public final void onNothingSelected(AdapterView adapterView) {
        // Do nothing
    }
}
