package mx.com.garrevan.services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.preference.PreferenceManager;

import b7.z_2;

import commands.BluetoothCommands;

import formatting.CommandFormatter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobImpl;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.internal.ContextScope;
import kotlinx.coroutines.internal.MainDispatcherLoader;

import app.relations.RelacionesBinder;
import app.relations.ServiceDispatcher;

import v1.v_2;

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
    public final LinkedList<Message> pendingMessages = new LinkedList<>();
    public int counter;
    /**
     * Static, so the value is shared by every instance and stays after the service is destroyed.
     */
    public static int numDivisiones;
    public final JobImpl job = new JobImpl(null);
    public final ContextScope coroutineScope;
    public final RelacionesBinder binder = new RelacionesBinder(this);
    public Integer pendingCount;

    public final ServiceDispatcher serviceConnection = new ServiceDispatcher(this, 5);

    public RelacionesService() {
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        MainCoroutineDispatcher mainDispatcher = MainDispatcherLoader.dispatcher;
        coroutineScope = z_2.b(v_2.C(mainDispatcher, job));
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
            numDivisiones = 101;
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
            unbindService(serviceConnection);
        }
    }
}
