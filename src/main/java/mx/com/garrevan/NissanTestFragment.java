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

public final class NissanTestFragment extends d1.y_2 {
    public TextView infoText;
    public ProgressBar progressBar;
    public boolean running;
    public boolean initialized;
    public boolean connected;
    public final LinkedList<String> commandQueue = new LinkedList<>();
    public final LinkedList<String> receivedLines = new LinkedList<>();
    public final LinkedList sentCommands = new LinkedList<>();
    public final LinkedList<String> pendingResponses = new LinkedList<>();
    public BluetoothService service;
    public AppCompatActivity activity;

    /**
     * The same connection object is needed later for unbindService in O.
     */
    public final TaggedServiceConnection connection = new TaggedServiceConnection(13,  this);

    // Keeps the hosting activity.
    @Override
    public final void C(Context context) {
        super.C(context);

        if (context instanceof AppCompatActivity) this.activity = (AppCompatActivity)context;
    }

    @Override
    public final View E(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nissan_test, container, false);

        infoText = view.findViewById(R.id.fnt_tvInfo);
        progressBar = view.findViewById(R.id.progressBar7);

        AppCompatActivity activity = this.activity;
        a3.a_2 actionBar = activity.t();
        if (actionBar != null) actionBar.R(R.string.nissan_prueba_titulo);

        return view;
    }

    // Binds to the Bluetooth service.
    @Override
    public final void N() {
        F = true;

        activity.bindService(new Intent(activity, BluetoothService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public final void O() {
        F = true;

        if (service != null) {
            // The handler keyed by this class name is removed before unbinding.
            service.removeHandler("NissanTestFragment");

            // Unbind from the service
            activity.unbindService(connection);
        }
    }

    // Sends the next queued command followed by a carriage return.
    public final void sendNextCommand() {
        // With an empty queue nothing is sent.
        if (!commandQueue.isEmpty()) {
            BluetoothService service = this.service;
            // Takes one command from the head per call, so queue order is send order. A command
            // "X" goes out as "X\r".
            c3.a_2.t(c3.a_2.i(commandQueue.removeFirst(), "\r"), y6.a_2.a, "getBytes(...)", service);
        }
    }

    /**
     * Clears the queue and any pending responses before refilling, so a rerun starts from the
     * reset again and not from leftovers.
     */
    public static final void initCommands(NissanTestFragment fragment) {
        fragment.pendingResponses.clear();
        fragment.initialized = true;
        String cmdPPidSupported = fragment.q(R.string.cmd_pids_supported);
        String cmdResetELM = fragment.q(R.string.cmd_reset_elm);
        String cmdHeadersOff = fragment.q(R.string.cmd_set_header_off);
        String cmdSpacesOff = fragment.q(R.string.cmd_space_off);
        String cmdEchoOff = fragment.q(R.string.cmd_echo_off);
        String cmdEcuAuto = fragment.q(R.string.cmd_set_protocol_auto);

        String cmdEcuCAN = o6.a_2.c(cmdEcuAuto, "6");

        LinkedList<String> commandQueue = fragment.commandQueue;
        commandQueue.clear();
        // The reset goes first because it would undo the header, space and echo settings if sent
        // after them. The supported-PIDs query runs last, once the link is set up.
        commandQueue.add(cmdResetELM);
        commandQueue.add(cmdHeadersOff);
        commandQueue.add(cmdSpacesOff);
        commandQueue.add(cmdEchoOff);
        commandQueue.add(cmdEcuCAN);
        commandQueue.add(cmdPPidSupported);
        // Only the first command is sent here. The rest stay queued for later sendNextCommand
        // calls.
        fragment.sendNextCommand();
    }
}
