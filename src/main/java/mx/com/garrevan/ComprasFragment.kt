/*
 * Builds a purchase screen as a vertical RecyclerView of header rows and product rows.
 * onCreateView inflates the data-binding layout and fills items with seven header/product pairs.
 * onViewCreated then gets the view model through a factory built on the application container's
 * repository, and passes items and the model to the adapter. The binding exists only between
 * onCreateView and onDestroyView, so every binding!! use must fall inside that window.
 */
package mx.com.garrevan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.FragmentComprasBinding
import app.billing.ViewModelFactory
// The purchases list is InventoryAdapter's mode 0, its rows InventoryItem, its model VehicleSkuViewModel.
import app.inventory.adapter.InventoryAdapter as CompraAdapter
import app.inventory.adapter.InventoryItem as CompraItem
import app.billing.VehicleSkuViewModel as ComprasViewModel

class ComprasFragment : Fragment() {
    var binding: FragmentComprasBinding? = null
    @JvmField
    var viewModel: ComprasViewModel? = null

    /**
     * The adapter receives this list, so the order of the adds below is the display order: a type
     * 0 row holds header text and the type 1 row after it holds a product id string.
     */
    val items = ArrayList<CompraItem>()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_compras, container, false)
        binding!!.lifecycleOwner = this
        items.add(CompraItem(requireContext().getText(R.string.header_purchase_chevrolet), 0)) // HEADER
        items.add(CompraItem("garrevan_chevrolet_especifico", 1)) // PRODUCTO

        items.add(CompraItem(requireContext().getText(R.string.header_purchase_chrysler), 0))
        items.add(CompraItem("garrevan_chrysler_especifico", 1))

        items.add(CompraItem(requireContext().getText(R.string.header_purchase_nissan), 0))
        items.add(CompraItem("garrevan_nissan_especifico", 1))

        items.add(CompraItem(requireContext().getText(R.string.header_purchase_preverifica), 0))
        items.add(CompraItem("garrevan_preverifica", 1))

        items.add(CompraItem(requireContext().getText(R.string.header_purchase_funciones), 0))
        items.add(CompraItem("garrevan_android_basic_1", 1))

        items.add(CompraItem(requireContext().getText(R.string.header_purchase_spark_beat), 0))
        items.add(CompraItem("garrevan_spark_beat", 1))

        items.add(CompraItem(requireContext().getText(R.string.header_purchase_matiz), 0))
        items.add(CompraItem("garrevan_matiz", 1))

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val application = requireActivity().application
        // The cast throws ClassCastException if the application object is not a
        // GarrevanApplication.
        val appContainer = (application as GarrevanApplication).appContainer

        val repository = appContainer.repository
        val factory = ViewModelFactory(repository, 0)
        // A ViewModelProvider scoped to this fragment returns the same instance across
        // configuration changes and uses the factory only when no instance exists yet.
        viewModel = ViewModelProvider(
            this,
            factory
        ).get(ComprasViewModel::class.java)

        // Use the ViewModel
        binding!!.viewModel = viewModel

        binding!!.recyclerView.layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        // The adapter reads items as filled in onCreateView, which runs before this method.
        binding!!.recyclerView.adapter = CompraAdapter(items, viewModel!!, this)
    }

}
