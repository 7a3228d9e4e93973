/*
 * Shows a three-row menu over a translucent black background and keeps the app's BluetoothService
 * bound through serviceConnection while the fragment is started. Tapping a row checks the service
 * state. At 3 the nav controller opens the screen for that row, one of which is
 * AprendVarPosCigFragment; otherwise a ConectarDialog asks the user to connect. This class never
 * assigns bluetoothService, so taps only navigate once something else sets it.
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

class AOGSFMenu : ListFragment() {

    /**
     * Filled only in onAttach, and only when the host is an AppCompatActivity; every `activity!!`
     * below throws if the host is any other kind of Context.
     */
    @JvmField
    var activity: AppCompatActivity? = null
    var bluetoothService: BluetoothService? = null
    val serviceConnection = TaggedServiceConnection(27 + 11, this)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AppCompatActivity) activity = context
    }

    /**
     * Reuses the list view built by ListFragment and decorates it in place. The order of the three
     * adapter.add calls fixes positions 0, 1 and 2, which onListItemClick maps to destinations.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = super.onCreateView(inflater, container, savedInstanceState)!!.apply {
        val actBar = activity!!.supportActionBar
        actBar?.title = getString(R.string.menu_aog_sf_titulo)
        val adapter =
            ArrayAdapter<String?>(activity!!, android.R.layout.simple_list_item_activated_1)
        listAdapter = adapter
        val lv = this.findViewById<View>(android.R.id.list) as ListView
        // A zero (transparent) cache hint keeps the list from painting an opaque color while
        // scrolling, so the black background set next, at alpha 170 of 255, stays visible.
        lv.cacheColorHint = 0
        this.setBackgroundColor(Color.argb(170, 0, 0, 0))

        adapter.add(getString(R.string.menu_daewoo_ago_sf1))
        adapter.add(getString(R.string.menu_daewoo_ago_sf2))
        adapter.add(getString(R.string.menu_daewoo_ago_sf3))
    }

    override fun onStart() {
        super.onStart()
        // BIND_AUTO_CREATE creates the service if needed, and each bind here is matched by the
        // unbind in onStop.
        activity!!.bindService(
            Intent(activity, BluetoothService::class.java), serviceConnection, Context.BIND_AUTO_CREATE
        )
    }

    override fun onStop() {
        super.onStop()
        // The service is unbound whether or not bluetoothService has been set.
        activity!!.unbindService(serviceConnection)
    }

    // State 3 means the adapter is connected; otherwise the user is asked to connect
    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        // A row tapped before bluetoothService is set asks to connect, so the `!!` below holds.
        if (bluetoothService == null) return ConectarDialog().show(parentFragmentManager, "AOGSFMenu")
        // Any position other than 0, 1 or 2 does nothing.
        when (position) {
            0 -> {
                bluetoothService!!.also {
                    if (it.getState() == 3)
                        findNavController().navigate(R.id.action_AOGSFMenu_to_restablecimientoIacFragment, null)
                    else ConectarDialog().show(parentFragmentManager, "AOGSFMenu")
                }
            }
            1 -> {
                bluetoothService!!.also {
                    if (it.getState() == 3)
                        findNavController().navigate(R.id.action_AOGSFMenu_to_restablecimientoCorreccionCombFragment, null)
                    else ConectarDialog().show(parentFragmentManager, "AOGSFMenu")
                }
            }
            2 -> {
                bluetoothService!!.also {
                    if (it.getState() == 3)
                        findNavController().navigate(R.id.action_AOGSFMenu_to_aprendVarPosCigFragment, null)
                    else ConectarDialog().show(parentFragmentManager, "AOGSFMenu")
                }
            }
        }
    }
}
