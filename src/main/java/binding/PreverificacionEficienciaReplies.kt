package binding

import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import app.handlers.ActionDialogListener
import mx.com.garrevan.ConfiguracionInterfazFragment2
import mx.com.garrevan.EficienciaDialogClickListener
import mx.com.garrevan.EficienciaFragment
import mx.com.garrevan.InicioEficienciaClickListener
import mx.com.garrevan.InicioEficienciaFragment
import mx.com.garrevan.InicioPreverificacionClickListener
import mx.com.garrevan.InicioPreverificacionFragment
import mx.com.garrevan.R

/**
 * Reply handling of ConexionHandlerCallback for 22 InicioEficienciaFragment, 23
 * InicioPreverificacionFragment, 47 ConfiguracionInterfazFragment2 (its TaggedServiceConnection
 * kind) and 55 EficienciaFragment (totals sent by services/EficienciaService). Messages from
 * BluetoothService: what 1 state (arg1), 2 reply (obj, spaces removed, lines split by CR), 5
 * failure text.
 */
object PreverificacionEficienciaReplies {

    fun handle(tag: Int, target: Any, msg: Message): Boolean = when (tag) {
        22 -> inicioEficiencia(target as InicioEficienciaFragment, msg)
        23 -> inicioPreverificacion(target as InicioPreverificacionFragment, msg)
        47 -> configuracionInterfaz(target as ConfiguracionInterfazFragment2, msg)
        55 -> eficiencia(target as EficienciaFragment, msg)
        else -> false
    }

    /** True when the interface answered that the car did not reply. */
    private fun isFailure(reply: String): Boolean =
        reply.contains("UNABLE") || reply.contains("NODATA") || reply.contains("ERROR") ||
            reply.contains("STOPPED") || reply.contains("?")

    // region 22: efficiency profiles (the 0100 sent on connection)

    private fun inicioEficiencia(fragment: InicioEficienciaFragment, msg: Message): Boolean {
        val lost = when (msg.what) {
            1 -> msg.arg1 == 0
            2 -> isFailure(msg.obj.toString())
            5 -> true
            else -> return false
        }
        if (lost && fragment.isAdded) {
            // Type 5 of the click listener opens the connection screen.
            AlertDialog.Builder(fragment.requireActivity(), android.R.style.Theme_DeviceDefault_Dialog)
                .setMessage(R.string.eficiencia_sin_respuesta)
                .setPositiveButton(R.string.f_conectar, InicioEficienciaClickListener(fragment, 5))
                .setNegativeButton(android.R.string.cancel, null)
                .create().show()
        }
        return true
    }

    // endregion

    // region 23: emissions pre-check acquisition

    private fun inicioPreverificacion(fragment: InicioPreverificacionFragment, msg: Message): Boolean {
        when (msg.what) {
            1, 5 -> {
                if ((msg.what == 5 || msg.arg1 == 0) && fragment.isAdded) {
                    // 2 opens the connection screen, 0 goes back to the main menu.
                    AlertDialog.Builder(fragment.requireActivity(), android.R.style.Theme_DeviceDefault_Dialog)
                        .setMessage(R.string.ipv_conexion_perdida)
                        .setPositiveButton(R.string.f_conectar, InicioPreverificacionClickListener(fragment, 2))
                        .setNegativeButton(android.R.string.cancel, InicioPreverificacionClickListener(fragment, 0))
                        .create().show()
                }
                return true
            }
            2 -> {}
            else -> return false
        }
        if (!fragment.isAdded) return true
        val reply = msg.obj.toString()
        // The "Protocolo" preference: 6 and 8 are CAN 11-bit, 7 and 9 CAN 29-bit.
        val protocol = fragment.protocol
        val can = protocol in 6..9
        when (InicioPreverificacionFragment.state) {
            0 -> {
                // Headers are off: the monitor status comes back as 4101 plus four bytes.
                fragment.headerOffSent = true
                InicioPreverificacionFragment.state = 1
                showStep(fragment, R.string.ipv_leyendo_monitores)
                send(fragment, fragment.getString(R.string.cmd_monitors_mil_status))
            }
            1 -> {
                if (!reply.contains(fragment.getString(R.string.cmd_monitors_mil_status_res))) {
                    // No monitor status: the car is not answering; OK goes back to the main menu.
                    AlertDialog.Builder(fragment.requireActivity(), android.R.style.Theme_DeviceDefault_Dialog)
                        .setMessage(fragment.getString(R.string.ipv_sin_respuesta) + "\n" + reply.replace(">", ""))
                        .setPositiveButton(android.R.string.ok, InicioPreverificacionClickListener(fragment, 1))
                        .setCancelable(false)
                        .create().show()
                    InicioPreverificacionFragment.state = 6
                    return true
                }
                fragment.sendMessage = reply
                fragment.dtcCodes.clear()
                fragment.pendingDtcCodes.clear()
                showStep(fragment, R.string.ipv_leyendo_codigos)
                if (can) {
                    // On CAN each ECU answers in its own frames, told apart by the header.
                    InicioPreverificacionFragment.state = 2
                    send(fragment, fragment.getString(R.string.cmd_set_header_on))
                } else {
                    InicioPreverificacionFragment.state = 3
                    send(fragment, fragment.getString(R.string.cmd_dtcs_request))
                }
            }
            2 -> {
                InicioPreverificacionFragment.state = 3
                send(fragment, fragment.getString(R.string.cmd_dtcs_request))
            }
            3 -> {
                readCodes(fragment, reply, false, protocol)
                fragment.dtcsRequested = true
                InicioPreverificacionFragment.state = 4
                fragment.sendPendingDtcsRequest()
            }
            4 -> {
                readCodes(fragment, reply, true, protocol)
                if (can) {
                    InicioPreverificacionFragment.state = 5
                    fragment.sendSetHeaderOff()
                } else {
                    handOver(fragment)
                }
            }
            5 -> handOver(fragment)
        }
        return true
    }

    private fun showStep(fragment: InicioPreverificacionFragment, text: Int) {
        fragment.view?.findViewById<TextView>(R.id.ipv_mensaje)?.setText(text)
    }

    private fun send(fragment: InicioPreverificacionFragment, command: String) {
        fragment.pendingCommands.clear()
        fragment.pendingCommands.add(command)
        fragment.flushPendingCommands()
    }

    /**
     * Reads the codes of a mode 03 (confirmed) or 07 (pending) reply. CAN replies are grouped per
     * header (3 characters for 11-bit, 8 for 29-bit); on protocols 1 to 5 each line is 43/47 plus
     * three codes of four digits, 0000 filling unused places.
     */
    private fun readCodes(fragment: InicioPreverificacionFragment, reply: String, pending: Boolean, protocol: Int) {
        // Only hex lines are frames; the prompt, an echo or SEARCHING... are left out.
        val lines = reply.split("\r", "\n").filter { it.length > 2 && it.all { c -> c.isDigit() || c in 'A'..'F' } }
        when (protocol) {
            6, 8 -> fragment.parseShortFrames(lines.joinToString("\n"), pending)
            7, 9 -> fragment.parseLongFrames(lines.joinToString("\n"), pending)
            else -> {
                val list = if (pending) fragment.pendingDtcCodes else fragment.dtcCodes
                for (line in lines) {
                    if (!line.startsWith(if (pending) "47" else "43")) continue
                    val data = line.substring(2)
                    var i = 0
                    while (i + 4 <= data.length) {
                        val code = data.substring(i, i + 4)
                        if (code != "0000") list.add(fragment.decodeDtcCode(code))
                        i += 4
                    }
                }
            }
        }
    }

    /** Opens the report with region, monitorsData, dtcAData and dtcADesc (codes stored in the ECUs). */
    private fun handOver(fragment: InicioPreverificacionFragment) {
        InicioPreverificacionFragment.state = 6
        val codes = ArrayList(fragment.dtcCodes.filterNotNull())
        fragment.dtcCodes.clear()
        fragment.dtcCodes.addAll(codes)
        fragment.dtcCount = codes.size
        fragment.pendingDtcCount = fragment.pendingDtcCodes.size
        fragment.dtcDescriptionsEs.clear()
        if (codes.isNotEmpty()) fragment.loadDtcDescriptions(fragment.dtcCodes, fragment.dtcDescriptionsEs)
        val arguments = Bundle()
        arguments.putString("region", fragment.requireArguments().getString("region"))
        arguments.putString("monitorsData", fragment.sendMessage)
        arguments.putStringArrayList("dtcAData", codes)
        arguments.putStringArrayList("dtcADesc", ArrayList(fragment.dtcDescriptionsEs.map { it ?: "" }))
        fragment.findNavController().navigate(R.id.action_inicioPreverificacionFragment_to_preverificacionFragment, arguments)
    }

    // endregion

    // region 47: interface configuration

    private fun configuracionInterfaz(fragment: ConfiguracionInterfazFragment2, msg: Message): Boolean {
        if (msg.what == 1) {
            if (msg.arg1 == 0 && fragment.isAdded) notConnected(fragment)
            return true
        }
        if (msg.what != 2) return false
        if (!fragment.isAdded || !ConfiguracionInterfazFragment2.isConnecting(fragment)) return true
        val reply = msg.obj.toString()
        val labels = ConfiguracionInterfazFragment2.getStatusLabels(fragment)
        val step = fragment.initStep
        if (step < labels.size) {
            // ATZ must answer the ELM327 identity, the four settings after it OK.
            if (!reply.contains(labels[step])) {
                fragment.tvInterfaz!!.text = fragment.getString(R.string.ci_interfaz_no_responde, reply.replace(">", "").trim())
                fragment.connecting = false
                return true
            }
            if (step == 0) {
                fragment.tvInterfaz!!.text = reply.replace(">", "").trim()
            }
            ConfiguracionInterfazFragment2.setInitStep(fragment, step + 1)
            if (step + 1 == labels.size) {
                fragment.tvInterfaz!!.text = fragment.getString(R.string.ci_interfaz_ok)
                fragment.tvInterfaz1!!.setText(R.string.ci_buscando_vehiculo)
                requestPids(fragment, "00")
            }
            fragment.sendNextCommand()
            return true
        }
        val page = ConfiguracionInterfazFragment2.getPidQueue(fragment).peekLast() as String?
        val pageRes = fragment.getString(R.string.cmd_pids_supported_res).take(2) + (page ?: "00")
        when {
            fragment.selectedProtocol == -1 -> {
                // Reply to ATDPN, e.g. "A6" (automatic, protocol 6): kept as "Protocolo".
                val digit = reply.replace(">", "").trim().lastOrNull()?.digitToIntOrNull(16) ?: 0
                fragment.selectedProtocol = digit
                fragment.preferences!!.edit().putInt("Protocolo", digit).apply()
                fragment.connected = true
                fragment.connecting = false
                val names = variableNames(fragment)
                @Suppress("UNCHECKED_CAST")
                val available = ConfiguracionInterfazFragment2.getAvailableVariables(fragment) as java.util.LinkedList<String>
                available.clear()
                available.addAll(names)
                fragment.tvInterfaz1!!.text = fragment.getString(R.string.ci_vehiculo_ok, digit, names.size)
                ConfiguracionInterfazFragment2.loadAvailableVariables(fragment)
            }
            reply.contains(pageRes) -> {
                // Four bytes, one bit per PID from page+1 to page+0x20; the last bit says the next
                // page is supported.
                val data = reply.substring(reply.indexOf(pageRes) + 4).take(8)
                val bits = data.toLongOrNull(16) ?: 0L
                // responseBuffer collects the supported PIDs ("0C", "0D", ...) of every page.
                @Suppress("UNCHECKED_CAST")
                val supported = fragment.responseBuffer as java.util.LinkedList<String>
                val base = (page ?: "00").toInt(16)
                if (base == 0) supported.clear()
                for (bit in 31 downTo 1) {
                    if ((bits shr bit) and 1L == 1L) supported.add(String.format("%02X", base + 32 - bit))
                }
                val next = base + 0x20
                if (bits and 1L == 1L && next <= 0xE0) {
                    requestPids(fragment, String.format("%02X", next))
                } else {
                    fragment.selectedProtocol = -1
                    fragment.commandQueue!!.add(fragment.getString(R.string.cmd_protocol_number))
                }
                fragment.sendNextCommand()
            }
            isFailure(reply) -> {
                // The car did not answer: offer the retry with the automatic protocol once.
                if (!ConfiguracionInterfazFragment2.isAutoProtocolRequested(fragment)) {
                    fragment.tvInterfaz1!!.setText(R.string.ci_vehiculo_no_responde)
                    ConfiguracionInterfazFragment2.getRetryButton(fragment).visibility = View.VISIBLE
                } else {
                    fragment.tvInterfaz1!!.setText(R.string.ci_vehiculo_no_responde_auto)
                    fragment.connecting = false
                }
            }
            // OK of ATPC / ATSPA6 during the retry.
            else -> fragment.sendNextCommand()
        }
        return true
    }

    /**
     * Names of the graphable variables among the supported PIDs: graficas.variable (Spanish) or
     * graficas.ningles, looked up by mema, as the graph screens list them.
     */
    private fun variableNames(fragment: ConfiguracionInterfazFragment2): List<String> {
        val names = ArrayList<String>()
        val spanish = java.util.Locale.getDefault().language == "es"
        val database = mx.com.garrevan.DtcDatabase(fragment.requireContext(), 0)
        try {
            database.openDatabase()
            for (pid in fragment.responseBuffer!!) {
                val cursor = database.queryGraficaByMema(pid as String)
                if (cursor.moveToFirst()) names.add(cursor.getString(if (spanish) 0 else 7))
                cursor.close()
            }
        } catch (e: RuntimeException) {
            android.util.Log.e("ConfiguracionInterfaz", "Error.", e)
        } finally {
            database.close()
        }
        return names
    }

    private fun requestPids(fragment: ConfiguracionInterfazFragment2, page: String) {
        @Suppress("UNCHECKED_CAST")
        (ConfiguracionInterfazFragment2.getPidQueue(fragment) as java.util.LinkedList<String>).add(page)
        fragment.commandQueue!!.add(fragment.getString(R.string.cmd_pids_supported).take(2) + page)
    }

    /** The interface is not linked: ActionDialogListener 7 goes back. */
    fun notConnected(fragment: ConfiguracionInterfazFragment2) {
        AlertDialog.Builder(fragment.requireActivity(), android.R.style.Theme_DeviceDefault_Dialog)
            .setMessage(R.string.ci_no_conectado)
            .setPositiveButton(android.R.string.ok, ActionDialogListener(7, fragment))
            .setCancelable(false)
            .create().show()
    }

    // endregion

    // region 55: efficiency trip (totals from services/EficienciaService)

    private fun eficiencia(fragment: EficienciaFragment, msg: Message): Boolean {
        when (msg.what) {
            0 -> {
                val data = msg.data
                // The service counts from its start; the profile's earlier totals (zero for a new
                // trip) are added.
                fragment.elapsedTime = fragment.timeRate + data.getDouble("TiempoTotal")
                fragment.fuelConsumed = fragment.fuelRate + data.getDouble("ConsumoTotal")
                fragment.distanceTraveled = fragment.distanceRate + data.getDouble("DistanciaTotal")
                if (fragment.fuelConsumed != 0.0) {
                    fragment.efficiency = (fragment.distanceTraveled / fragment.fuelConsumed).toFloat()
                }
                if (fragment.isAdded) showTotals(fragment)
                return true
            }
            1 -> {
                if (fragment.isAdded) {
                    // 4 opens the connection screen, 5 closes the dialog and goes back.
                    AlertDialog.Builder(fragment.requireActivity(), android.R.style.Theme_DeviceDefault_Dialog)
                        .setMessage(R.string.eficiencia_sin_respuesta)
                        .setPositiveButton(R.string.f_conectar, EficienciaDialogClickListener(fragment, 4))
                        .setNegativeButton(android.R.string.cancel, EficienciaDialogClickListener(fragment, 5))
                        .create().show()
                }
                return true
            }
        }
        return false
    }

    /** Shows the totals in km, L and km/L, or in mi, gal and mpg when pSistemas is "2". */
    fun showTotals(fragment: EficienciaFragment) {
        val imperial = PreferenceManager.getDefaultSharedPreferences(fragment.requireContext())
            .getString("pSistemas", "1") == "2"
        val distanceFactor = if (imperial) 0.6213711922 else 1.0
        val volumeFactor = if (imperial) 0.2641720524 else 1.0
        val distance = fragment.distanceTraveled * distanceFactor
        val volume = fragment.fuelConsumed * volumeFactor
        val format = fragment.formatter ?: java.text.DecimalFormat("#####.###")
        fragment.timeView?.text = format.format(fragment.elapsedTime) + " s"
        fragment.distanceView?.text = format.format(distance) + " " +
            fragment.getString(if (imperial) R.string.eficiencia_u_mi else R.string.eficiencia_u_km)
        fragment.consumptionView?.text = format.format(volume) + " " +
            fragment.getString(if (imperial) R.string.eficiencia_u_gal else R.string.eficiencia_u_l)
        fragment.efficiencyView?.text = (if (volume != 0.0) format.format(distance / volume) else "0") + " " +
            fragment.getString(if (imperial) R.string.eficiencia_u_mpg else R.string.eficiencia_u_kmpl)
    }

    // endregion
}
