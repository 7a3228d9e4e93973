/*
 * Shows a live voltage chart fed by replies from the Bluetooth service, with three constant
 * reference lines at 12, 15 and 18. onCreate picks how many points fit the screen, onCreateView
 * builds the pause button, status text and XYPlot in code, and onResume either binds the service
 * or re-registers the reply handler under the key "Voltaje_Handler" and queues one read command.
 * Commands go through commandQueue and flushCommands, which writes each one via sendCommand.
 * running is set true once replies are requested and false in onPause and onDestroy, while paused
 * stops new points and display updates.
 */
package mx.com.garrevan

import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.text.InputType
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AlertDialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.androidplot.xy.BoundaryMode
import com.androidplot.xy.LineAndPointFormatter
import com.androidplot.xy.SimpleXYSeries
import com.androidplot.xy.StepMode
import com.androidplot.xy.XYPlot
import app.databinding.FragmentVoltajeBinding
import app.handlers.ClickListener
import app.relations.BluetoothBinder
import mx.com.garrevan.services.BluetoothService
import java.util.LinkedList

class VoltajeFragment2 : Fragment() {
    /**
     * View para mostrar el valor obtenido desde el DLC.
     */
    lateinit var voltajeTexto: TextView
    /**
     * Private alias over the public lateinit field above, like the two below; reading it before
     * onCreateView assigns it throws UninitializedPropertyAccessException.
     */
    private var voltageText: TextView get() = voltajeTexto; set(value) { voltajeTexto = value }
    lateinit var voltajeGrafica: XYPlot
    private var voltageGraph: XYPlot get() = voltajeGrafica; set(value) { voltajeGrafica = value }
    lateinit var lArriba: LinearLayout
    private var topLayout: LinearLayout get() = lArriba; set(value) { lArriba = value }
    lateinit var layout: LinearLayout
    private lateinit var pauseButton: Button
    /**
     * Enlazador de vistas
     */
    private lateinit var binding: FragmentVoltajeBinding
    /**
     * Indica si estamos en el menu de la función o no
     */
    @JvmField var running: Boolean = false
    /**
     * Conjunto de datos leídos de la unidad.
     */
    @JvmField var voltageValues: LinkedList<Number>? = null
    /**
     * Cola de comandos para enviar al Servicio de Bluetooth.
     */
    @JvmField var commandQueue: LinkedList<String>? = null
    /**
     * Representación gráfica del conjunto de mediciones en voltageValues.
     */
    @JvmField var unitSeries: SimpleXYSeries? = null
    /**
     * Número de puntos a mostrar en la gráfica.
     */
    @JvmField var plotPoints = 0
    /**
     * Actividad asociada a la función.
     */
    @JvmField var activity: AppCompatActivity? = null
    /**
     * Both getters return the field set in onAttach, which stays null if the context was not an
     * AppCompatActivity.
     */
    val hostActivity: AppCompatActivity? get() = activity
    val hostContext: AppCompatActivity? get() = activity
    /**
     * Referencia al servicio de bluetooth.
     */
    @JvmField var bluetoothService: BluetoothService? = null
    /**
     * Indica si la función está en pausa o no.
     */
    @JvmField var paused = false

    @JvmField var autoScroll = true

    /**
     * Set as soon as bindService is called, and checked in onDestroy to decide whether
     * unbindService is needed.
     */
    private var serviceBound = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AppCompatActivity) {
            activity = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Stored in the companion, so each new instance overwrites the value seen by all of them.
        startTime = System.currentTimeMillis().toDouble()

        // Masking keeps only the size bits of screenLayout, e.g. SCREENLAYOUT_SIZE_NORMAL,
        // dropping the other layout flags.
        val tamanioPantalla = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        // An undefined size hits else and returns, leaving plotPoints at its default 0, so the
        // domain becomes 0..0.
        plotPoints = when(tamanioPantalla) {
            Configuration.SCREENLAYOUT_SIZE_SMALL -> 140
            Configuration.SCREENLAYOUT_SIZE_NORMAL -> 200
            Configuration.SCREENLAYOUT_SIZE_LARGE -> 400
            Configuration.SCREENLAYOUT_SIZE_XLARGE -> 800
            else -> return
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentVoltajeBinding.inflate(inflater, container, false)
        val seriesColor = Color.rgb(1, 79, 117)
        val actionBar = activity!!.supportActionBar
        actionBar?.setTitle(R.string.conductor_volt)
        voltageValues = LinkedList()
        // The series holds Y values only, so each value's X is its position in the list, 0 for the
        // oldest.
        unitSeries = SimpleXYSeries(voltageValues, SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, getString(R.string.voltaje_unidad))
        val evbValues = LinkedList<Int>()
        // 0..plotPoints is inclusive, so each reference line gets plotPoints + 1 points, e.g. 201
        // points at 12 on a normal screen, spanning the whole fixed domain.
        for (index in 0..plotPoints) evbValues.add(12)
        val evbSeries = SimpleXYSeries(evbValues, SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, getString(R.string.voltaje_evb))
        val evnValues = LinkedList<Int>()
        for (index in 0..plotPoints) evnValues.add(15)
        val evnSeries = SimpleXYSeries(evnValues, SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, getString(R.string.voltaje_evn))
        val evaValues = LinkedList<Int>()
        for (index in 0..plotPoints) evaValues.add(18)
        val evaSeries = SimpleXYSeries(evaValues, SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, getString(R.string.voltaje_eva))
        topLayout = LinearLayout(activity)
        topLayout.orientation = LinearLayout.HORIZONTAL
        topLayout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // pauseCounter lives in the companion and is reset each time the view is built.
        pauseCounter = 0
        pauseButton = Button(activity)
        pauseButton.text = getString(R.string.pausar)
        pauseButton.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        pauseButton.gravity = Gravity.CENTER
        pauseButton.setOnClickListener(ClickListener(11, this))
        paused = false
        // commandQueue is created here, before onResume first uses it through !!.
        commandQueue = LinkedList()
        layout = binding.fvLVoltaje
        voltageText = TextView(activity)
        voltageText.setTextColor(Color.WHITE)
        voltageText.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Placeholder text until a reply replaces it with the reading followed by " V".
        val statusText: String = getString(R.string.voltaje) + " x " + getString(R.string.voltaje_unidad)
        voltageText.gravity = Gravity.CENTER
        voltageText.setTextSize(20.0f)
        voltageText.setPadding(5, 5, 5, 5)
        voltageText.text = statusText
        topLayout.addView(pauseButton)
        topLayout.addView(voltageText)
        layout.addView(topLayout)
        voltageGraph = XYPlot(activity, getString(R.string.voltaje_titulo))
        // Weight 1 with MATCH_PARENT height lets the plot take the space left below topLayout.
        voltageGraph.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
        voltageGraph.setPadding(5, 0, 5,5)
        voltageGraph.addSeries(evaSeries, LineAndPointFormatter(Color.RED, Color.TRANSPARENT, Color.RED, null))
        voltageGraph.addSeries(evnSeries, LineAndPointFormatter(Color.GREEN, Color.TRANSPARENT, Color.GREEN, null))
        voltageGraph.addSeries(evbSeries, LineAndPointFormatter(Color.YELLOW, Color.TRANSPARENT, Color.YELLOW, null))
        voltageGraph.addSeries(unitSeries, LineAndPointFormatter(seriesColor, seriesColor, Color.TRANSPARENT, null))
        // Locks the same object as the handler's redraw, so a boundary change and a redraw never
        // run at once; the domain matches the reference lines' X range of 0..plotPoints.
        synchronized(voltageGraph) { voltageGraph.setDomainBoundaries(0, plotPoints, BoundaryMode.FIXED) }
        voltageGraph.setDomainStepMode(StepMode.INCREMENT_BY_VAL)
        // INCREMENT_BY_VAL with 10.0 puts a vertical grid line every 10 points, and
        // setLinesPerDomainLabel(2) labels every second one.
        voltageGraph.setDomainStepValue(10.0)
        voltageGraph.setDomainLabel("")
        voltageGraph.setLinesPerRangeLabel(4)
        voltageGraph.getGraph().getDomainGridLinePaint().setColor(Color.WHITE)
        voltageGraph.setLinesPerDomainLabel(2)
        voltageGraph.setRangeLabel(getString(R.string.voltaje_unidad))
        // The lower bound stays at 5, while GROW lets the upper bound rise from 17 when a series
        // goes higher, as the 18 line does.
        voltageGraph.setRangeBoundaries(5, BoundaryMode.FIXED, 17, BoundaryMode.GROW)
        layout.addView(voltageGraph)
        return binding.root
    }



    /**
     * The handler key matches the one used when registering; unbinding only when serviceBound is
     * set keeps unbindService from being called for a connection never bound.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (bluetoothService != null) {
            running = false
            bluetoothService!!.removeHandler("Voltaje_Handler")
        }
        if (serviceBound) {
            running = false
            activity!!.unbindService(serviceConnection)
            serviceBound = false
        }
    }
    /**
     * Removing the handler here stops replies from reaching this fragment while it is in the
     * background; onResume registers it again.
     */
    override fun onPause() {
        super.onPause()
        if (bluetoothService != null) {
            bluetoothService!!.removeHandler("Voltaje_Handler")
        }
        running = false
    }
    override fun onResume() {
        super.onResume()
        // First resume: binding is asynchronous, so nothing is sent here; serviceConnection's
        // callback registers the handler and sends the first read once the service connects.
        if (bluetoothService == null) {
            val i = Intent(activity, BluetoothService::class.java)
            activity!!.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE)
            serviceBound = true
            return
        }
        // onPause removed the reply handler, so it is registered again before polling resumes.
        bluetoothService!!.addHandler(Handler(Looper.getMainLooper(), DiagnosticMessageHandler(6, this)), "Voltaje_Handler")
        running = true
        // Clearing first leaves exactly one read command queued, even if something was left over
        // from before the pause.
        commandQueue!!.clear()
        commandQueue!!.add(getString(R.string.cmd_read_voltage))
        flushCommands()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tied to viewLifecycleOwner, the menu provider is removed when this fragment's view is
        // destroyed.
        requireActivity().addMenuProvider(VoltajeMenuProvider(this), viewLifecycleOwner)
    }

    @Synchronized
    fun flushCommands() {
        while (!commandQueue!!.isEmpty()) {
            val cmd: String = commandQueue!!.first()
            sendCommand(cmd)
            commandQueue!!.removeFirst()
        }
    }

    /**
     * Binding through TaggedServiceConnection kind 26: it registers DiagnosticMessageHandler's
     * voltage branch as the reply handler and sends the first ATRV.
     */
    private val serviceConnection: ServiceConnection = TaggedServiceConnection(26, this)

    private val localConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            bluetoothService = (service as BluetoothBinder).service
            bluetoothService!!.addHandler(bluetoothHandler, "Voltaje_Handler") // Register
            running = true
            commandQueue!!.add(getString(R.string.cmd_read_voltage))
            flushCommands()
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            bluetoothService = null
        }
    }
    /**
     * Manejador de los comandos recibidos.
     */
    private val bluetoothHandler: Handler = object : Handler(Looper.getMainLooper()) {
        /**
         * Filtra y procesa los comandos recibidos.
         *
         * Los únicos comandos que se procesan son aquellos que contienen
         * datos de voltaje leídos desde el dispositivo.
         *
         * @param message Con la lectura de voltaje
         */
        override fun handleMessage(message: Message) {
            // Messages are ignored unless running, which onPause and onDestroy clear.
            if (running) {
                when (message.what) {
                    2 -> {
                        // Only what 2 carries a String reply here; other codes are dropped.
                        val busResponse = message.obj as String
                        if (BuildConfig.DEBUG) Log.w("BluetoothByteParser", busResponse)
                        // A chunk without \r is ignored rather than buffered, so only replies
                        // containing \r are shown.
                        if (busResponse.contains("\r")) {
                            if (!paused) {
                                try {
                                    // toInt accepts whole numbers only; a reply such as "abc\r"
                                    // lands in the catch, leaves voltageValues unchanged, yet
                                    // still updates the text below.
                                    voltageValues!!.addLast(busResponse.replace("\r", "").toInt())
                                    // Keeps a sliding window of at most plotPoints readings: on a
                                    // normal screen the 201st reading evicts the oldest, keeping
                                    // 200.
                                    if (voltageValues!!.size > plotPoints) voltageValues!!.removeFirst()
                                } catch (exception: NumberFormatException) {
                                    if (BuildConfig.DEBUG) {
                                        Log.e("BluetoothByteHandler", exception.toString())
                                    }
                                }
                                // Anything added to commandQueue since the last flush is sent once
                                // this reply is handled.
                                if (!commandQueue!!.isEmpty()) flushCommands()
                                voltageText.text = busResponse.replace("\r", "") + " V"
                                synchronized(voltageGraph) { voltageGraph.redraw() }
                            }
                        }
                    }
                    else -> return
                }
            }
        }
    }
    /**
     * Envía los comandos de la aplicación al [BluetoothService][bluetoothService].
     *
     * @param command Comando que se va a enviar
     */
    fun sendCommand(command: String) {
        // State 3 is required before writing; in any other state the command is skipped without
        // notice, and a null bluetoothService throws at the !!.
        if (bluetoothService!!.getState() == 3) {
            val send: ByteArray
            // A bare "\r" is written unchanged, an empty command writes nothing, and any other
            // command gets "\r" appended, e.g. "ABC" is written as the UTF-8 bytes of "ABC\r".
            if (command.contentEquals("\r")) {
                send = command.toByteArray()
                bluetoothService!!.write(send)
            } else {
                if (command.isNotEmpty()) {
                    send = (command + "\r").toByteArray()
                    bluetoothService!!.write(send)
                }
            }
        }
    }

    /**
     * Numeric input dialog shown as a child of VoltajeFragment2; its positive and reset buttons
     * both pass this dialog to VoltajeDialogClickListener, with kind 0 and 1 respectively.
     */
    class Dialogo : DialogFragment() {
        var inputField: EditText? = null
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // The cast throws ClassCastException unless the parent is a VoltajeFragment2.
            inputField = EditText((requireParentFragment() as VoltajeFragment2).activity)
            inputField!!.inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL
            inputField!!.gravity = Gravity.CENTER
            // Replaces the type set just above; the decimal flag only takes effect combined with
            // TYPE_CLASS_NUMBER.
            inputField!!.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            val dialog = AlertDialog.Builder((requireParentFragment() as VoltajeFragment2).activity!!, android.R.style.Theme_DeviceDefault_Dialog)
            dialog.setTitle(R.string.voltaje_dialogo_titulo)
            dialog.setMessage(getString(R.string.voltaje_dialogo_mensaje))
            dialog.setView(inputField)
            dialog.setPositiveButton(
                getString(R.string.voltaje_dialogo_positivo),
                VoltajeDialogClickListener(
                    this, 0
                )
            )
            dialog.setNeutralButton(getString(R.string.voltaje_dialog_reset), VoltajeDialogClickListener(
                this, 1
            ))
            // A null listener still closes the dialog, since AlertDialog dismisses on any button
            // press.
            dialog.setNegativeButton(getString(R.string.voltaje_cancelar), null)
            return dialog.create()
        }
    }

    /**
     * Companion values are shared by every instance and outlive any single fragment, unlike the
     * instance fields.
     */
    companion object {
        var pauseCounter = 0
        var stepCounter = 0
        /**
         * Momento en que se crea el fragmento, en milisegundos desde epoch.
         */
        var startTime = 0.0
    }
}
