package mx.com.garrevan.services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.preference.PreferenceManager;

import commands.BluetoothCommands;

import format.CommandFormatter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.MainCoroutineDispatcher;

import app.relations.RelacionesBinder;
import app.relations.RelacionesActionTask;
import mx.com.garrevan.TaggedServiceConnection;

/**
 * All setup happens on bind: the division count is read and BluetoothService is bound. Start
 * requests only keep the service sticky.
 */
public final class RelacionesService extends Service {

    /**
     * Each registered handler gets its own copy of msg, because a single Message can be queued
     * only once.
     */
    public static final void broadcastMessage(RelacionesService service, Message msg) {
        Set<String> keys = service.handlers.keySet();
        Iterator<String> iterator = keys.iterator();

        while (iterator.hasNext()) {
            String key = iterator.next();
            Handler h = service.handlers.get(key);
            if (h != null) {
                Message m = Message.obtain(msg);
                h.sendMessage(m);
            }
        }
    }

    public static final void sendNextCommand(RelacionesService service) {
        LinkedList<String> queue = service.commandQueue;
        // An empty queue is a no-op. If commands are queued while BluetoothService is not bound,
        // checkNotNull throws.
        if (!queue.isEmpty()) {
            // Takes the most recently queued command
            service.currentCommand = queue.removeLast();
            BluetoothService bs = service.bluetoothService;
            Intrinsics.checkNotNull(bs);
            BluetoothCommands.send(CommandFormatter.format(service.currentCommand, "\r"), Charsets.UTF_8, "getBytes(...)", bs);
        }
    }

    public BluetoothService bluetoothService;
    public long lastTime;
    public Number cachedNumber;
    public final LinkedList<String> commandQueue = new LinkedList<>();
    public String currentCommand;
    public final HashMap<String, Handler> handlers = new HashMap<>();
    public final LinkedList<Number> pendingMessages = new LinkedList<>();
    public int counter;
    /**
     * Static, so the value is shared by every instance and stays after the service is destroyed.
     */
    public static int numDivisiones;
    public final CompletableJob job = JobKt.Job((Job) null);
    public final CoroutineScope wscope;
    public final RelacionesBinder binder = new RelacionesBinder(this);
    public Integer pendingCount;

    public final TaggedServiceConnection serviceConnection = new TaggedServiceConnection(32, this);

    public RelacionesService() {
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain();
        wscope = CoroutineScopeKt.CoroutineScope(mainDispatcher.plus(job));
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // The setting is stored as a string, with "120" when it is absent.
            String value = prefs.getString("numDivisiones", "120");
            Intrinsics.checkNotNull(value);
            numDivisiones = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            Log.e("RelacionesService", "Error", e);
            SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            Intrinsics.checkNotNullExpressionValue(p, "getDefaultSharedPreferences(...)");
            SharedPreferences.Editor editor = p.edit();
            editor.putString("numDivisiones", "120");
            editor.apply();
            numDivisiones = 120;
        }
        Intent service = new Intent(this, BluetoothService.class);
        bindService(service, serviceConnection, BIND_AUTO_CREATE);
        return binder;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The job is cancelled before the Bluetooth handler is removed and the service is unbound.
        job.cancel(null);
        BluetoothService bs = bluetoothService;
        if (bs != null) {
            // The key has to be the same one the handler was registered under, or it stays in
            // BluetoothService.
            bs.removeHandler("RelacionesService_Handler");
        }
        unbindService(serviceConnection);
    }

    /**
     * Saves the collected ratios to a file (RelacionesActionTask kind 0). Called from the menu
     * (mrel_guardar) and when RelacionesFragment is destroyed.
     */
    public final void guardar() {
        launchTask(0);
    }

    /**
     * Runs RelacionesActionTask of the given kind in wscope: 0 saves to a file, any other kind
     * builds the histogram and broadcasts it with what 1000.
     */
    public final Job launchTask(int kind) {
        return BuildersKt.launch(wscope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> new RelacionesActionTask(kind, this).run((Continuation<? super kotlin.Unit>) continuation));
    }

    /**
     * Reply handler registered on BluetoothService under "RelacionesService_Handler"
     * (TaggedServiceConnection kind 32). 0100 must report PIDs 0C and 0D; then rpm (010C) and speed
     * (010D) alternate. Each speed reading with a nonzero rpm adds speed/rpm to pendingMessages,
     * and once more than 1000 ms have passed since the last pass the histogram task runs. Any
     * other reply restarts with 0100. A lost connection (what 1, arg1 0) is passed on.
     */
    public final boolean handleReply(Message msg) {
        if (msg.what == 1) {
            if (msg.arg1 == 0) {
                broadcastMessage(this, msg);
            }
            return true;
        }
        if (msg.what != 2) {
            return false;
        }
        String reply = msg.obj.toString();
        try {
            if (reply.contains("410C")) {
                int at = reply.indexOf("410C");
                // Two bytes over 4: "410C1AF8" is 1726 rpm.
                cachedNumber = Integer.parseInt(reply.substring(at + 4, at + 8), 16) / 4f;
                commandQueue.add("010D");
            } else if (reply.contains("410D")) {
                int at = reply.indexOf("410D");
                int speed = Integer.parseInt(reply.substring(at + 4, at + 6), 16);
                double rpm = cachedNumber == null ? 0.0 : cachedNumber.doubleValue();
                // Zero ratios (stopped or idle) never enter the histogram.
                if (rpm != 0.0 && speed != 0) {
                    pendingMessages.add(speed / rpm);
                }
                long now = System.currentTimeMillis();
                if (lastTime == 0L) {
                    lastTime = now;
                } else if (now - lastTime > 1000) {
                    launchTask(1);
                    lastTime = now;
                }
                commandQueue.add("010C");
            } else if (reply.contains("4100")) {
                int at = reply.indexOf("4100");
                // Bits 0x10 (PID 0C) and 0x08 (PID 0D) of the second data byte; otherwise the loop stops.
                if ((Integer.parseInt(reply.substring(at + 6, at + 8), 16) & 0x18) == 0x18) {
                    commandQueue.add("010C");
                }
            } else {
                commandQueue.add("0100");
            }
        } catch (RuntimeException e) {
            // A short or garbled reply restarts with 0100.
            Log.e("RelacionesService", "Error", e);
            commandQueue.add("0100");
        }
        sendNextCommand(this);
        return true;
    }
}
