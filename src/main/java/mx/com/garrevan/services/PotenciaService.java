package mx.com.garrevan.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.arch.core.internal.FastSafeIterableMap;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ServiceLifecycleDispatcher;

import commands.BluetoothCommands;

import formatting.CommandFormatter;

import g1.b1_2;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import kotlinx.coroutines.flow.StateFlowKt;

import app.relations.PotenciaBinder;
import app.relations.SampleList;
import app.relations.ServiceDispatcher;

/**
 * Bound service that is also a LifecycleOwner. Lifecycle events go through the dispatcher as
 * posted runnables rather than being set on the registry directly.
 */
public final class PotenciaService extends Service implements LifecycleOwner {

    public final ServiceLifecycleDispatcher lifecycleRegistry = new ServiceLifecycleDispatcher(this);
    public BluetoothService bluetoothService;

    public final LinkedList<String> commandQueue = new LinkedList<>();
    public String currentCommand;

    public boolean running;
    public final HashMap<String, Handler> handlers = new HashMap<>();

    public final SampleList samples = new SampleList();

    public int speedMode;

    public double[] relacionesVelocidades;


    public boolean automatico;
    public int pendingIndex;
    public int retryCount;
    public long startTime;

    public float peso;

    public final PotenciaBinder binder = new PotenciaBinder(this);

    public final ServiceDispatcher serviceConnection = new ServiceDispatcher(this, 4);

    @Override
    public final IBinder onBind(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        dispatchStart(intent);
        return binder;
    }


    @Override
    public final void onCreate() {
        dispatchCreate();
        new b1_2();
        new FastSafeIterableMap<>();
        new ArrayList<>();
        new WeakReference<>(this);
        StateFlowKt.MutableStateFlow(Lifecycle.State.INITIALIZED);
        new Handler(Looper.getMainLooper());
    }

    @Override
    public final void onStart(Intent intent, int startId) {
        // ON_START is posted before the framework onStart runs, the same order dispatchStart uses
        // when binding.
        lifecycleRegistry.postDispatchRunnable(Lifecycle.Event.ON_START);
        super.onStart(intent, startId);
    }

    @Override
    public final void onDestroy() {
        // Lifecycle observers get ON_STOP and then ON_DESTROY before the Bluetooth link below is
        // released.
        dispatchDestroy();

        BluetoothService bs = this.bluetoothService;
        if (bs != null) {
            // The handler is removed under this key before unbinding. The field is then cleared so
            // later sendNextCommand calls return early.
            bs.removeHandler("PotenciaService");
            unbindService(serviceConnection);
            this.bluetoothService = null;
        }
    }

    public final IBinder dispatchStart(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        lifecycleRegistry.postDispatchRunnable(Lifecycle.Event.ON_START);
        return null;
    }

    public final void dispatchCreate() {
        lifecycleRegistry.postDispatchRunnable(Lifecycle.Event.ON_CREATE);
        super.onCreate();
    }

    public final void dispatchDestroy() {
        lifecycleRegistry.postDispatchRunnable(Lifecycle.Event.ON_STOP);
        lifecycleRegistry.postDispatchRunnable(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    @Override
    public final LifecycleRegistry getLifecycle() {
        return (LifecycleRegistry) lifecycleRegistry.registry;
    }

    public final void sendNextCommand() {
        // Without a bound BluetoothService or a queued command this does nothing; no retry is
        // scheduled.
        if (bluetoothService == null || commandQueue.isEmpty()) {
            return;
        }


        // Commands leave in the order they were queued (oldest first). The one being sent stays in
        // currentCommand.
        currentCommand = commandQueue.removeFirst();
        BluetoothService bs = bluetoothService;
        Intrinsics.checkNotNull(bs);
        // The command goes to the formatter with a carriage return and is sent as UTF-8 bytes.
        String fullCommand = CommandFormatter.format(currentCommand, "\r");
        Charset utf8 = Charsets.UTF_8;
        BluetoothCommands.send(fullCommand, utf8, "getBytes(...)", bs);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Intent intent2 = new Intent(this, BluetoothService.class);
        // This binds again on every start request. BIND_AUTO_CREATE creates BluetoothService if it
        // is not already running.
        bindService(intent2, serviceConnection, BIND_AUTO_CREATE);

        double[] doubleArrayExtra;
        if (intent != null) {
            doubleArrayExtra = intent.getDoubleArrayExtra("RelacionesVelocidades");
        } else {
            doubleArrayExtra = null;
        }

        // The speed-ratio array is required: a null intent or a missing "RelacionesVelocidades"
        // extra throws here.
        Intrinsics.checkNotNull(doubleArrayExtra);
        relacionesVelocidades = doubleArrayExtra;
        automatico = intent.getBooleanExtra("Automatico", false);
        // When the extras are absent, Automatico defaults to false and Peso to 1380.0.
        peso = intent.getFloatExtra("Peso", 1380.0f);

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }
}
