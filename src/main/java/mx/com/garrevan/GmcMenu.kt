/*
 * Shows a two-entry list on a semi-transparent black background, and binds to BluetoothService
 * while the fragment is started. When bluetoothService reports state 3, the first entry navigates
 * to the DTC screen with no arguments. The second entry navigates to the select screen with
 * "marca" set to 2. In every other case, including a null service, ConectarDialog is shown under
 * the tag "GmcMenu". The activity captured in onAttach is dereferenced with !! in each later
 * callback.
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

class GmcMenu : ListFragment() {
    private var activity: AppCompatActivity? = null
    var bluetoothService: BluetoothService? = null
    private val serviceConnection =
        TaggedServiceConnection(
            0,
            this
        )

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AppCompatActivity) {
            // Stays null for a host that is not an AppCompatActivity, and the !! calls below would
            // then throw.
            activity = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        activity!!.supportActionBar?.title = getString(R.string.menu_chev_titulo)
        val adapter = ArrayAdapter<String>(activity!!, android.R.layout.simple_list_item_activated_1)
        listAdapter = adapter
        val listView = view.findViewById<View>(android.R.id.list) as ListView
        listView.cacheColorHint = 0x00000000
        view.setBackgroundColor(Color.argb(170, 0, 0, 0))
        // These two adds create positions 0 and 1, which are the two branches handled in
        // onListItemClick.
        adapter.add(getString(R.string.menu_chev_dtcs))
        adapter.add(getString(R.string.menu_chev_aca))
        return view
    }

    override fun onStart() {
        super.onStart()
        // BIND_AUTO_CREATE creates the service on demand. The matching unbind happens in onStop.
        activity!!.bindService(
            Intent(activity, BluetoothService::class.java),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    override fun onStop() {
        super.onStop()
        activity!!.unbindService(serviceConnection)
    }

    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        val bundle = Bundle()
        when (position) {
            0 -> {
                // The safe call returns null when no service is set, and null never equals 3.
                if (bluetoothService?.getState() == 3) {
                    findNavController().navigate(R.id.action_gmcMenu_to_DTCChevroletFragment, null)
                } else {
                    ConectarDialog().show(parentFragmentManager, "GmcMenu")
                }

            }
            1 -> {
                if (bluetoothService?.getState() == 3) {
                    // This value 2 is the only argument given to the select screen, and it is what
                    // separates this path from G3Menu's, which sends 1.
                    bundle.putInt("marca", 2)
                    findNavController().navigate(R.id.action_gmcMenu_to_chevroletSelectFragment, bundle)
                } else {
                    ConectarDialog().show(parentFragmentManager, "GmcMenu")
                }
            }
        }
    }
}
