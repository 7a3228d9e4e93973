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
import androidx.fragment.app.DialogFragment
import com.androidplot.xy.XYPlot
import d1.y_2
import app.databinding.FragmentVoltajeBinding
import f3.a_2
import f3.e_2
import f3.j_2
import f3.l_2
import bluetooth.f_2
import app.handlers.ClickListener
import mx.com.garrevan.services.BluetoothService
import z2.x_2
import java.util.LinkedList

/**
 * Plots the unit's voltage readings over time against three fixed reference lines at 12, 15 and
 * 18, and shows the latest reading as text.
 */
class VoltajeFragment2 : y_2() {
    /**
     * View para mostrar el valor obtenido desde el DLC.
     */
    private lateinit var voltageText: TextView
    private lateinit var voltageGraph: XYPlot
    private lateinit var topLayout: LinearLayout
    private lateinit var layout: LinearLayout
    private lateinit var pauseButton: Button
    /**
     * Enlazador de vistas
     */
    private lateinit var binding: FragmentVoltajeBinding
    /**
     * Indica si estamos en el menu de la función o no
     */
    private var running: Boolean = false
    /**
     * Conjunto de datos leídos de la unidad.
     */
    private var voltageValues: LinkedList<Int>? = null
    /**
     * Cola de comandos para enviar al Servicio de Bluetooth.
     */
    private var commandQueue: LinkedList<String>? = null
    /**
     * Representación gráfica del conjunto de mediciones en voltageValues.
     */
    private var unitSeries: j_2? = null
    /**
     * Número de puntos a mostrar en la gráfica.
     */
    private var plotPoints = 0
    /**
     * Actividad asociada a la función.
     */
    private var activity: AppCompatActivity? = null
    /**
     * Referencia al servicio de bluetooth.
     */
    private var bluetoothService: BluetoothService? = null
    /**
     * Indica si la función está en pausa o no.
     */
    private var paused = false

    private var autoScroll = true

    override fun C(context: Context) {
        super.C(context)
        if (context is AppCompatActivity) {
            activity = context
        }
    }

    override fun D(savedInstanceState: Bundle?) {
        super.D(savedInstanceState)

        // Stored in the companion object, so every instance shares it and each new fragment
        // overwrites it.
        startTime = System.currentTimeMillis().toDouble()

        // Sets how many points the graph keeps from the screen size, e.g. 200 on a normal screen;
        // an undefined size returns early and leaves plotPoints unchanged (0 on a new instance).
        val tamanioPantalla = p().configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        plotPoints = when(tamanioPantalla) {
            Configuration.SCREENLAYOUT_SIZE_SMALL -> 140
            Configuration.SCREENLAYOUT_SIZE_NORMAL -> 200
            Configuration.SCREENLAYOUT_SIZE_LARGE -> 400
            Configuration.SCREENLAYOUT_SIZE_XLARGE -> 800
            else -> return
        }
    }

    override fun E(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentVoltajeBinding.inflate(inflater, container, false)
        val seriesColor = Color.rgb(1, 79, 117)
        val actionBar = activity!!.t()
        actionBar?.R(R.string.conductor_volt)
        voltageValues = LinkedList()
        unitSeries = j_2(q(R.string.voltaje_unidad), voltageValues)
        val evbValues = LinkedList<Int>()
        // The range 0..plotPoints is inclusive, so each reference line holds plotPoints + 1
        // points, e.g. 201 on a normal screen.
        for (index in 0..plotPoints) evbValues.add(12)
        val evbSeries = j_2(q(R.string.voltaje_evb), evbValues)
        val evnValues = LinkedList<Int>()
        for (index in 0..plotPoints) evnValues.add(15)
        val evnSeries = j_2(q(R.string.voltaje_evn), evnValues)
        val evaValues = LinkedList<Int>()
        for (index in 0..plotPoints) evaValues.add(18)
        val evaSeries = j_2(q(R.string.voltaje_eva), evaValues)
        topLayout = LinearLayout(activity)
        topLayout.orientation = LinearLayout.HORIZONTAL
        topLayout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Shared counter, reset each time the view is created.
        pauseCounter = 0
        pauseButton = Button(activity)
        pauseButton.text = q(R.string.pausar)
        pauseButton.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        pauseButton.gravity = Gravity.CENTER
        pauseButton.setOnClickListener(ClickListener(11, this))
        paused = false
        commandQueue = LinkedList()
        layout = binding.fvLVoltaje
        voltageText = TextView(activity)
        voltageText.setTextColor(Color.WHITE)
        voltageText.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val statusText: String = q(R.string.voltaje) + " x " + q(R.string.voltaje_unidad)
        voltageText.gravity = Gravity.CENTER
        voltageText.setTextSize(20.0f)
        voltageText.setPadding(5, 5, 5, 5)
        voltageText.text = statusText
        topLayout.addView(pauseButton)
        topLayout.addView(voltageText)
        layout.addView(topLayout)
        voltageGraph = XYPlot(activity, q(R.string.voltaje_titulo))
        voltageGraph.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
        voltageGraph.setPadding(5, 0, 5,5)
        voltageGraph.b(evaSeries, e_2(Color.RED, Color.TRANSPARENT, Color.RED))
        voltageGraph.b(evnSeries, e_2(Color.GREEN, Color.TRANSPARENT, Color.GREEN))
        voltageGraph.b(evbSeries, e_2(Color.YELLOW, Color.TRANSPARENT, Color.YELLOW))
        // The unit series wraps voltageValues itself, so values added to that list in the handler
        // show up on the next redraw.
        voltageGraph.b(unitSeries, e_2(seriesColor, seriesColor, Color.TRANSPARENT))
        // Uses the same lock as the redraw in the handler.
        synchronized(voltageGraph) { voltageGraph.m(0, plotPoints) }
        voltageGraph.setDomainStepMode(l_2.INCREMENT_BY_VAL)
        voltageGraph.setDomainStepValue(10.0)
        voltageGraph.setDomainLabel("")
        voltageGraph.setLinesPerRangeLabel(4)
        voltageGraph.getGraph().v.setColor(Color.WHITE)
        voltageGraph.d = 2
        voltageGraph.setRangeLabel(q(R.string.voltaje_unidad))
        voltageGraph.o(5, 17, a_2.FIXED)
        layout.addView(voltageGraph)
        return binding.d
    }



    /**
     * Unbinds only when a service is held; running is cleared first so replies still in flight are
     * ignored.
     */
    override fun F() {
        super.F()
        if (bluetoothService != null) {
            running = false
            bluetoothService!!.removeHandler("Voltaje_Handler")
            activity!!.unbindService(serviceConnection)
        }
    }
    /**
     * Stops handling replies but keeps the service bound.
     */
    override fun K() {
        super.K()
        if (bluetoothService != null) {
            bluetoothService!!.removeHandler("Voltaje_Handler")
        }
        running = false
    }
    /**
     * With no service yet, binding is started and onServiceConnected sends the first read.
     * Otherwise the queue is cleared so stale commands are dropped before the read is queued
     * again.
     */
    override fun L() {
        super.L()
        if (bluetoothService == null) {
            val i = Intent(activity, BluetoothService::class.java)
            activity!!.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE)
            return
        }
        running = true
        commandQueue!!.clear()
        commandQueue!!.add(q(R.string.cmd_read_voltage))
        flushCommands()
    }

    override fun P(view: View, savedInstanceState: Bundle?) {
        T().l(VoltajeMenuProvider(this), t())
    }

    /**
     * Synchronized on the fragment. Each command is removed only after sendCommand returns, so one
     * that throws stays at the head of the queue.
     */
    @Synchronized
    fun flushCommands() {
        while (!commandQueue!!.isEmpty()) {
            val cmd: String = commandQueue!!.first()
            sendCommand(cmd)
            commandQueue!!.removeFirst()
        }
    }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // Registers the handler before running is set and the read is sent, so the first reply
            // is not missed.
            bluetoothService = (service as BluetoothService.LocalBinder).service
            bluetoothService!!.addHandler("Voltaje_Handler", bluetoothHandler) // Register
            running = true
            commandQueue!!.add(q(R.string.cmd_read_voltage))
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
            // Messages are dropped unless the function is running, and any message type other than
            // a read is ignored.
            if (running) {
                when (message.what) {
                    BluetoothService.BLUETOOTH_READ_RECEIVED -> {
                        val busResponse = message.obj as String
                        if (BuildConfig.DEBUG) Log.w("BluetoothByteParser", busResponse)
                        // Only responses containing a carriage return are handled; a fragment
                        // without one is discarded, not buffered.
                        if (busResponse.contains("\r")) {
                            // While paused, readings are neither stored nor shown, and queued
                            // commands stay unsent.
                            if (!paused) {
                                try {
                                    // For example "13\r" becomes 13. A non-integer such as "12.5"
                                    // throws, is only logged and never reaches the graph, but the
                                    // raw text is still shown below.
                                    voltageValues!!.addLast(busResponse.replace("\r", "").toInt())
                                    // Keeps a sliding window of at most plotPoints readings by
                                    // dropping the oldest.
                                    if (voltageValues!!.size > plotPoints) voltageValues!!.removeFirst()
                                } catch (exception: NumberFormatException) {
                                    if (BuildConfig.DEBUG) {
                                        Log.e("BluetoothByteHandler", exception.toString())
                                    }
                                }
                                // Sends only commands queued since the last flush; nothing here
                                // queues the read command again.
                                if (!commandQueue!!.isEmpty()) flushCommands()
                                voltageText.text = busResponse.replace("\r", "") + " V"
                                synchronized(voltageGraph) { voltageGraph.i() }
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
        // Writes only when getState() returns 3; otherwise the command is dropped silently, yet
        // flushCommands still removes it from the queue.
        if (bluetoothService!!.getState() == 3) {
            val send: ByteArray
            // A lone carriage return is sent unchanged, any other command gets one appended (e.g.
            // "X" becomes "X\r"), and an empty command is never sent.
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

    class Dialogo : DialogFragment() {
        var inputField: EditText? = null
        override fun f0(savedInstanceState: Bundle?): Dialog {
            // The cast throws ClassCastException unless x is a VoltajeFragment2.
            inputField = EditText((x as VoltajeFragment2).activity)
            inputField!!.inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL
            inputField!!.gravity = Gravity.CENTER
            inputField!!.inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL
            val dialog: x_2 = x_2((x as VoltajeFragment2).activity!!, android.R.style.Theme_DeviceDefault_Dialog)
            dialog.l(R.string.voltaje_dialogo_titulo)
            val params = dialog.d as f_2
            params.g = q(R.string.voltaje_dialogo_mensaje)
            dialog.m(inputField)
            // Codes 0 and 1 tell VoltajeDialogClickListener which button was pressed.
            dialog.k(
                q(R.string.voltaje_dialogo_positivo),
                VoltajeDialogClickListener(
                    this, 0
                )
            )
            params.l = q(R.string.voltaje_dialog_reset)
            params.m = VoltajeDialogClickListener(
                this, 1
            )
            dialog.h(q(R.string.voltaje_cancelar), null)
            return dialog.a()
        }
    }

    /**
     * Shared by every instance of the fragment.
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
