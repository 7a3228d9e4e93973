/*
 * Shows a list of four diagnostic options and keeps BluetoothService bound while the fragment is
 * started, so that a click can check the service state before it navigates. onAttach captures the
 * host activity. onCreateView builds and fills the list. onStart binds to the service and receives
 * it through serviceConnection, and onStop releases the binding.
 */
package mx.com.garrevan

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.ListFragment
import mx.com.garrevan.dialogs.ConectarDialog
import mx.com.garrevan.services.BluetoothService
import androidx.navigation.fragment.NavHostFragment

/**
 * @Funcion: al seleccionar un elemento de la lista se obtiene su acción se envia a llamar la función para cada diagnostico.
 */
class PontiacMenu: ListFragment(){
    /**
     * Set only when the context is an AppCompatActivity. onCreateView and onStart read it, so a
     * host of another type leaves it uninitialized and those reads throw.
     */
    private lateinit var activity: AppCompatActivity
    /**
     * Assigned in onServiceConnected and read by onListItemClick; nothing in this class sets it
     * back to null.
     */
    var bluetoothService: BluetoothService? = null
    /**
     * Holds the result of bindService, so when binding is refused it stays false and onStop skips
     * unbindService.
     */
    private var isBound = false

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is AppCompatActivity) {
            this.activity = context
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The base ListFragment supplies a view that holds the ListView with id android.R.id.list,
        // which is looked up below; the !! assumes that view is not null.
        val view = super.onCreateView(inflater, container, savedInstanceState)!!

        activity.supportActionBar?.setTitle(getString(R.string.menu_pon_titulo))

        // The adapter starts empty; the four option strings are added after the list and
        // background are styled.
        val mAdapter = ArrayAdapter<String>(activity, android.R.layout.simple_list_item_activated_1)
        setListAdapter(mAdapter)

        val lv = view.findViewById<View>(android.R.id.list) as ListView

        lv.setCacheColorHint(Color.TRANSPARENT)
        view.setBackgroundColor(Color.argb(170, 0, 0, 0))

        // The order of these adds fixes the positions 0 to 3 that onListItemClick switches on, so
        // reordering them changes which destination each row opens.
        mAdapter.apply {
            add(getString(R.string.menu_chev_dtcs))
            add(getString(R.string.menu_chev_aca))
            add(getString(R.string.menu_chev_g3))
            add(getString(R.string.menu_chev_g3_sf))
        }

        return view
    }
    override fun onStart() {
        super.onStart()

        val bindIntent = Intent(activity, BluetoothService::class.java)
        // BIND_AUTO_CREATE starts the service if it is not running; the binder arrives later
        // through serviceConnection, not during this call.
        isBound = activity.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE)
    }
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // The cast assumes the service hands back an app.relations.BluetoothBinder; any other
            // binder type throws ClassCastException here.
            val binder = service as app.relations.BluetoothBinder
            bluetoothService = binder.service
        }

        override fun onServiceDisconnected(arg0: ComponentName) { /*No implementado*/ }
    }
    override fun onStop() {
        super.onStop()

        // The binding is released whenever it was requested, even if onServiceConnected has not
        // run yet.
        if (isBound) {
            activity.unbindService(serviceConnection)
            isBound = false
        }
    }
    /**
     * Every option navigates only while the service state is 3; otherwise the connect dialog opens
     * instead. Before the service has connected, the connect dialog opens as well.
     */
    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        // Only positions 1 and 2 put arguments in the bundle; 0 and 3 navigate with null
        // arguments, and a position outside 0 to 3 matches no branch, so the click does nothing.
        val bundle = Bundle()

        when (position) {
            0 -> if (bluetoothService?.getState() == 3) {
                    NavHostFragment.findNavController(this).navigate(R.id.action_pontiacMenu_to_DTCChevroletFragment, null)
                 } else {
                    ConectarDialog().show(parentFragmentManager, "PontiacMenu")
                 }

            1 -> if (bluetoothService?.getState() == 3) {
                    bundle.putInt("marca", 3)
                    NavHostFragment.findNavController(this).navigate(R.id.action_pontiacMenu_to_chevroletSelectFragment, bundle)
                 } else {
                    ConectarDialog().show(parentFragmentManager, "PontiacMenu")
                 }

            2 -> if (bluetoothService?.getState() == 3) {
                    bundle.putString("models", "AGO")
                    NavHostFragment.findNavController(this).navigate(R.id.action_pontiacMenu_to_DTCDaewooFragment, bundle)
                 } else {
                    ConectarDialog().show(parentFragmentManager, "PontiacMenu")
                 }

            3 -> if (bluetoothService?.getState() == 3) {
                    NavHostFragment.findNavController(this).navigate(R.id.action_pontiacMenu_to_AOGSFMenu, null)
                 } else {
                    ConectarDialog().show(parentFragmentManager, "PontiacMenu")
                 }
        }
    }
}
