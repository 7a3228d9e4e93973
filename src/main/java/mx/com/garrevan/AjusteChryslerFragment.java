/*
 * Hosts one page of a pager and picks the message shown from the "position" argument. Only
 * position 2 shows the start button and binds to BluetoothService; onStart binds and onStop
 * unbinds under the same test. Pressing start while the button shows the start label fills
 * commandQueue with an ordered list of adapter setup commands and sends the first one.
 * sendNextCommand sends only the head of the queue, so the rest go out only on later calls. A long
 * press on the text or the button replaces the message with sentLog followed by receivedLog.
 */
package mx.com.garrevan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.LinkedList;
import java.util.Objects;

import commands.BluetoothCommands;
import app.databinding.ProgressBaseBinding;
import format.CommandFormatter;
import mx.com.garrevan.services.BluetoothService;

public final class AjusteChryslerFragment extends androidx.fragment.app.Fragment implements View.OnClickListener, View.OnLongClickListener {
    public ProgressBaseBinding binding;
    public BluetoothService bluetoothService;
    public boolean active;
    public AppCompatActivity activity;
    public SharedPreferences prefs;
    public Button startButton;
    public TextView infoView;
    public ProgressBar progressBar;
    public int stepIndex;
    /**
     * Raw list: onLongClick casts every element to String, so any other element type throws
     * ClassCastException when the log is shown.
     */
    public final LinkedList sentLog = new LinkedList<>();
    public final LinkedList receivedLog = new LinkedList<>();
    /**
     * Acts as a FIFO. onClick clears and refills it, queueProtocolCommands only appends, and each
     * sendNextCommand call removes one entry from the head.
     */
    public final LinkedList<String> commandQueue = new LinkedList<>();
    public boolean waiting;
    public int retryCount;
    public int timeoutMs = 1000;
    public long timestamp;
    public boolean running;
    public boolean initialized;
    public final TaggedServiceConnection serviceConnection = new TaggedServiceConnection(40, this);

    /**
     * Builds the protocol command from the stored "Protocolo" preference and appends six commands
     * after whatever is already queued. prefs must have been set in onAttach, or requireNonNull
     * throws.
     */
    public static final void queueProtocolCommands(AjusteChryslerFragment ajusteChryslerFragment) {
        SharedPreferences sharedPreferences = ajusteChryslerFragment.prefs;
        Objects.requireNonNull(sharedPreferences);
        // With no stored value the default 6 is used, so the protocol command is the
        // cmd_set_protocol text followed by "6"; a stored 3 gives that text followed by "3".
        int protocol = sharedPreferences.getInt("Protocolo", 6);
        StringBuilder sb = new StringBuilder();
        StringBuilder append = sb;
        append.append(ajusteChryslerFragment.getString(R.string.cmd_set_protocol));
        append.append(protocol);
        String string = sb.toString();
        ajusteChryslerFragment.commandQueue.add(ajusteChryslerFragment.getString(R.string.cmd_reset_elm));
        ajusteChryslerFragment.commandQueue.add(ajusteChryslerFragment.getString(R.string.cmd_space_off));
        ajusteChryslerFragment.commandQueue.add(ajusteChryslerFragment.getString(R.string.cmd_echo_off));
        ajusteChryslerFragment.commandQueue.add(ajusteChryslerFragment.getString(R.string.cmd_set_header_off));
        ajusteChryslerFragment.commandQueue.add(string);
        ajusteChryslerFragment.commandQueue.add(ajusteChryslerFragment.getString(R.string.cmd_pids_supported));
        // This sends the current head of the queue, which is an older leftover rather than the
        // reset command when the queue was not empty.
        ajusteChryslerFragment.sendNextCommand();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // activity and prefs are set only for an AppCompatActivity host. Otherwise both stay null,
        // and later requireNonNull calls throw NullPointerException.
        if (context instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) context;
            this.activity = appCompatActivity;
            this.prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(appCompatActivity);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_ajuste_chrysler, viewGroup, false);
        this.binding = (ProgressBaseBinding) androidx.databinding.DataBindingUtil.bind(view);
        String[] messages = this.getResources().getStringArray(R.array.mensajes_chrysler_ajustes);
        Button button = this.binding.button;
        this.startButton = button;
        button.setOnClickListener(this);
        TextView textView = this.binding.textView;
        this.infoView = textView;
        // 17 is Gravity.CENTER (CENTER_HORIZONTAL 1 plus CENTER_VERTICAL 16).
        textView.setGravity(17);
        this.progressBar = this.binding.progressBar;
        // A long press on the text or the button shows the TX/RX log (onLongClick)
        textView.setOnLongClickListener(this);
        button.setOnLongClickListener(this);
        this.infoView.setTextAppearance(android.R.style.TextAppearance_Medium);
        // Without a "position" argument this is -1, and messages[-1] throws
        // ArrayIndexOutOfBoundsException.
        int position = this.requireArguments().getInt("position", -1);
        this.infoView.setText(messages[position]);
        // Only the third page offers the start button.
        if (position == 2) {
            this.startButton.setVisibility(View.VISIBLE);
        } else {
            this.startButton.setVisibility(View.GONE);
        }
        return this.binding.getRoot();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // onStop uses the same test as this one, so unbindService is called only on pages that
        // called bindService.
        if (this.requireArguments().getInt("position") == 2) {
            AppCompatActivity appCompatActivity = this.activity;
            Objects.requireNonNull(appCompatActivity);
            appCompatActivity.bindService(new Intent(this.activity, BluetoothService.class), this.serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (this.requireArguments().getInt("position") == 2) {
            BluetoothService service = this.bluetoothService;
            // The handler registered under this tag is removed before unbinding, when the service
            // was delivered.
            if (service != null) {
                service.removeHandler("AjusteChryslerFragment");
            }
            AppCompatActivity appCompatActivity = this.activity;
            Objects.requireNonNull(appCompatActivity);
            appCompatActivity.unbindService(this.serviceConnection);
        }
    }

    // Sends the next queued command, terminated by a carriage return.
    public final void sendNextCommand() {
        // With an empty queue nothing is written and bluetoothService is not checked.
        if (this.commandQueue.isEmpty()) {
            return;
        }
        BluetoothService bluetoothService = this.bluetoothService;
        Objects.requireNonNull(bluetoothService);
        // The command is removed before the write, so it is not requeued if the write throws. A
        // null bluetoothService throws NullPointerException here.
        BluetoothCommands.write(BluetoothCommands.concat(this.commandQueue.removeFirst(), "\r"), kotlin.text.Charsets.UTF_8, "getBytes(...)", bluetoothService);
    }

    // Starts the command sequence while the button shows the start label, otherwise goes back.
    @Override
    public final void onClick(View view) {
        // The text is compared with contentEquals against the start label, so once the button
        // shows any other text the same click navigates up.
        if (getString(R.string.fan_iniciar).contentEquals(this.startButton.getText())) {
            String timeCommand = CommandFormatter.combine(getString(R.string.cmd_set_time), "15");
            String protocolCommand = CommandFormatter.combine(this.getString(R.string.cmd_set_protocol), "6");
            String headerCommand = CommandFormatter.combine(this.getString(R.string.cmd_set_header), "7E0");
            String receiveCommand = CommandFormatter.combine(this.getString(R.string.cmd_recive_adress), "7E8");
            // Resets the step counter and disables the button, so a second tap cannot restart the
            // sequence while it is running.
            this.running = true;
            this.stepIndex = 0;
            this.startButton.setEnabled(false);
            LinkedList queue = this.commandQueue;
            // Clearing first drops any leftover commands, so the eleven commands below are sent in
            // exactly this order.
            queue.clear();
            queue.add(this.getString(R.string.cmd_adaptive_timing_off));
            queue.add(timeCommand);
            queue.add(this.getString(R.string.cmd_space_off));
            queue.add(this.getString(R.string.cmd_echo_off));
            queue.add(this.getString(R.string.cmd_set_header_on));
            queue.add(this.getString(R.string.cmd_auto_format_on));
            queue.add(protocolCommand);
            queue.add(headerCommand);
            queue.add(receiveCommand);
            queue.add(this.getString(R.string.cmd_chrysler_init));
            queue.add(this.getString(R.string.cmd_chrysler_engine_speed1));
            this.sendNextCommand();
        } else {
            androidx.navigation.fragment.NavHostFragment.findNavController(this).navigateUp();
        }
    }

    // Shows the sent and received logs in the info view.
    @Override
    public final boolean onLongClick(View view) {
        // ScrollingMovementMethod lets a log taller than the view be scrolled.
        this.infoView.setMovementMethod(new ScrollingMovementMethod());
        StringBuilder builder = new StringBuilder();
        LinkedList sent = this.sentLog;
        int sentSize = sent.size();
        for (int i = 0; i < sentSize; i++) {
            builder.append((String) sent.get(i));
            builder.append("\n");
        }
        LinkedList received = this.receivedLog;
        int receivedSize = received.size();
        for (int i = 0; i < receivedSize; i++) {
            builder.append((String) received.get(i));
            // Sent entries always end with a newline, but received entries are only joined by one.
            // For example, sent [a,b] and received [c,d] give "a\nb\nc\nd".
            builder.append(i == received.size() - 1 ? "" : "\n");
        }
        this.infoView.setText(builder.toString());
        // Returning true consumes the long click.
        return true;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public AjusteChryslerFragment() {
        super();
    }
}
