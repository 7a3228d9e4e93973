/*
 * Lists three Spark/Beat functions. A tapped row navigates only while the Bluetooth service
 * reports state 3; otherwise ConectarDialog asks the user to connect. The host activity is
 * captured in onAttach and then used for the title, the adapter and the service binding. The
 * binding is made in onStart and released in onStop, so the list's rows depend on that activity
 * being attached first.
 */
package mx.com.garrevan

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.ListFragment
import androidx.navigation.fragment.findNavController
import mx.com.garrevan.dialogs.ConectarDialog
import mx.com.garrevan.services.BluetoothService

/**
 * Spark/Beat menu (diagnostic menu row 9): the K-line codes of the MSB family and the two
 * security-access resets of DaewooSpecialFunctionsMenu's Spark/Beat section (idle-speed control
 * and ECM). Like MatizMenu, a row opens its screen only while the interface is connected.
 */
class SparkBeatMenu : ListFragment() {
    /**
     * Set only when the attaching context is an AppCompatActivity; the later !! calls fail
     * otherwise.
     */
    var hostActivity: AppCompatActivity? = null
    /**
     * Null until the connection sets it; a tap before then shows the connect dialog.
     */
    var bluetoothService: BluetoothService? = null
    val serviceConnection = TaggedServiceConnection(22, this)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AppCompatActivity) hostActivity = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        hostActivity!!.supportActionBar?.title = getString(R.string.menu_daewoo_sb)
        val adapter = ArrayAdapter<String>(hostActivity!!, android.R.layout.simple_list_item_activated_1)
        listAdapter = adapter
        (view.findViewById<View>(android.R.id.list) as ListView).cacheColorHint = 0
        // Alpha 170 of 255 is about two-thirds opaque black over the screen behind.
        view.setBackgroundColor(Color.argb(170, 0, 0, 0))
        // The add order fixes the row positions that onListItemClick matches: 0 codes, 1
        // idle-speed reset, 2 ECM reset.
        adapter.add(getString(R.string.menu_chev_dtcs))
        adapter.add(getString(R.string.menu_daewoo_sb_sf1))
        adapter.add(getString(R.string.menu_daewoo_sb_sf2))
        return view
    }

    override fun onStart() {
        super.onStart()
        hostActivity!!.bindService(Intent(hostActivity, BluetoothService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onStop() {
        super.onStop()
        hostActivity!!.unbindService(serviceConnection)
    }

    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        // A null service also differs from 3, so it shows the dialog too.
        if (bluetoothService?.getState() != 3) {
            ConectarDialog().show(parentFragmentManager, "SparkBeatMenu")
            return
        }
        when (position) {
            0 -> findNavController().navigate(R.id.action_sparkBeatMenu_to_DTCDaewooFragment, Bundle().apply { putString("models", "MSB") })
            1 -> findNavController().navigate(R.id.action_sparkBeatMenu_to_restablecimientoCtrlVelRalFragment, null)
            2 -> findNavController().navigate(R.id.action_sparkBeatMenu_to_restablecimientoEcmFragment, null)
        }
    }
}
