/*
 * Keeps one Bluetooth connection for the app as a bound, sticky service and reports its progress
 * to registered Handlers. A caller binds, registers a Handler with addHandler, then calls connect
 * with a device address. connect starts a connecting ConnectionThread and sets state 2, and
 * connected swaps it for a ConnectionThread over the open socket and sets state 3. Every state
 * change goes through setState2, which posts it to all Handlers, while stop and connectionLost
 * bring state back to 0. The threads, state and both handler lists are shared across threads and
 * guarded by the service's own monitor.
 */
package mx.com.garrevan.services

import android.app.Service
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.util.Log
import app.relations.BluetoothBinder
import app.relations.ConnectionThread
import mx.com.garrevan.R
import java.util.LinkedList
import java.util.UUID

class BluetoothService : Service() {

    private val binder = BluetoothBinder(this)
    // 0 = none, 2 = connecting, 3 = connected
    @JvmField @Volatile var state = 0
    /**
     * The attempt in progress; set by connect and cleared by connected, stop, or the next connect
     * while state is 2.
     */
    @JvmField var connectThread: ConnectionThread? = null
    /**
     * At most one exists, since connect and connected close the previous one before making
     * another.
     */
    @JvmField var connectedThread: ConnectionThread? = null

    /**
     * Parallel to handlerName: entry i of each list belongs to the same registration, so both must
     * always change together.
     */
    @JvmField val handlers: LinkedList<Handler> = LinkedList()
    private val handlerName: LinkedList<String> = LinkedList()


    @JvmField val sppUuid: UUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb")
    val queue: LinkedList<Any> = LinkedList()
    private var deviceAddress: String? = null


    override fun onBind(intent: Intent?): IBinder? {
        Log.d(TAG, getString(R.string.bs_bind))
        return binder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(TAG, getString(R.string.bs_service_init))
        return START_STICKY

    }

    override fun onUnbind(intent: Intent?): Boolean {
        Log.d(TAG, getString(R.string.bs_unbind))
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        // Closes both threads and broadcasts state 0 before the service goes away.
        stop()
        Log.d(TAG, getString(R.string.bs_destroy))
    }

    @Synchronized
    fun removeHandler(handlerName: String){
        val handlersLength = handlers.size;
        var removed = false;

        var index = 10000;

        // Only the first match is removed: with names [a, b, a], removing a drops index 0 and
        // leaves [b, a]; an unknown name changes nothing and is only logged.
        for(i in 0 until handlersLength){
            if(this.handlerName[i] == handlerName){
                removed = true;
                index = i;
                break;
            }
        }

        if(removed) {
            handlers.removeAt(index);
            this.handlerName.removeAt(index);
            Log.d(TAG, "Se dio de baja " + handlerName);
        } else {
            Log.d(TAG, "No se encontro el handler");
        }
    }

    @Synchronized
    fun addHandler(handler: Handler, handlerName: String) {
        handlers.add(handler)
        this.handlerName.add(handlerName)
        Log.d(TAG, "Se dió de alta el handler " + handlerName + " " + handlers.size + " " + this.handlerName.size)

    }


    @Synchronized
    fun getState(): Int {
        return state
    }


    @Synchronized
    fun setState2(state: Int) {
        Log.d(TAG, "setState() " + this.state + " -> " + state)
        this.state = state

        val handlersLength = handlers.size
        if (handlersLength > 0) {
            for(i in 0 until handlersLength) {
                // Message what 1 carries the new state in arg1 and -1 in arg2; for example,
                // connect sends what 1 with arg1 2.
                handlers[i]
                    .obtainMessage(1, state, -1)
                    .sendToTarget()

            }
        }
    }

    @Synchronized
    fun stop() {
        Log.d(TAG, "stop")

        // Both sockets are closed before setState2 runs, so listeners hear state 0 only once
        // nothing is open.
        if (connectThread != null) {
            connectThread!!.closeSocket()
            connectThread = null
        }

        if (connectedThread != null) {
            connectedThread!!.closeSocket()
            connectedThread = null
        }

        setState2(0)
    }


    @Synchronized
    fun connect(deviceAddress: String) {

        val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter

        val device = bluetoothAdapter.getRemoteDevice(deviceAddress)
        this.deviceAddress = deviceAddress

        Log.d(TAG, "connect to: $device")

        // The pending attempt is closed here only while state is 2.
        if (state == 2) {
            if (connectThread != null) {
                connectThread!!.closeSocket()
                connectThread = null
            }
        }

        if (connectedThread != null) {
            connectedThread!!.closeSocket()
            connectedThread = null
        }

        connectThread = ConnectionThread(this, device, bluetoothManager)
        connectThread!!.start()

        setState2(2)
    }


    @Synchronized
    fun connected(socket: BluetoothSocket, device: BluetoothDevice) {
        Log.d(TAG, "connected")

        if (connectThread != null) {
            connectThread!!.closeSocket()
            connectThread = null
        }

        // Cancel any thread currently running a connection
        if (connectedThread != null) {
            connectedThread!!.closeSocket()
            connectedThread = null
        }

        // Handlers get what 4 with the device name under key device_name before the state 3
        // message.
        connectedThread = ConnectionThread(this, socket)
        connectedThread!!.start()

        val handlersLength = handlers.size;

        for(i in 0 until handlersLength){
            val msg = handlers[i].obtainMessage(4)
            val bundle = Bundle()
            bundle.putString("device_name", device.name)
            msg.data = bundle
            handlers[i].sendMessage(msg)
        }

        setState2(3)
    }


    /**
     * Not synchronized itself: setState2 takes the lock for the change, then the block below takes
     * it again, so another call can run in between.
     */
    fun connectionLost() {
        setState2(0)

        synchronized(this) {
            val handlersLength = handlers.size;
            // Send a failure message back to every registered handler
            for(i in 0 until handlersLength){
                val msg = handlers[i].obtainMessage(5)
                val bundle = Bundle()
                // Each Handler gets what 5 with the lost-connection text under key toast.
                bundle.putString("toast", resources.getString(R.string.se_perdio))
                msg.data = bundle
                handlers[i].sendMessage(msg)
            }
        }
    }


    /**
     * The thread is read under the lock but written to outside it, so a slow write does not hold
     * up the synchronized methods; when state is not 3 the bytes are dropped silently.
     */
    fun write(out: ByteArray) {
        val r: ConnectionThread?
        synchronized(this) {
            if (state != 3) return
            r = connectedThread
        }
        r!!.write(out)
    }

    companion object {
        private const val TAG = "BluetoothService"

    }
}
