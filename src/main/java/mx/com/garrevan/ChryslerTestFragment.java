/*
 * Shows an info text and keeps a binding to BluetoothService from onStart to onStop on every
 * start. Before unbinding, onStop removes the handler registered under this class's tag.
 * queueAutoProtocolCommands resets the error log and the queue, marks the init as sent and queues
 * six setup commands. It then sends the first one through sendNextCommand, which sends one queued
 * command per call. The remaining boolean fields carry test state for code that reads them outside
 * these methods.
 */
package mx.com.garrevan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.LinkedList;
import java.util.Objects;

import commands.BluetoothCommands;
import mx.com.garrevan.services.BluetoothService;

public final class ChryslerTestFragment extends androidx.fragment.app.Fragment {
    /**
     * A FIFO of commands. queueAutoProtocolCommands replaces its whole content, and
     * sendNextCommand consumes one entry per call.
     */
    public final LinkedList<String> commandQueue = new LinkedList<>();
    public BluetoothService bluetoothService;
    /**
     * Raw lists: entry types are not checked at compile time.
     */
    public final LinkedList sentLog = new LinkedList();
    public final LinkedList responseLog = new LinkedList();
    public final LinkedList errorLog = new LinkedList();
    public TextView infoView;
    public AppCompatActivity activity;
    public SharedPreferences prefs;
    public boolean enabled = true;
    public boolean paused;
    public boolean failed;
    public boolean waitingResponse;
    public boolean initSent;
    public boolean testing;
    public final TaggedServiceConnection serviceConnection = new TaggedServiceConnection(46, this);
    public boolean writing;
    public boolean connected;
    public boolean finished;

    /**
     * Unlike the adjustment page's version, this clears the queue first, so only these six
     * commands are pending when the first is sent. prefs must be set by onAttach.
     */
    public static final void queueAutoProtocolCommands(ChryslerTestFragment chryslerTestFragment) {
        SharedPreferences sharedPreferences = chryslerTestFragment.prefs;
        Objects.requireNonNull(sharedPreferences);
        // The default 6 applies when "Protocolo" was never stored, so the command becomes the
        // cmd_set_protocol_auto text followed by "6".
        int protocol = sharedPreferences.getInt("Protocolo", 6);
        StringBuilder sb = new StringBuilder();
        StringBuilder append = sb;
        append.append(chryslerTestFragment.getString(R.string.cmd_set_protocol_auto));
        append.append(protocol);
        String string = sb.toString();
        // Clearing errorLog and setting initSent together mark the start of a new initialisation
        // attempt.
        chryslerTestFragment.errorLog.clear();
        chryslerTestFragment.initSent = true;
        chryslerTestFragment.commandQueue.clear();
        // Order matters: reset first, then header, spaces and echo off, then the protocol, and
        // finally the supported-PIDs query.
        chryslerTestFragment.commandQueue.add(chryslerTestFragment.getString(R.string.cmd_reset_elm));
        chryslerTestFragment.commandQueue.add(chryslerTestFragment.getString(R.string.cmd_set_header_off));
        chryslerTestFragment.commandQueue.add(chryslerTestFragment.getString(R.string.cmd_space_off));
        chryslerTestFragment.commandQueue.add(chryslerTestFragment.getString(R.string.cmd_echo_off));
        chryslerTestFragment.commandQueue.add(string);
        chryslerTestFragment.commandQueue.add(chryslerTestFragment.getString(R.string.cmd_pids_supported));
        chryslerTestFragment.sendNextCommand();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves activity and prefs null, so later requireNonNull calls throw.
        if (context instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) context;
            this.activity = appCompatActivity;
            this.prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(appCompatActivity);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_chrysler_test, viewGroup, false);
        // fct_tvInfo must exist in fragment_chrysler_test, or infoView stays null.
        this.infoView = (TextView) view.findViewById(R.id.fct_tvInfo);
        AppCompatActivity appCompatActivity = this.activity;
        Objects.requireNonNull(appCompatActivity);
        androidx.appcompat.app.ActionBar actionBar = appCompatActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.ctf_titulo);
        }
        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        AppCompatActivity appCompatActivity = this.activity;
        Objects.requireNonNull(appCompatActivity);
        // Binding happens on every start with BIND_AUTO_CREATE, so the service is created if it is
        // not running. onStop always releases this binding.
        appCompatActivity.bindService(new Intent(this.activity, BluetoothService.class), this.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public final void onStop() {
        super.onStop();
        BluetoothService bluetoothService = this.bluetoothService;
        // The handler registered under this tag is removed first, once bluetoothService is set;
        // the binding made in onStart is always released.
        if (bluetoothService != null) {
            bluetoothService.removeHandler("ChryslerTestFragment");
        }
        AppCompatActivity appCompatActivity = this.activity;
        Objects.requireNonNull(appCompatActivity);
        appCompatActivity.unbindService(this.serviceConnection);
    }

    // Sends the next queued command, terminated by a carriage return.
    public final void sendNextCommand() {
        if (this.commandQueue.isEmpty()) {
            return;
        }
        BluetoothService bluetoothService = this.bluetoothService;
        Objects.requireNonNull(bluetoothService);
        // The head is removed before writing, so a failed write loses that command. A null
        // bluetoothService throws NullPointerException before the write.
        BluetoothCommands.write(BluetoothCommands.concat(this.commandQueue.removeFirst(), "\r"), kotlin.text.Charsets.UTF_8, "getBytes(...)", bluetoothService);
    }

    /**
     * Public no-argument constructor needed for framework recreation.
     */
    public ChryslerTestFragment() {
    }
}
