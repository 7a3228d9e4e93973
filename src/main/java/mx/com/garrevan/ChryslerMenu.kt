/*
 * Shows the two-row Chrysler menu over a translucent background and binds the app's
 * BluetoothService while started. Row 0 opens the Chrysler DTC screen and row 1 the adjustment
 * parent screen, each only when the service reports state 3; otherwise a ConectarDialog asks the
 * user to connect. There is no early null return here: a null service just fails the state test.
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

class ChryslerMenu: ListFragment() {

    /**
     * Assigned only in onAttach when the host is an AppCompatActivity; every `activity!!` use
     * below needs that.
     */
    @JvmField
    var activity: AppCompatActivity? = null
    var bluetoothService: BluetoothService? = null
    val serviceConnection = TaggedServiceConnection(45, this)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AppCompatActivity) activity = context
    }

    /**
     * The two adapter.add calls fix positions 0 and 1, which onListItemClick maps to destinations;
     * any other position does nothing.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = super.onCreateView(inflater, container, savedInstanceState)!!.apply {
        val actBar = activity!!.supportActionBar
        actBar?.title = getString(R.string.cm_title)

        val adapter =
            ArrayAdapter<String?>(activity!!, android.R.layout.simple_list_item_activated_1)
        listAdapter = adapter
        val lv = this.findViewById<View>(android.R.id.list) as ListView
        lv.cacheColorHint = 0
        this.setBackgroundColor(Color.argb(170, 0, 0, 0))


        adapter.add(getString(R.string.cm_dtcs))
        adapter.add(getString(R.string.cm_etc))
    }

    override fun onStart() {
        super.onStart()
        // BIND_AUTO_CREATE creates the service if needed, and each bind is released by the unbind
        // in onStop.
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
        when (position) {
            0 -> {
                // The dialog is also shown if a row is tapped before bluetoothService is set. The
                // dialog shown when not connected is tagged "ChryslerFragment" on both rows.
                bluetoothService.let {
                    // When it is null, `it?.getState()` is null, which is not equal to 3, so the
                    // else branch runs.
                    if (it?.getState() == 3)
                        findNavController().navigate(R.id.action_chryslerMenu_to_DTCChryslerFragment, null)
                    else
                        ConectarDialog().show(parentFragmentManager, "ChryslerFragment")
                }
            }
            1 -> {
                bluetoothService.let {
                    if (it?.getState() == 3)
                        findNavController().navigate(R.id.action_chryslerMenu_to_ajusteChryslerParentFragment, null)
                    else
                        ConectarDialog().show(parentFragmentManager, "ChryslerFragment")
                }
            }
        }
    }
}
