/*
 * Shows a one-column grid of eleven diagnostic entries and binds to BluetoothService from onStart
 * to onStop. onCreateView fills items, and onViewCreated gives the list and a
 * FullVehicleSkuViewModel to an InventoryAdapter. onDestroyView releases the data binding. Unlike
 * the driver menu, it keeps no flag for whether bindService succeeded, so onStop always unbinds.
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
import app.billing.FullVehicleSkuViewModel
import app.billing.ViewModelFactory
import app.databinding.ScanListBinding
import app.inventory.adapter.DiagnosticoItem
import app.inventory.adapter.InventoryAdapter
import mx.com.garrevan.R
import mx.com.garrevan.GarrevanApplication
import mx.com.garrevan.TaggedServiceConnection
import mx.com.garrevan.services.BluetoothService

class MenuDiagnosticoFragment : Fragment() {

    lateinit var viewModel: FullVehicleSkuViewModel
    lateinit var binding: ScanListBinding
    /**
     * Set only for an AppCompatActivity host, which the !! uses below assume.
     */
    private var activity: AppCompatActivity? = null
    @JvmField
    val items = ArrayList<DiagnosticoItem>()
    /**
     * Cleared each time the fragment stops, right after the unbind.
     */
    var bluetoothService: BluetoothService? = null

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
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_menu_diagnostico, container, false)

        // Attach a lifecycle owner to the data binding
        binding.setLifecycleOwner(viewLifecycleOwner)
        activity!!.supportActionBar?.setTitle(getString(R.string.menu_diagnostico))
        // items is a field that survives view recreation, so clearing it avoids duplicate entries.
        items.clear()
        // The OBDII entry alone has an empty id and a false flag; the other ten have an id and
        // true.
        items.add(DiagnosticoItem("", "OBDII", R.drawable.icon_check_engine, false))
        items.add(DiagnosticoItem("garrevan_preverifica", getString(R.string.menu_diagnostico_prev), R.drawable.ic_pre_verifica, true))
        // Several entries share one id: three use garrevan_chrysler_especifico and three use
        // garrevan_chevrolet_especifico, differing only in label and icon.
        items.add(DiagnosticoItem("garrevan_chrysler_especifico", "Chrysler CAN-BUS", R.drawable.icon_chrysler, true))
        items.add(DiagnosticoItem("garrevan_chrysler_especifico", "Dodge CAN-BUS", R.drawable.icon_dodge, true))
        items.add(DiagnosticoItem("garrevan_chrysler_especifico", "Jeep CAN-BUS", R.drawable.icon_jeep, true))
        items.add(DiagnosticoItem("garrevan_nissan_especifico", "Nissan CAN-BUS", R.drawable.icon_nissan, true))
        items.add(DiagnosticoItem("garrevan_chevrolet_especifico", "Chevrolet", R.drawable.icon_chevrolet, true))
        items.add(DiagnosticoItem("garrevan_chevrolet_especifico", "GMC", R.drawable.icon_gmc, true))
        items.add(DiagnosticoItem("garrevan_chevrolet_especifico", "Pontiac", R.drawable.icon_pontiac, true))
        items.add(DiagnosticoItem("garrevan_spark_beat", "Spark/Beat", R.drawable.icon_spark_beat, true))
        items.add(DiagnosticoItem("garrevan_matiz", "Matiz", R.drawable.icon_matiz, true))
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the data binding from the view being destroyed; the lateinit field still holds
        // it until the next onCreateView replaces it.
        binding.unbind()
    }

    override fun onStart() {
        super.onStart()
        //Acá se va a hacer el bindBlueService
        val intent = Intent(activity, BluetoothService::class.java)
        // The return value is ignored, so onStop unbinds even when this bind did not succeed.
        activity!!.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onStop() {
        super.onStop()

        // Releases the bind from onStart, also when the service has not connected yet.
        activity!!.unbindService(serviceConnection)
        bluetoothService = null
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val repository = (requireActivity().application as GarrevanApplication).appContainer.repository
        // Passes 2 where the driver menu passes 1.
        val viewModelFactory = ViewModelFactory(repository, 2)

        viewModel = ViewModelProvider(this.viewModelStore, viewModelFactory, this.defaultViewModelCreationExtras)[FullVehicleSkuViewModel::class.java]
        binding.setViewModel(viewModel)
        // A span count of 1 stacks the entries in a single column.
        binding.recyclerView.setLayoutManager(GridLayoutManager(requireContext(), 1)!!)
        // Relies on items having already been filled by onCreateView, which runs before
        // onViewCreated.
        val adapter = InventoryAdapter(items, viewModel, this)
        binding!!.recyclerView.setAdapter(adapter)

    }

    /**
     * Created along with the fragment, before the first onStart binds with it.
     */
    private val serviceConnection = TaggedServiceConnection(35, this)
}
