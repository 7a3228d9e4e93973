package mx.com.garrevan.ui

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Configuration
import android.database.Cursor
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.databinding.FragmentOneGraphBinding
import app.billing.AllVariablesAvailabilityViewModel
import java.io.IOException
import android.database.SQLException
import java.util.LinkedList
import mx.com.garrevan.DataLineValues
import mx.com.garrevan.DataVariableView
import mx.com.garrevan.MainActivity
import mx.com.garrevan.R
import mx.com.garrevan.DtcDatabase as ScannerDatabaseHelper
import android.os.Handler
import android.os.Looper
import app.relations.GraficasBinder
import mx.com.garrevan.services.GraficasService
import model.DataLine

class OneGraphFragment : Fragment(),
    AdapterView.OnItemSelectedListener
{
    companion object {
        val HEX_DIGITS = charArrayOf(
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
        )
    }

    lateinit var binding: FragmentOneGraphBinding

    /**
     * Intent for GraficasService
     */
    lateinit var gService: Intent

    /**
     * Conexión con la base de datos
     */
    lateinit var dbHelper: ScannerDatabaseHelper

    /**
     * Lista y adapter para el Spinner de variables
     */
    val itemList = LinkedList<Any>()
    lateinit var variableSpinner: Spinner
    lateinit var variableAdapter: ArrayAdapter<String>

    /**
     * Campos de la interfaz de las DataLines
     */
    lateinit var tvDataLine: TextView
    lateinit var layGraphic: LinearLayout
    lateinit var tvUpperValue: TextView
    lateinit var tvBottomValue: TextView
    lateinit var tvUnitValue: TextView

    /**
     * Barra de progreso
     */
    lateinit var progressBar: ProgressBar

    /**
     * Objeto que dibuja el DataLine de gráfica Numérica
     */
    var graphicView: DataLineValues? = null

    /**
     * Objeto que dibuja el DataLine de gráfica Booleana
     */
    var lineGraphic: DataVariableView? = null

    /**
     * Nombre identificador de la gráfica
     */
    var graphicName: String? = null

    /**
     * Último Spinner seleccionado
     */
    var lastSelection: Int = 0


    /**
     * Instancia de la clase DataLine
     */
    lateinit var dataLineVariable: DataLine

    /**
     * Ancho de las gráficas
     */
    var graphWidth = 0

    /**
     * Valor de Spinner Seleccionado durante la restauración de estado
     */
    var spinnerSelection = 0

    /*
    Indica si el estado del fragmento fue restaurado
    */
    var restoredState = false


    /**
     * Objeto de la clase GraficasService
     */
    var graficasService: GraficasService? = null

    /**
     * ViewModel compartido con la actividad
     */
    val viewModel: AllVariablesAvailabilityViewModel by activityViewModels()

    /**
     * Conexión con GraficasService
     */
    val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // Guarda una referencia de GraficasService cuando se conecta al servicio
            graficasService = (service as GraficasBinder).service
            Log.d("OneGraphCf", "onServiceConnected")
            // Replies to the variable requests come back through this handler. Registering it
            // resets the service's variables, so it happens before any selection.
            graficasService!!.addHandler(Handler(Looper.getMainLooper()) { msg ->
                if (msg.what == 2) updateGraph(msg.obj.toString())
                true
            }, "OneGraphFragment_Handler")
            // A variable picked before the service connected is registered now.
            if (view != null && variableSpinner.selectedView != null) {
                onItemSelected(variableSpinner, variableSpinner.selectedView, variableSpinner.selectedItemPosition, 0)
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // Limpia la referencia de GraficasService cuando se desconecta del servicio
            Log.d("OneGraphCf", "onServiceDisconnected")
            // Drops this fragment's handler, registered under this tag, before the reference is
            // cleared.
            graficasService?.removeHandler("OneGraphFragment_Handler")
            graficasService = null
        }
    }

    val emptyBundle = Bundle(0)

    /**
     * Lista de variables seleccionadas
     */
    @JvmField var variableList = LinkedList<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d("OneGraphFragment", "onCreate")

        // Binding with BIND_AUTO_CREATE starts the service if needed. graficasService stays null
        // until onServiceConnected.
        gService = Intent(context, GraficasService::class.java)
        (activity as MainActivity).bindService(gService, serviceConnection, Context.BIND_AUTO_CREATE)

        val pidColumns = ScannerDatabaseHelper.VELOCITY_COLUMNS
        dbHelper = ScannerDatabaseHelper(activity as MainActivity, 0)
        // Crea la base de datos del teléfono si ésta no existe
        try {
            // A copy failure is only logged. Later queries run against whatever database exists.
            dbHelper.copyDatabaseIfMissing()
        } catch (ioe: IOException){
            Log.e("OneGraphFragment", "No se pudo crear la base de datos: $ioe")
        }

        /**
         * Tamaño de pantalla
         */
        when(resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) {
            Configuration.SCREENLAYOUT_SIZE_SMALL ->
                graphWidth = 140
            Configuration.SCREENLAYOUT_SIZE_NORMAL ->
                graphWidth = 200
            Configuration.SCREENLAYOUT_SIZE_LARGE ->
                graphWidth = 400
            Configuration.SCREENLAYOUT_SIZE_XLARGE ->
                graphWidth = 800
        }

        viewModel.restoreVariables()

        /**
         * Shared Preferences for spinner
         */
        val sharedPref = (activity as MainActivity)
            .getSharedPreferences("OneGraphFragment",
                Context.MODE_PRIVATE)
    }

    @SuppressLint("MissingPermission")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d("OneGraphFragment", "onCreateView")

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_one_graph,
            container,
            false
        )
        progressBar = binding.progressB
        // Identifica la barra de progreso
        progressBar.visibility = View.VISIBLE

        // Identifica el layout de las gráficas
        layGraphic = binding.oneGraph

        /**
         * Lista y adapter para el Spinner de variables
         */
        variableSpinner = binding.variableSpinner
        variableAdapter = ArrayAdapter(requireContext(), R.layout.spinner_item_text, R.id.textViewSpinnerItem)
        variableSpinner.adapter = variableAdapter
        variableSpinner.onItemSelectedListener = this


        // Recupera los textView de las DataLines
        tvDataLine = binding.tvDataLine
        tvUpperValue = binding.tvUpperValue
        tvBottomValue = binding.tvBottomValue
        tvUnitValue = binding.tvUnitValue

        // Observing with viewLifecycleOwner stops updates once the view is destroyed and
        // resubscribes with the new view.
        viewModel.events.observe(
            viewLifecycleOwner,
            ::onAction
        )

        if (savedInstanceState != null) {
            /**
             * Extrae la variable seleccionada en el spinner y agregada al data_line
             */
            restoredState = true
            // Defaults to 0, the first item, when the key is absent.
            spinnerSelection = savedInstanceState.getInt("spinnerSelection", 0)
        }

        return binding.root
    }

    /**
     * Actualiza el Spinner con las variables recibidas del ViewModel
     */
    private fun onAction(variables: List<String>) {
        // Clearing first makes each event replace the whole list instead of appending to it.
        variableAdapter.clear()
        variableAdapter.addAll(variables)
        // Positions are valid only after the adapter is refilled, so the restored selection is
        // applied here rather than in onCreateView.
        if (restoredState) {
            variableSpinner.setSelection(spinnerSelection)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("OneGraphFragment", "onDestroy")

        // The handler is removed only while a service reference is held. Unbinding and stopService
        // happen in every case.
        graficasService?.removeHandler("OneGraphFragment_Handler")
        (activity as MainActivity).unbindService(serviceConnection)
        (activity as MainActivity).stopService(gService)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Log.d("OneGraphFragment", "onSaveInstanceState")

        outState.putInt("spinnerSelection", spinnerSelection)
    }

    override fun onStop() {
        super.onStop()
        Log.d("OneGraphFragment", "onStop")
    }

    /**
     * Función callback para el evento de selección del spinner
     */
    override fun onItemSelected(parent: AdapterView<*>?, more: View?, position: Int, id: Long,) {
        spinnerSelection = position
        // The selected row is inflated from R.layout.spinner_item_text. Its first child holds the
        // variable name used as the query key.
        val layDataLine = more as LinearLayout
        val tvSelection = layDataLine.children.first() as TextView
        val textSelected = tvSelection.text.toString()
        try {
            dbHelper.openDatabase()
            val dataLineCursor: Cursor = dbHelper.queryGraficaByVariable(textSelected)
            dataLineCursor.use {
                // Only the first matching row is used. If no row matches, dataLineVariable keeps
                // the value from the previous selection.
                if (it.moveToFirst()) {
                    val idKey = it.getString(0)
                    val name = it.getString(1)
                    val deviceAbbreviation = it.getString(2)
                    val deviceS2boot = it.getString(3)
                    val deviceSequence = it.getString(4)
                    val deviceUdsService = it.getString(5)
                    val deviceDID = it.getString(6)
                    val category = it.getString(7)
                    val units = it.getString(8)
                    // Columns 9 to 13 may be NULL in the database and map to Kotlin null. Columns
                    // 0 to 8 are read as strings directly.
                    val identifierDL = if(it.isNull(9)) null else it.getString(9)
                    val chartType = if(it.isNull(10)) null else it.getString(10)
                    val argument = if(it.isNull(11)) null else it.getString(11)
                    val min = if(it.isNull(12)) null else it.getString(12)
                    val max = if(it.isNull(13)) null else it.getString(13)
                    dataLineVariable = DataLine(
                        idKey, name, deviceAbbreviation,
                        deviceS2boot, deviceSequence,
                        deviceUdsService, deviceDID,
                        category, units, identifierDL,
                        chartType, argument, min, max
                    )
                }
            }
        } catch (sqle: SQLException) {
            Log.e("ChDF", sqle.toString())
        } finally {
            // Closes the database whether the query succeeded or threw.
            dbHelper.close()
        }
        // Index 1 of layGraphic holds the current graph. Removing it before adding keeps at most
        // one graph after the first child.
        with(layGraphic) {
            if(childCount > 1) {
                removeViewAt(1)
            }
        }
        if (!::dataLineVariable.isInitialized) {
            progressBar.visibility = View.GONE
            return
        }
        // Genera el ViewDataLine adecuado dependiendo de la variable (numérica o booleana)
        Log.d("OneGraphFragment", "dataLineVariable: $dataLineVariable")
        // Any other dataType adds no view and leaves graphicView and lineGraphic unchanged. The
        // service registration below still runs for it.
        when (dataLineVariable.dataType) {
            "scc", "bin4" -> {
                lineGraphic = DataVariableView(activity, dataLineVariable)
                graphicView = null
                graphicName = lineGraphic!!.displayName
                // Agrega la vista de la gráfica de línea a la vista principal
                layGraphic.addView(lineGraphic!!.textView, 1)

                // Adds end padding only to the boolean graph view.
                layGraphic.children.last().setPaddingRelative(0, 0, 8, 0)

            }
            "num", "scp", "bin2", "binn" -> {
                graphicView = DataLineValues(activity as MainActivity, dataLineVariable, graphWidth)
                lineGraphic = null
                graphicName = graphicView!!.name
                // Agrega la vista del DataLineValues a la interfaz principal
                layGraphic.addView(graphicView!!.view, 1)
            }
            else -> {

            }
        }

        // Runs only once onServiceConnected has stored the service, since the binding in onCreate
        // completes asynchronously. The new variable replaces the one at index 0, and the old one
        // is unregistered from the service first. The new one then goes to the head of the command
        // queue so it is sent next.
        graficasService?.let {
            // Builds the id by prefixing "01" to the pid. For example, a pid of "0D" gives "010D".
            var thisId =  "01${dataLineVariable.pid}"

            val vls = it.variables
            if (vls.isNotEmpty()) {
                it.removeVariable(vls[0] as String, -1)
            }
            vls.add(0, thisId)
            Log.d("GraficasService", "Se registró la variable ${thisId} ${vls.size}")
            it.commands.addFirst(vls[0])
            it.sendNextCommand()
        }
        // The progress bar shown in onCreateView stays visible until the first selection has been
        // handled.
        progressBar.visibility = View.GONE
    }
    override fun onNothingSelected(parent: AdapterView<*>?) {}

    /**
     * Draws one reply of GraficasService into the current graph: the plot grows by one value and
     * the texts show the reading, the plotted range and the unit; a text variable updates its text.
     */
    fun updateGraph(reply: String) {
        graphicView?.let {
            if (it.update(reply)) {
                tvDataLine.text = it.value
                tvUpperValue.text = it.max.toString()
                tvBottomValue.text = it.min.toString()
                tvUnitValue.text = it.unit
            }
        }
        lineGraphic?.update(reply)
    }


}
