/*
 * Reads stored trouble codes from a set of vehicle modules over a Bluetooth interface, lists them,
 * and shows a stored description when a code is tapped. startAnalysis fills a command queue and
 * sends only its head. Each reply arrives in handleReply, which turns replies to the code-read
 * command into entries and adapter rows and then sends the next queued command, so commands go out
 * one at a time, paced by replies. currentCode and previousCode track which module is being read,
 * so each module gets a heading. When the queue empties, finishRun either restarts the read after
 * a clear or makes the list usable again.
 */
package mx.com.garrevan

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.database.SQLException
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import app.databinding.CodeListBaseBinding
import format.CommandFormatter
import commands.BluetoothCommands
import app.handlers.FragmentMenuCallback
import java.io.IOException
import java.util.LinkedList
import java.util.Locale
import mx.com.garrevan.services.BluetoothService

/**
 * The fragment is its own list click listener. A row position indexes entries, so every row added
 * to adapter is added to entries at the same time.
 */
class DTCDaewooFragment : Fragment(), AdapterView.OnItemClickListener {
    @JvmField
    var activity: AppCompatActivity? = null
    /**
     * True between onResume and onPause.
     */
    var resumed = false
    /**
     * When set, the end of the current run shows the clear-complete toast and starts a fresh read
     * instead of going idle; finishRun resets it.
     */
    @JvmField
    var clearRequested = false

    /**
     * Stays null until the service connection supplies it; sendNextCommand dereferences it with
     * !!, so it must be set before a run starts.
     */
    var bluetoothService: BluetoothService? = null

    /**
     * Both helpers are built in onCreateView, with arguments 1 and 0, and are queried together in
     * showDtcInfo.
     */
    private var databaseHelper: DtcDatabase? = null
    private var errorsDatabaseHelper: DtcDatabase? = null

    private lateinit var preferences: SharedPreferences
    /**
     * Replaced in onCreateView by the "Protocolo" preference and appended to the
     * automatic-protocol command.
     */
    private var protocol = 5

    lateinit var models: String
    /**
     * Set to 6 when models is "MSB" and to 8 otherwise. It is the chunk width of one code and the
     * length a reply must exceed before handleReply parses it as codes.
     */
    private var codeSize = 1

    private lateinit var list: ListView
    lateinit var progressBar: ProgressBar
    lateinit var adapter: ArrayAdapter<String>
    lateinit var infoText: TextView

    lateinit var scannerHeaders: Array<String>
    private lateinit var namesHeaders: Array<String>

    private lateinit var binding: CodeListBaseBinding

    /**
     * False while a run is in progress. handleReply calls finishRun only when this is false, so an
     * empty queue ends a run once.
     */
    @JvmField
    var idle = true

    /**
     * Starts true, so the first command containing "144000" is held back; see sendNextCommand.
     */
    @JvmField
    var waitFlag = true
    /**
     * Pending commands, without their carriage return; sendNextCommand removes them from the
     * front.
     */
    @JvmField
    val commands = LinkedList<String>()
    /**
     * Each raw reply of kind 2 is appended here in arrival order.
     */
    @JvmField
    val responses = LinkedList<String>()
    /**
     * Holds one entry per adapter row, in the same order as the rows.
     */
    @JvmField
    val entries = TypedLinkedList<DtcCodeParts>(2)
    /**
     * Name of the module being read, taken from namesHeaders when a set-header command is sent.
     */
    private var currentCode = ""
    /**
     * The module that last got a heading. Comparing it with currentCode keeps handleStatus to one
     * heading per module.
     */
    private var previousCode = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AppCompatActivity) {
            // Kept only when the host is an AppCompatActivity; later code dereferences it with !!.
            activity = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        parentFragmentManager.setFragmentResultListener(
            "seleccionaBorrado",
            this
        ) { _, result ->
            val isActive = result.getBoolean("activo")
            // With no bound service the selection is dropped. When not active, the clear command
            // gets a "y" before its carriage return.
            val service = bluetoothService ?: return@setFragmentResultListener
            if (isActive) service.write(BluetoothCommands.ELIMINAR_DTCS.toByteArray())
            else service.write(BluetoothCommands.ELIMINAR_DTCS.replace("\r", "y\r").toByteArray())
        }

        parentFragmentManager.setFragmentResultListener(
            "buscarLibreria", this
        ) { _, result ->
            previousCode = ""
            adapter.clear()
            if (result.getBoolean("activo")) startAnalysis()
        }

        // The dialogs (SeleccionaBorradoDaewoo, BuscarLibreriaChevrolet) send {boton, seleccion}
        // and {codigo}, which ClearDtcCallback reads; registering it replaces the listeners above.
        parentFragmentManager.setFragmentResultListener("seleccionaBorrado", this, ClearDtcCallback(this, 0))
        parentFragmentManager.setFragmentResultListener("buscarLibreria", this, ClearDtcCallback(this, 1))
    }

    /** The last command written to the interface (BluetoothService what 3). */
    var lastCommand = ""

    /**
     * Reply handler (TaggedServiceConnection registers it through ConexionHandlerCallback): what 3
     * records the command just written, what 2 is the interface's reply to it. Replies to a code
     * read are parsed ("78" pending replies are waited on: the module answers again), then the
     * next queued command goes out; once the queue is empty the screen is idle again.
     */
    fun handleReply(msg: android.os.Message): Boolean {
        when (msg.what) {
            // Trimming drops the carriage return added in sendNextCommand, so the value can equal
            // the plain resource string compared below.
            3 -> lastCommand = msg.obj.toString().trim()
            2 -> {
                val reply = msg.obj.toString()
                responses.add(reply)
                // Removes the prompt character, splits on carriage returns and drops blank lines;
                // "5800\r\r>" becomes the single line "5800".
                val lines = reply.replace(">", "").split("\r").map { it.trim() }.filter { it.isNotEmpty() }
                // A "78" pending line is followed by the module's answer in the same reply.
                val pendingLine = lines.firstOrNull { it.contains("7F1978") || it.contains("7F1878") }
                // Takes the last line that is not the pending line. If the reply holds only a
                // pending line, this is empty and only the wait runs.
                val line = lines.lastOrNull { it != pendingLine } ?: ""
                // Must pick the same resource that queueHeaderCommands queued for this model, or
                // no reply is parsed.
                val readCommand = if (models != "MSB") getString(R.string.cmd_chevrolet_k_dtcs) else getString(R.string.cmd_chrysler_dtcs)
                if (lastCommand == readCommand) {
                    try {
                        if (pendingLine != null) handleStatus(this, pendingLine)
                        // With codeSize 6, "5801012345" starts with 58, is longer than 6 and has
                        // count "01", so it goes to processResponse. "5800" fails the count check
                        // and goes to handleStatus.
                        if ((line.startsWith("58") || line.startsWith("59")) && line.length > codeSize && line.substring(2, 4) != "00") {
                            processResponse(this, line)
                            previousCode = currentCode
                        } else if (line.isNotEmpty()) {
                            handleStatus(this, line)
                        }
                    } catch (e: RuntimeException) {
                        // A malformed reply is logged and skipped, so the queue still advances
                        // below.
                        Log.e(TAG, "Error", e)
                    }
                }
                // Sending only here, after parsing, keeps one command outstanding at a time.
                if (commands.isNotEmpty()) {
                    sendNextCommand()
                } else if (!idle) {
                    finishRun()
                }
            }
            else -> return false
        }
        // Kinds 2 and 3 are consumed; any other kind returns false so other handlers can take it.
        return true
    }

    /** Ends a read or a clear: a clear is followed by a new read, a read leaves the list usable. */
    private fun finishRun() {
        if (clearRequested) {
            clearRequested = false
            Toast.makeText(activity, R.string.borrado_completo, Toast.LENGTH_LONG).show()
            // The new read keeps idle false and the progress bar showing, so the list stays
            // locked.
            startAnalysis()
            return
        }
        idle = true
        progressBar.visibility = View.GONE
        list.isEnabled = true
        infoText.setText(R.string.dtc_analisis_terminado)
        // Redraws the options menu so it can reflect the idle state.
        activity?.invalidateOptionsMenu()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity())
        // Arguments take precedence over the stored "models" preference; "MSB" is used when both
        // are missing.
        models = arguments?.getString("models") ?: preferences.getString("models", "MSB") ?: "MSB"
        codeSize = if (models == "MSB") 6 else 8
        protocol = preferences.getInt("Protocolo", 5)

        val menuActivity: MainActivity = getActivity() as MainActivity
        menuActivity.supportActionBar?.title = getString(R.string.daewoo_dtc_title)
        val mbind: ViewDataBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_chevrolet_dtc, container, false)
        binding = mbind as CodeListBaseBinding

        // activity is cast to MainActivity, so the host must be that class.
        databaseHelper = DtcDatabase(activity as MainActivity, 1)
        errorsDatabaseHelper = DtcDatabase(activity as MainActivity, 0)

        try {
            // A failed copy is logged and shown as a toast; the view is still built.
            databaseHelper!!.copyDatabaseIfMissing()
            errorsDatabaseHelper!!.copyDatabaseIfMissing()
        } catch (e: IOException) {
            Log.e("DTCDaewooFragment", "Error", e)
            Toast.makeText(activity, getString(R.string.dtc_database_failed), Toast.LENGTH_LONG).show()
        } catch (e: Error) {
            Log.e("DTCDaewooFragment", "Error", e)
        }

        adapter = ArrayAdapter(activity!!, android.R.layout.simple_list_item_1)
        list = binding.codeList
        list.adapter = adapter
        list.onItemClickListener = this
        progressBar = binding.progressBar
        infoText = binding.infoText

        return binding.root
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onStart() {
        super.onStart()
        activity!!.bindService(
            Intent(activity, BluetoothService::class.java), serviceConnection, Context.BIND_AUTO_CREATE
        )
    }

    override fun onStop() {
        super.onStop()
        val service = bluetoothService
        if (service != null) {
            // The handler is removed only when a connection was made, because bluetoothService is
            // set only after binding.
            service.removeHandler(TAG)
        }
        activity!!.unbindService(serviceConnection)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The provider is tied to the view lifecycle, so it is removed when the view is destroyed.
        val provider = FragmentMenuCallback(2, this)

        requireActivity().addMenuProvider(provider, viewLifecycleOwner)
    }

    /**
     * Created once per fragment, so onStart and onStop bind and unbind with the same object.
     */
    private val serviceConnection: ServiceConnection = TaggedServiceConnection(27 + 24, this)

    fun startAnalysis() {
        // Both row lists are cleared together, so positions in adapter and entries stay aligned.
        previousCode = ""
        adapter.clear()
        entries.clear()
        // Locks the list and redraws the menu while the run is busy; finishRun undoes this.
        list.isEnabled = false
        progressBar.visibility = View.VISIBLE
        idle = false
        activity!!.invalidateOptionsMenu()
        infoText.setText(R.string.dtc_doing_analysis)

        // Leftover commands from an earlier run are discarded. The queue is then built in order:
        // init commands, per-module reads, then protocol reset.
        commands.clear()
        queueInitCommands()
        queueHeaderCommands()
        queueProtocolCommands()

        // Only the first command is sent here; every later one is sent from handleReply.
        sendNextCommand()
    }

    /** Turns a raw hex code into its P/C/B/U form when it has the expected length. */
    fun padCode(code: String): String {
        // Only codes whose length equals codeSize are converted; any other code returns unchanged.
        if (code.length == codeSize) {
            val builder = StringBuilder()
            val first = code.substring(0, 1)
            val middle = code.substring(1, 4)
            // Only the first six characters are read, so with codeSize 8 the last two are not
            // copied.
            val last = code.substring(4, 6)
            val firstValue = first.toInt(16)
            // The top two bits of the first hex digit pick the letter and the low two bits become
            // the next digit. For "D12345": D is 13, 13 and 12 is 12, giving U; 13 and 3 is 1. The
            // result is "U112345".
            val system = firstValue and 0xC
            val digit = firstValue and 3
            when (system) {
                0 -> builder.append("P")
                4 -> builder.append("C")
                8 -> builder.append("B")
                12 -> builder.append("U")
            }
            return builder.append(digit).append(middle).append(last).toString()
        }
        return code
    }

    private fun queueProtocolCommands() {
        commands.add(getString(R.string.cmd_protocol_close))
        commands.add(getString(R.string.cmd_reset_elm))
        commands.add(getString(R.string.cmd_space_off))
        commands.add(getString(R.string.cmd_echo_off))
        commands.add(getString(R.string.cmd_set_header_off))
        // The init list always sets protocol 5; this command uses the configured protocol number
        // instead.
        commands.add(getString(R.string.cmd_set_protocol_auto) + protocol)
        commands.add(getString(R.string.cmd_pids_supported))
    }

    fun queueInitCommands() {
        commands.add(getString(R.string.cmd_k_close))
        commands.add(getString(R.string.cmd_protocol_close))
        commands.add(getString(R.string.cmd_reset_elm))
        commands.add(getString(R.string.cmd_echo_off))
        commands.add(getString(R.string.cmd_space_off))
        commands.add(getString(R.string.cmd_allow_long))
        commands.add(getString(R.string.cmd_set_protocol) + "5")
    }

    private fun queueHeaderCommands() {
        // The two arrays are parallel: sendNextCommand names the header at index i with
        // namesHeaders[i].
        scannerHeaders = resources.getStringArray(R.array.cabecera_scanner_k_daewoo)
        namesHeaders = resources.getStringArray(R.array.nombres_k_daewoo)
        // Each module header yields five commands in order: set header, wake-up, cmd_kam, code
        // read and close.
        for (header in scannerHeaders) {
            var tmp = getString(R.string.cmd_set_header) + "80" + header + "F1"
            Log.d(TAG, "tmp1 = $tmp")
            commands.add(tmp)
            tmp = getString(R.string.cmd_wake_up) + "81" + header + "F13E"
            Log.d(TAG, "tmp2 = $tmp")
            commands.add(tmp)
            commands.add(getString(R.string.cmd_kam))
            // Uses the same model choice as handleReply, so replies to this command are the ones
            // parsed.
            if (models != "MSB") {
                commands.add(getString(R.string.cmd_chevrolet_k_dtcs))
            } else commands.add(getString(R.string.cmd_chrysler_dtcs))
            commands.add(getString(R.string.cmd_k_close))
        }
    }

    fun sendNextCommand() {
        // Nothing is sent unless the service state is 3 and commands remain; the command then
        // stays queued.
        if (bluetoothService!!.getState() == 3 && commands.isNotEmpty()) {
            if (commands.first().contains(getString(R.string.cmd_set_header))) {
                // Characters 6 and 7 of a set-header command are taken as the module header. If
                // indexOf returns -1, the lookup throws and currentCode keeps its previous value.
                val cabecera: String = commands.first().substring(6, 8)
                try {
                    currentCode = namesHeaders[scannerHeaders.indexOf(cabecera)]
                } catch (exception: ArrayIndexOutOfBoundsException) {
                    Log.e(TAG, "Error.", exception)
                }
            }
            // A command containing "144000" is sent 2 s later, once. Clearing the flag means that
            // the next call sends without waiting and sets the flag again.
            if (commands.first().contains("144000") && waitFlag) {
                waitFlag = false
                // The command stays at the front of the queue. The retry runs only while the
                // fragment is still added.
                list.postDelayed({ if (isAdded) sendNextCommand() }, 2000)
                return
            } else if (!waitFlag) {
                waitFlag = true
            }
            bluetoothService!!.write((commands.removeFirst() + "\r").toByteArray(Charsets.UTF_8))
        }
    }

    fun showDtcInfo(code: String) {
        val stringBuilder = StringBuilder()
        // A failed open is reported, but the queries still run.
        try {
            databaseHelper!!.openDatabase()
            errorsDatabaseHelper!!.openDatabase()
        } catch (exception: SQLException) {
            Log.e(TAG, "Error", exception)
            Toast.makeText(activity, R.string.dtc_database_failed, Toast.LENGTH_LONG).show()
        }
        // The same code is looked up in both databases, and both texts are appended into one
        // builder.
        val currentCodeCursor = databaseHelper!!.queryDtcDescription(code)
        val errorsCodeCursor = errorsDatabaseHelper!!.queryDtcDescription(code)

        try {
            if (currentCodeCursor!!.moveToFirst()) {
                do {
                    val language: String = Locale.getDefault().language
                    // In this cursor, Spanish is column 0 and other languages use column 1 when it
                    // is not null. The second cursor uses the reverse order.
                    if (language == "es") stringBuilder.append(currentCodeCursor.getString(0))
                    else if (currentCodeCursor.getString(1) != null) {
                        stringBuilder.append(currentCodeCursor.getString(1))
                    } else stringBuilder.append("")
                } while (currentCodeCursor.moveToNext())
            }
        } catch (exception: NullPointerException) {
            Log.e(TAG, "Error", exception)
        }

        try {
            if (errorsCodeCursor!!.moveToFirst()) {
                do {
                    if (Locale.getDefault().language == "es") stringBuilder.append(
                        errorsCodeCursor.getString(
                            1
                        )
                    )
                    else stringBuilder.append(errorsCodeCursor.getString(0))
                } while (errorsCodeCursor.moveToNext())
            }
        } catch (exception: NullPointerException) {
            Log.e(TAG, "Error", exception)
        }

        // The not-found message appears only when both cursors are null. Otherwise the code is
        // shown above the collected text, which may be empty.
        if (currentCodeCursor == null && errorsCodeCursor == null) infoText.text =
            CommandFormatter.format(
                code, getString(
                    R.string.chrysler_not_found
                )
            )
        else infoText.text = "$code\n\n$stringBuilder"

        // Cursors are closed before their databases.
        currentCodeCursor?.close()
        errorsCodeCursor?.close()
        databaseHelper!!.close()
        errorsDatabaseHelper!!.close()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // position indexes entries because each row was added together with its entry. The clicked
        // row's text is the code passed to showDtcInfo.
        val parts = entries[position]
        if (parts.suffix != null) showDtcInfo((view as TextView).text.toString())
        else {
            infoText.setText(R.string.dtc_select_code)
        }
    }

    companion object {
        private const val TAG = "DTCDaewooFragment"

        /** Menu "read again" (FragmentMenuCallback kind 2). */
        @JvmStatic
        fun startAnalysis(ref: DTCDaewooFragment) = ref.startAnalysis()

        internal fun handleStatus(
            ref: DTCDaewooFragment, statusCode: String
        ) {
            val parts = ref.entries
            // A pending reply only pauses the calling thread for one second and adds no rows.
            if (statusCode.contains("7F1978") || statusCode.contains("7F1878")) {
                try {
                    Thread.sleep(1000)
                } catch (e: Exception) {
                    Log.e(TAG, "Error", e)
                }

                return
            }
            // Any of these markers lists "no codes" under the current module.
            if (statusCode.contains("5900")
                || statusCode.contains("598000")
                || statusCode.contains("5800")
            ) {
                // The heading and its message are added only the first time a module reports, so
                // repeated status lines for one module add nothing.
                if (ref.currentCode != ref.previousCode) {
                    parts.add(DtcCodeParts(ref.currentCode))
                    ref.adapter.add(parts.last().label!!)
                    parts.add(DtcCodeParts(ref.getString(R.string.dtc_nohaycodigos)))
                    ref.adapter.add(parts.last().label!!)
                }
                ref.previousCode = ref.currentCode

                return
            }
            // Any other status is listed as a problem for the module, once per module.
            if (ref.currentCode != ref.previousCode) {
                parts.add(DtcCodeParts(ref.currentCode))
                ref.adapter.add(parts.last().label!!)
                parts.add(DtcCodeParts(ref.getString(R.string.dtc_error_problem)))
                ref.adapter.add(parts.last().label!!)
            }
            ref.previousCode = ref.currentCode
        }

        internal fun processResponse(
            ref: DTCDaewooFragment,
            fullCode: String
        ) {
            val parts = ref.entries
            // The first four characters are the marker and the hex count; the rest are code
            // digits.
            val code = fullCode.substring(4)

            // add the title of the adapter
            parts.add(DtcCodeParts(ref.currentCode))
            ref.adapter.add(parts.last().label!!)
            var length = 0

            try {
                val lengthHex = fullCode.substring(2, 4)
                // The count is hex, so "0A" gives 10 codes; a count that cannot be parsed leaves
                // 0.
                length = lengthHex.toInt(16)
            } catch (exception: NumberFormatException) {
                Log.e(TAG, "Error: Not a number", exception)
            }

            if (length != 0) {
                // With codeSize 6, "5801012345ABCDEF" gives count 1 and the chunks "012345" and
                // "ABCDEF". The extra chunk is dropped, and "P012345" is listed.
                var subStrings: List<String> = code.chunked(ref.codeSize)
                if (subStrings.size > length) {
                    val lastElements = subStrings.size - length
                    subStrings = subStrings.dropLast(lastElements)
                }
                for (element in subStrings) {
                    parts.add(DtcCodeParts(ref.padCode(element)))
                    ref.adapter.add(parts.last().label!!)
                }
                // When there are fewer chunks than the count, an "Error siete" row is added after
                // the codes.
                if (subStrings.size != length) {
                    parts.add(DtcCodeParts("Error siete"))
                    ref.adapter.add(parts.last().label!!)
                }
            } else {
                // From handleReply this is reached only when the count fails to parse, since "00"
                // counts go to handleStatus.
                parts.add(DtcCodeParts("Error seis"))
                ref.adapter.add(parts.last().label!!)
            }
        }
    }
}
