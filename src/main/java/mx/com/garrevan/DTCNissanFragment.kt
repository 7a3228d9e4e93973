package mx.com.garrevan

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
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
import format.CommandFormatter
import app.databinding.FragmentNissanBinding
import app.handlers.FragmentMenuCallback
import mx.com.garrevan.services.BluetoothService
import java.io.IOException
import java.util.LinkedList
import java.util.Locale

class DTCNissanFragment : Fragment(), AdapterView.OnItemClickListener {

    // Variables para usar el servicio de Bluetooth
    var bluetoothService: BluetoothService? = null
    val serviceConnection = TaggedServiceConnection(52, this)

    // Acceso a la base de datos de los códigos de falla (Nissan)
    var nissanDbHelper: DtcDatabase? = null
    var secondaryDbHelper: DtcDatabase? = null

    // Adaptador, contenedor y listView para los datos
    @JvmField var listAdapter: ArrayAdapter<String>? = null
    lateinit var cabeceraScanner: Array<String>
    lateinit var cabeceraModulo: Array<String>
    lateinit var cabeceraNombres: Array<String>
    @JvmField var resultList: TypedLinkedList<NissanDtcCode>? = null
    lateinit var mList: ListView
    lateinit var pbWait: ProgressBar
    lateinit var mInfo: TextView

    // Actividad a la que está unido el fragmento
    var mActivity: AppCompatActivity? = null
    // FragmentMenuCallback and SeleccionaBorradoNissan read the host under this name
    @JvmField var activity: AppCompatActivity? = null

    // Cola de los comandos por enviar y cola de las respuestas recibidas
    @JvmField val commandQueue = LinkedList<String>()
    @JvmField val replyQueue = LinkedList<String>()

    // Se activa cuando el módulo responde que se espere (78)
    @JvmField var responsePending = false

    var resumed = false
    @JvmField var clearRequested = false

    @JvmField var idle = true

    // Objeto binding
    lateinit var binding: FragmentNissanBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AppCompatActivity) {
            mActivity = context
            activity = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_nissan, container, false)

        // Acceso a la base de datos, se copia al directorio databases
        // la base de datos de los códigos DTC durante el onCreateView del fragmento
        val mainActivity = mActivity as MainActivity
        nissanDbHelper = DtcDatabase(mainActivity, 3)
        secondaryDbHelper = DtcDatabase(mainActivity, 0)

        try {
            val helper = nissanDbHelper!!
            // Copia la base de datos de los assets si aún no existe
            if (!helper.context.getDatabasePath("nissan.db").exists()) {
                helper.writableDatabase
                helper.close()
                try {
                    helper.copyDatabaseFromAssets()
                } catch (ioError: IOException) {
                    // Error is not an IOException, so a failed copy of nissan.db is not handled by
                    // the catch below and propagates.
                    throw Error("Error copiando la base de datos de los assets")
                }
            }
            secondaryDbHelper!!.copyDatabaseIfMissing()
        } catch (ioError: IOException) {
            Log.e(TAG, getString(R.string.dtc_database_failed), ioError)
            Toast.makeText(mActivity, getString(R.string.dtc_database_failed), Toast.LENGTH_LONG).show()
        }

        // Arreglos para los encabezados
        cabeceraScanner = resources.getStringArray(R.array.cabecera_scanner_nissan)
        cabeceraModulo = resources.getStringArray(R.array.cabecera_modulo_nissan)
        cabeceraNombres = resources.getStringArray(R.array.nombres_nissan)

        // Contenedor de objetos NissanDtcCode
        resultList = TypedLinkedList(3)

        // Inicializar el adaptador y conectarlo al ListView y registrarlo para
        // recibir eventos onClick
        listAdapter = ArrayAdapter(mActivity!!, android.R.layout.simple_list_item_1)
        mList = binding.fnLvCodigos
        mList.adapter = listAdapter
        mList.onItemClickListener = this

        // Barra de información
        pbWait = binding.progressBar4
        mInfo = binding.fnTvInfo

        // Cambiamos el título del ActionBar
        mActivity!!.supportActionBar?.setTitle(R.string.dtc_nissan_titulo)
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

        // Iniciar y vincular el servicio de Bluetooth
        val service = Intent(mActivity, BluetoothService::class.java)
        mActivity!!.bindService(service, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onStop() {
        super.onStop()
        val service = bluetoothService
        if (service != null) {
            service.removeHandler(TAG)
        }
        // The binding made in onStart is always released. The handler registered under TAG is
        // removed first when the service has connected.
        mActivity!!.unbindService(serviceConnection)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val callback = FragmentMenuCallback(3, this)
        requireActivity().addMenuProvider(callback, viewLifecycleOwner)
    }

    /**
     * Muestra un mensaje genérico para indicar que un módulo ha sido borrado.
     */
    fun showModuleClearResult(moduleId: String) {
        // Extraer el módulo del inicio del mensaje
        for (i in cabeceraNombres.indices) {
            // cabeceraModulo and cabeceraNombres are parallel by index. The first 3 characters of
            // a reply are the module's receive address that startAnalysis set from cabeceraModulo.
            if (moduleId.take(3) == cabeceraModulo[i]) {
                resultList!!.add(NissanDtcCode(formatCode(cabeceraNombres[i])))
                listAdapter!!.add(resultList!!.last()!!.code!!)
                break
            }
        }
        resultList!!.add(NissanDtcCode(formatCode(getString(R.string.borrado_completo))))
        listAdapter!!.add(resultList!!.last()!!.code!!)
    }

    /**
     * Procesa y muestra una respuesta que contiene datos.
     */
    fun parseResponse(respuesta: String) {
        //El scanner puede usar un sistema o el otro

        // Respuesta en un solo mensaje
        if (respuesta[3] == '0') // regresa el mensaje ya sin el espacio
        {
            for (i in cabeceraNombres.indices) {
                if (respuesta.take(3) == cabeceraModulo[i]) {
                    resultList!!.add(NissanDtcCode(formatCode(cabeceraNombres[i])))
                    listAdapter!!.add(resultList!!.last()!!.code!!)
                    break
                }
            }
            // The byte count is one hex digit. For example, '6' gives 6 bytes, which is 12
            // characters starting at index 5. A shorter string throws.
            val results = respuesta.substring(5, (respuesta[4].toString().toInt(16) * 2) + 5)

            // Both a "7F1711" reply and a code count of 0 are shown as "no codes".
            if (results.contains("7F1711") || results.substring(2, 4).toInt(16) <= 0) {
                resultList!!.add(NissanDtcCode(formatCode(getString(R.string.dtc_nohaycodigos))))
                listAdapter!!.add(resultList!!.last()!!.code!!)
            } else {
                // Only the first 6-digit code of a single-frame reply is added.
                resultList!!.add(NissanDtcCode(formatCode(results.substring(4, 10))))
                listAdapter!!.add("   " + resultList!!.last()!!.code!!)
            }
            return
        }

        // Respuesta en varios mensajes

        //Separa cada linea y la regresa en una lista aqui.
        val splitedLines: List<String> = respuesta.split("\r".toRegex())

        // Quita las líneas vacías del final
        val rawLines: Array<String> = splitedLines.dropLastWhile { it.isEmpty() }.toTypedArray()

        //Limpia el array de los mensajes que no tienen 5 o más caracteres (no se pueden usar)
        val list = rawLines.filterTo(LinkedList<String>()) { it.length >= 5 }

        // Sorting puts the "10" first frame ahead of its consecutive frames, because lines with
        // the same header differ first at index 3. Data is then appended in frame order.
        list.sort()

        val data = StringBuilder()

        // If no line carries "10", this stays 0 and list2 ends up empty. The substring(2, 4) on it
        // then throws.
        var sizeGlobal = 0
        for (string in list) {
            // A first frame has "10" right after the 3-character header. Its next byte (chars 5-6)
            // is the total byte count of the message.
            if (string.startsWith("10", 3)) {
                sizeGlobal =
                    string.substring(5, 7).toInt(16) //Lee la cantidad de bytes del mensaje completo

                // Agrega el nombre del módulo
                for (i in cabeceraNombres.indices) {
                    // The module name is matched against the header of the whole response, not the
                    // header of the current line.
                    val t = respuesta.take(3)
                    if (t == cabeceraModulo[i]) {
                        resultList!!.add(NissanDtcCode(formatCode(cabeceraNombres[i])))
                        listAdapter!!.add(resultList!!.last()!!.code!!)
                        break
                    }
                }
            }
            // Each line is appended from index 5 onward. For the first frame this still includes
            // the length byte, which the substring below skips.
            data.append(string.substring(5))
        }

        // Datos del mensaje completo
        val list2 = data.substring(2, (sizeGlobal * 2) + 2)
        val tempSize = list2.substring(2, 4).toInt(16)
        // otorga la lista de los codigos de falla
        val codes = list2.substring(4)

        // Each DTC takes 6 hex characters. With tempSize = 2 and codes = "0123A1C456B2...", the
        // codes are "0123A1" and "C456B2".
        for (i in 0 until tempSize) {
            val temp: String
            val start = i * 6
            temp = codes.substring(start, start + 6)
            resultList!!.add(NissanDtcCode(formatCode(temp)))
            listAdapter!!.add("   " + resultList!!.last()!!.code!!)
        }
    }

    /**
     * Procesa y muestra una respuesta con códigos de error al request.
     */
    fun showErrorResponse(response: String) {
        // Comprobar si es un mensaje de espera
        if (response.length >= 11 && response.startsWith("78", 9)) {
            for (i in cabeceraNombres.indices) {
                if (response.take(3) == cabeceraModulo[i]) {
                    resultList!!.add(NissanDtcCode(formatCode(cabeceraNombres[i])))
                    listAdapter!!.add(cabeceraNombres[i])
                    break
                }
            }
            resultList!!.add(NissanDtcCode(formatCode(getString(R.string.espere))))
            listAdapter!!.add(resultList!!.last()!!.code!!)
            responsePending = true
        } else {
            // Extraer el módulo del inicio del mensaje
            for (i in cabeceraNombres.indices) {
                if (response.take(3) == cabeceraModulo[i]) {
                    resultList!!.add(NissanDtcCode(formatCode(cabeceraNombres[i])))
                    listAdapter!!.add(resultList!!.last()!!.code!!)
                    break
                }
            }
            // These are the four characters at indices 7 to 10. The string must be at least 11
            // characters long.
            val code = response.slice(7..10)
            resultList!!.add(NissanDtcCode(formatCode("Error: $code")))
            listAdapter!!.add(resultList!!.last()!!.code!!)
        }
    }

    /**
     * Muestra la descripción del DTC seleccionado.
     */
    fun showDtcInfo(code: String, suffix: String?) {
        val description = StringBuilder()
        var result: Cursor? = null

        // Abrir las bases de datos
        try {
            val parent = nissanDbHelper!!.context.filesDir.parent!!
            // The databases are reopened on every lookup because both helpers are closed at the
            // end of this method.
            nissanDbHelper!!.db = SQLiteDatabase.openDatabase(
                "$parent/databases/nissan.db",
                null,
                SQLiteDatabase.OPEN_READWRITE
            )
            secondaryDbHelper!!.openDatabase()
        } catch (sqlError: SQLException) {
            Log.e(TAG, getString(R.string.dtc_database_failed), sqlError)
            Toast.makeText(mActivity, R.string.dtc_database_failed, Toast.LENGTH_LONG).show()
        }

        // Construir la query para buscar la descripción
        val column = "descripcion"
        val selection = "codigo=?"

        // Buscar el código en la base de datos
        try {
            result = nissanDbHelper!!.db!!.query("codigos", arrayOf(column), selection, arrayOf(code), null, null, null)
        } catch (sqlError: SQLiteException) {
            Log.e("NissanDBHelper", "Error.", sqlError)
        }
        val result2 = secondaryDbHelper!!.queryDtcDescription(code)

        // Agregar las descripciones
        try {
            if (result!!.moveToFirst()) {
                do {
                    description.append(result.getString(0))
                    description.append("\n\n")
                } while (result.moveToNext())
            }
        } catch (nullPointerException: NullPointerException) {
            Log.e(TAG, "Null Pointer Error 1", nullPointerException)
            Toast.makeText(mActivity, "Null Pointer Error 1", Toast.LENGTH_LONG).show()
        }

        try {
            if (result2!!.moveToFirst()) {
                do {
                    // Column 1 is used when the device language is Spanish, and column 0
                    // otherwise.
                    if (Locale.getDefault().language == "es") {
                        description.append(result2.getString(1))
                    } else {
                        description.append(result2.getString(0))
                    }
                    description.append("\n\n")
                } while (result2.moveToNext())
            }
        } catch (nullPointerException: NullPointerException) {
            Log.e(TAG, "Null Pointer Error 2", nullPointerException)
            Toast.makeText(mActivity, "Null Pointer Error 2", Toast.LENGTH_LONG).show()
        }

        // Mostrar el código y su descripción
        // No se ha encontrado descripción, avisar al usuario
        try {
            // This reuses the cursors to decide whether anything was found. If result has rows,
            // result2 is not checked. A null cursor ends in the NullPointerException catch.
            if (result!!.moveToFirst() || result2!!.moveToFirst()) {
                mInfo.text = code + "\n\n" + description
            } else {
                mInfo.text = code + getString(R.string.chrysler_not_found)
            }
        } catch (nullPointerException: NullPointerException) {
            Log.e(TAG, "Null Pointer Error 3", nullPointerException)
            Toast.makeText(mActivity, "Null Pointer Error 3", Toast.LENGTH_LONG).show()
        }

        // Agregar el estado del código indicado por el sufijo
        if (suffix != null) {
            description.append("\n\n")
            val stateString = StringBuilder()

            val binaryValue = Integer.parseInt(suffix, 16)

            // Máscaras para separar cada parámetro del estado
            val mask1 = binaryValue and 0x22
            val mask2 = binaryValue and 0xe0
            val mask3 = binaryValue and 0x1c
            // The string arrays need at least 5, 9 and 9 entries for the else branches.
            val parameter0 = resources.getStringArray(R.array.nissan_ultima_prueba)
            val parameter1 = resources.getStringArray(R.array.nissan_esta_iginicion)
            val parameter2 = resources.getStringArray(R.array.nissan_desde_borrado)
            val lastTest = when (mask1) {
                0 -> parameter0[0]
                2 -> parameter0[1]
                32 -> parameter0[2]
                34 -> parameter0[3]
                else -> parameter0[4]
            }
            val thisIgnition = when (mask2) {
                0 -> parameter1[0]
                32 -> parameter1[1]
                34 -> parameter1[2]
                64 -> parameter1[3]
                128 -> parameter1[4]
                160 -> parameter1[5]
                192 -> parameter1[6]
                224 -> parameter1[7]
                else -> parameter1[8]
            }
            val sinceClear = when (mask3) {
                0 -> parameter2[0]
                4 -> parameter2[1]
                8 -> parameter2[2]
                12 -> parameter2[3]
                16 -> parameter2[4]
                20 -> parameter2[5]
                24 -> parameter2[6]
                28 -> parameter2[7]
                else -> parameter2[8]
            }
            description.append(stateString
                .append(getString(R.string.nissan_state)).append("\n")
                .append(getString(R.string.nissan_last_test)).append(" ").append(lastTest).append(
                    "\n"
                )
                .append(getString(R.string.nissan_this_ignition)).append(" ")
                .append(thisIgnition).append("\n")
                .append(getString(R.string.nissan_since_clear)).append(" ")
                .append(sinceClear).toString())
            // The info text was set above, so the status is added to it here
            mInfo.append("\n\n" + stateString)
        }

        // The helpers are closed after each lookup, so the next call must reopen them.
        result?.close()
        result2?.close()
        nissanDbHelper!!.close()
        secondaryDbHelper!!.close()
    }

    override fun onItemClick(parent: AdapterView<*>?, arg1: View, position: Int, id: Long) {
        // Convertir la vista y mostrar info si tiene sufijo
        if (resultList!![position]!!.suffix != null) {
            val code = (arg1 as TextView).text.toString().trim()
            showDtcInfo(code, resultList!![position]!!.suffix)
        } else {
            mInfo.text = getString(R.string.dtc_select_code)
        }
    }

    /**
     * Cola los comandos de búsqueda de códigos DTC y los prepara para enviarse.
     */
    fun startAnalysis() {
        val default_header = CommandFormatter.format(getString(R.string.cmd_set_time), "0A")
        val default_timing = CommandFormatter.format(getString(R.string.cmd_set_protocol), "6")

        // Routine
        responsePending = false
        listAdapter!!.clear()
        // Both lists are cleared together to keep adapter positions aligned with resultList.
        resultList!!.clear()
        mList.isEnabled = false
        pbWait.visibility = View.VISIBLE
        // invalidateOptionsMenu lets the menu be rebuilt with idle now false.
        idle = false
        mActivity!!.invalidateOptionsMenu()
        mInfo.text = getString(R.string.dtc_doing_analysis)
        commandQueue.clear()

        //Default module from scanner
        //Inicia el escaner asegurando de configurarlo bien
        commandQueue.add(getString(R.string.cmd_adaptive_timing_off))
        commandQueue.add(default_header)
        commandQueue.add(getString(R.string.cmd_space_off))
        commandQueue.add(getString(R.string.cmd_echo_off))
        commandQueue.add(getString(R.string.cmd_set_header_on))
        commandQueue.add(getString(R.string.cmd_auto_format_on))
        commandQueue.add(default_timing)

        //Analisis predeterminados, los encabezados del modulo se obtienen de un array creado
        for (i in cabeceraScanner.indices) {
            //Comandos necesarios por encabezado
            val header = CommandFormatter.format(getString(R.string.cmd_set_header), cabeceraScanner[i])
            // The receive address is set to the module header, so the replies begin with
            // cabeceraModulo[i]. cabeceraScanner and cabeceraModulo are paired by index.
            val sender = getString(R.string.cmd_recive_adress) + cabeceraModulo[i]

            commandQueue.add(header)
            commandQueue.add(sender)
            commandQueue.add(getString(R.string.cmd_nissan_init))
            commandQueue.add(getString(R.string.cmd_nissan_dtcs))
            commandQueue.add(getString(R.string.cmd_nissan_init2))
        }

        // Cola los comandos para inicializar el escaner
        queueInitCommands()

        // Enviar el primer comando
        sendNextCommand()
    }

    /**
     * Envía el siguiente comando.
     */
    fun sendNextCommand() {
        val service = bluetoothService!!
        // This sends at most one command per call and only in state 3. Otherwise the queue is left
        // untouched. Each command is terminated with a carriage return.
        if (service.getState() == 3 && commandQueue.isNotEmpty()) {
            val command = commandQueue.removeFirst()
            service.write((command + "\r").toByteArray())
        }
    }

    /**
     * Cola los comandos para inicializar el escaner.
     */
    fun queueInitCommands() {
        val default_timing = CommandFormatter.format(getString(R.string.cmd_set_protocol), "6")
        // Configurar el escaner para empezar
        commandQueue.add(getString(R.string.cmd_reset_elm))
        commandQueue.add(getString(R.string.cmd_space_off))
        commandQueue.add(getString(R.string.cmd_echo_off))
        commandQueue.add(getString(R.string.cmd_set_header_off))
        commandQueue.add(default_timing)
        commandQueue.add(getString(R.string.cmd_pids_supported))
    }

    companion object {
        private const val TAG = "DTCNissanFragment"

        /**
         * Convierte un código de 6 dígitos hexadecimales al formato de DTC (P, C, B o U).
         */
        fun formatCode(code: String): String {
            // Only 6-character input is converted. Module names, messages and "Error: ..." strings
            // pass through unchanged, so every list entry can go through this function.
            if (code.length != 6) {
                return code
            } else {
                val newCode = StringBuilder()
                val partOne = code.take(1)
                val partTwo = code.slice(1..3)
                val partThree = code.slice(4..5)
                // The first hex digit carries two fields. Bits 2-3 pick the letter and bits 0-1
                // become the first digit. For example, "4123A1" gives 4 and 0xc = 4, so "C", and 4
                // and 3 = 0, so the result is "C0123A1". A non-hex first character throws
                // NumberFormatException.
                val codeContinue = Integer.parseInt(partOne, 16)
                val clean1 = codeContinue and 0xc
                val clean2 = codeContinue and 0x03
                when (clean1) {
                    0 -> newCode.append("P")
                    4 -> newCode.append("C")
                    8 -> newCode.append("B")
                    12 -> newCode.append("U")
                }
                return newCode.append(clean2).append(partTwo).append(partThree).toString()
            }
        }
    }
}
