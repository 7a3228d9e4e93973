package app.handlers

import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.launch
import mx.com.garrevan.AprendVarPosCigFragment
import mx.com.garrevan.R
import mx.com.garrevan.RestablecimientoCorreccionCombFragment
import mx.com.garrevan.RestablecimientoCtrlVelRalFragment
import mx.com.garrevan.RestablecimientoEcmFragment
import mx.com.garrevan.RestablecimientoIacFragment
import mx.com.garrevan.RestablecimientoRieFragment
import mx.com.garrevan.ui.BinaryReadTestFragment
import java.util.LinkedList

/**
 * Button listener of the Daewoo special-function screens, selected by [kind]: 0 BinaryReadTest
 * (decode the typed seed), 1 CtrlVelRal, 2 ECM, 3 IAC, 4 RIE, 5 AprendVarPosCig (throttle
 * position learn), 6 CorreccionComb. The first press of a reset screen queues the K-line session
 * (the steps DiagnosticMessageHandler checks: close, ATPC, ATZ "ELM327", five "OK" settings, the
 * module header and wake-up, keep-alive) and the screen's first request; a later press queues
 * the closing steps that end in the return to the menu.
 */
class ClickListener(val kind: Int, val target: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val frag = target as BinaryReadTestFragment
                val seed = frag.editText.text.toString().trim().uppercase()
                frag.textView.text = seed.take(2)
                frag.textView2.text = seed.drop(2).take(2)
                val key = decodeSeed(frag.seedMatrix, seed)
                frag.tvRawKey.text = if (key.isEmpty()) frag.getString(R.string.rie_mensaje_error_2) else key.toInt(16).toString()
                frag.tvHexKey.text = key
            }
            1 -> {
                pressReset(target as RestablecimientoCtrlVelRalFragment, 14)
            }
            2 -> {
                pressReset(target as RestablecimientoEcmFragment, 14)
            }
            3 -> {
                val frag = target as RestablecimientoIacFragment
                if (frag.button.text.toString() == frag.getString(R.string.fan_iniciar)) {
                    start(frag, frag.commandQueue, frag.getString(R.string.cmd_daewoo_iac_reset))
                    frag.sequenceIndex = 0
                    frag.connected = false
                    frag.flushCommands()
                } else if (frag.sequenceIndex == 0 || frag.service == null) {
                    frag.findNavController().navigateUp()
                } else {
                    close(frag, frag.commandQueue)
                    frag.sequenceIndex = 11
                    frag.connected = false
                    frag.flushCommands()
                }
            }
            4 -> {
                pressReset(target as RestablecimientoRieFragment, 16)
            }
            5 -> {
                val frag = target as AprendVarPosCigFragment
                if (frag.state == 0 && !frag.waiting) {
                    frag.waiting = true
                    frag.tvMessage.setText(R.string.achev_mensaje_espera)
                    frag.progressBar.visibility = View.VISIBLE
                    frag.button.visibility = View.GONE
                    frag.button.setText(R.string.achev_boton_salir)
                    queueSession(frag, frag.commandQueue)
                    frag.commandQueue.add(frag.getString(R.string.cmd_daewoo_avpc_learn))
                    frag.sendNextCommand()
                    // The learn runs for 20 s, after which the closing message and button show.
                    frag.viewLifecycleOwner.lifecycleScope.launch { RestoreJob(frag, 5).invoke(this) }
                } else {
                    frag.findNavController().navigateUp()
                }
            }
            6 -> {
                val frag = target as RestablecimientoCorreccionCombFragment
                if (frag.button.text.toString() == frag.getString(R.string.fan_iniciar)) {
                    start(frag, frag.commandQueue, frag.getString(R.string.cmd_daewoo_cc_reset))
                    frag.step = 0
                    frag.stopped = false
                    frag.sendNextCommand()
                } else {
                    frag.findNavController().navigateUp()
                }
            }
            // 11: VoltajeFragment2's pause button. Pausing stops the ATRV polling (the next reply
            // is dropped); resuming queues ATRV again.
            11 -> {
                val frag = target as mx.com.garrevan.VoltajeFragment2
                val button = v as? android.widget.Button
                if (frag.running) {
                    frag.running = false
                    button?.setText(R.string.reanudar)
                } else if (frag.bluetoothService != null) {
                    frag.running = true
                    frag.commandQueue!!.clear()
                    frag.commandQueue!!.add(frag.getString(R.string.cmd_read_voltage))
                    frag.flushCommands()
                    button?.setText(R.string.pausar)
                }
            }
            else -> Toast.makeText(v?.context, R.string.funcion_no_soportada, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The start button of a security-access reset: starts the sequence, leaves the screen when
     * nothing has been sent yet, or else closes the session from step closingStep.
     */
    private fun pressReset(frag: mx.com.garrevan.DaewooResetFragment, closingStep: Int) {
        if (frag.button.text.toString() == frag.getString(R.string.fan_iniciar) && !frag.busy) {
            start(frag, frag.commandQueue, frag.getString(R.string.cmd_daewoo_rie1_reset))
            frag.attempts = 0
            frag.keyReady = false
            frag.sendNextCommand()
        } else if (frag.attempts == 0 || frag.service == null) {
            frag.findNavController().navigateUp()
        } else {
            close(frag, frag.commandQueue)
            frag.attempts = closingStep
            frag.keyReady = false
            frag.sendNextCommand()
        }
    }

    companion object {
        /** Engine module header of the Daewoo K-line (cabecera_scanner_k_daewoo, first entry). */
        private fun engineHeader(frag: androidx.fragment.app.Fragment): String =
            frag.resources.getStringArray(R.array.cabecera_scanner_k_daewoo)[0]

        /** Steps 0 to 9 of the reset table: link reset and settings, then the module session. */
        @JvmStatic
        fun queueSession(frag: androidx.fragment.app.Fragment, queue: LinkedList<String>) {
            val header = engineHeader(frag)
            queue.clear()
            queue.add(frag.getString(R.string.cmd_k_close))
            queue.add(frag.getString(R.string.cmd_protocol_close))
            queue.add(frag.getString(R.string.cmd_reset_elm))
            queue.add(frag.getString(R.string.cmd_echo_off))
            queue.add(frag.getString(R.string.cmd_space_off))
            queue.add(frag.getString(R.string.cmd_allow_long))
            queue.add(frag.getString(R.string.cmd_set_protocol) + "5")
            queue.add(frag.getString(R.string.cmd_set_header) + "80" + header + "F1")
            queue.add(frag.getString(R.string.cmd_wake_up) + "81" + header + "F13E")
            queue.add(frag.getString(R.string.cmd_kam))
        }

        private fun start(frag: androidx.fragment.app.Fragment, queue: LinkedList<String>, first: String) {
            val view = frag.requireView()
            view.findViewById<View>(R.id.pb_dsf).visibility = View.VISIBLE
            view.findViewById<android.widget.TextView>(R.id.tv_dsf).setText(R.string.achev_mensaje_espera)
            val button = view.findViewById<android.widget.Button>(R.id.btn_dsf)
            button.visibility = View.GONE
            button.setText(R.string.achev_boton_salir)
            queueSession(frag, queue)
            queue.add(first)
        }

        /** The closing steps (checked like steps 0 to 6), then 0100, whose reply leaves the screen. */
        private fun close(frag: androidx.fragment.app.Fragment, queue: LinkedList<String>) {
            val view = frag.requireView()
            view.findViewById<View>(R.id.pb_dsf).visibility = View.VISIBLE
            view.findViewById<View>(R.id.btn_dsf).visibility = View.GONE
            val protocol = androidx.preference.PreferenceManager.getDefaultSharedPreferences(frag.requireContext()).getInt("Protocolo", 5)
            queue.clear()
            queue.add(frag.getString(R.string.cmd_k_close))
            queue.add(frag.getString(R.string.cmd_protocol_close))
            queue.add(frag.getString(R.string.cmd_reset_elm))
            queue.add(frag.getString(R.string.cmd_echo_off))
            queue.add(frag.getString(R.string.cmd_space_off))
            queue.add(frag.getString(R.string.cmd_set_header_off))
            queue.add(frag.getString(R.string.cmd_set_protocol_auto) + protocol)
            queue.add(frag.getString(R.string.cmd_pids_supported))
        }

        /**
         * The security-access key for a 4-hex seed: the keys table holds rows {seed, key}; the
         * key is the row's key as 4 hex digits, or "" when the seed is not in the table.
         */
        @JvmStatic
        fun decodeSeed(keys: Array<IntArray>?, seed: String): String {
            val value = seed.toIntOrNull(16) ?: return ""
            val row = keys?.firstOrNull { it.size >= 2 && it[0] == value } ?: return ""
            return String.format("%04X", row[1])
        }
    }
}
