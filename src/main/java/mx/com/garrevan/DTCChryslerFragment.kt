/*
 * Reads diagnostic trouble codes from a list of modules over a bound BluetoothService, lists them,
 * shows their stored descriptions, and can queue commands that clear them. startAnalysis, or a
 * button in the nested SeleccionaBorradoChrysler dialog, resets the shared flags and lists,
 * refills commandQueue with setup commands, per-module commands built from the parallel header
 * arrays and the queueInitCommands tail, then calls sendNextCommand, which writes only the head of
 * the queue, so each later command needs another call. Reply strings become rows through
 * parseDtcResponse or showClearResult, which add to dtcItems and listAdapter in lockstep so that a
 * list position indexes dtcItems. onItemClick relies on that to look a code up in two SQLite
 * databases through showCodeInfo, and the service stays bound from onStart to onStop.
 */
package mx.com.garrevan

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import java.io.IOException
import java.util.LinkedList
import java.util.Locale
import app.databinding.CodeListFullBaseBinding
import app.databinding.SpinnerDialogBaseBinding
import mx.com.garrevan.services.BluetoothService

/**
 * Its public fields form state that the nested dialog and DTCChryslerMenuListener read and write
 * directly, so renaming or re-typing them affects those callers too.
 */
class DTCChryslerFragment : Fragment(), AdapterView.OnItemClickListener {
    lateinit var binding: CodeListFullBaseBinding
    @JvmField var listAdapter: ArrayAdapter<String>? = null
    /**
     * The three header arrays are parallel: entry i of cabeceraScanner, cabeceraModulo and
     * cabeceraNombres describe the same module. Loops over cabeceraScanner or cabeceraNombres
     * index cabeceraModulo with the same i, so cabeceraModulo must be at least as long as either.
     */
    lateinit var cabeceraScanner: Array<String>
    lateinit var cabeceraModulo: Array<String>
    lateinit var cabeceraNombres: Array<String>
    lateinit var mInfo: TextView
    lateinit var mList: ListView
    lateinit var pbWait: ProgressBar
    var chryslerDbHelper: DtcDatabase? = null
    var codesDbHelper: DtcDatabase? = null
    var bluetoothService: BluetoothService? = null
    /**
     * FIFO of command strings: builders append at the tail, and sendNextCommand removes from the
     * head only when it writes. Each builder clears it first, so starting a new run drops whatever
     * was still pending.
     */
    val commandQueue: LinkedList<String> = LinkedList()
    @JvmField val responseQueue: LinkedList<String> = LinkedList()
    var busy = false
    var resumed = false
    /**
     * False while an analysis or clear runs; every place that changes it calls
     * invalidateOptionsMenu right after so the menu is rebuilt from the new value.
     */
    @JvmField var idle = true
    val serviceConnection = TaggedServiceConnection(50, this)
    /**
     * Set to true only by the dialog's clear buttons; startAnalysis leaves it as it is.
     */
    var clearRequested = false
    /**
     * Kept one entry per listAdapter row, added and cleared together, so the row position passed
     * to onItemClick is also the index here.
     */
    var dtcItems: TypedLinkedList<CodeSplit?>? = null
    /**
     * Assigned only when the attaching context is an AppCompatActivity; the many activity!! uses
     * below throw if it was not.
     */
    @JvmField var activity: AppCompatActivity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        context?.also {
            if (it is AppCompatActivity) {
                activity = it
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_chrysler_dtc, container, false)
        // Both helpers are built with the host cast to MainActivity, so this view can only be
        // created inside that activity.
        chryslerDbHelper = DtcDatabase(activity as MainActivity, 2)
        codesDbHelper = DtcDatabase(activity as MainActivity, 0)
        try {
            val chryslerDb = chryslerDbHelper!!
            // Copy the bundled database from the assets on first use
            if (!chryslerDb.context.getDatabasePath("chrysler.db").exists()) {
                chryslerDb.writableDatabase
                chryslerDb.close()
                try {
                    chryslerDb.copyDatabaseFromAssets()
                } catch (e: IOException) {
                    // Error is not an IOException, so a failed asset copy escapes the outer catch
                    // and leaves onCreateView; only IOExceptions from copyDatabaseIfMissing reach
                    // the log and toast.
                    throw Error("Error copiando la base de datos de los assets: $e")
                }
            }
            codesDbHelper!!.copyDatabaseIfMissing()
        } catch (e: IOException) {
            Log.e("DTCChryslerFragment_H", getString(R.string.dtc_database_failed), e)
            Toast.makeText(activity, R.string.dtc_database_failed, 1).show()
        }
        // Loaded here, so the parallel arrays exist only once the view has been created;
        // startAnalysis and the parse methods must not run before that.
        cabeceraScanner = resources.getStringArray(R.array.cabecera_scanner_chrysler)
        cabeceraModulo = resources.getStringArray(R.array.cabecera_modulo_chrysler)
        cabeceraNombres = resources.getStringArray(R.array.nombres_chrysler)
        dtcItems = TypedLinkedList(1)

        listAdapter = ArrayAdapter(activity!!, android.R.layout.simple_list_item_1)
        mList = binding.codeList
        mList.adapter = listAdapter
        mList.onItemClickListener = this
        pbWait = binding.progressBar
        mInfo = binding.infoText

        try {
            // The title is set only when the activity has a support action bar; the safe call
            // skips it otherwise.
            activity!!.supportActionBar?.setTitle(R.string.dtc_chrysler_titulo)
        } catch (e: NullPointerException) {
            Log.e("DTCChryslerFragment", "Error", e)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tied to viewLifecycleOwner, so the menu provider is removed when this view is destroyed
        // and is not added twice after the view is recreated.
        requireActivity().addMenuProvider(DTCChryslerMenuListener(this), viewLifecycleOwner)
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
        // BIND_AUTO_CREATE starts the service if needed; the matching unbindService is in onStop,
        // so the two calls must stay paired across lifecycle changes.
        activity!!.bindService(Intent(activity, BluetoothService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onStop() {
        super.onStop()
        // The handler is removed before unbinding; only the removal is skipped while
        // bluetoothService is null.
        bluetoothService?.removeHandler("DTCChryslerFragment")
        activity!!.unbindService(serviceConnection)
    }

    /**
     * Builds the detail text for one code: every description row matching fullCode in the chrysler
     * table, then every row from queryDtcDescription, each followed by a blank line, and shows it
     * in mInfo. Both databases are opened on entry and closed at the end, so nothing stays open
     * between clicks.
     */
    fun showCodeInfo(fullCode: String) {
        val infoBuffer = StringBuilder()
        val chryslerDb = chryslerDbHelper!!
        val parent = chryslerDb.context.filesDir.parent!!
        // Opened by path under the app data directory rather than through the helper, and stored
        // in the helper's db field, which the query below reads.
        chryslerDb.db = SQLiteDatabase.openDatabase(parent + "/databases/" + "chrysler.db", null, 0)
        codesDbHelper!!.openDatabase()

        var cursor: Cursor? = null
        try {
            cursor = chryslerDbHelper!!.db!!.query(
                "chrysler",
                arrayOf("descripcion"),
                "codigo=?", arrayOf(fullCode), null, null, null
            )
        } catch (e: SQLiteException) {
            Log.e("ChryslerDbHelper", "Error", e)
        }

        val codeCursor = codesDbHelper!!.queryDtcDescription(fullCode)

        try {
            if (cursor!!.moveToFirst()) {
                do {
                    infoBuffer.append(cursor.getString(0))
                    infoBuffer.append("\n\n")
                } while (cursor.moveToNext())
            }
            if (codeCursor!!.moveToFirst()) {
                do {
                    // Picks column 1 when the default locale's language is "es" and column 0
                    // otherwise, for each row.
                    if (Locale.getDefault().language == "es") {
                        infoBuffer.append(codeCursor.getString(1))
                    } else {
                        infoBuffer.append(codeCursor.getString(0))
                    }
                    infoBuffer.append("\n\n")
                } while (codeCursor.moveToNext())
            }
            // Moving both cursors to the first row again only tests whether either had any rows.
            // With none, the result is fullCode followed directly by the chrysler_not_found
            // string, with no separator.
            if (cursor.moveToFirst() || codeCursor.moveToFirst()) {
                mInfo.text = "$fullCode\n\n$infoBuffer"
            } else {
                mInfo.text = "$fullCode" + getString(R.string.chrysler_not_found)
            }
        } catch (e: NullPointerException) {
            Log.e("DTCChryslerFragment", "Error", e)
            mInfo.text = fullCode + getString(R.string.chrysler_not_found)
        }

        cursor?.close()
        codeCursor?.close()
        chryslerDbHelper!!.close()
        codesDbHelper!!.close()
    }

    /**
     * Resets list, flags and progress UI, then queues eight setup commands, four commands per
     * module (header, receive address, init, read codes) and the six from queueInitCommands. With
     * three entries in cabeceraScanner that is 8 + 12 + 6 = 26 commands, of which only the first
     * is sent here.
     */
    fun startAnalysis() {
        val initCmd = getString(R.string.cmd_set_time) + "15"
        val protocolCmd = getString(R.string.cmd_set_protocol) + "6"

        busy = false
        listAdapter!!.clear()
        dtcItems!!.clear()
        mList.isEnabled = false
        pbWait.setVisibility(View.VISIBLE)
        idle = false
        // Rebuilds the options menu so it reflects idle now being false.
        activity!!.invalidateOptionsMenu()
        mInfo.setText(getString(R.string.dtc_doing_analysis))

        commandQueue.clear()
        commandQueue.add(getString(R.string.cmd_reset_elm))
        commandQueue.add(protocolCmd)
        commandQueue.add(getString(R.string.cmd_adaptive_timing_off))
        commandQueue.add(initCmd)
        commandQueue.add(getString(R.string.cmd_space_off))
        commandQueue.add(getString(R.string.cmd_echo_off))
        commandQueue.add(getString(R.string.cmd_set_header_on))
        commandQueue.add(getString(R.string.cmd_auto_format_on))

        // Header and receive-address commands come from the same index i, so module i's reply can
        // later be matched to cabeceraModulo[i].
        for (i in cabeceraScanner.indices) {
            val headerCmd = getString(R.string.cmd_set_header) + cabeceraScanner[i]
            val receiveCmd = getString(R.string.cmd_recive_adress) + cabeceraModulo[i]
            commandQueue.add(headerCmd)
            commandQueue.add(receiveCmd)
            commandQueue.add(getString(R.string.cmd_chrysler_init))
            commandQueue.add(getString(R.string.cmd_chrysler_dtcs))
        }

        queueInitCommands()
        sendNextCommand()
    }

    /**
     * Sends one command with a carriage return appended, as UTF-8 bytes. When getState() is not 3
     * or the queue is empty, nothing is written and the queue is unchanged; bluetoothService must
     * already be set or the !! throws.
     */
    fun sendNextCommand() {
        if (bluetoothService!!.getState() == 3 && !commandQueue.isEmpty()) {
            bluetoothService!!.write((commandQueue.removeFirst() + "\r").toByteArray(Charsets.UTF_8))
        }
    }

    /**
     * Appends six commands after whatever is queued without clearing, so every caller runs them
     * last, after its module commands.
     */
    fun queueInitCommands() {
        val protocolCmd = getString(R.string.cmd_set_protocol) + "6"

        val commands = listOf(
            getString(R.string.cmd_reset_elm),
            getString(R.string.cmd_space_off),
            getString(R.string.cmd_echo_off),
            getString(R.string.cmd_set_header_off),
            protocolCmd,
            getString(R.string.cmd_pids_supported)
        )

        for (cmd in commands) {
            commandQueue.add(cmd)
        }
    }

    /**
     * Only rows whose CodeSplit suffix is non-null open details; the rest show the dtc_select_code
     * text. substring(3) drops the three-space indent that the parse methods put before code rows,
     * so a row "   P012345" looks up "P012345".
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        if (dtcItems!![position]!!.suffix != null) {
            val tv = view as TextView
            showCodeInfo(tv.text.toString().substring(3))
        } else {
            mInfo.text = getString(R.string.dtc_select_code)
        }
    }

    /**
     * Dialog that queues a clear for the module chosen in the spinner, or for every module, on the
     * fragment that is currently shown. The spinner position indexes nombres, cabecerasScaner and
     * cabecerasModulos together, so the three resource arrays must stay aligned.
     */
    class SeleccionaBorradoChrysler : DialogFragment(), View.OnClickListener,
        AdapterView.OnItemSelectedListener {
        lateinit var borrarBinding: SpinnerDialogBaseBinding
        var spinner: Spinner? = null
        lateinit var items: ArrayAdapter<String>
        lateinit var nombres: Array<String>
        lateinit var cabecerasScaner: Array<String>
        lateinit var cabecerasModulos: Array<String>
        var justOneButton: Button? = null

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            nombres = resources.getStringArray(R.array.nombres_chrysler)
            cabecerasScaner = resources.getStringArray(R.array.cabecera_scanner_chrysler)
            cabecerasModulos = resources.getStringArray(R.array.cabecera_modulo_chrysler)
            items = ArrayAdapter(requireActivity(), android.R.layout.simple_spinner_item, nombres)
            items.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

            borrarBinding = DataBindingUtil.inflate(inflater, R.layout.layout_dialogo_borrado, container, false)

            spinner = borrarBinding.spinner
            val allButton = borrarBinding.firstButton
            justOneButton = borrarBinding.thirdButton
            val cancelButton = borrarBinding.secondButton

            allButton.setOnClickListener(this)
            justOneButton!!.setOnClickListener(this)
            cancelButton.setOnClickListener(this)
            spinner!!.adapter = items
            spinner!!.onItemSelectedListener = this

            val buttonText = getString(R.string.ldb_justone)
            // Fills the one-module label with the currently selected name; onItemSelected
            // refreshes it whenever the selection changes.
            justOneButton!!.text = String.format(buttonText, nombres[spinner!!.selectedItemPosition])

            return borrarBinding.root
        }

        override fun onClick(view: View) {
            // The host is the screen the navigation host shows (no fragment carries the tag
            // "ChryslerFragment"); if that is not a DTCChryslerFragment, nothing is queued and the
            // dialog just closes.
            val fragment = requireActivity().supportFragmentManager.findFragmentById(R.id.main_flContent)?.childFragmentManager?.primaryNavigationFragment as? DTCChryslerFragment
            val id = view.id
            if (id == R.id.ldb_cancel) {
                dismiss()
            } else if (id == R.id.ldb_justone) {
                if (fragment != null && fragment.isAdded) {
                    val header = cabecerasScaner[spinner!!.selectedItemPosition]
                    val module = cabecerasModulos[spinner!!.selectedItemPosition]

                    val commandQueue = fragment.commandQueue
                    val initCmd = fragment.getString(R.string.cmd_set_time) + "15"
                    val protocolCmd = fragment.getString(R.string.cmd_set_protocol) + "6"
                    val headerCmd = fragment.getString(R.string.cmd_set_header) + header
                    val receiveCmd = fragment.getString(R.string.cmd_recive_adress) + module

                    // Sets the same flags and UI as startAnalysis, plus clearRequested, so the run
                    // is marked as a clear.
                    fragment.clearRequested = true
                    fragment.busy = false
                    fragment.listAdapter!!.clear()
                    fragment.dtcItems!!.clear()
                    fragment.idle = false
                    fragment.activity!!.invalidateOptionsMenu()
                    fragment.pbWait.setVisibility(View.VISIBLE)
                    fragment.mInfo.setText(fragment.getString(R.string.dtc_doing_clear))

                    commandQueue.clear()
                    commandQueue.add(fragment.getString(R.string.cmd_adaptive_timing_off))
                    commandQueue.add(initCmd)
                    commandQueue.add(fragment.getString(R.string.cmd_space_off))
                    commandQueue.add(fragment.getString(R.string.cmd_echo_off))
                    commandQueue.add(fragment.getString(R.string.cmd_set_header_on))
                    commandQueue.add(fragment.getString(R.string.cmd_auto_format_on))
                    commandQueue.add(protocolCmd)
                    commandQueue.add(headerCmd)
                    commandQueue.add(receiveCmd)
                    commandQueue.add(fragment.getString(R.string.cmd_chrysler_init))
                    commandQueue.add(fragment.getString(R.string.cmd_chrysler_clear_dtcs))
                    commandQueue.add(fragment.getString(R.string.cmd_set_header_off))
                    commandQueue.add(fragment.getString(R.string.cmd_adaptive_timing_on))

                    fragment.queueInitCommands()
                    fragment.sendNextCommand()
                }
                // The dialog is dismissed even when no matching fragment was found.
                dismiss()
            } else if (id == R.id.ldb_all) {
                if (fragment != null && fragment.isAdded) {
                    val commandQueue = fragment.commandQueue
                    val initCmd = fragment.getString(R.string.cmd_set_time) + "15"
                    val protocolCmd = fragment.getString(R.string.cmd_set_protocol) + "6"

                    fragment.clearRequested = true
                    fragment.busy = false
                    fragment.listAdapter!!.clear()
                    fragment.dtcItems!!.clear()
                    fragment.idle = false
                    fragment.activity!!.invalidateOptionsMenu()
                    fragment.pbWait.setVisibility(View.VISIBLE)
                    fragment.mInfo.setText(fragment.getString(R.string.dtc_doing_clear))

                    commandQueue.clear()
                    commandQueue.add(fragment.getString(R.string.cmd_adaptive_timing_off))
                    commandQueue.add(initCmd)
                    commandQueue.add(fragment.getString(R.string.cmd_space_off))
                    commandQueue.add(fragment.getString(R.string.cmd_echo_off))
                    commandQueue.add(fragment.getString(R.string.cmd_set_header_on))
                    commandQueue.add(fragment.getString(R.string.cmd_auto_format_on))
                    commandQueue.add(protocolCmd)

                    for (i in fragment.cabeceraScanner.indices) {
                        val headerCmd = fragment.getString(R.string.cmd_set_header) + fragment.cabeceraScanner[i]
                        val receiveCmd = fragment.getString(R.string.cmd_recive_adress) + fragment.cabeceraModulo[i]
                        commandQueue.add(headerCmd)
                        commandQueue.add(receiveCmd)
                        commandQueue.add(fragment.getString(R.string.cmd_chrysler_init))
                        commandQueue.add(fragment.getString(R.string.cmd_chrysler_clear_dtcs))
                    }

                    commandQueue.add(fragment.getString(R.string.cmd_set_header_off))
                    commandQueue.add(fragment.getString(R.string.cmd_adaptive_timing_on))

                    fragment.queueInitCommands()
                    fragment.sendNextCommand()
                }
                dismiss()
            }
        }

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            val buttonText = getString(R.string.ldb_justone)
            // Reads spinner.selectedItemPosition rather than position; both hold the newly
            // selected index here.
            justOneButton!!.text = String.format(buttonText, nombres[spinner!!.selectedItemPosition])
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }

    /**
     * Adds a name row for the first module whose cabeceraModulo entry equals the reply's first
     * three characters, then always adds the borrado_completo row. A reply shorter than three
     * characters throws from substring.
     */
    fun showClearResult(response: String) {
        val length = cabeceraNombres.size
        for (i in 0..<length) {
            if (response.substring(0, 3) == cabeceraModulo[i]) {
                dtcItems!!.add(CodeSplit(cabeceraNombres[i].formatDtcCode()))
                listAdapter!!.add(dtcItems!!.last()!!.prefix!!)
                break
            }
        }
        dtcItems!!.add(CodeSplit(getString(R.string.borrado_completo).formatDtcCode()))
        listAdapter!!.add(dtcItems!!.last()!!.prefix!!)
    }

    /**
     * The first three characters name the module. A '0' at index 3 takes the single-frame path;
     * any other character takes the multi-frame path.
     */
    fun parseDtcResponse(response: String) {
        var index: Int
        if (response[3] == '0') {
            for (i in cabeceraNombres.indices) {
                if (response.substring(0, 3) == cabeceraModulo[i]) {
                    dtcItems!!.add(CodeSplit(cabeceraNombres[i].formatDtcCode()))
                    listAdapter!!.add(dtcItems!!.last()!!.prefix!!)
                    break
                }
            }
            // The hex digit at index 4 gives the frame length in bytes. For "1230559010123450" it
            // is 5, so frame = "5901012345", the count byte "01" is 1 and "012345" becomes
            // "P012345". This branch adds at most one code row.
            val frame = response.substring(5, response.substring(4, 5).toInt(16) * 2 + 5)
            index = frame.substring(2, 4).toInt(16)
            if (index > 0) {
                dtcItems!!.add(CodeSplit(frame.substring(4, 10).formatDtcCode()))
                listAdapter!!.add("   " + dtcItems!!.last()!!.prefix!!)
                return
            }
            // Reached when the count byte is 0: a single message row with no indent follows the
            // module name.
            dtcItems!!.add(CodeSplit(getString(R.string.dtc_nohaycodigos).formatDtcCode()))
            listAdapter!!.add(dtcItems!!.last()!!.prefix!!)
            return
        }

        // Multi-frame response: the first frame ("10") carries the payload length
        val lines = response.split("\r".toRegex()).dropLastWhile { it.isEmpty() }
            .filter { it.length >= 5 }.sorted()
        val responseBuilder = StringBuilder()
        var offset = 0
        for (line in lines) {
            // Only lines with "10" at index 3 set the payload length and add the module name row;
            // the name lookup uses the reply's first three characters, not the line's.
            if (line.startsWith("10", 3)) {
                offset = line.substring(5, 7).toInt(16)
                for (i in cabeceraNombres.indices) {
                    if (response.substring(0, 3) == cabeceraModulo[i]) {
                        dtcItems!!.add(CodeSplit(cabeceraNombres[i].formatDtcCode()))
                        listAdapter!!.add(dtcItems!!.last()!!.prefix!!)
                        break
                    }
                }
            }
            // Every line adds its text from index 5 on, so the first frame's length byte is the
            // first two characters of dataHex and is dropped below.
            responseBuilder.append(line.substring(5))
        }
        val dataHex = responseBuilder.toString()
        // Keeps offset bytes after the length byte, or everything left when the data is shorter.
        // For the single line "123100A5902012345C01234": offset 10, dataHex has 18 characters,
        // fewer than 22, so dataString = "5902012345C01234".
        val dataString = if (dataHex.length < offset * 2 + 2) {
            dataHex.substring(2)
        } else {
            dataHex.substring(2, offset * 2 + 2)
        }
        // Code count sits at characters 2..3 of dataString, and codes follow as six-character
        // chunks. In the example above the count is 2, and "012345" and "C01234" become "P012345"
        // and "U001234".
        val dtcCount = dataString.substring(2, 4).toInt(16)
        val dtcData = dataString.substring(4)
        index = 0
        while (index < dtcCount) {
            dtcItems!!.add(CodeSplit(dtcData.substring(index * 6, (index * 6) + 6).formatDtcCode()))
            listAdapter!!.add("   " + dtcItems!!.last()!!.prefix!!)
            index++
        }
    }

    companion object {
        // Turns a 6-digit hex code into its P/C/B/U form; other strings are returned unchanged
        fun String.formatDtcCode(): String {
            var result = this
            if (length == 6) {
                val formattedCode = StringBuilder()
                formattedCode.append(
                    when (this.substring(0, 1).toInt(16) and 12) {
                        0 -> "P"
                        4 -> "C"
                        8 -> "B"
                        12 -> "U"
                        else -> ""
                    }
                )
                    .append(this.substring(0, 1).toInt(16) and 3)
                    .append(this.substring(1, 4))
                    .append(this.substring(4, 6))
                result = formattedCode.toString()
            }
            return result
        }
    }
}
