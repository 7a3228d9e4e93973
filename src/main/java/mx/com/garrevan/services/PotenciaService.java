/*
 * Polls a vehicle's rpm and speed through BluetoothService and collects the readings for a power
 * calculation. onStartCommand binds BluetoothService and stores the gear ratios, the automatic
 * flag and the weight from the start intent. Requests wait in commandQueue and go out one at a
 * time through sendNextCommand. Each reply reaching handleReply queues the next request, so
 * polling is a loop driven by replies that continues while running is true. Status codes go to
 * every Handler in handlers. The service is its own LifecycleOwner, so the power coroutine runs in
 * its lifecycleScope and is cancelled when the service is destroyed.
 */
package mx.com.garrevan.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.arch.core.internal.FastSafeIterableMap;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ServiceLifecycleDispatcher;

import commands.BluetoothCommands;

import format.CommandFormatter;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.StateFlowKt;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;

import app.relations.PotenciaBinder;
import app.relations.SampleList;
import app.relations.PowerCalcContinuation;
import app.relations.SpeedSample;
import mx.com.garrevan.TaggedServiceConnection;

public final class PotenciaService extends Service implements LifecycleOwner {

    /**
     * Drives the service Lifecycle; each onServicePreSuper* call must come before the matching
     * super call so events are posted in order.
     */
    public final ServiceLifecycleDispatcher lifecycleRegistry = new ServiceLifecycleDispatcher(this);
    public BluetoothService bluetoothService;

    /**
     * FIFO of request strings; sendNextCommand takes from the head, and handleReply appends at the
     * tail.
     */
    public final LinkedList<String> commandQueue = new LinkedList<>();
    public String currentCommand;

    public boolean running;
    /**
     * Receivers of the forwarded disconnect (what 1) and the status codes 10001, 10002 and 10003,
     * keyed by name.
     */
    public final HashMap<String, Handler> handlers = new HashMap<>();

    /**
     * One SpeedSample per rpm reading, holding the speed byte read last; PowerCalcContinuation
     * works from it.
     */
    public final SampleList samples = new SampleList();

    /**
     * Last raw speed byte from a 410D reply, 0 to 255; 0 until the first speed reply.
     */
    public int speedMode;

    public double[] relacionesVelocidades;


    public boolean automatico;
    /**
     * Counts rpm readings while running, 1 to 4; reaching 4 resets it and sends 10002.
     */
    public int pendingIndex;
    public int retryCount;
    /**
     * 0 means no rpm reading has arrived yet; otherwise the time of the last power pass, or of the
     * first reading.
     */
    public long startTime;

    /**
     * Defaults to 1380 when the start intent has no "Peso" extra.
     */
    public float peso;

    public final PotenciaBinder binder = new PotenciaBinder(this);

    public final TaggedServiceConnection serviceConnection = new TaggedServiceConnection(31, this);

    @Override
    public final IBinder onBind(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        // The binder is always returned; dispatchStart only posts the lifecycle event and its null
        // result is ignored.
        dispatchStart(intent);
        return binder;
    }


    @Override
    public final void onCreate() {
        dispatchCreate();
        new FastSafeIterableMap<>();
        new ArrayList<>();
        new WeakReference<>(this);
        StateFlowKt.MutableStateFlow(Lifecycle.State.INITIALIZED);
        new Handler(Looper.getMainLooper());
    }

    @Override
    public final void onStart(Intent intent, int startId) {
        lifecycleRegistry.onServicePreSuperOnStart();
        super.onStart(intent, startId);
    }

    @Override
    public final void onDestroy() {
        // Lifecycle events are dispatched first, then the Bluetooth handler is removed and
        // unbound.
        dispatchDestroy();

        BluetoothService bs = this.bluetoothService;
        if (bs != null) {
            bs.removeHandler("PotenciaService");
            unbindService(serviceConnection);
            // Cleared so sendNextCommand sends nothing after the service is unbound.
            this.bluetoothService = null;
        }
    }

    public final IBinder dispatchStart(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        lifecycleRegistry.onServicePreSuperOnBind();
        return null;
    }

    public final void dispatchCreate() {
        lifecycleRegistry.onServicePreSuperOnCreate();
        super.onCreate();
    }

    public final void dispatchDestroy() {
        // Posts ON_STOP and then ON_DESTROY.
        lifecycleRegistry.onServicePreSuperOnDestroy();
        super.onDestroy();
    }

    @Override
    public final LifecycleRegistry getLifecycle() {
        return (LifecycleRegistry) lifecycleRegistry.getLifecycle();
    }

    public final void sendNextCommand() {
        // Does nothing until BluetoothService is bound; queued commands stay in the queue for a
        // later call.
        if (bluetoothService == null || commandQueue.isEmpty()) {
            return;
        }


        // Remembered as currentCommand so the request that was last sent is known.
        currentCommand = commandQueue.removeFirst();
        BluetoothService bs = bluetoothService;
        Intrinsics.checkNotNull(bs);
        String fullCommand = CommandFormatter.format(currentCommand, "\r");
        Charset utf8 = Charsets.UTF_8;
        BluetoothCommands.send(fullCommand, utf8, "getBytes(...)", bs);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Intent intent2 = new Intent(this, BluetoothService.class);
        // Binds on every start command with BIND_AUTO_CREATE, so BluetoothService is created if it
        // is not already running.
        bindService(intent2, serviceConnection, BIND_AUTO_CREATE);

        double[] doubleArrayExtra;
        if (intent != null) {
            doubleArrayExtra = intent.getDoubleArrayExtra("RelacionesVelocidades");
        } else {
            doubleArrayExtra = null;
        }

        // A start without the "RelacionesVelocidades" extra, or with a null intent, throws here
        // instead of leaving the ratios null.
        Intrinsics.checkNotNull(doubleArrayExtra);
        relacionesVelocidades = doubleArrayExtra;
        automatico = intent.getBooleanExtra("Automatico", false);
        peso = intent.getFloatExtra("Peso", 1380.0f);

        // START_REDELIVER_INTENT asks the system to recreate the service after it is killed and
        // deliver the last start intent again, so the required extras are present.
        return START_REDELIVER_INTENT;
    }

    /**
     * Reply handler registered on BluetoothService under "PotenciaService" (TaggedServiceConnection
     * kind 31). 0100 must report PIDs 0C and 0D (then 10001 goes to the handlers and speed polling
     * starts); speed (010D) and rpm (010C) then alternate while running. Every rpm reading is kept
     * as a SpeedSample with the last speed, and about every 5 s PowerCalcContinuation turns the
     * samples into the power/torque map (what 2). Every fourth rpm reading sends 10002, a reply
     * that matches nothing sends 10003, and a lost connection (what 1, arg1 0) is passed on.
     */
    public final boolean handleReply(Message msg) {
        // A what 1 message with a nonzero arg1 is consumed without being forwarded.
        if (msg.what == 1) {
            if (msg.arg1 == 0) {
                for (Handler handler : handlers.values()) {
                    handler.obtainMessage(1, msg.arg1, -1, null).sendToTarget();
                }
            }
            return true;
        }
        if (msg.what != 2) {
            // Returning false reports the message as not handled here.
            return false;
        }
        String reply = msg.obj.toString();
        if (reply.contains("410C")) {
            try {
                // Reads the two data bytes after the marker and divides by 4: "410C0FA0" gives
                // 0x0FA0 = 4000, which is 1000 rpm.
                float rpm = Integer.parseInt(reply.substring(reply.indexOf("410C") + 4, reply.indexOf("410C") + 8), 16) / 4f;
                long now = System.currentTimeMillis();
                samples.add(new SpeedSample(this, rpm, speedMode, now));
                // The first reading only starts the 5 s clock.
                if (startTime == 0) {
                    startTime = now;
                } else if (now - startTime > 5000) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE,
                            CoroutineStart.DEFAULT, new PowerCalcContinuation(this, null, 0));
                    startTime = now;
                }
                if (running) {
                    commandQueue.add("010D");
                    sendNextCommand();
                    pendingIndex += 1;
                    // With the counter at 3, the fourth reading makes it 4, which is over 3, so it
                    // resets to 0 and 10002 is sent once per four readings.
                    if (pendingIndex > 3) {
                        pendingIndex = 0;
                        for (Handler handler : handlers.values()) {
                            handler.sendEmptyMessage(10002);
                        }
                    }
                }
            } catch (RuntimeException e) {
                // A short or garbled reply asks for the same PID again.
                Log.e("PotenciaService", "Error", e);
                // This retry is sent even when running is false.
                commandQueue.add("010C");
                sendNextCommand();
            }
        } else if (reply.contains("410D")) {
            try {
                // One data byte: "410D3C" gives a speed value of 60.
                speedMode = Integer.parseInt(reply.substring(reply.indexOf("410D") + 4, reply.indexOf("410D") + 6), 16);
                if (running) {
                    commandQueue.add("010C");
                    sendNextCommand();
                }
            } catch (RuntimeException e) {
                Log.e("PotenciaService", "Error", e);
                commandQueue.add("010D");
                sendNextCommand();
            }
        } else if (reply.contains("4100")) {
            try {
                // Skips the first data byte (offsets +4 to +6) and parses the second:
                // "4100BE3FA813" gives 0x3F, and 0x3F & 0x18 = 0x18, so both PIDs are reported.
                int value = Integer.parseInt(reply.substring(reply.indexOf("4100") + 6, reply.indexOf("4100") + 8), 16);
                // Bits 0x10 (PID 0C) and 0x08 (PID 0D) of the second data byte.
                if ((value & 24) == 24) {
                    commandQueue.add("010D");
                    for (Handler handler : handlers.values()) {
                        handler.sendEmptyMessage(10001);
                    }
                } else {
                    // If the second byte does not report both PIDs, the same support query is
                    // asked again.
                    commandQueue.add("0100");
                }
            } catch (RuntimeException e) {
                Log.e("PotenciaService", "Error", e);
                commandQueue.add("0100");
            }
            // The follow-up is only queued while stopped; it goes out at a later sendNextCommand.
            if (running) {
                sendNextCommand();
            }
        } else {
            // Nothing is re-queued for an unrecognised reply, so polling waits for the next send.
            for (Handler handler : handlers.values()) {
                handler.sendEmptyMessage(10003);
            }
        }
        return true;
    }
}
