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
import v1.v_2

/**
 * @Funcion: al seleccionar un elemento de la lista se obtiene su acción se envia a llamar la función para cada diagnostico.
 */
class PontiacMenu: ListFragment(){
    /**
     * Only assigned when the host is an AppCompatActivity; with any other host, onCreateView
     * throws on first access.
     */
    private lateinit var activity: AppCompatActivity
    private var bluetoothService: BluetoothService? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is AppCompatActivity) {
            this.activity = context
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        activity.t()?.S(q(R.string.menu_pon_titulo))

        val mAdapter = ArrayAdapter<String>(activity, android.R.layout.simple_list_item_activated_1)
        e0(mAdapter)

        val lv = view.findViewById<View>(android.R.id.list) as ListView

        lv.setCacheColorHint(Color.TRANSPARENT)
        view.setBackgroundColor(Color.argb(170, 0, 0, 0))

        // The order of these entries must match the positions handled in onListItemClick (0 DTCs,
        // 1 ACA, 2 G3, 3 G3 SF).
        mAdapter.apply {
            add(q(R.string.menu_chev_dtcs))
            add(q(R.string.menu_chev_aca))
            add(q(R.string.menu_chev_g3))
            add(q(R.string.menu_chev_g3_sf))
        }

        return view
    }
    override fun onStart() {
        super.onStart()

        val bindIntent = Intent(activity, BluetoothService::class.java)
        activity.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE)
    }
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val binder = service as BluetoothService.LocalBinder
            bluetoothService = binder.service
        }

        override fun onServiceDisconnected(arg0: ComponentName) { /*No implementado*/ }
    }
    override fun onStop() {
        super.onStop()

        // A non-null service means onServiceConnected has run. If the binding was requested but
        // not yet delivered, unbindService is skipped.
        if (bluetoothService != null) {
            activity.unbindService(serviceConnection)
        }
    }
    /**
     * Every option navigates only while the service state is 3; otherwise the connect dialog opens
     * instead. The !! throws if an item is clicked before the service has connected.
     */
    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        val bundle = Bundle()

        when (position) {
            0 -> if (bluetoothService!!.state == 3) {
                    v_2.i(this).b(R.id.action_pontiacMenu_to_DTCChevroletFragment, null)
                 } else {
                    ConectarDialog().i0(o(), "PontiacMenu")
                 }

            1 -> if (bluetoothService!!.state == 3) {
                    bundle.putInt("marca", 3)
                    v_2.i(this).b(R.id.action_pontiacMenu_to_chevroletSelectFragment, bundle)
                 } else {
                    ConectarDialog().i0(o(), "PontiacMenu")
                 }

            2 -> if (bluetoothService!!.state == 3) {
                    bundle.putString("models", "AGO")
                    v_2.i(this).b(R.id.action_pontiacMenu_to_DTCDaewooFragment, bundle)
                 } else {
                    ConectarDialog().i0(o(), "PontiacMenu")
                 }

            3 -> if (bluetoothService!!.state == 3) {
                    v_2.i(this).b(R.id.action_pontiacMenu_to_AOGSFMenu, null)
                 } else {
                    ConectarDialog().i0(o(), "PontiacMenu")
                 }
        }
    }
}
