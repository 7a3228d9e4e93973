/*
 * Shows one or two live readings as graphs or text views and keeps a background GraficasService
 * reading the same variables. The service is started in onCreate and stopped in onDestroy, and it
 * is bound in onStart and unbound in onStop, so it outlives stop and start cycles while the
 * fragment exists. refreshGraphs rebuilds the views from the shared view model's variable list and
 * registers each variable's address with the bound service. Replies then arrive through
 * onServiceMessage, which updates the matching view by header text and rewrites the info text.
 */
package mx.com.garrevan

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.databinding.InfoBaseBinding
import app.handlers.DispatchFunction
import app.handlers.FragmentMenuCallback
import app.handlers.ObserverForwarder
import model.DataLine
import mx.com.garrevan.services.GraficasService
import viewmodel.GraficasViewModel

class GraficasFragment : Fragment() {

    /**
     * Set only when the host is an AppCompatActivity; any other host leaves it null, and the many
     * activity!! calls below would then throw.
     */
    @JvmField var activity: AppCompatActivity? = null
    lateinit var binding: InfoBaseBinding
    lateinit var infoView: TextView
    lateinit var graphContainer: LinearLayout
    lateinit var serviceIntent: Intent
    @JvmField var graphService: GraficasService? = null

    /**
     * Pixel height handed to each DataLineValues, chosen in onCreate from the screen size class;
     * it stays 0 if the size class matches none of the four cases.
     */
    var graphHeight = 0
    /**
     * The graphView and textGraph fields hold at most one view per slot, because refreshGraphs
     * fills each slot with either a line graph or a text view, never both.
     */
    var graphView1: DataLineValues? = null
    @JvmField var graphView2: DataLineValues? = null
    var textGraph1: DataVariableView? = null
    @JvmField var textGraph2: DataVariableView? = null
    /**
     * Header text that onServiceMessage searches for in each reply to route it to slot 1 or 2;
     * null means no reply is routed to that slot.
     */
    var label1: String? = null
    var label2: String? = null
    @JvmField var variableCount = 0
    /**
     * Always set as the opposite of singleVariable by refreshGraphs, followed by
     * invalidateOptionsMenu so the menu is rebuilt from the new values.
     */
    var dualMode = false
    @JvmField var singleVariable = true
    @JvmField var variable1: DataLine? = null
    @JvmField var variable2: DataLine? = null
    var counter = 0
    /**
     * Reused for every reply and cleared with setLength(0) before each use, so it must only be
     * touched on the thread that delivers service messages.
     */
    val textBuilder = StringBuilder()
    val emptyArguments = Bundle(0)

    val viewModel: GraficasViewModel by activityViewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AppCompatActivity) {
            activity = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Starting the service as well as binding it keeps it alive between onStop's unbind and
        // the next onStart's bind.
        serviceIntent = Intent(activity, GraficasService::class.java)
        activity!!.startService(serviceIntent)

        // Example: a normal-size phone screen gives 200, and an xlarge tablet gives 800.
        when (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) {
            Configuration.SCREENLAYOUT_SIZE_SMALL -> graphHeight = 140
            Configuration.SCREENLAYOUT_SIZE_NORMAL -> graphHeight = 200
            Configuration.SCREENLAYOUT_SIZE_LARGE -> graphHeight = 400
            Configuration.SCREENLAYOUT_SIZE_XLARGE -> graphHeight = 800
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflated binding supplies the text view for readings and the container that
        // refreshGraphs fills, so both lateinit fields exist only after this runs.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_graficas, container, false)
        infoView = binding.textView
        graphContainer = binding.layout

        (activity!!).supportActionBar?.let { actionBar ->
            actionBar.setTitle(R.string.graficas_titulo)
        }

        return binding.root
    }

    override fun onDestroy() {
        Log.d("GraficasFragment", "onDestroy")
        activity!!.stopService(serviceIntent)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        Log.d("GraficasFragment", "onStart")
        val bindIntent = Intent(activity, GraficasService::class.java)
        // The result is kept so that onStop only unbinds when this call actually succeeded.
        serviceBound = activity!!.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * The same instance must be passed to bindService and unbindService, which is why it is a val
     * created once per fragment.
     */
    val serviceConnection = TaggedServiceConnection(1, this)
    private var serviceBound = false

    override fun onStop() {
        Log.d("GraficasFragment", "onStop")
        // The bind is undone whenever bindService succeeded, even if the connection callback has
        // not arrived yet. The handler is removed before unbinding.
        graphService?.removeHandler("GraficasFragment_Handler")
        if (serviceBound) {
            activity!!.unbindService(serviceConnection)
            serviceBound = false
        }
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The observer is tied to the view lifecycle, so it stops when the view is destroyed and
        // is added again if the view is recreated.
        viewModel.variables.observe(
            viewLifecycleOwner,
            ObserverForwarder(
                DispatchFunction(7, this),
                3
            )
        )

        // Passing viewLifecycleOwner removes the menu provider automatically when the view is
        // destroyed.
        requireActivity().addMenuProvider(
            FragmentMenuCallback(4, this),
            viewLifecycleOwner
        )
    }

    /**
     * Replies forwarded by GraficasService (tag 21 of ConexionHandlerCallback): a reply carrying a
     * graph's header updates that graph, then the info text shows the plotted readings.
     */
    fun onServiceMessage(msg: android.os.Message): Boolean {
        // Messages with any other what value return false, so they are left for other handling.
        if (msg.what != 2) return false
        val reply = msg.obj.toString()
        // A reply can match both labels, and then both slots are updated from the same text.
        if (label1 != null && reply.contains(label1!!)) {
            graphView1?.update(reply)
            textGraph1?.update(reply)
        }
        if (label2 != null && reply.contains(label2!!)) {
            graphView2?.update(reply)
            textGraph2?.update(reply)
        }
        // Only the line-graph values are listed, one per line, with graph 2's value on a second
        // line. Text-only slots update their own views but add nothing here.
        textBuilder.setLength(0)
        graphView1?.let { textBuilder.append(it.value) }
        graphView2?.let { textBuilder.append('\n').append(it.value) }
        infoView.text = textBuilder.toString()
        return true
    }

    companion object {
        @JvmStatic
        fun refreshGraphs(fragment: GraficasFragment) {
            // Every slot and label is cleared first, so a slot left empty below receives no
            // replies.
            fragment.graphContainer.removeAllViews()
            fragment.graphView1 = null
            fragment.graphView2 = null
            fragment.textGraph1 = null
            fragment.textGraph2 = null
            fragment.label1 = null
            fragment.label2 = null
            fragment.infoView.visibility = View.VISIBLE

            try {
                // Any null met here or later, such as an unset variable, a null mode or no bound
                // service, is caught below, and the refresh stops wherever it was. Views already
                // added stay in the container.
                fragment.variableCount = fragment.viewModel.variables.value!!.size

                // Quitar la segunda variable y dejar de leerla en el servicio
                if (fragment.viewModel.variableMode.value!! == 1 && fragment.variableCount == 2) {
                    // Example: with mode 1 and two variables, the list is cut to one, and the
                    // service stops reading variable2's address in slot 2. The count is then 1, so
                    // the single-variable branch runs.
                    fragment.viewModel.variables.value?.removeLast()
                    fragment.variableCount = 1

                    fragment.graphService!!.removeVariable(
                        fragment.variable2!!.address, 2
                    )
                }

                when (fragment.variableCount) {
                    1 -> {
                        // A type outside both lists adds no view and leaves label1 null, but the
                        // address is still registered with the service.
                        when (fragment.variable1!!.type) {
                            "num", "scp", "bin2", "binn" ->
                                with(
                                    DataLineValues(
                                        (fragment.activity as MainActivity),
                                        fragment.variable1!!,
                                        fragment.graphHeight
                                    )
                                ) {
                                    fragment.graphView1 = this
                                    fragment.label1 = label
                                    fragment.graphContainer.addView(view)
                                }

                            "scc", "bin4" ->
                                with(
                                    DataVariableView(
                                        fragment.activity,
                                        fragment.variable1!!
                                    )
                                ) {
                                    fragment.textGraph1 = this
                                    fragment.label1 = requestHeader
                                    fragment.graphContainer.addView(textView)
                                }
                        }

                        // Registration comes after the view and label are set, so a reply that
                        // arrives later already finds its matching slot.
                        fragment.graphService!!.registerVariable1(fragment.variable1!!.address)
                        fragment.dualMode = false
                        fragment.singleVariable = true
                        (fragment.activity)!!.invalidateOptionsMenu()
                    }
                    // Same per-type choice as above, done for each variable, with each address
                    // registered in its own slot of the service.
                    2 -> {
                        when (fragment.variable1!!.type) {
                            "num", "scp", "bin2", "binn" ->
                                with(
                                    DataLineValues(
                                        (fragment.activity as MainActivity),
                                        fragment.variable1!!,
                                        fragment.graphHeight
                                    )
                                ) {
                                    fragment.graphView1 = this
                                    fragment.label1 = label
                                    fragment.graphContainer.addView(view)
                                }

                            "scc", "bin4" ->
                                with(
                                    DataVariableView(
                                        fragment.activity,
                                        fragment.variable1!!
                                    )
                                ) {
                                    fragment.textGraph1 = this
                                    fragment.label1 = requestHeader
                                    fragment.graphContainer.addView(textView)
                                }
                        }

                        fragment.graphService!!.registerVariable1(fragment.variable1!!.address)

                        when (fragment.variable2!!.type) {
                            "num", "scp", "bin2", "binn" ->
                                with(
                                    DataLineValues(
                                        (fragment.activity as MainActivity),
                                        fragment.variable2!!,
                                        fragment.graphHeight
                                    )
                                ) {
                                    fragment.graphView2 = this
                                    fragment.label2 = label
                                    fragment.graphContainer.addView(view)
                                }

                            "scc", "bin4" ->
                                with(
                                    DataVariableView(
                                        fragment.activity,
                                        fragment.variable2!!
                                    )
                                ) {
                                    fragment.textGraph2 = this
                                    fragment.label2 = requestHeader
                                    fragment.graphContainer.addView(textView)
                                }
                        }

                        fragment.graphService!!.registerVariable2(fragment.variable2!!.address)

                        // The info text is hidden only when both slots are text views, because it
                        // lists only line-graph values and would otherwise be empty.
                        if (fragment.textGraph1 != null && fragment.textGraph2 != null) {
                            fragment.infoView.visibility = View.GONE
                        }

                        fragment.dualMode = true
                        fragment.singleVariable = false
                        fragment.activity!!.invalidateOptionsMenu()
                    }
                    else -> Log.e("GraficasFragment", "Más de de 2 variables: " + fragment.variableCount)
                }
            } catch (ne: NullPointerException) {
                Log.e("GraficasFragment", "Error: $ne")
            }
        }

        /**
         * Maps a value from 0 to 15 to its uppercase hexadecimal digit by index, for example index
         * 10 gives 'A'.
         */
        @JvmField
        val HEX_DIGITS = charArrayOf(
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
        )
    }
}
