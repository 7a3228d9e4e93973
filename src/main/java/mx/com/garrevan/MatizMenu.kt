/*
 * Shows a two-item list for this model whose rows lead to the DTC screen and the reset screen.
 * Each row opens only when the Bluetooth service reports state 3; otherwise the connect dialog is
 * shown. The fragment binds to BluetoothService through the host activity in onStart and unbinds
 * in onStop, so the binding lasts only while the fragment is started.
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

class MatizMenu : ListFragment() {
    /**
     * Set only when the host is an AppCompatActivity. The !! uses below fail with any other host.
     */
    var hostActivity: AppCompatActivity? = null

    // Variables para el servicio
    var bluetoothService: BluetoothService? = null
    val serviceConnection = TaggedServiceConnection(6, this)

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

        // The title is set each time the view is created, so returning to this screen puts it
        // back.
        hostActivity!!.supportActionBar?.title = getString(R.string.menu_matiz_titulo)

        val aa: ArrayAdapter<String> =
            ArrayAdapter(hostActivity!!, android.R.layout.simple_list_item_activated_1)

        listAdapter = aa
        (view.findViewById<View>(android.R.id.list) as ListView).cacheColorHint = 0
        // An alpha of 170 out of 255 gives about 67% opaque black over what lies behind.
        view.setBackgroundColor(Color.argb(170, 0, 0, 0))
        aa.add(getString(R.string.menu_chev_dtcs))
        // Added in this order so that positions 0 and 1 in onListItemClick match these two rows.
        aa.add(getString(R.string.menu_daewoo_matiz_sf))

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
        // Releases the bind from onStart, also when the service has not connected yet.
        hostActivity!!.unbindService(serviceConnection)
    }

    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        val args = Bundle()

        when (position) {
            0 -> {
                // A null service gives a null state, which fails the == 3 test and shows the
                // connect dialog.
                val state = bluetoothService?.getState()
                val models = "MSB"
                if (state == 3) {
                    // Only the DTC row passes arguments, under the key "models". The reset row
                    // navigates with none.
                    args.putString("models", models)
                    findNavController().navigate(R.id.action_matizMenu_to_DTCDaewooFragment, args)
                } else {
                    // Shown on the parent fragment manager with the tag "MatizMenu".
                    ConectarDialog().show(parentFragmentManager, "MatizMenu")
                }
            }

            1 -> {
                val state1 = bluetoothService?.getState()
                if (state1 == 3) {
                    findNavController().navigate(R.id.action_matizMenu_to_restablecimientoRieFragment, null)
                } else {
                    ConectarDialog().show(parentFragmentManager, "MatizMenu")
                }
            }
        }
    }
}
