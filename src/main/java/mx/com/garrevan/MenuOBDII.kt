/*
 * Shows a two-item generic OBD-II list whose rows lead to the DTC screen and the graphs screen.
 * Each row navigates only when the Bluetooth service reports state 3; otherwise ConectarDialog is
 * shown. The binding to BluetoothService goes through the host activity and is made in onStart and
 * released in onStop, so it exists only while the fragment is started.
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

class MenuOBDII : ListFragment() {
    /**
     * Filled in onAttach only for an AppCompatActivity host. Later code dereferences it with !!.
     */
    var hostActivity: AppCompatActivity? = null

    var bluetoothService: BluetoothService? = null

    val serviceConnection = TaggedServiceConnection(7, this)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AppCompatActivity) hostActivity = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)!!

        // Reset on each view creation, so the title is restored when coming back to this menu.
        hostActivity!!.supportActionBar?.setTitle(R.string.menu_obdii_titulo)

        val aa: ArrayAdapter<String> =
            ArrayAdapter(
                hostActivity!!,
                android.R.layout.simple_list_item_activated_1
            )

        listAdapter = aa
        (view.findViewById<View>(android.R.id.list) as ListView).cacheColorHint = 0
        // Alpha 170 of 255 gives a black background at about two-thirds opacity.
        view.setBackgroundColor(Color.argb(170, 0, 0, 0))
        aa.add(getString(R.string.cm_dtcs))
        // Order matters: position 0 is the DTC row and position 1 the lines row in
        // onListItemClick.
        aa.add(getString(R.string.menu_obdii_lineas))

        return view
    }

    public override fun onStart() {
        super.onStart()

        hostActivity!!.bindService(
            Intent(hostActivity, BluetoothService::class.java),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    public override fun onStop() {
        super.onStop()
        // Releases the binding made in onStart.
        hostActivity!!.unbindService(serviceConnection)
    }

    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        when (position) {
            0 -> {
                // If no service is set, state is null, which fails the == 3 test just like any
                // other value.
                val state = bluetoothService?.state
                if (state == 3) {
                    findNavController().navigate(R.id.action_menuOBDII_to_DTCFragment2, null)
                } else {
                    val conectarDialog = ConectarDialog()
                    // The cast requires the host to be MainActivity. The dialog goes on the
                    // activity's fragment manager with no tag.
                    conectarDialog.show((hostActivity as MainActivity).supportFragmentManager, null)
                }
            }

            1 -> {
                val state1 = bluetoothService?.state
                if (state1 == 3) {
                    // Neither destination receives arguments from this menu.
                    findNavController().navigate(R.id.action_menuOBDII_to_graficasFragment2, null)
                } else {
                    val conectarDialog = ConectarDialog()
                    conectarDialog.show((hostActivity as MainActivity).supportFragmentManager, null)
                }
            }
        }
    }
}
