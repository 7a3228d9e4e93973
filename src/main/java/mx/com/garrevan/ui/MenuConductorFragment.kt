/*
 * Shows a one-column grid of four driver-menu entries and holds a bind to BluetoothService while
 * the fragment is started. onCreateView fills items, and onViewCreated hands that same list, with
 * a BasicVehicleSkuViewModel, to an InventoryAdapter. onStart binds and onStop unbinds, with
 * serviceBound recording whether the bind took.
 */
package mx.com.garrevan.ui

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
import app.billing.BasicVehicleSkuViewModel
import app.billing.ViewModelFactory
import app.databinding.DeviceListBinding2
import app.inventory.adapter.InventoryAdapter
import app.inventory.adapter.MenuConductorItem
import mx.com.garrevan.R
import mx.com.garrevan.GarrevanApplication
import mx.com.garrevan.TaggedServiceConnection
import mx.com.garrevan.services.BluetoothService

open class MenuConductorFragment : Fragment() {

    lateinit var viewModel: BasicVehicleSkuViewModel
    lateinit var binding: DeviceListBinding2

    /**
     * Set only when the host is an AppCompatActivity; the !! uses later assume that host.
     */
    private var activity: AppCompatActivity? = null
    @JvmField
    val items = ArrayList<MenuConductorItem>()
    /**
     * Dropped to null in onStop, so no service reference is kept while stopped.
     */
    var bluetoothService: BluetoothService? = null
    /**
     * True only after bindService returned true, so onStop never unbinds a connection that was not
     * bound.
     */
    private var serviceBound = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AppCompatActivity) {
            activity = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_menu_conductor, container, false)

        // Attach a lifecycle owner to the data binding
        binding.setLifecycleOwner(viewLifecycleOwner)

        activity!!.supportActionBar?.setTitle(getString(R.string.menu_conductor))
        // The list outlives the view, so clearing first keeps a recreated view from showing each
        // entry twice.
        items.clear()
        // Only the first entry has a non-empty id and a true flag; the other three have an empty
        // id and false.
        items.add(MenuConductorItem("garrevan_android_basic_1", getString(R.string.menu_conductor_vivo), R.drawable.icon_vivo, true))
        items.add(MenuConductorItem("", getString(R.string.menu_conductor_volt), R.drawable.icon_voltimetro, false))
        items.add(MenuConductorItem("", getString(R.string.menu_conductor_efic), R.drawable.icon_eficiencia, false))
        items.add(MenuConductorItem("", getString(R.string.menu_conductor_vin), R.drawable.icon_vin, false))
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        //Acá se va a hacer el bindBlueService
        val intent = Intent(activity, BluetoothService::class.java)
        serviceBound = activity!!.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onStop() {
        super.onStop()

        // Unbinding is skipped when bindService did not succeed.
        if (serviceBound) {
            activity!!.unbindService(serviceConnection)
            serviceBound = false
            bluetoothService = null
        }
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val repository = (requireActivity().application as GarrevanApplication).appContainer.repository
        // Passes 1 where the diagnostic menu passes 2.
        val viewModelFactory = ViewModelFactory(repository, 1)


        viewModel = ViewModelProvider(this.viewModelStore, viewModelFactory, this.defaultViewModelCreationExtras)[BasicVehicleSkuViewModel::class.java]
        binding.setViewModel(viewModel)
        // A span count of 1 lays the grid out as a single column.
        binding.recyclerView.setLayoutManager(GridLayoutManager(requireContext(), 1)!!)

        // Relies on onCreateView having already filled items.
        val adapter = InventoryAdapter(items, viewModel, this)
        binding!!.recyclerView.setAdapter(adapter)

    }

    /**
     * Built when the fragment is constructed, so it exists before the first onStart uses it.
     */
    private val serviceConnection = TaggedServiceConnection(34, this)
}
