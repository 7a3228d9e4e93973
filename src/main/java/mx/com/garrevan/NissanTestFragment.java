/*
 * Runs an adapter setup sequence over BluetoothService while the fragment is started. onStart
 * binds to the service, and onStop removes this fragment's handler and unbinds. initCommands fills
 * commandQueue with six commands in a fixed order and sends only the first. Each later call to
 * sendNextCommand sends the next one in line.
 */
package mx.com.garrevan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.LinkedList;

import mx.com.garrevan.services.BluetoothService;

public final class NissanTestFragment extends androidx.fragment.app.Fragment {
    public TextView infoText;
    public ProgressBar progressBar;
    public boolean passed;
    public boolean initialized;
    public boolean testing;
    public final LinkedList<String> commandQueue = new LinkedList<>();
    public final LinkedList<String> receivedLines = new LinkedList<>();
    public final LinkedList sentCommands = new LinkedList<>();
    public final LinkedList<String> pendingResponses = new LinkedList<>();
    public BluetoothService service;
    public AppCompatActivity activity;

    /**
     * Tagged 13 with this fragment and used for both bind and unbind.
     */
    public final TaggedServiceConnection connection = new TaggedServiceConnection(13,  this);

    // Keeps the hosting activity.
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof AppCompatActivity) this.activity = (AppCompatActivity)context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nissan_test, container, false);

        infoText = view.findViewById(R.id.fnt_tvInfo);
        progressBar = view.findViewById(R.id.progressBar7);

        // Uses the activity set in onAttach.
        AppCompatActivity activity = this.activity;
        androidx.appcompat.app.ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) actionBar.setTitle(R.string.nissan_prueba_titulo);

        return view;
    }

    // Binds to the Bluetooth service.
    @Override
    public final void onStart() {
        super.onStart();

        // No bound flag is kept, so each onStart bind is matched by the unbind in the following
        // onStop.
        activity.bindService(new Intent(activity, BluetoothService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public final void onStop() {
        super.onStop();

        if (service != null) {
            // The handler is removed by the key "NissanTestFragment" before unbinding.
            service.removeHandler("NissanTestFragment");
        }

        // Unbind from the service
        activity.unbindService(connection);
    }

    // Sends the next queued command followed by a carriage return.
    public final void sendNextCommand() {
        // Once the queue is empty the call does nothing, which ends the sequence.
        if (!commandQueue.isEmpty()) {
            BluetoothService service = this.service;
            // removeFirst sends commands in the order they were queued; each one ends with a
            // carriage return and is encoded as UTF-8 before the service writes it.
            commands.BluetoothCommands.write(commands.BluetoothCommands.concat(commandQueue.removeFirst(), "\r"), kotlin.text.Charsets.UTF_8, "getBytes(...)", service);
        }
    }

    /**
     * Static entry point that resets pending responses, marks the fragment initialized and
     * restarts the command sequence.
     */
    public static final void initCommands(NissanTestFragment fragment) {
        fragment.pendingResponses.clear();
        fragment.initialized = true;
        String cmdPPidSupported = fragment.getString(R.string.cmd_pids_supported);
        String cmdResetELM = fragment.getString(R.string.cmd_reset_elm);
        String cmdHeadersOff = fragment.getString(R.string.cmd_set_header_off);
        String cmdSpacesOff = fragment.getString(R.string.cmd_space_off);
        String cmdEchoOff = fragment.getString(R.string.cmd_echo_off);
        String cmdEcuAuto = fragment.getString(R.string.cmd_set_protocol_auto);

        // The protocol command resource with "6" appended; the plain auto command itself is never
        // queued.
        String cmdEcuCAN = format.CommandFormatter.concat(cmdEcuAuto, "6");

        LinkedList<String> commandQueue = fragment.commandQueue;
        // Clearing the queue first means a repeated run starts fresh and does not append after
        // leftover commands.
        commandQueue.clear();
        // Reset goes first; the header, space and echo settings, the protocol and then the
        // supported-PIDs query follow.
        commandQueue.add(cmdResetELM);
        commandQueue.add(cmdHeadersOff);
        commandQueue.add(cmdSpacesOff);
        commandQueue.add(cmdEchoOff);
        commandQueue.add(cmdEcuCAN);
        commandQueue.add(cmdPPidSupported);
        // Only the reset is sent now; the other five stay queued.
        fragment.sendNextCommand();
    }
}
