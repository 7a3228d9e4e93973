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
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.ListFragment
import app.handlers.ActionDialogListener
import mx.com.garrevan.services.BluetoothService
import androidx.navigation.fragment.findNavController

class NissanMenu : ListFragment() {
    var bluetoothService: BluetoothService? = null

    private var activity: AppCompatActivity? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AppCompatActivity) {
            activity = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Asigna el título.
        var view: View = super.onCreateView(inflater, container, savedInstanceState)!!
        val actionBar: ActionBar? = activity!!.supportActionBar
        if (actionBar != null) actionBar.setTitle(getString(R.string.menu_nissan_titulo))

        // Inicializa ListView.
        val adapter: ArrayAdapter<String> =
            ArrayAdapter(activity!!, android.R.layout.simple_list_item_activated_1)
        listAdapter = adapter
        // The !! throws if the inflated view has no android.R.id.list.
        val list: ListView? = view.findViewById<View>(android.R.id.list) as ListView?
        list!!.cacheColorHint = Color.TRANSPARENT
        // Black at alpha 170 of 255, about 67% opaque.
        view.setBackgroundColor(Color.argb(170, 0, 0, 0))
        // The order of the entries sets the list positions: 0 is the DTC entry and 1 is the other
        // entry. onListItemClick depends on this order.
        adapter.add(getString(R.string.menu_nissan_dtcs))
        adapter.add(getString(R.string.menu_nissan_mac))
        return view
    }

    override fun onStart() {

        // Crea la conexión para BluetoothService.
        super.onStart()
        activity!!.bindService(
            Intent(activity, BluetoothService::class.java),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    override fun onStop() {

        // Se desvincula el servicio.
        super.onStop()
        // Releases the binding made in onStart, whether or not the connection has set
        // bluetoothService yet.
        activity!!.unbindService(serviceConnection)
    }

    // Dependiendo de la opción seleccionada del menú, navega al fragmento correspondiente.
    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        when (position) {
            // Both entries navigate only when the state equals 3. Any other state shows the
            // connection dialog instead, as does a service that is not yet connected.
            0 -> if (bluetoothService?.state == 3) findNavController().navigate(
                R.id.action_nissanMenu_to_DTCNissanFragment, null)
            else createConnectionDialog().show()

            1 -> if (bluetoothService?.state == 3) findNavController(
            ).navigate(R.id.action_nissanMenu_to_nissanAjusteAutoParentFragment, null)
            else createConnectionDialog().show()
        }
    }

    // Crea el dialogo de conexión.
    fun createConnectionDialog(): androidx.appcompat.app.AlertDialog {
        val dialog = androidx.appcompat.app.AlertDialog.Builder(activity!!, android.R.style.Theme_DeviceDefault_Dialog)
        dialog.setMessage(getString(R.string.dialogo_conexion))
        dialog.setPositiveButton(
            getString(R.string.dialogo_conexion_pos),
            ActionDialogListener(17, this)
        )
        dialog.setNegativeButton(getString(android.R.string.cancel), null)
        return dialog.create()
    }

    val serviceConnection = TaggedServiceConnection(12, this)
}
