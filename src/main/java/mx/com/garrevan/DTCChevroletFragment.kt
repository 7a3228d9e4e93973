/*
 * Reads or clears diagnostic trouble codes through a bound Bluetooth service and lists the results
 * in a ListView. startAnalysis or startClear fills commandQueue with text commands chosen by the
 * stored protocol (2, 5 or 6) and sends the first one. Each reply reaches handleReply, which
 * parses code-read replies into entries and the adapter and then calls sendNextCommand, so exactly
 * one command is outstanding at a time until the queue runs dry. The companion parsers decode
 * module replies, and toDtcCode turns six hex digits into a letter-prefixed code. Tapping a listed
 * code looks it up in two DtcDatabase instances and shows the text in infoText.
 */
package mx.com.garrevan

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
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
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import app.databinding.CodeListBaseBinding
import app.handlers.FragmentMenuCallback
import java.io.IOException
import java.util.LinkedList
import java.util.Locale
import mx.com.garrevan.services.BluetoothService

/**
 * Lifecycle order matters: onAttach stores the host, onCreateView builds the views, databases and
 * preferences, and onStart binds the service, so startAnalysis and startClear can only run after
 * all three have happened.
 */
class DTCChevroletFragment : Fragment(), AdapterView.OnItemClickListener {

    /**
     * sendNextCommand dereferences this with !!, so it must be non-null before any read or clear
     * begins; onStop checks it before removing the handler.
     */
    var bluetoothService: BluetoothService? = null

    lateinit var binding : CodeListBaseBinding

    /**
     * Created in onCreateView; showDtcInfo opens, queries and closes both on every lookup, so
     * neither stays open between taps.
     */
    var dtcDbPrimary: DtcDatabase? = null

    var dtcDbSecondary: DtcDatabase? = null

    // For verifying that the fragment is in its active state.
    var resumed = false

    /**
     * Set in onCreateView and read with !! in startAnalysis under the "Protocolo" key.
     */
    var preferences: SharedPreferences? = null

    // For controlling internal state of fragment.
    @JvmField
    var clearPending = false

    // For providing to fragment for operation and display.
    lateinit var codeList : ListView
    lateinit var progressBar : ProgressBar
    /**
     * Holds only display strings; every adapter.add in this class directly follows an entries.add
     * with that entry's prefix, so adapter position n and entries[n] describe the same row, which
     * onItemClick relies on.
     */
    lateinit var adapter : ArrayAdapter<String>
    lateinit var infoText : TextView
    /**
     * Stays 0 until startAnalysis reads it from preferences; startClear and both parsers reuse the
     * last value, so a clear before any read queues only the two prefix commands.
     */
    @JvmField
    var protocol = 0
    lateinit var scannerHeaders : Array<String> // Cabeceras de los módulos del scanner
    /**
     * Assigned only for protocol 6, where the three header arrays are indexed together and must be
     * at least as long as scannerHeaders.
     */
    lateinit var filterHeaders : Array<String>
    lateinit var maskHeaders : Array<String>
    /**
     * Parallel to scannerHeaders: index i names the module whose header is scannerHeaders[i], as
     * looked up by sendNextCommand and showClearComplete.
     */
    lateinit var headerNames : Array<String> // Nombres de los sistemas de los vehículos

    /**
     * Set false when a read or clear starts; handleReply sets it back when the queue empties, so
     * the end-of-read UI updates run once per read.
     */
    @JvmField
    var idle = true

     /**
      * Verifica si se permite el periodo de delay entre una petición y otra.
      */
     @JvmField
     var delayAllowed = true

     /**
      * Es una lista de los comandos que va a enviar. Una vez enviado un comando,
      * este comando es eliminado de la lista.
      */
     @JvmField
     val commandQueue = LinkedList<String>()

     /**
      * handleReply appends each cleaned reply here.
      */
     @JvmField
     val replies = LinkedList<String>()

     /**
      * Es una lista tipada con las entradas que muestra el ListView.
      */
     @JvmField
     val entries = TypedLinkedList<CodePair>(0)

    /**
     * Set only when the host is an AppCompatActivity; later methods use !!, and onCreateView
     * further casts it to MainActivity.
     */
    @JvmField
    var hostActivity: AppCompatActivity? = null

    /** The same host, under the name the menu callback (FragmentMenuCallback kind 1) reads. */
    @JvmField
    var activity: AppCompatActivity? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is AppCompatActivity) {
            hostActivity = context
            activity = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both keys are registered with this fragment as lifecycle owner, so results set under
        // them are delivered only while it is at least started; each key gets its own listener
        // instance, created with 0 or 1.
        parentFragmentManager.setFragmentResultListener("seleccionaBorrado", this, DTCChevroletResultListener(this, 0))
        parentFragmentManager.setFragmentResultListener("buscarLibreria", this, DTCChevroletResultListener(this, 1))
    }

    /**
     * Cabecera y nombre del módulo consultado, y último nombre de módulo mostrado.
     */
    var currentHeader = ""
    var currentName = ""
    var lastName = ""

    val serviceConnection = TaggedServiceConnection(27 + 22, this)

    // Initializes the UI for the DTC screen.
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_chevrolet_dtc, container, false)

        // Requires the host to be MainActivity. Argument 1 makes the database queried first in
        // showDtcInfo, and argument 0 the second.
        dtcDbPrimary = DtcDatabase(hostActivity as MainActivity, 1)
        dtcDbSecondary = DtcDatabase(hostActivity as MainActivity, 0)

        // The copies run in order, so an exception from the primary skips the secondary copy. An
        // IOException also shows a toast, while an Error is only logged and view creation
        // continues.
        try {
            dtcDbPrimary!!.copyDatabaseIfMissing()
            dtcDbSecondary!!.copyDatabaseIfMissing()
        } catch (error: IOException) {
            Log.e("DTCChevroletFragment", "Error", error)
            Toast.makeText(hostActivity, getString(R.string.dtc_database_failed), Toast.LENGTH_LONG).show()
        } catch (error: Error) {
            Log.e("DTCChevroletFragment", "Error", error)
        }

        adapter = ArrayAdapter(hostActivity!!, android.R.layout.simple_list_item_1)
        codeList = binding.codeList
        codeList.adapter = adapter
        codeList.setOnItemClickListener(this)
        progressBar = binding.progressBar
        infoText = binding.infoText

        val context: ContextWrapper = hostActivity!!
        // Preferences come from the host's base context, the same store startAnalysis reads the
        // protocol from.
        preferences = PreferenceManager.getDefaultSharedPreferences(context.baseContext)

        return binding.root
    }

    // Provides notification that the host activity is now paused.
    override fun onPause() {
        super.onPause()

        resumed = false
    }

    // Provides notification that the host activity is now active.
    override fun onResume() {
        super.onResume()

        resumed = true
    }

    // Binds to the Bluetooth service.
    override fun onStart() {
        super.onStart()

        val activity = hostActivity!!
        activity.bindService(
            Intent(activity, BluetoothService::class.java), serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    // Unbinds from the Bluetooth service.
    override fun onStop() {
        super.onStop()

        // The service handler is unregistered only when the connection set bluetoothService.
        // The binding made in onStart is always released.
        if (bluetoothService != null) {
            bluetoothService!!.removeHandler("DTCChevroletFragment")
        }

        val activity = hostActivity!!
        activity.unbindService(serviceConnection)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so the menu provider is removed when the view is destroyed
        // and re-added with each new view.
        requireActivity().addMenuProvider(FragmentMenuCallback(1, this), viewLifecycleOwner)
    }

    /**
     * Runs when the clear queue empties: it finds the module whose header was sent last, appends
     * its name and the completion message, then starts a fresh read.
     */
    fun showClearComplete() {
        var i = 0
        val size = scannerHeaders.size
        while (i < size) {
            // If no header matches, only the completion line is added, with no module heading.
            if (scannerHeaders[i] == currentHeader) {
                val name = headerNames[i]
                entries.add(CodePair(name))
                adapter.add(entries.last()!!.prefix!!)
                break
            }
            i += 1
        }

        val message = getString(R.string.borrado_completo)
        entries.add(CodePair(message))
        adapter.add(entries.last()!!.prefix!!)
        startAnalysis()
    }

    /**
     * Shows a description for the tapped code by combining rows from both databases; a null or
     * blank selection stops before any database work.
     */
    fun showDtcInfo(selection: String?) {
        if (selection.isNullOrBlank()) {
            infoText.setText(R.string.dtc_description_not_found)
            return
        }

        val dtcDescription: Cursor?
        val chryslerDtcDescription: Cursor?
        val descriptionBuilder = StringBuilder()

        // An open failure is logged and toasted, but the queries below still run.
        try {
            dtcDbPrimary!!.openDatabase()
            dtcDbSecondary!!.openDatabase()
        } catch (ex: SQLException) {
            Log.e("DTCChevroletFragment", "Error", ex)
            Toast.makeText(hostActivity, R.string.dtc_database_failed, Toast.LENGTH_LONG).show()
        }

        dtcDescription = dtcDbPrimary!!.queryDtcDescription(selection)
        chryslerDtcDescription = dtcDbSecondary!!.queryDtcDescription(selection)

        try {
            // A null cursor makes !! throw NullPointerException, which the catch logs, leaving the
            // builder unchanged for that database.
            if (dtcDescription!!.moveToFirst()) {
                do {
                    // The primary database keeps Spanish text in column 0 and other text in column
                    // 1; a null column 1 adds nothing.
                    if (Locale.getDefault().language == "es") {
                        descriptionBuilder.append(dtcDescription.getString(0))
                    } else if (dtcDescription.getString(1) != null) {
                        descriptionBuilder.append(dtcDescription.getString(1))
                    } else {
                        descriptionBuilder.append("")
                    }
                } while (dtcDescription.moveToNext())
            }
        } catch (ex: NullPointerException) {
            Log.e("DTCChevroletFragment", "Error", ex)
        }

        try {
            if (chryslerDtcDescription!!.moveToFirst()) {
                do {
                    // The secondary database uses the opposite column order, with column 1 for
                    // Spanish and column 0 for other locales. Rows from both are concatenated with
                    // no separator.
                    if (Locale.getDefault().language == "es") {
                        descriptionBuilder.append(chryslerDtcDescription.getString(1))
                    } else {
                        descriptionBuilder.append(chryslerDtcDescription.getString(0))
                    }
                } while (chryslerDtcDescription.moveToNext())
            }
        } catch (ex : NullPointerException) {
            Log.e("DTCChevroletFragment", "Error", ex)
        }

        // The not-found text appears only when both cursors are null. A non-null cursor with no
        // rows still takes the else branch and shows the code with an empty body.
        if (dtcDescription == null && chryslerDtcDescription == null) {
            val notFound: String = selection + getString(R.string.chrysler_not_found)
            infoText.text = notFound
        } else {
            val separator = "\n"
            // Example: selection "C013301" with one matching row gives "C013301", a blank line,
            // then that row's text.
            val followUp = selection + separator + separator + descriptionBuilder
            infoText.text = followUp
        }
        // Cursors are closed before their databases; the safe calls skip null cursors.
        dtcDescription?.close()
        chryslerDtcDescription?.close()
        dtcDbPrimary!!.close()
        dtcDbSecondary!!.close()
    }

    // Begins code analysis operation by sending the beginning of the
    // command queue.
    fun startAnalysis() {
        // Defaults to 6 when the preference is absent; the value chooses both the header arrays
        // and the per-module command layout below.
        protocol = preferences!!.getInt("Protocolo", 6)
        // Cleared so the first module heading in this read is not suppressed by the lastName
        // comparison in the parsers.
        lastName = ""
        adapter.clear()
        entries.clear()
        // The list stays disabled until handleReply ends the read, so no code can be tapped
        // mid-read.
        codeList.isEnabled = false
        progressBar.visibility = View.VISIBLE
        idle = false

        val activity = hostActivity!!
        activity.invalidateOptionsMenu()

        infoText.setText(R.string.dtc_doing_analysis)

        // Queue layout: four setup commands, the protocol block, then six closing commands. For
        // protocol 6 with three headers that is 4 + 2 + 3×5 + 1 + 6 = 28 commands.
        val queue = commandQueue
        queue.clear()
        queue.add(getString(R.string.cmd_reset_elm))
        queue.add(getString(R.string.cmd_space_off))
        queue.add(getString(R.string.cmd_echo_off))
        queue.add(getString(R.string.cmd_allow_long))

        when (protocol) {
            2 -> {
                scannerHeaders = resources.getStringArray(R.array.cabecera_scanner_k_chevrolet)
                headerNames = resources.getStringArray(R.array.nombres_k_chevrolet)
                queue.add(getString(R.string.cmd_set_protocol) + "2")

                // Each module gets its header, an init command and two read commands, so protocol
                // 2 can produce two replies per module.
                for (header in scannerHeaders) {
                    queue.add(getString(R.string.cmd_set_header) + "6C" + header + "F1")
                    queue.add(getString(R.string.cmd_chevrolet_j1850_init))
                    queue.add(getString(R.string.cmd_chevrolet_k_dtcs))
                    queue.add(getString(R.string.cmd_chevrolet_j1850_dtcs))
                }
            }
            5 -> {
                scannerHeaders = resources.getStringArray(R.array.cabecera_scanner_k_chevrolet)
                headerNames = resources.getStringArray(R.array.nombres_k_chevrolet)
                queue.add(getString(R.string.cmd_set_protocol) + "5")

                for (header in scannerHeaders) {
                    queue.add(getString(R.string.cmd_set_header) + "80" + header + "F1")
                    queue.add(getString(R.string.cmd_wake_up) + "81" + header + "F13E")
                    queue.add(getString(R.string.cmd_kam))
                    queue.add(getString(R.string.cmd_chevrolet_k_dtcs))
                }
            }
            6 -> {
                scannerHeaders = resources.getStringArray(R.array.cabecera_scanner_can_chevrolet)
                filterHeaders = resources.getStringArray(R.array.cabecera_filtro_can_chevrolet)
                maskHeaders = resources.getStringArray(R.array.cabecera_mascara_can_chevrolet)
                headerNames = resources.getStringArray(R.array.nombres_can_chevrolet)
                queue.add(getString(R.string.cmd_set_protocol) + "6")
                queue.add(getString(R.string.cmd_auto_format_off))

                // Index-based, because the filter and mask arrays are read at the same position as
                // the header.
                for (index in scannerHeaders.indices) {
                    queue.add(getString(R.string.cmd_set_header) + scannerHeaders[index])
                    queue.add(getString(R.string.cmd_set_filter) + filterHeaders[index])
                    queue.add(getString(R.string.cmd_set_mask) + maskHeaders[index])
                    queue.add(getString(R.string.cmd_chevrolet_can_init))
                    queue.add(getString(R.string.cmd_chevrolet_can_dtcs))
                }
                // Automatic formatting is switched back on only after every module has been read.
                queue.add(getString(R.string.cmd_auto_format_on))
            }
            else -> Toast.makeText(hostActivity, R.string.conexion_errorprotocolo,
                Toast.LENGTH_LONG).show()
        }

        val selectedProtocol = getString(R.string.cmd_set_protocol) + protocol

        // The closing block resets the interface again and re-selects the stored protocol, built
        // from the same value read at the start.
        queue.add(getString(R.string.cmd_reset_elm))
        queue.add(getString(R.string.cmd_space_off))
        queue.add(getString(R.string.cmd_echo_off))
        queue.add(getString(R.string.cmd_set_header_off))
        queue.add(selectedProtocol)
        queue.add(getString(R.string.cmd_pids_supported))

        sendNextCommand()
    }

    /**
     * Clears codes for one module; only cabeceraScanner is used for protocols 2 and 5, and all
     * three headers are used for protocol 6.
     */
    fun startClear(cabeceraScanner :String, cabeceraMascara :String, cabeceraFiltro :String) {
        val selectedProtocol = getString(R.string.cmd_set_protocol)+protocol

        // Re-armed so the first queued command containing "144000" gets the two-second wait in
        // sendNextCommand.
        delayAllowed = true
        // While this is true, handleReply skips parsing, and an empty queue leads to
        // showClearComplete instead of the normal end of read.
        clearPending = true
        adapter.clear()
        entries.clear()
        idle = false

        val activity = hostActivity!!
        activity.invalidateOptionsMenu()

        progressBar.visibility = View.VISIBLE
        infoText.setText(R.string.dtc_doing_clear)

        val queue = commandQueue
        queue.clear()
        queue.add(getString(R.string.cmd_space_off))
        queue.add(getString(R.string.cmd_echo_off))

        when (protocol) {
            2 -> {
                // Unlike startAnalysis, the clear queue starts without a reset and, for protocols
                // 2 and 5, sends no set-protocol command.
                queue.add(getString(R.string.cmd_set_header) + "6C" + cabeceraScanner + "F1")
                queue.add(getString(R.string.cmd_chevrolet_j1850_init))
                queue.add(getString(R.string.cmd_chevrolet_can_clear_dtcs1))
            }
            5 -> {
                val setHeader = getString(R.string.cmd_set_header) + "80" + cabeceraScanner + "F1"
                val wakeUp = getString(R.string.cmd_wake_up) + "81" + cabeceraScanner + "F13E"

                queue.add(setHeader)
                queue.add(wakeUp)
                queue.add(getString(R.string.cmd_kam))
                queue.add(getString(R.string.cmd_chevrolet_can_clear_dtcs1))
            }
            6 -> {
                queue.add(getString(R.string.cmd_set_header_on))
                queue.add(getString(R.string.cmd_auto_format_off))

                val setHeader = getString(R.string.cmd_set_header) + cabeceraScanner
                val setMask = getString(R.string.cmd_set_mask) + cabeceraMascara
                val setFilter = getString(R.string.cmd_set_filter) + cabeceraFiltro

                // For protocol 6 the mask is sent before the filter, the reverse of the order used
                // in startAnalysis.
                queue.add(selectedProtocol)
                queue.add(setHeader)
                queue.add(setMask)
                queue.add(setFilter)
                queue.add(getString(R.string.cmd_chevrolet_can_init))
                // The two clear commands are queued twice, in the same order each time.
                queue.add(getString(R.string.cmd_chevrolet_can_clear_dtcs1))
                queue.add(getString(R.string.cmd_chevrolet_can_clear_dtcs2))
                queue.add(getString(R.string.cmd_chevrolet_can_clear_dtcs1))
                queue.add(getString(R.string.cmd_chevrolet_can_clear_dtcs2))
            }
        }

        sendNextCommand()
    }

    /**
     * Sends the next command in the queue to the scanner.
     */
    fun sendNextCommand() {
        // Returns without sending when the service state is not 3 or the queue is empty. Nothing
        // retries later; the chain only continues when the next reply reaches handleReply.
        if (bluetoothService!!.getState() != 3) return
        if (commandQueue.isEmpty()) return

        // For a set-header command, characters 6–7 (protocols 2 and 5) or 4–6 (protocol 6) are
        // taken as the header. This lines up with scannerHeaders only when the set-header string
        // is four characters, followed by "6C" or "80" for the first two protocols.
        if (commandQueue.first().contains(getString(R.string.cmd_set_header))) {
            when (protocol) {
                2, 5 -> { currentHeader = commandQueue.first().substring(6, 8) }
                6 -> { currentHeader = commandQueue.first().substring(4, 7) }
            }

            // With no match, currentName keeps the previous module's name.
            for (index in scannerHeaders.indices) {
                if (scannerHeaders[index] == currentHeader) {
                    currentName = headerNames[index]
                    break
                }
            }
        }

        val command = commandQueue.first()
        // Delay cycle: a "144000" command sleeps two seconds only while delayAllowed is true and
        // then clears it. The next command of any kind re-arms it without waiting, so three
        // consecutive such commands wait, skip, then wait. The sleep runs on the calling thread.
        val isBlockCommand = command.contains("144000")

        if (isBlockCommand && delayAllowed) {
            delayAllowed = false
            try {
                val delay : Long = 2 * 1000
                Thread.sleep(delay)
            } catch (e: Exception) {
                Log.e("DTCChevroletFragment", "Error", e)
            }
        } else if (!delayAllowed) {
            delayAllowed = true
        }

        // The command is removed only now, after header tracking and the delay, and is terminated
        // with a carriage return.
        bluetoothService!!.write((commandQueue.removeFirst() + "\r").toByteArray(Charsets.UTF_8))
    }

    companion object  {

        /**
         * Completes a DTC code by attaching a letter to the beginning.
         */
        @JvmStatic
        fun toDtcCode(prefix :String) :String {
            // Only six-character prefixes are converted; anything else is returned unchanged.
            // Example: "413301" gives code 4, so letter "C", digit 4 and 3 = 0, then "133", then
            // the failure type "01" as its two hex digits, giving "C013301".
            if (prefix.length != 6) return prefix

            val builder = StringBuilder()
            // A non-hex first character throws NumberFormatException; handleReply's
            // RuntimeException catch logs it.
            val code = prefix.substring(0, 1).toInt(16)
            val payload1 = prefix.substring(1, 4)
            val payload2 = prefix.substring(4, 6)

            // The two high bits of the first digit select the system letter.
            when (code and 0xC) {
                0 -> builder.append("P")
                4 -> builder.append("C")
                8 -> builder.append("B")
                12 -> builder.append("U")
            }

            // payload2 is appended as its two hex digits, so the seven-character code splits into
            // the five-character code and the failure type ("0A" stays "0A", "00" stays "00").
            return builder.append(code and 3).append(payload1).append(payload2).toString()
        }

        /**
         * This method is used to parse a response from a module.
         */
        @JvmStatic
        fun parseStatusResponse(receiver : DTCChevroletFragment, reply :String) {
            // Handles replies that carry no code list: it adds a "no codes" pair under the module
            // name, or an error line built from the reply.
            val entries = receiver.entries

            when {
                receiver.protocol == 6 -> {
                    when {
                        reply.contains("7FA978") -> {}
                        reply.contains("7FA911") || reply.contains("81000000FF") -> {
                            val cabeceraModulo = receiver.currentName
                            entries.add(CodePair(cabeceraModulo))
                            receiver.adapter.add(entries.last()!!.prefix!!)
                            val noHayCodigos = receiver.getString(R.string.dtc_nohaycodigos)
                            entries.add(CodePair(noHayCodigos))
                            receiver.adapter.add(entries.last()!!.prefix!!)
                        }
                        else -> {
                            // Takes characters 7–8 as the error value; a reply shorter than nine
                            // characters throws StringIndexOutOfBoundsException, which handleReply
                            // catches.
                            val error = reply.substring(7,9)
                            entries.add(CodePair("Error: $error"))
                            receiver.adapter.add(entries.last()!!.prefix!!)
                        }
                    }
                }
                receiver.protocol == 2 || receiver.protocol == 5 ->
                    when {
                        reply.contains("7F1978") -> {}
                        reply.contains("5900") || reply.contains("598000") -> {
                            // Protocol 2 reads each module twice, so this comparison keeps a
                            // second status reply from the same module from adding a duplicate
                            // heading.
                            if (receiver.currentName != receiver.lastName) {
                                val cabeceraModulo = receiver.currentName
                                entries.add(CodePair(cabeceraModulo))
                                receiver.adapter.add(entries.last()!!.prefix!!)
                                val noHayCodigos = receiver.getString(R.string.dtc_nohaycodigos)
                                entries.add(CodePair(noHayCodigos))
                                receiver.adapter.add(entries.last()!!.prefix!!)
                            }
                            receiver.lastName = receiver.currentName
                        }
                        else -> {
                            val error = reply.substring(7,9)
                            entries.add(CodePair("Error: $error"))
                            receiver.adapter.add(entries.last()!!.prefix!!)
                        }
                    }
            }
        }

        /**
         * This method is used to parse a response from a module.
         */
        @JvmStatic
        fun parseDtcResponse(receiver: DTCChevroletFragment, reply: String) {
            // Each branch adds the module name as a heading, then one pair per decoded code via
            // toDtcCode.
            val entries = receiver.entries

            when (receiver.protocol) {
                6 -> {
                    // Replies shorter than 16 characters add nothing, not even the module heading.
                    // Longer replies are split into carriage-return frames. Only frames exactly 16
                    // long are decoded, and characters 2 to 8 form the raw code.
                    if (reply.length >= 16) {
                        // Trailing empty pieces are dropped after splitting on carriage returns.
                        val responses = reply.split("\r".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        val cabeceraModulo = receiver.currentName
                        entries.add(CodePair(cabeceraModulo))
                        receiver.adapter.add(entries.last()!!.prefix!!)
                        for (fragment in responses) {
                            // A 16-character frame whose characters 2–7 are "413301" becomes
                            // "C013301".
                            if (fragment.length != 16 || fragment.contains("81000000FF")) continue
                            val rawCode = fragment.substring(2, 8)
                            val dtcCode = toDtcCode(rawCode)
                            entries.add(CodePair(dtcCode))
                            receiver.adapter.add(entries.last()!!.prefix!!)
                        }
                    }
                }
                5 -> {
                    // For protocol 5, characters 2 to 4 hold the code count, read in base 16.
                    // Codes follow from character 4 at an eight-character stride, and the first
                    // six characters of each slot are used. With a count of "02" the codes are
                    // read at reply offsets 4 and 12. A reply shorter than the count implies
                    // throws.
                    var replyFragment = reply.substring(4)
                    val cabeceraModulo = receiver.currentName
                    entries.add(CodePair(cabeceraModulo))
                    receiver.adapter.add(entries.last()!!.prefix!!)
                    // A non-hex count throws NumberFormatException, which handleReply catches.
                    val dtcCount = reply.substring(2, 4).toInt(16)
                    for (index in 0 until dtcCount) {
                        val rawCode = replyFragment.substring(0, 6)
                        val dtcCode = toDtcCode(rawCode)
                        entries.add(CodePair(dtcCode))
                        receiver.adapter.add(entries.last()!!.prefix!!)
                        replyFragment = replyFragment.substring(8)
                    }
                }
                2 -> {
                    // Protocol 2 needs more than 16 characters, while protocol 6 accepts exactly
                    // 16.
                    if (reply.length > 16) {
                        val responses = reply.split("\r".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        // The heading is added only when the module differs from the last one
                        // listed, so the two protocol-2 reads of one module share one heading.
                        if (receiver.currentName != receiver.lastName) {
                            val cabeceraModulo = receiver.currentName
                            entries.add(CodePair(cabeceraModulo))
                            receiver.adapter.add(entries.last()!!.prefix!!)
                        }
                        for (fragment in responses) {
                            if (fragment.length != 16 || fragment.contains("590000")) continue
                            val rawCode = fragment.substring(2, 8)
                            val dtcCode = toDtcCode(rawCode)
                            entries.add(CodePair(dtcCode))
                            receiver.adapter.add(entries.last()!!.prefix!!)
                        }
                        // Updated only when a reply was long enough to parse.
                        receiver.lastName = receiver.currentName
                    }
                }
            }
        }
    }

    /** The last command written to the interface (BluetoothService what 3). */
    var lastCommand = ""

    /**
     * Reply handler (TaggedServiceConnection registers it through ConexionHandlerCallback): what 3
     * records the command just written, what 2 is the reply to it. A reply to a code read goes to
     * parseDtcResponse when it carries codes and to parseStatusResponse otherwise; a "78" pending
     * reply is waited on (the module answers again). Then the next queued command is sent; an
     * empty queue ends the read, or, after a clear, lists the cleared module and reads again.
     */
    fun handleReply(msg: android.os.Message): Boolean {
        when (msg.what) {
            3 -> lastCommand = msg.obj.toString().trim()
            2 -> {
                // A "78" pending line is followed by the module's answer in the same reply.
                val reply = msg.obj.toString().replace(">", "").split("\r").map { it.trim() }
                    .filter { it.isNotEmpty() && !it.contains("7FA978") && !it.contains("7F1978") }.joinToString("\r")
                // Stored after cleaning: ">" removed, each line trimmed, and blank and pending
                // lines dropped.
                replies.add(reply)
                // Parsing happens only when the trimmed last command equals one of these read
                // commands exactly; replies to setup and header commands only advance the queue.
                val reads = listOf(getString(R.string.cmd_chevrolet_can_dtcs), getString(R.string.cmd_chevrolet_k_dtcs), getString(R.string.cmd_chevrolet_j1850_dtcs))
                if (!clearPending && lastCommand in reads && reply.isNotEmpty()) {
                    try {
                        val frames = reply.split("\r").map { it.trim() }
                        // Examples: for protocol 5, "5902…" has count "02" and is parsed as codes,
                        // while "5900…" goes to parseStatusResponse. For protocol 6 a code frame
                        // must be 16 characters and start with "81".
                        val hasCodes = when (protocol) {
                            6 -> frames.any { it.length == 16 && it.startsWith("81") && !it.contains("81000000FF") }
                            5 -> reply.startsWith("59") && reply.length > 4 && reply.substring(2, 4) != "00"
                            else -> reply.length > 16 && frames.any { it.length == 16 && !it.contains("590000") }
                        }
                        // Parser exceptions are caught below, so a malformed reply is logged and
                        // the queue still advances.
                        if (hasCodes) parseDtcResponse(this, reply) else parseStatusResponse(this, reply)
                    } catch (e: RuntimeException) {
                        Log.e("DTCChevroletFragment", "Error", e)
                    }
                }
                // Each reply releases the next command, so at most one command is outstanding at a
                // time.
                if (commandQueue.isNotEmpty()) {
                    sendNextCommand()
                } else if (clearPending) {
                    // Reset before showClearComplete, whose new read must parse replies normally.
                    clearPending = false
                    showClearComplete()
                } else if (!idle) {
                    idle = true
                    progressBar.visibility = View.GONE
                    codeList.isEnabled = true
                    infoText.setText(R.string.dtc_analisis_terminado)
                    hostActivity?.invalidateOptionsMenu()
                }
            }
            else -> return false
        }
        // Returns true for what values 3 and 2; any other value returns false.
        return true
    }

    /**
     * Relies on entries and the adapter being in lockstep, so position indexes the same row in
     * both.
     */
    override fun onItemClick(adapterView: AdapterView<*>?, parent: View, position: Int, id: Long) {
        val entry : CodePair? = entries[position]
        // Only a pair with a non-null suffix triggers a lookup, using the row's displayed text;
        // other rows show a prompt instead.
        if (entry!!.suffix != null) {
            showDtcInfo((parent as TextView).text.toString())
        } else {
            infoText.setText(R.string.dtc_select_code)
        }
    }
}
