package mx.com.garrevan

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import app.databinding.ContainerBaseBinding
import mx.com.garrevan.services.BluetoothService
import java.util.LinkedList
import java.util.Locale

class InicioPreverificacionFragment : Fragment() {
    var bluetoothService: BluetoothService? = null
    var isBound = false
    val pendingCommands = LinkedList<String>()
    var protocol = 1000
    var headerOffSent = false
    var dtcsRequested = false
    var sendMessage: String? = null
    var dtcCount = 0
    var pendingDtcCount = 0
    val dtcCodes = ArrayList<String?>()
    val pendingDtcCodes = ArrayList<String?>()
    val dtcDescriptionsEs = arrayListOf<String?>()
    val dtcDescriptionsEn = arrayListOf<String?>()
    private var activity: AppCompatActivity? = null
    private var dbHelper: DtcDatabase? = null
    private lateinit var binding: ContainerBaseBinding
    var prefs: SharedPreferences? = null

        /**
         * Conexión con BluetoothService.
         */
        private val serviceConnection = TaggedServiceConnection(3, this)

        companion object {
            @JvmField
            var state = 0

            // These are uppercase hex digits, and the index is the nibble value.
            @JvmField
            val hexDigits = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F')
        }

        override fun onAttach(context: Context) {
            super.onAttach(context)
            // The host must be an AppCompatActivity, or a ClassCastException is thrown here.
            activity = context as AppCompatActivity
            prefs = PreferenceManager.getDefaultSharedPreferences(context)
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_inicio_preverificacion, container, false)
            dbHelper = DtcDatabase(activity!!.baseContext, 0)

            return binding.root
        }

        override fun onStart() {
            super.onStart()
            val intent = Intent(activity, BluetoothService::class.java)
            activity!!.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        }

        override fun onStop() {
            super.onStop()
            // The fragment always unbinds the binding made in onStart. When a service reference
            // exists, the handler is removed before unbinding.
            if (bluetoothService != null) {
                bluetoothService!!.removeHandler("InicioPreverificacionFragment_Handler")
            }
            activity!!.unbindService(serviceConnection)
        }

        /**
         * Decodifica los 4 caracteres de un DTC OBD-II (formato hexadecimal) a su representación estándar.
         *
         * - Bits 14-15 determinan el sistema: 00=P, 01=C, 10=B, 11=U.
         * - Bits 12-13 determinan el grupo: 00=0, 01=1, 10=2, 11=3.
         * - Los 3 caracteres restantes (bits 0-11) se copian tal cual.
         *
         * @return El código DTC legible (ej.: "P0420") o null si la cadena no tiene 4 caracteres.
         */
        fun decodeDtcCode(hexDtc: String): String? {
            val sb = StringBuilder()
            if (hexDtc.length == 4) {
                val substring = hexDtc.take(1)
                val substring2 = hexDtc.substring(1)
                // A non-hex first character throws NumberFormatException.
                val i = substring.toInt(16)
                // Masking with 12 keeps the top two bits of the first hex digit, which pick the
                // letter. Masking with 3 keeps the low two bits, which become the digit after it.
                // For "D123", D is 13: 13 and 12 is 12, giving U, and 13 and 3 is 1, so the result
                // is "U1123".
                val i2 = i and 12
                val i3 = i and 3
                if (i2 != 0) {
                    if (i2 != 4) {
                        if (i2 != 8) {
                            if (i2 == 12) {
                                sb.append("U")
                            }
                        } else {
                            sb.append("B")
                        }
                    } else {
                        sb.append("C")
                    }
                } else {
                    sb.append("P")
                }
                // This is appended as a decimal digit from 0 to 3.
                sb.append(i3)
                sb.append(substring2)
                return sb.toString()
            }
            // Any length other than 4 gives null. The caller still adds that null to the list.
            return null
        }

        /**
         * Extrae y decodifica los códigos DTC de una trama de respuesta OBD-II y los agrega al array correspondiente.
         *
         * Formato de trama: los caracteres 2-3 indican cuántos DTCs hay,
         * y cada DTC ocupa 4 caracteres hexadecimales a partir de la posición 4.
         *
         * @param currentHex Trama hexadecimal completa de la respuesta OBD-II.
         * @param isPending true para DTCs pendientes, false para DTCs confirmados.
         */
        fun addDtcCodes(currentHex: String, isPending: Boolean) {
            if (currentHex.length > 3) {
                // Characters 2–3 hold the code count. For "430204200171" the count is 2, so P0420
                // and P0171 are added. If the characters are not hex, a NumberFormatException
                // reaches the caller.
                val intOfDTCs = currentHex.substring(2, 4).toInt(16)
                if (intOfDTCs > 0) {
                    try {
                        val dtcData = currentHex.substring(4)
                        for (count in 0 until intOfDTCs) {
                            val dtcHex = dtcData.substring(count * 4, (count * 4) + 4)
                            val decodedDTC = decodeDtcCode(dtcHex)
                            if (isPending) {
                                pendingDtcCodes.add(decodedDTC)
                            } else {
                                dtcCodes.add(decodedDTC)
                            }
                        }
                    } catch (e: StringIndexOutOfBoundsException) {
                        // Codes decoded before the string ran short stay in the list.
                        Log.d("InicioPreverificacionFr", "Error al descomponer la cadena", e)
                    }
                }
            }
        }

        /**
         * Envía todos los comandos acumulados en la cola pendingCommands al vehículo.
         * Se ejecuta con synchronized para garantizar que solo un hilo a la vez envíe comandos.
         */
        @Synchronized
        fun flushPendingCommands() {
            while (pendingCommands.isNotEmpty()) {
                val firstOf = pendingCommands.first()
                // The command is removed only after sendCommand returns. If sendCommand throws,
                // the command stays at the head of the queue.
                sendCommand(firstOf)
                pendingCommands.removeFirst()
            }
        }

        /**
         * Envía un comando por Bluetooth al vehículo.
         * Si el comando es solo un CR (\r), lo envía tal cual.
         * Si no está vacío, le agrega un CR al final antes de enviarlo.
         * Solo envía si hay una conexión Bluetooth activa (STATE_CONNECTED).
         *
         * @param mensaje Comando a enviar.
         */
        fun sendCommand(mensaje: String) {
            // This throws if the service is not bound yet.
            val state = bluetoothService!!.getState()
            val STATE_CONNECTED = 3
            // While not connected, the command is dropped without being sent. flushPendingCommands
            // still removes it.
            if (state == STATE_CONNECTED) {
                val crChar = "\r"
                // A bare CR is written as is, so it is never doubled into "\r\r".
                if (mensaje.contentEquals(crChar)) {
                    val bytes: ByteArray = mensaje.toByteArray(Charsets.UTF_8)
                    bluetoothService!!.write(bytes)
                    return
                }
                // An empty string writes nothing.
                if (mensaje.length != 0) {
                    val bytes2: ByteArray = mensaje.plus(crChar).toByteArray(Charsets.UTF_8)
                    bluetoothService!!.write(bytes2)
                }
            }
        }

        /**
         * Parsea respuestas con cabecera de 3 caracteres.
         * Separa la respuesta en líneas, filtra por longitud, agrupa las líneas por cabecera,
         * une los datos de cada grupo y los pasa a addDtcCodes().
         *
         * @param msg Trama hexadecimal completa de la respuesta OBD-II.
         * @param isPending true para DTCs pendientes, false para DTCs confirmados.
         */
        fun parseShortFrames(msg: String, isPending: Boolean) {
            val lines = msg.split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val frames = LinkedList<String>()
            for (item in lines) {
                // Every line longer than 5 characters is kept, and that includes the 19-character
                // case.
                if (item.length == 19) {
                    frames.add(item)
                } else if (item.length > 5) {
                    frames.add(item)
                }
            }
            if (frames.isNotEmpty()) {
                val headers = LinkedList<String>()
                for (element in frames.toTypedArray()) {
                    // The first 3 characters are the header. Frames are grouped by header, and the
                    // header is stripped from each segment.
                    val prefix = element.take(3)
                    if (headers.isEmpty()) {
                        headers.add(prefix)
                    } else if (!headers.contains(prefix)) {
                        headers.add(prefix)
                    }
                }
                val groups = LinkedList<LinkedList<String>?>()
                for (header in headers) {
                    groups.add(LinkedList())
                }
                for (index in 0 until groups.size) {
                    for (frame in frames) {
                        if (headers[index] == frame.take(3)) {
                            groups[index]!!.add(frame.substring(3))
                        }
                    }
                    (groups[index] as LinkedList<String>).sort()
                    val data: String
                    if (groups[index]!!.size == 1) {
                        // With a single frame, its first two hex characters are a byte count N and
                        // the data is the next 2N characters. For line "7E80643020420017100", the
                        // header is "7E8", the count is 06, the data is "430204200171", and
                        // addDtcCodes reads 02 codes from it: P0420 and P0171.
                        val length = groups[index]!![0].substring(0, 2).toInt(16) * 2
                        // Here a single frame shorter than its stated count throws to the caller,
                        // because this method has no catch around it.
                        data = groups[index]!![0].substring(2, length + 2)
                    } else {
                        // With several frames under one header, each segment loses its first two
                        // characters before joining. The first two characters of the joined string
                        // then give the byte count, and the data runs up to 2N + 2.
                        val builder = StringBuilder()
                        for (part in 0 until groups[index]!!.size) {
                            builder.append(groups[index]!![part].substring(2))
                        }
                        val end = builder.substring(0, 2).toInt(16) * 2 + 2
                        data = try {
                            builder.substring(2, end)
                        } catch (e: StringIndexOutOfBoundsException) {
                            Log.d("InicioPreverificacionFr", "Error al crear la cadena: " + e)
                            // This returns from the whole method, so any header groups after the
                            // failing one are not parsed.
                            return
                        }
                    }
                    addDtcCodes(data, isPending)
                }
            }
        }

        /**
         * Parsea respuestas con cabecera de 8 caracteres.
         * Separa la respuesta en líneas, filtra por longitud, agrupa las líneas por cabecera,
         * une los datos de cada grupo y los pasa a addDtcCodes().
         *
         * @param msg Trama hexadecimal completa de la respuesta OBD-II.
         * @param isPending true para DTCs pendientes, false para DTCs confirmados.
         */
        fun parseLongFrames(msg: String, isPending: Boolean) {
            val lines = msg.split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val frames = LinkedList<String>()
            for (item in lines) {
                // Every line longer than 10 characters is kept, and that includes the 24-character
                // case.
                if (item.length == 24) {
                    frames.add(item)
                } else if (item.length > 10) {
                    frames.add(item)
                }
            }
            if (frames.isNotEmpty()) {
                val headers = LinkedList<String>()
                for (element in frames.toTypedArray()) {
                    // The header here is 8 characters long.
                    val prefix = element.take(8)
                    if (headers.isEmpty()) {
                        headers.add(prefix)
                    } else if (!headers.contains(prefix)) {
                        headers.add(prefix)
                    }
                }
                val groups = LinkedList<LinkedList<String>?>()
                for (header in headers) {
                    groups.add(LinkedList())
                }
                for (index in 0 until groups.size) {
                    for (frame in frames) {
                        if (headers[index] == frame.take(8)) {
                            groups[index]!!.add(frame.substring(8))
                        }
                    }
                    (groups[index] as LinkedList<String>).sort()
                    // Unlike parseShortFrames, an index failure here is caught per group, so later
                    // groups are still parsed.
                    try {
                        val data: String
                        if (groups[index]!!.size == 1) {
                            val number = groups[index]!![0].substring(0, 2)
                            val length = number.toInt(16) * 2
                            data = groups[index]!![0].substring(2, length + 2)
                        } else {
                            val builder = StringBuilder()
                            for (part in 0 until groups[index]!!.size) {
                                builder.append(groups[index]!![part].substring(2))
                            }
                            val end = builder.substring(0, 2).toInt(16) * 2 + 2
                            data = try {
                                builder.substring(2, end)
                            } catch (e: StringIndexOutOfBoundsException) {
                                Log.d("InicioPreverificacionFr", "Error al crear la cadena 29", e)
                                // A too-short joined string returns from the method, so the
                                // remaining groups are skipped.
                                return
                            }
                        }
                        addDtcCodes(data, isPending)
                    } catch (e: IndexOutOfBoundsException) {
                        Log.e("InicioPreverificacionFr", "Error: " + e)
                    }
                }
            }
        }

        /**
         * Consulta la base de datos SQLite para obtener la descripción de cada código DTC según el idioma del sistema.
         * Si el código del idioma es "es" usa descripcion_es; si no, descripcion_en.
         * Si no encuentra el código, agrega el texto R.string.sert.
         *
         * @param arrayList Lista de códigos DTC (ej.: P0420, P0171).
         * @param descripcion Lista de destino donde se agregarán las descripciones.
         */
        fun loadDtcDescriptions(arrayList: ArrayList<String?>, descripcion: ArrayList<String?>) {
            dbHelper!!.openDatabase()

            for (element in arrayList) {
                // A null entry throws here. Trimming removes spaces and control characters before
                // the lookup.
                val code = element!!.trim { it <= ' ' }
                val cursor: Cursor = dbHelper!!.db!!.query(
                    true,
                    "dtcs",
                    arrayOf<String?>("nombre", "descripcion_es", "descripcion_en"),
                    "nombre=?",
                    arrayOf(code),
                    null,
                    null,
                    null,
                    null
                )
                cursor.moveToFirst()
                // Exactly one description is added for each code, so the description at index i
                // belongs to the code at index i.
                if (cursor.moveToFirst()) {
                    val displayLanguage = Locale.getDefault().language
                    // Column 1 (Spanish) is used when the default locale's language code is
                    // "es". Otherwise column 2 (English) is used. The indices
                    // follow the projection order.
                    if (displayLanguage == "es") {
                        descripcion.add(cursor.getString(1))
                    } else {
                        descripcion.add(cursor.getString(2))
                    }
                } else {
                    // A code that is not found in the table still gets a placeholder, which keeps
                    // the two lists aligned.
                    descripcion.add(requireContext().getString(R.string.sert))
                }
                cursor.close()
            }
            dbHelper!!.close()
        }

        /**
         * Envía el comando para leer los DTC pendientes.
         * Limpia la cola de comandos antes de encolar el nuevo.
         */
        fun sendPendingDtcsRequest() {
            // Any commands not yet sent are dropped, so only this request goes out.
            pendingCommands.clear()
            pendingCommands.add(getString(R.string.cmd_pending_dtcs_request))
            flushPendingCommands()
        }

        /**
         * Envía el comando para desactivar las cabeceras en las respuestas OBD-II.
         * Limpia la cola de comandos antes de encolar el nuevo.
         */
        fun sendSetHeaderOff() {
            // Any commands not yet sent are dropped, so only this command goes out.
            pendingCommands.clear()
            pendingCommands.add(getString(R.string.cmd_set_header_off))
            flushPendingCommands()
        }
}
