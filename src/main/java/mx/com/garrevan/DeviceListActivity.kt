package mx.com.garrevan

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.databinding.BaseDeviceListBinding
import bluetooth.BluetoothEventReceiver
import listeners.DeviceItemClickListener

/**
 * Lists any paired devices and devices detected in the area after discovery.
 */
class DeviceListActivity: AppCompatActivity() {
    lateinit var progressBar: ProgressBar
    lateinit var newDevicesAdapter: ArrayAdapter<String>
    private lateinit var binding: BaseDeviceListBinding
    var bluetoothAdapter: BluetoothAdapter? = null
    private val deviceClickListener = DeviceItemClickListener(3, this)
    private val discoveryReceiver = BluetoothEventReceiver(2, this)

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.device_list)

        setTitle(R.string.dla_title)

        // Set result CANCELED in case the user backs out
        setResult(CANCELED_RESULT_CODE)

        // Initialize the button to perform device discovery
        val scanButton = binding.scanButton
        scanButton.setOnClickListener(DeviceListClickListener())

        // Initialize array adapters. One for already paired devices and
        // one for newly discovered devices
        val pairedDevicesAdapter = ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1)
        newDevicesAdapter = ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1)

        // Find and set up the ListView for paired devices
        val pairedListView = binding.pairedDevicesList
        pairedListView.setAdapter(pairedDevicesAdapter)
        pairedListView.setOnItemClickListener(deviceClickListener)

        // Find and set up the ListView for newly discovered devices
        val newDevicesListView = binding.newDevicesList
        newDevicesListView.setAdapter(newDevicesAdapter)
        newDevicesListView.setOnItemClickListener(deviceClickListener)

        progressBar = binding.progressBar

        // Register for broadcasts when a device is discovered
        var filter = IntentFilter(BluetoothDevice.ACTION_FOUND)
        this.registerReceiver(discoveryReceiver, filter)

        // Register for broadcasts when discovery has finished
        filter = IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
        this.registerReceiver(discoveryReceiver, filter)

        // Get the local Bluetooth adapter
        bluetoothAdapter = (getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

        // Get a set of currently paired devices
        @SuppressLint("MissingPermission") val pairedDevices = bluetoothAdapter!!.bondedDevices

        // Add previously paired devices to the array
        if (pairedDevices.isNotEmpty()) {
            binding.pairedDevicesTitle.visibility = View.VISIBLE
            for (device in pairedDevices) {
                pairedDevicesAdapter.add("${device.name}\n${device.address}")
            }
        } else {
            pairedDevicesAdapter.add(resources.getText(R.string.fcb_nohayvinculados).toString())
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Make sure we're not doing discovery anymore
        bluetoothAdapter?.cancelDiscovery()

        // Unregister broadcast listeners
        this.unregisterReceiver(discoveryReceiver)

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == 4) {
            setResult(CANCELED_RESULT_CODE)
        }

        return super.onKeyDown(keyCode, event)
    }

    companion object {
        const val CANCELED_RESULT_CODE = Activity.RESULT_CANCELED
    }
}
