/*
 * Shows the four-row Chevrolet menu over a translucent background and binds the app's
 * BluetoothService while started. A tapped row navigates only when the service reports state 3;
 * otherwise a ConectarDialog is shown. Rows 1 and 2 pass an argument to their destination, and row
 * 3 opens the AOGSFMenu sub-menu. This class never assigns bluetoothService.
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

class ChevroletMenu : ListFragment() {

    /**
     * Set in onAttach only when the host is an AppCompatActivity; otherwise the `activity!!` calls
     * throw.
     */
    @JvmField
    var activity: AppCompatActivity? = null
    var bluetoothService: BluetoothService? = null
    val serviceConnection = TaggedServiceConnection(27 + 16, this)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AppCompatActivity) activity = context
    }

    /**
     * The four adapter.add calls fix positions 0 to 3, which onListItemClick maps to destinations.
     * A row added without a matching when branch does nothing when tapped.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = super.onCreateView(inflater, container, savedInstanceState)!!.apply {
        val actBar = activity!!.supportActionBar
        actBar?.title = getString(R.string.menu_chev_titulo)
        val adapter =
            ArrayAdapter<String?>(activity!!, android.R.layout.simple_list_item_activated_1)
        listAdapter = adapter
        val lv = this.findViewById<View>(android.R.id.list) as ListView
        // A transparent cache hint stops scrolling from painting an opaque color over the black
        // background, whose alpha is 170 of 255.
        lv.cacheColorHint = 0
        this.setBackgroundColor(Color.argb(170, 0, 0, 0))

        adapter.add(getString(R.string.menu_chev_dtcs))
        adapter.add(getString(R.string.menu_chev_aca))
        adapter.add(getString(R.string.menu_chev_ao_dtcs))
        adapter.add(getString(R.string.menu_chev_ao_sf))
    }

    override fun onStart() {
        super.onStart()
        activity!!.bindService(
            Intent(activity, BluetoothService::class.java), serviceConnection, Context.BIND_AUTO_CREATE
        )
    }

    override fun onStop() {
        super.onStop()
        // The service is unbound on every stop, matching the bind in onStart.
        activity!!.unbindService(serviceConnection)
    }

    // State 3 means the adapter is connected; otherwise the user is asked to connect
    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        // A fresh Bundle is made on each tap, so "marca" and "models" never carry over between
        // rows. Rows 0 and 3 navigate with null arguments instead.
        val bundle = Bundle()
        // A row tapped before bluetoothService is set asks to connect, so the `!!` below holds.
        if (bluetoothService == null) return ConectarDialog().show(parentFragmentManager, "ChevroletMenu")
        when (position) {
            0 -> {
                bluetoothService!!.also {
                    if (it.getState() == 3)
                        findNavController().navigate(R.id.action_chevroletMenu_to_DTCChevroletFragment, null)
                    else ConectarDialog().show(parentFragmentManager, "ChevroletMenu")
                }
            }
            1 -> {
                bluetoothService!!.also {
                    if (it.getState() == 3) {
                        // chevroletSelectFragment receives marca = 1 as its only argument.
                        bundle.putInt("marca", 1)
                        findNavController().navigate(R.id.action_chevroletMenu_to_chevroletSelectFragment, bundle)
                    } else
                        ConectarDialog().show(parentFragmentManager, "ChevroletMenu")
                }
            }
            2 -> {
                bluetoothService!!.also {
                    if (it.getState() == 3) {
                        // DTCDaewooFragment receives models = "AGO" as its only argument.
                        bundle.putString("models", "AGO")
                        findNavController().navigate(R.id.action_chevroletMenu_to_DTCDaewooFragment, bundle)
                    } else
                        ConectarDialog().show(parentFragmentManager, "ChevroletMenu")
                }
            }
            3 -> {
                bluetoothService!!.also {
                    if (it.getState() == 3)
                        findNavController().navigate(R.id.action_chevroletMenu_to_AOGSFMenu, null)
                    else
                        ConectarDialog().show(parentFragmentManager, "ChevroletMenu")
                }
            }
        }
    }
}
