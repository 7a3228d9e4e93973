/*
 * Shows a one-column menu of nine diagnostic entries and binds BluetoothService between onStart
 * and onStop. It uses the same layout as the driver menu: onAttach stores the AppCompatActivity,
 * onCreateView sets the title and fills the list, and onViewCreated builds the view model through
 * the application's container and passes the list to MenuAdapter. The bind result isn't recorded,
 * so onStop unbinds on every call, and onDestroyView also unbinds the data binding when the view
 * goes away.
 */
package mx.com.garrevan.presentation

import adapter.Item
import adapter.MenuAdapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager

import databinding.FragmentMenuDiagnosticoBinding

import mx.com.garrevan.R
import mx.com.garrevan.GarrevanApplication
import mx.com.garrevan.services.BluetoothService

import repository.TrackerRepository

import service.BluetoothServiceConnection

import viewmodel.MenuDiagnosticoViewModel
import viewmodel.ViewModelFactory

class MenuDiagnosticoFragment : Fragment() {
    /**
     * Only assigned when the context is an AppCompatActivity; the later !! uses throw if it stays
     * null.
     */
    private var activity: AppCompatActivity? = null
    /**
     * The same instance goes to MenuAdapter, so the entries added in onCreateView are the ones
     * displayed.
     */
    private val items = mutableListOf<Any>()
    var viewModel: MenuDiagnosticoViewModel? = null
    lateinit var binding: FragmentMenuDiagnosticoBinding
    var bluetoothService: BluetoothService? = null
    /**
     * Kept for the fragment's lifetime so the bind and unbind calls get the same connection
     * object, built with 2 and this fragment.
     */
    private val serviceConnection = BluetoothServiceConnection(2, this)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AppCompatActivity) {
            activity = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_menu_diagnostico, container, false)
        binding.lifecycleOwner = viewLifecycleOwner

        // Forced with !!, so the host activity must provide a support action bar.
        activity!!.supportActionBar!!.title = getString(R.string.menu_diagnostico_label)

        // Clearing keeps a recreated view from holding eighteen entries instead of nine.
        items.clear()
        // Only this entry has an empty key and false; several later entries share one key, for
        // example three with the Chrysler key and three with the Chevrolet key, differing only in
        // label and icon.
        items.add(Item.MenuDiagnostico("", "OBDII", R.drawable.layer_20, false))
        items.add(Item.MenuDiagnostico("garrevan_preverifica", getString(R.string.preverificacion_label), R.drawable.layer_18, true))
        items.add(Item.MenuDiagnostico("garrevan_chrysler_especifico","Chrysler CAN-BUS", R.drawable.layer_22, true))
        items.add(Item.MenuDiagnostico("garrevan_chrysler_especifico","Dodge CAN-BUS", R.drawable.layer_24, true))
        items.add(Item.MenuDiagnostico("garrevan_chrysler_especifico","Jeep CAN-BUS", R.drawable.layer_29, true))
        items.add(Item.MenuDiagnostico("garrevan_nissan_especifico","Nissan CAN-BUS", R.drawable.layer_32, true))
        items.add(Item.MenuDiagnostico("garrevan_chevrolet_especifico","Chevrolet", R.drawable.layer_21_cam, true))
        items.add(Item.MenuDiagnostico("garrevan_chevrolet_especifico","GMC", R.drawable.layer_27, true))
        items.add(Item.MenuDiagnostico("garrevan_chevrolet_especifico","Pontiac", R.drawable.layer_33, true))

        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val appContainer = (requireActivity().getApplication() as GarrevanApplication).appContainer!!
        val repository: TrackerRepository = appContainer.trackerRepository as TrackerRepository
        // Passes 2, the same value given to the connection above.
        val factory: ViewModelFactory = ViewModelFactory(repository, 2)
        // Tied to this fragment's viewModelStore, so a recreated view gets the existing view model
        // back.
        val viewModelProvider = ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras)
        //El ViewModel enlazado al Data Binding
        viewModel = viewModelProvider[MenuDiagnosticoViewModel::class.java]
        binding.setViewModel(viewModel)

        // Inicializar RecyclerView
        val rv = binding.mdGvItems
        rv.layoutManager = GridLayoutManager(requireContext(), 1)
        // The view model is forced with !!, which holds because it was assigned just above.
        rv.adapter = MenuAdapter(items, viewModel!!, this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the data-binding links when the view is destroyed; the next onCreateView assigns a
        // new binding.
        binding.unbind()
    }

    final override fun onStart() {
        super.onStart()
        // Vincula el servicio
        val intent = Intent(activity!!, BluetoothService::class.java)
        // The returned flag is discarded, unlike in the driver menu.
        activity!!.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onStop() {
        super.onStop()
        // Desvincula el servicio
        // Also before the service has connected, since onStart always binds.
        activity!!.unbindService(serviceConnection)
        // Cleared so this fragment holds no service reference while stopped; the next onStart
        // binds again.
        bluetoothService = null
    }
}
