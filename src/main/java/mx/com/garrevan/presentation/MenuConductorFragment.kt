/*
 * Shows a one-column menu of four entries and keeps a connection to BluetoothService open while
 * the fragment is started. onAttach stores the host activity, which onCreateView, onStart and
 * onStop later dereference with !!, so the host must be an AppCompatActivity with a support action
 * bar. onCreateView fills the item list, and onViewCreated passes that same list to MenuAdapter
 * together with a view model built from the application's container. onStart and onStop pair the
 * bind and unbind through isBound, and within this class bluetoothService is only ever reset to
 * null.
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
import androidx.recyclerview.widget.RecyclerView

import databinding.FragmentMenuConductorBinding

import mx.com.garrevan.R
import mx.com.garrevan.GarrevanApplication
import mx.com.garrevan.services.BluetoothService

import repository.TrackerRepository

import service.BluetoothServiceConnection

import viewmodel.MenuConductorViewModel
import viewmodel.ViewModelFactory

open class MenuConductorFragment : Fragment() {
    lateinit var binding: FragmentMenuConductorBinding
    var viewModel: MenuConductorViewModel? = null
    /**
     * Set only in onAttach and only when the context is an AppCompatActivity; otherwise it stays
     * null and each later !! on it throws.
     */
    private var activity: AppCompatActivity? = null
    /**
     * Typed as Any so the adapter receives plain entries; the same list instance is refilled on
     * every view creation.
     */
    private val items = mutableListOf<Any>()

    // Vamos a agregar el servicio Bluetooth que hemos creado.
    var bluetoothService: BluetoothService? = null
    /**
     * Created once per fragment instance, so bindService in onStart and unbindService in onStop
     * receive the same connection object.
     */
    private val serviceConnection = BluetoothServiceConnection(1, this)
    /**
     * Holds what bindService returned, so it stays false when the bind is refused.
     */
    private var isBound = false

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AppCompatActivity) {
            activity = context
        }
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_menu_conductor, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        // Needs the activity to have a support action bar, since both values are forced with !!.
        activity!!.supportActionBar!!.title = getString(R.string.menu_conductor_label)

        // Clearing first keeps a recreated view from listing the four entries twice.
        items.clear()
        // Only this entry has a non-empty key and true; the other three have an empty key and
        // false.
        items.add(Item.ElementoMenu("garrevan_android_basic_1", getString(R.string.introduccion_label), R.drawable.help_layer, true))
        items.add(Item.ElementoMenu("", getString(R.string.financiera_label), R.drawable.financial_icon, false))
        items.add(Item.ElementoMenu("", getString(R.string.como_funciona_label), R.drawable.drawer_menu, false))
        items.add(Item.ElementoMenu("", getString(R.string.glosario_label), R.drawable.glosary_icon, false))

        return binding.getRoot()
    }
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val appContainer = (requireActivity().getApplication() as GarrevanApplication).appContainer!!
        val repository: TrackerRepository = appContainer.trackerRepository as TrackerRepository
        val factory: ViewModelFactory = ViewModelFactory(repository,1)
        // Scoped to this fragment's viewModelStore, so recreating the view returns the same view
        // model instance while the fragment lives.
        val viewModelProvider = ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras)
        //El ViewModel va enlazado al Data Binding
        viewModel = viewModelProvider[MenuConductorViewModel::class.java]
        binding.setViewModel(viewModel)

        // Inicializar RecyclerView
        val rv : RecyclerView = binding.mcGvItems
        rv.layoutManager = GridLayoutManager(requireContext(), 1)
        // The adapter keeps the list filled in onCreateView and the view model forced non-null
        // just above.
        rv.adapter = MenuAdapter(items, viewModel!!, this)
    }

    final override fun onStart() {
        super.onStart()
        val intent = Intent(activity!!, BluetoothService::class.java)
        // BIND_AUTO_CREATE starts the service if it isn't running; a false result leaves isBound
        // false, so onStop skips the unbind.
        isBound = activity!!.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    final override fun onStop() {
        super.onStop()
        // isBound is cleared after unbinding, so a later onStop without a new bind skips
        // the unbind.
        if (isBound) {
            activity!!.unbindService(serviceConnection)
            isBound = false
            bluetoothService = null
        }
    }
}
