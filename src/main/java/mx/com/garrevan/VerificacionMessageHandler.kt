/*
 * Drives VerificacionFragment's vehicle check through Handler messages. What 1 reports connection
 * states in the action bar subtitle, and state 3 queues the fragment's init commands. What 2
 * handles a response: the first supported-PIDs reply queues the full diagnostic sequence, an
 * "UNABLE" reply retries with other protocol settings, and any other reply is appended to tvInfo.
 * After each response it sends the next queued command, or offers save, send or exit once the
 * queue is empty. What 5 turns connection-failure toasts into a dialog chosen by the
 * "preferencia_conexion" preference. It shares commandQueue, firstRun, enabledFlag and
 * pendingCount with the fragment.
 */
package mx.com.garrevan

import android.os.Handler
import android.os.Message
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import java.util.Locale
import java.util.regex.Pattern

class VerificacionMessageHandler(private val fragment: VerificacionFragment, private val activity: MainActivity):
    Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            1 -> {
                // Arg1 values other than 3, 2 and 0 change nothing but are still reported as
                // handled.
                when (msg.arg1) {
                    3 -> {
                        activity.supportActionBar?.setSubtitle(
                            fragment.getString(R.string.verificacion_connected)
                        )
                        VerificacionFragment.queueInitCommands(fragment)
                        return true
                    }
                    2 -> {
                        // The return inside run is reached only when the action bar exists;
                        // otherwise control falls through to the return true below.
                        activity.supportActionBar?.run {
                            setSubtitle(
                                fragment.getString(R.string.verificacion_connecting)
                            )
                            return true
                        }
                    }
                    0 -> {
                        activity.supportActionBar?.setSubtitle(
                            fragment.getString(R.string.verificacion_sin_conn)
                        )
                    }
                }
                return true
            }
            2 -> {
                val readBuf = msg.obj.toString()
                // Carriage returns become newlines so that multi-line replies show line by line in
                // tvInfo. Upper-casing with Locale.ROOT lets "unable" match the "UNABLE" check
                // independent of the device locale.
                val pattern = Pattern.compile("\r")
                val matcher = pattern.matcher(readBuf)
                var result = matcher.replaceAll("\n")
                val strUpper = result.uppercase(Locale.ROOT)
                result = strUpper
                // PIDs
                val cmd = fragment.getString(R.string.cmd_pids_supported_res)
                val cola = fragment.commandQueue
                // Because firstRun is set to false, the full command sequence is queued only once.
                // Later supported-PIDs replies go to the UNABLE check or to the plain append
                // branch.
                if (result.contains(cmd) && fragment.firstRun) {
                    val txtInfo = fragment.tvInfo.getText().toString()
                    fragment.tvInfo.setText(
                        (txtInfo + "\n\n"
                            + fragment.getString(R.string.verificacion_connect_ecu))
                    )
                    // enabledFlag marks that the full sequence has started; the empty-queue branch
                    // below shows the report dialog only when it is set.
                    fragment.enabledFlag = true
                    fragment.firstRun = false
                    cola.add(fragment.getString(R.string.cmd_kam))
                    cola.add(fragment.getString(R.string.cmd_pids_supported))
                    cola.add(fragment.getString(R.string.cmd_dtcs_request))
                    cola.add(fragment.getString(R.string.cmd_pending_dtcs_request))
                    cola.add(fragment.getString(R.string.cmd_mode9_pids_supported))
                    cola.add(fragment.getString(R.string.cmd_vin_message_count))
                    cola.add(fragment.getString(R.string.cmd_vin))
                    cola.add(fragment.getString(R.string.cmd_describe_protocol))
                    cola.add(fragment.getString(R.string.cmd_protocol_number))
                    cola.add(fragment.getString(R.string.cmd_monitors_mil_status))
                    cola.add(fragment.getString(R.string.cmd_obdii_standars))
                    cola.add(fragment.getString(R.string.cmd_mode6_pids_supported))
                    // The monitors status and DTC request commands are queued again after the
                    // header-off command, so each is sent twice in this sequence.
                    cola.add(fragment.getString(R.string.cmd_set_header_off))
                    cola.add(fragment.getString(R.string.cmd_monitors_mil_status))
                    cola.add(fragment.getString(R.string.cmd_dtcs_request))
                } else if (result.contains("UNABLE")) {
                    val txtInfo = fragment.tvInfo.getText().toString()
                    fragment.tvInfo.setText(
                        (txtInfo + "\n\n"
                            + fragment.getString(R.string.verificacion_no_connect_ecu) + " - "
                            + result)
                    )
                    // Tratamos de establecer el protocolo directamente, en cada caso
                    var intento = fragment.pendingCount
                    // pendingCount counts UNABLE replies across messages, and each count picks the
                    // next attempt. The first reply appends "6" to the set-protocol command, the
                    // second "3", the third "2", and each is followed by a new supported-PIDs
                    // request. The fourth and later replies show a dialog instead.
                    fragment.pendingCount = ++intento
                    when {
                        // This branch queues nothing, so unless commands are already pending the
                        // code below moves on to the report check.
                        intento > 3 -> {
                            val dialogo = AlertDialog.Builder(
                                fragment.hostActivity!!,
                                android.R.style.Theme_DeviceDefault_Dialog
                            )
                            // Mensaje del diálogo
                            dialogo.setMessage(fragment.getString(R.string.verificacion_verifica_switch))
                            // A null listener means OK only dismisses the dialog; the neutral and
                            // negative buttons pass codes 1 and 2 to ConnectionPrefListener.
                            dialogo.setPositiveButton( fragment.getString(android.R.string.ok),null)
                            // Botón neutral: texto y listener
                            dialogo.setNeutralButton(fragment.getString(R.string.verificacion_reintenta),
                                ConnectionPrefListener(fragment, 1))
                            dialogo.setNegativeButton( fragment.getString(R.string.exit),ConnectionPrefListener(fragment, 2))
                            dialogo.create().show()
                        }
                        intento == 1 -> {
                            cola.add(fragment.getString(R.string.cmd_set_protocol_auto) + "6")
                            cola.add(fragment.getString(R.string.cmd_pids_supported))
                        }
                        intento == 2 -> {
                            cola.add(fragment.getString(R.string.cmd_set_protocol_auto) + "3")
                            cola.add(fragment.getString(R.string.cmd_pids_supported))
                        }
                        intento == 3 -> {
                            cola.add(fragment.getString(R.string.cmd_set_protocol_auto) + "2")
                            cola.add(fragment.getString(R.string.cmd_pids_supported))
                        }
                    }
                } else {
                    val txtInfo = fragment.tvInfo.getText().toString()
                    fragment.tvInfo.setText(txtInfo + "\n" + result)
                }
                // Each reply triggers the next send, so commands go out one at a time, paced by
                // the responses.
                if(cola.isNotEmpty()) {
                    fragment.sendNextCommand()
                }
                else {
                    // If the queue empties before the full sequence has started, no dialog appears
                    // and the handler simply waits.
                    if (fragment.enabledFlag) {
                        val dialogo = AlertDialog.Builder(
                            fragment.hostActivity!!,
                            android.R.style.Theme_DeviceDefault_Dialog
                        )
                        dialogo.setMessage(fragment.getString(R.string.verificacion_reporte_term))
                        dialogo.setPositiveButton(fragment.getString(R.string.verificacion_save), ConnectionPrefListener(fragment, 3))
                        dialogo.setNeutralButton(fragment.getString(R.string.verificacion_send),
                            ConnectionPrefListener(fragment, 4))
                        dialogo.setNegativeButton(fragment.getString(R.string.exit), ConnectionPrefListener(fragment, 5))
                        dialogo.create().show()
                    }
                }
                return true
            }
            5 -> {
                // checkNotNull throws IllegalStateException if the message bundle has no "toast"
                // string.
                val msgConnFailed = checkNotNull(msg.data.getString("toast"))
                val aviso = fragment.getString(R.string.no_se_ha_podido)
                // Only messages containing the no_se_ha_podido text lead to a dialog; other toast
                // messages are consumed without effect.
                if (msgConnFailed.contains(aviso)) {
                    val prefs = PreferenceManager.getDefaultSharedPreferences((fragment.hostActivity as MainActivity).baseContext)
                    // The preference defaults to "0" when unset; stored values other than "0", "1"
                    // and "2" show nothing.
                    var whichMethod: String = prefs.getString("preferencia_conexion","0")!!
                    when (whichMethod) {
                        "1" -> {
                            val dialogo = AlertDialog.Builder(
                                fragment.hostActivity!!,
                                android.R.style.Theme_DeviceDefault_Dialog
                            )
                            dialogo.setMessage(fragment.getString(R.string.verificacion_method_3))
                            // Each preference value gets its own ConnectionPrefListener code (7
                            // here, 8 for "2" and 6 for "0") for the OK button.
                            dialogo.setPositiveButton(fragment.getString(android.R.string.ok), ConnectionPrefListener(fragment, 7))
                            dialogo.create().show()
                        }
                        "2" -> {
                            Log.e("VerificacionFragment", "No se ha podido conectar")
                            val dialogo = AlertDialog.Builder(
                                fragment.hostActivity!!,
                                android.R.style.Theme_DeviceDefault_Dialog
                            )
                            dialogo.setMessage(fragment.getString(R.string.verificacion_reboot))
                            dialogo.setPositiveButton(fragment.getString(android.R.string.ok), ConnectionPrefListener(fragment, 8))
                            dialogo.create().show()
                        }
                        "0" -> {
                            val dialogo = AlertDialog.Builder(
                                fragment.hostActivity!!,
                                android.R.style.Theme_DeviceDefault_Dialog
                            )
                            val mnsj = fragment.getString(R.string.verificacion_try_library)
                            dialogo.setMessage(mnsj)
                            dialogo.setPositiveButton(fragment.getString(android.R.string.ok),ConnectionPrefListener(fragment, 6))
                            dialogo.create().show()
                        }
                    }
                }
                return true
            }
        }
        // Returning false lets the Handler fall back to its own handleMessage for unrecognised
        // what values.
        return false
    }
}
