/*
 * Dispatches messages posted to an Android Handler to one diagnostic fragment, chosen once by
 * handlerId, and advances that fragment's command sequence from each reply. For the four reset
 * screens, a step counter in the fragment decides which check a reply must pass. A failed check
 * shows an error and stops sending, while a passed one usually moves the counter on and lets the
 * fragment send its next queued command. The dashboard, VIN and voltage screens instead rebuild
 * the fragment's command queue from each reply and flush it, which forms a polling loop. All
 * counters, flags, queues and views live in the fragment, and views and dialogs are touched
 * directly, so the Handler must run on the main looper.
 */
package mx.com.garrevan

import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import app.handlers.ActionDialogListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import format.CommandFormatter
import kotlinx.coroutines.launch
import java.util.LinkedList

/**
 * Pairs one fixed handlerId with the fragment it drives. Every message casts that fragment to the
 * class the handlerId selects, so a fragment of another class throws ClassCastException on the
 * first message.
 */
class DiagnosticMessageHandler(
    val handlerId: Int,
    val fragment: Fragment
) : Handler.Callback {

    /**
     * Returns true when the message is handled here, and false to let the owning Handler fall back
     * to its own handleMessage. In the reset cases, msg.what 1 carries connection state, 2 a reply
     * to the last command, and 3 text that is only stored.
     */
    override fun handleMessage(msg: Message?): Boolean {
        // handlerId 0, 1 and 3 run the same reply checks with one step counter, attempts, and
        // differ in the commands queued after the key answer. handlerId 2 is a shorter variant
        // with its own counter, 4 polls dashboard values, 5 reads the VIN, and any other id is the
        // voltage screen.
        return when (handlerId) {

            // region Cases

            // Restablecimiento del control de velocidad de ralentí
            0 -> {
                // attempts is the step the next reply belongs to. Steps 0 to 9 check the interface
                // setup, 10 to 12 run a seed-and-key exchange, and 13 checks the reset result.
                // Steps 14 to 20 repeat the checks of steps 0 to 6, and step 21 leaves the screen.
                val ref = fragment as RestablecimientoCtrlVelRalFragment
                // A null message matches no branch here and yields false.
                val flush = when (msg?.what) {
                    1 -> {
                        // An arg1 of 0 shows the connection-problem dialog with a reconnect
                        // action. Any other arg1 is consumed without any visible change.
                        if (msg!!.arg1 == 0) {
                            val builder = MaterialAlertDialogBuilder(
                                ref.activity as MainActivity,
                                android.R.style.Theme_DeviceDefault_Dialog
                            ).apply {
                                setMessage(ref.getString(R.string.dtc_connection_problem))
                                // Code 19 tells ActionDialogListener which screen is reconnecting;
                                // the other screens in this handler pass 20 to 23.
                                setPositiveButton(
                                    ref.getString(R.string.dtc_reconnect),
                                    ActionDialogListener(19, ref)
                                )
                                // A null listener on the negative button simply lets the dialog
                                // dismiss itself.
                                setNegativeButton(ref.getString(android.R.string.cancel), null)
                            }
                            builder.create().show()
                        }
                        true
                    }

                    2 -> {
                        val response = msg!!.obj.toString()
                        val queue = ref.commandQueue

                        // Every reply is appended to pendingQueue before any check, including
                        // replies that then fail or end the sequence.
                        ref.pendingQueue.add(response)
                        Log.d("RestablecimientoCtrlVelRalFragment_H", msg.obj.toString())

                        // Each branch compares the reply with what its step expects using
                        // contains, so echoed commands or prompt characters around the expected
                        // text still pass.
                        when (ref.attempts) {
                            // Steps 0 and 14 accept any reply without looking at it.
                            0, 14 -> ref.attempts++

                            2, 16 -> {
                                // Steps 2 and 16 require the interface identification text ELM327.
                                // Without it, the progress bar is hidden, the interface error is
                                // shown and keyReady is set. The check after this when turns
                                // keyReady into a false return, so no further command is sent. The
                                // counter advances on both outcomes.
                                if (!response.contains("ELM327")) {
                                    ref.pBar.visibility = View.GONE
                                    ref.tvMessage.setText(R.string.achev_mensaje_error_int)
                                    ref.button.visibility = View.VISIBLE
                                    ref.keyReady = true
                                }

                                ref.attempts++
                            }

                            in 3..8, in 17..20, 1, 15 -> {
                                // Steps 1, 3 to 8, 15 and 17 to 20 expect an OK reply, with the
                                // same failure handling as the ELM327 step.
                                if (!response.contains("OK")) {
                                    ref.pBar.visibility = View.GONE
                                    ref.tvMessage.setText(R.string.achev_mensaje_error_int)
                                    ref.button.visibility = View.VISIBLE
                                    ref.keyReady = true
                                }

                                ref.attempts++
                            }

                            9 -> {
                                // Step 9 is the first reply that must contain the cmd_kam_res
                                // marker, and its failure shows the vehicle error text instead of
                                // the interface one.
                                if (!response.contains(ref.getString(R.string.cmd_kam_res))) {
                                    ref.pBar.visibility = View.GONE
                                    ref.tvMessage.setText(R.string.achev_mensaje_error_auto)
                                    ref.button.visibility = View.VISIBLE
                                    ref.keyReady = true
                                }

                                ref.attempts++
                            }

                            10 -> {
                                // Step 10 opens the key exchange. On a match, the queue is emptied
                                // and only the seed request is left, so sendNextCommand below
                                // sends it next whatever else was queued.
                                if (!response.contains(ref.getString(R.string.cmd_daewoo_rie1_res))) {
                                    ref.tvMessage.setText(R.string.rie_mensaje_error_1)
                                    ref.keyReady = true
                                } else {
                                    queue.clear()
                                    queue.add(ref.getString(R.string.cmd_daewoo_rie2_reset))
                                }

                                ref.attempts++
                            }

                            11 -> {
                                // Step 11 parses the seed reply. A reply that has the marker and
                                // contains 0000 anywhere takes the retry branch further down
                                // instead of being decoded.
                                if (!response.contains(ref.getString(R.string.cmd_daewoo_rie2_res))) {
                                    ref.tvMessage.setText(R.string.rie_mensaje_error_2)
                                    ref.keyReady = true
                                } else if (!response.contains("0000")) {
                                    // The seed is the four characters starting four past where the
                                    // cmd_daewoo_rie2_res marker begins, passed through
                                    // decodeSeed. For a marker found at index 6, that is
                                    // characters 10 to 13. A reply that ends before that raises
                                    // IndexOutOfBoundsException, which becomes an empty key and
                                    // the seed error below.
                                    val seedKey = try {
                                        ref.decodeSeed(
                                            response.substring(
                                                response.indexOf(ref.getString(R.string.cmd_daewoo_rie2_res)) + 4,
                                                response.indexOf(ref.getString(R.string.cmd_daewoo_rie2_res)) + 8
                                            )
                                        )
                                    } catch (e: IndexOutOfBoundsException) {
                                        Log.d("RestablecimientoCtrlVelRalFragment", e.message.toString())
                                        ""
                                    }

                                    // The key command is cmd_daewoo_rie3_reset with the decoded
                                    // key appended, and it replaces everything left in the queue.
                                    if (seedKey.isNotEmpty()) {
                                        val command =
                                            ref.getString(R.string.cmd_daewoo_rie3_reset) + seedKey

                                        queue.clear()
                                        queue.add(command)
                                    } else {
                                        ref.tvMessage.setText(R.string.rie_mensaje_error_2)
                                        ref.keyReady = true
                                    }
                                } else {
                                    // On the retry path, attempts is set to 11 and the increment
                                    // below makes it 12. The seed request is queued again, and
                                    // retrySeedRequest runs in the fragment's lifecycleScope,
                                    // which cancels it when that lifecycle is destroyed.
                                    ref.attempts = 11
                                    queue.clear()
                                    queue.add(ref.getString(R.string.cmd_daewoo_rie2_reset))
                                    ref.lifecycleScope.launch {
                                        ref.retrySeedRequest()
                                    }
                                }

                                // This runs on every outcome of step 11, including both failure
                                // paths.
                                ref.attempts++
                            }

                            12 -> {
                                // Step 12 reads the answer to the key. Only the 34 branch
                                // increments attempts. The 33, 35, 37 and 36 branches set it to 10
                                // with no increment, so the next reply is judged by step 10 again.
                                // The tests run in order, so a reply holding both 33 and 34 takes
                                // the first branch. A matching reply with none of these codes
                                // leaves attempts unchanged.
                                if (!response.contains(ref.getString(R.string.cmd_daewoo_rie3_res))) {
                                    ref.tvMessage.setText(R.string.rie_mensaje_error_3)
                                    ref.keyReady = true
                                } else if (
                                    response.contains("33") ||
                                    response.contains("35") ||
                                    response.contains("37")
                                ) {
                                    ref.attempts = 10
                                    queue.clear()
                                    queue.add(ref.getString(R.string.cmd_daewoo_rie2_reset))
                                } else if (response.contains("36")) {
                                    ref.attempts = 10
                                    queue.clear()
                                    queue.add(ref.getString(R.string.cmd_daewoo_rie2_reset))
                                } else if (response.contains("34")) {
                                    // On 34, cmd_daewoo_icr_reset becomes the only queued command,
                                    // and step 13 checks its reply.
                                    ref.attempts++
                                    queue.clear()
                                    queue.add(ref.getString(R.string.cmd_daewoo_icr_reset))
                                }
                            }

                            13 -> {
                                // Step 13 ends the run. On success, the title and the success text
                                // are joined for tvMessage. On both outcomes, the progress bar is
                                // hidden and the button shown. keyReady stays false on success, so
                                // the check below still calls sendNextCommand.
                                if (!response.contains(ref.getString(R.string.cmd_dsf_res))) {
                                    ref.tvMessage.setText(R.string.achev_mensaje_error_auto)
                                    ref.keyReady = true
                                } else {
                                    val title = ref.getString(R.string.rcvr_title)
                                    val body = ref.getString(R.string.rif_successful)
                                    val text = CommandFormatter.join(title, body)

                                    ref.tvMessage.setText(text)
                                }

                                ref.pBar.visibility = View.GONE
                                ref.button.visibility = View.VISIBLE
                                ref.attempts++
                            }

                            else -> ref.findNavController().navigateUp()
                        }

                        // Any step not listed above, such as 21 after the second setup round,
                        // navigates up and still reaches this check. Every failure branch sets
                        // keyReady, and finished is only read in this handler, never written. A
                        // false return hands the message on to the Handler without sending
                        // anything.
                        if (ref.keyReady || ref.finished) {
                            false
                        } else {
                            ref.sendNextCommand()
                            true
                        }
                    }

                    // what 3 only stores the text in responseQueue. It neither checks the text nor
                    // moves the step counter.
                    3 -> {
                        ref.responseQueue.add(msg!!.obj.toString())
                        true
                    }

                    else -> false
                }
                flush
            }

            // Restablecimiento de ECM
            1 -> {
                // This case follows the same step table as handlerId 0 line for line. Only the log
                // tags, reconnect code 20, the command queued on a 34 answer and the ref_title
                // used on success differ.
                val ref = fragment as RestablecimientoEcmFragment
                val flush = when (msg?.what) {
                    1 -> {
                        if (msg!!.arg1 == 0) {
                            val builder = MaterialAlertDialogBuilder(
                                ref.activity as MainActivity,
                                android.R.style.Theme_DeviceDefault_Dialog
                            ).apply {
                                setMessage(ref.getString(R.string.dtc_connection_problem))
                                setPositiveButton(
                                    ref.getString(R.string.dtc_reconnect),
                                    ActionDialogListener(20, ref)
                                )
                                setNegativeButton(ref.getString(android.R.string.cancel), null)
                            }
                            builder.create().show()
                        }
                        true
                    }

                    2 -> {
                        val response = msg!!.obj.toString()
                        val queue = ref.commandQueue

                        ref.pendingQueue.add(response)
                        Log.d("RestablecimientoEcmFragment_H", msg.obj.toString())

                        // Steps 0 and 14 are unchecked, 2 and 16 need ELM327, and 1, 3 to 8, 15
                        // and 17 to 20 need OK. Step 9 needs cmd_kam_res, 10 to 12 are the key
                        // exchange and 13 is the result. Step 21 or any unlisted step navigates
                        // up.
                        when (ref.attempts) {
                            0, 14 -> ref.attempts++

                            2, 16 -> {
                                if (!response.contains("ELM327")) {
                                    ref.pBar.visibility = View.GONE
                                    ref.tvMessage.setText(R.string.achev_mensaje_error_int)
                                    ref.button.visibility = View.VISIBLE
                                    ref.keyReady = true
                                }

                                ref.attempts++
                            }

                            in 3..8, in 17..20, 1, 15 -> {
                                if (!response.contains("OK")) {
                                    ref.pBar.visibility = View.GONE
                                    ref.tvMessage.setText(R.string.achev_mensaje_error_int)
                                    ref.button.visibility = View.VISIBLE
                                    ref.keyReady = true
                                }

                                ref.attempts++
                            }

                            9 -> {
                                if (!response.contains(ref.getString(R.string.cmd_kam_res))) {
                                    ref.pBar.visibility = View.GONE
                                    ref.tvMessage.setText(R.string.achev_mensaje_error_auto)
                                    ref.button.visibility = View.VISIBLE
                                    ref.keyReady = true
                                }

                                ref.attempts++
                            }

                            10 -> {
                                if (!response.contains(ref.getString(R.string.cmd_daewoo_rie1_res))) {
                                    ref.tvMessage.setText(R.string.rie_mensaje_error_1)
                                    ref.keyReady = true
                                } else {
                                    queue.clear()
                                    queue.add(ref.getString(R.string.cmd_daewoo_rie2_reset))
                                }

                                ref.attempts++
                            }

                            11 -> {
                                if (!response.contains(ref.getString(R.string.cmd_daewoo_rie2_res))) {
                                    ref.tvMessage.setText(R.string.rie_mensaje_error_2)
                                    ref.keyReady = true
                                } else if (!response.contains("0000")) {
                                    // A reply too short for the four-character seed slice throws
                                    // here and ends as an empty key, which is reported with
                                    // rie_mensaje_error_2.
                                    val seedKey = try {
                                        ref.decodeSeed(
                                            response.substring(
                                                response.indexOf(ref.getString(R.string.cmd_daewoo_rie2_res)) + 4,
                                                response.indexOf(ref.getString(R.string.cmd_daewoo_rie2_res)) + 8
                                            )
                                        )
                                    } catch (e: IndexOutOfBoundsException) {
                                        Log.d("RestablecimientoEcmFragment", e.message.toString())
                                        ""
                                    }

                                    if (seedKey.isNotEmpty()) {
                                        val command = ref.getString(R.string.cmd_daewoo_rie3_reset) + seedKey
                                        queue.clear()
                                        queue.add(command)
                                    } else {
                                        ref.tvMessage.setText(R.string.rie_mensaje_error_2)
                                        ref.keyReady = true
                                    }
                                } else {
                                    // attempts ends at 12 after the increment below, so the next
                                    // reply is read by the key-answer step.
                                    ref.attempts = 11
                                    queue.clear()
                                    queue.add(ref.getString(R.string.cmd_daewoo_rie2_reset))
                                    ref.lifecycleScope.launch {
                                        ref.retrySeedRequest()
                                    }
                                }

                                ref.attempts++
                            }

                            12 -> {
                                if (!response.contains(ref.getString(R.string.cmd_daewoo_rie3_res))) {
                                    ref.tvMessage.setText(R.string.rie_mensaje_error_3)
                                    ref.keyReady = true
                                } else if (
                                    response.contains("33") ||
                                    response.contains("35") ||
                                    response.contains("37")
                                ) {
                                    // Setting 10 without an increment sends the next reply back
                                    // through step 10.
                                    ref.attempts = 10
                                    queue.clear()
                                    queue.add(ref.getString(R.string.cmd_daewoo_rie2_reset))
                                } else if (response.contains("36")) {
                                    ref.attempts = 10
                                    queue.clear()
                                    queue.add(ref.getString(R.string.cmd_daewoo_rie2_reset))
                                } else if (response.contains("34")) {
                                    ref.attempts++
                                    queue.clear()
                                    // On a 34 answer, cmd_daewoo_ecm_reset is the only command
                                    // left in the queue.
                                    queue.add(ref.getString(R.string.cmd_daewoo_ecm_reset))
                                }
                            }

                            13 -> {
                                if (!response.contains(ref.getString(R.string.cmd_dsf_res))) {
                                    ref.tvMessage.setText(R.string.achev_mensaje_error_auto)
                                    ref.keyReady = true
                                } else {
                                    val command = CommandFormatter.join(
                                        ref.getString(R.string.ref_title),
                                        ref.getString(R.string.rif_successful)
                                    )

                                    ref.tvMessage.setText(command)
                                }

                                ref.pBar.visibility = View.GONE
                                ref.button.visibility = View.VISIBLE
                                ref.attempts++
                            }

                            else -> ref.findNavController().navigateUp()
                        }

                        // As in handlerId 0, keyReady from any failure or an externally set
                        // finished stops the sequence and returns false.
                        if (ref.keyReady || ref.finished) {
                            false
                        } else {
                            ref.sendNextCommand()
                            true
                        }
                    }

                    3 -> {
                        ref.responseQueue.add(msg!!.obj.toString())
                        true
                    }

                    else -> false
                }
                flush
            }

            // Restablecimiento de IAC
            2 -> {
                // This case uses sequenceIndex and connected where the other reset screens use
                // attempts and keyReady. Every failure here sets connected, so a true value stops
                // the sequence. There is no key exchange, and step 10 checks the result.
                val ref = fragment as RestablecimientoIacFragment
                val flush = when (msg?.what) {
                    1 -> {
                        if (msg!!.arg1 == 0) {
                            val builder = MaterialAlertDialogBuilder(
                                ref.activity as MainActivity,
                                android.R.style.Theme_DeviceDefault_Dialog
                            ).apply {
                                setMessage(ref.getString(R.string.dtc_connection_problem))
                                setPositiveButton(
                                    ref.getString(R.string.dtc_reconnect),
                                    ActionDialogListener(21, ref)
                                )
                                setNegativeButton(ref.getString(android.R.string.cancel), null)
                            }
                            builder.create().show()
                        }
                        true
                    }

                    2 -> {
                        val response = msg!!.obj.toString()

                        ref.pendingQueue.add(response)
                        Log.d("RestablecimientoIacFragment_H", msg.obj.toString())

                        // Steps 0 and 11 are unchecked, 2 and 13 need ELM327, and 1, 3 to 8, 12
                        // and 14 to 17 need OK. Step 9 needs cmd_kam_res and 10 needs cmd_dsf_res.
                        // Step 18 or any other value navigates up.
                        when (ref.sequenceIndex) {
                            0, 11 -> ref.sequenceIndex++

                            2, 13 -> {
                                if (!response.contains("ELM327")) {
                                    ref.pBar.visibility = View.GONE
                                    ref.tvMessage.setText(R.string.achev_mensaje_error_int)
                                    ref.button.visibility = View.VISIBLE
                                    ref.connected = true
                                }

                                ref.sequenceIndex++
                            }

                            in 3..8, in 14..17, 12, 1 -> {
                                if (!response.contains("OK")) {
                                    ref.pBar.visibility = View.GONE
                                    ref.tvMessage.setText(R.string.achev_mensaje_error_int)
                                    ref.button.visibility = View.VISIBLE
                                    ref.connected = true
                                }

                                ref.sequenceIndex++
                            }

                            9 -> {
                                if (!response.contains(ref.getString(R.string.cmd_kam_res))) {
                                    ref.pBar.visibility = View.GONE
                                    ref.tvMessage.setText(R.string.achev_mensaje_error_auto)
                                    ref.button.visibility = View.VISIBLE
                                    ref.connected = true
                                }

                                ref.sequenceIndex++
                            }

                            // Step 10 shows its result and reveals the button on both outcomes,
                            // but only a failure sets connected. A success therefore keeps
                            // flushing commands into steps 11 to 17.
                            10 -> {
                                if (!response.contains(ref.getString(R.string.cmd_dsf_res))) {
                                    ref.tvMessage.setText(R.string.achev_mensaje_error_auto)
                                    ref.connected = true
                                } else {
                                    val title = ref.getString(R.string.rif_title)
                                    val body = ref.getString(R.string.rif_successful)
                                    val formatted = CommandFormatter.join(title, body)

                                    ref.tvMessage.setText(formatted)
                                }

                                ref.pBar.visibility = View.GONE
                                ref.button.visibility = View.VISIBLE
                                ref.sequenceIndex++
                            }

                            else -> ref.findNavController().navigateUp()
                        }

                        // Only connected is consulted here; this case has no finished check.
                        // flushCommands is this fragment's send call.
                        if (ref.connected) {
                            false
                        } else {
                            ref.flushCommands()
                            true
                        }
                    }

                    3 -> {
                        ref.responseQueue.add(msg!!.obj.toString())
                        true
                    }

                    else -> false
                }
                flush
            }

            // Restablecimiento de RIE
            3 -> {
                // This case has the same setup steps and key exchange as handlerId 0. A 34 answer
                // leads into three more request-reply pairs before the result at step 15. That
                // shifts the closing setup round to steps 16 to 22, and the navigate-up to 23.
                val ref = fragment as RestablecimientoRieFragment
                val flush = when (msg?.what) {
                    1 -> {
                        if (msg!!.arg1 == 0) {
                            val builder = MaterialAlertDialogBuilder(
                                ref.activity as MainActivity,
                                android.R.style.Theme_DeviceDefault_Dialog
                            ).apply {
                                setMessage(ref.getString(R.string.dtc_connection_problem))
                                setPositiveButton(
                                    ref.getString(R.string.dtc_reconnect),
                                    ActionDialogListener(22, ref)
                                )
                                setNegativeButton(ref.getString(android.R.string.cancel), null)
                            }
                            builder.create().show()
                        }
                        true
                    }

                    2 -> {
                        val response = msg!!.obj.toString()
                        val queue = ref.commandQueue

                        ref.pendingQueue.add(response)
                        Log.d("RestablecimientoRieFragment_H", msg.obj.toString())

                        // Steps 0 and 16 are unchecked, 2 and 18 need ELM327, and 1, 3 to 8, 17
                        // and 19 to 22 need OK.
                        when (ref.attempts) {
                            0, 16 -> ref.attempts++

                            2, 18 -> {
                                if (!response.contains("ELM327")) {
                                    ref.pBar.visibility = View.GONE
                                    ref.tvMessage.setText(R.string.achev_mensaje_error_int)
                                    ref.button.visibility = View.VISIBLE
                                    ref.keyReady = true
                                }

                                ref.attempts++
                            }

                            in 3..8, in 19..22, 17, 1 -> {
                                if (!response.contains("OK")) {
                                    ref.pBar.visibility = View.GONE
                                    ref.tvMessage.setText(R.string.achev_mensaje_error_int)
                                    ref.button.visibility = View.VISIBLE
                                    ref.keyReady = true
                                }

                                ref.attempts++
                            }

                            9 -> {
                                if (!response.contains(ref.getString(R.string.cmd_kam_res))) {
                                    ref.pBar.visibility = View.GONE
                                    ref.tvMessage.setText(R.string.achev_mensaje_error_auto)
                                    ref.button.visibility = View.VISIBLE
                                    ref.keyReady = true
                                }

                                ref.attempts++
                            }

                            10 -> {
                                if (!response.contains(ref.getString(R.string.cmd_daewoo_rie1_res))) {
                                    ref.tvMessage.setText(R.string.rie_mensaje_error_1)
                                    ref.keyReady = true
                                } else {
                                    queue.clear()
                                    queue.add(ref.getString(R.string.cmd_daewoo_rie2_reset))
                                }

                                ref.attempts++
                            }

                            11 -> {
                                if (!response.contains(ref.getString(R.string.cmd_daewoo_rie2_res))) {
                                    ref.tvMessage.setText(R.string.rie_mensaje_error_2)
                                    ref.keyReady = true
                                } else if (!response.contains("0000")) {
                                    val seedKey = try {
                                        ref.decodeSeed(
                                            response.substring(
                                                response.indexOf(ref.getString(R.string.cmd_daewoo_rie2_res)) + 4,
                                                response.indexOf(ref.getString(R.string.cmd_daewoo_rie2_res)) + 8
                                            )
                                        )
                                    } catch (e: IndexOutOfBoundsException) {
                                        Log.d("RestablecimientoRieFragment", e.message.toString())
                                        ""
                                    }

                                    if (seedKey.isNotEmpty()) {
                                        val command =
                                            ref.getString(R.string.cmd_daewoo_rie3_reset) + seedKey

                                        queue.clear()
                                        queue.add(command)
                                    } else {
                                        ref.tvMessage.setText(R.string.rie_mensaje_error_2)
                                        ref.keyReady = true
                                    }
                                } else {
                                    ref.attempts = 11
                                    queue.clear()
                                    queue.add(ref.getString(R.string.cmd_daewoo_rie2_reset))
                                    // The coroutine is tied to the fragment's lifecycle and is
                                    // cancelled if that lifecycle ends before it completes.
                                    ref.lifecycleScope.launch {
                                        ref.retrySeedRequest()
                                    }
                                }

                                ref.attempts++
                            }

                            12 -> {
                                if (!response.contains(ref.getString(R.string.cmd_daewoo_rie3_res))) {
                                    ref.tvMessage.setText(R.string.rie_mensaje_error_3)
                                    ref.keyReady = true
                                } else if (
                                    response.contains("33") ||
                                    response.contains("35") ||
                                    response.contains("37")
                                ) {
                                    ref.attempts = 10
                                    queue.clear()
                                    queue.add(ref.getString(R.string.cmd_daewoo_rie2_reset))
                                } else if (response.contains("36")) {
                                    ref.attempts = 10
                                    queue.clear()
                                    queue.add(ref.getString(R.string.cmd_daewoo_rie2_reset))
                                } else if (response.contains("34")) {
                                    ref.attempts++
                                    queue.clear()
                                    // On a 34 answer, the queue holds only cmd_daewoo_rie4_reset,
                                    // whose reply step 13 checks.
                                    queue.add(ref.getString(R.string.cmd_daewoo_rie4_reset))
                                }
                            }

                            13 -> {
                                // Steps 13 and 14 each check one reply marker and, on a match,
                                // replace the queue with the next command in the chain. A mismatch
                                // shows that step's own error text and sets keyReady.
                                if (!response.contains(ref.getString(R.string.cmd_daewoo_rie4_res))) {
                                    ref.tvMessage.setText(R.string.rie_mensaje_error_4)
                                    ref.keyReady = true
                                } else {
                                    queue.clear()
                                    queue.add(ref.getString(R.string.cmd_daewoo_rie5_reset))
                                }

                                ref.attempts++
                            }

                            14 -> {
                                if (!response.contains(ref.getString(R.string.cmd_daewoo_rie5_res))) {
                                    ref.tvMessage.setText(R.string.rie_mensaje_error_5)
                                    ref.keyReady = true
                                } else {
                                    queue.clear()
                                    queue.add(ref.getString(R.string.cmd_daewoo_rie6_reset))
                                }

                                ref.attempts++
                            }

                            15 -> {
                                // Step 15 checks the last reply of the chain. Success shows
                                // rie_title joined with the shared success text, and both outcomes
                                // hide the progress bar and show the button.
                                if (!response.contains(ref.getString(R.string.cmd_daewoo_rie6_res))) {
                                    ref.tvMessage.setText(R.string.rie_mensaje_error_6)
                                    ref.keyReady = true
                                } else {
                                    val title = ref.getString(R.string.rie_title)
                                    val body = ref.getString(R.string.rif_successful)
                                    val formatted = CommandFormatter.join(title, body)

                                    ref.tvMessage.setText(formatted)
                                }

                                ref.pBar.visibility = View.GONE
                                ref.button.visibility = View.VISIBLE
                                ref.attempts++
                            }

                            else -> ref.findNavController().navigateUp()
                        }

                        if (ref.keyReady || ref.finished) {
                            false
                        } else {
                            ref.sendNextCommand()
                            true
                        }
                    }

                    3 -> {
                        ref.responseQueue.add(msg!!.obj.toString())
                        true
                    }

                    else -> false
                }
                flush
            }

            // Datos de cuadro de instrumentos virtual
            4 -> {
                // Each reply here decides the next single request, and the queue is flushed on
                // every what 2 message. From 0100 the loop moves to 010C when both mask bits are
                // set. After that, 410C replies lead to 010D and 410D replies lead back to 010C.
                // Any other what is left to the Handler.
                val ref = fragment as TableroVirtualFragment
                val flush = when (msg!!.what) {
                    2 -> {
                        val message = msg.obj.toString()
                        val queue = ref.commandQueue

                        // This check runs first, so a reply containing both 4100 and 410C is
                        // treated as the 4100 case.
                        if (message.contains("4100")) {
                            try {
                                // This reads the byte at characters 6 and 7 counted from the
                                // marker. Example: 4100BE3FA813 gives 3F = 63, and 63 and 0x18 is
                                // 24, so 010C is queued. A byte of 10 gives 16, so nothing is
                                // queued here.
                                val a = message.substring(
                                    message.indexOf("4100") + 6,
                                    message.indexOf("4100") + 8
                                ).toInt(16)

                                // 0x18 equals 24, so both bits 3 and 4 must be set; either one
                                // alone fails the test.
                                if ((a and 0x18) == 24) {
                                    queue.add("010C")
                                }
                            } catch (e: Exception) {
                                // A short reply throws StringIndexOutOfBoundsException and a
                                // non-hex pair throws NumberFormatException; both restart the loop
                                // with 0100.
                                Log.e("TableroVirtualFragment_Handler", "Error.", e)
                                queue.add("0100")
                            }
                        } else {
                            if (message.contains("410C")) {
                                try {
                                    // The four hex digits after the marker are divided by 4. For
                                    // example, 410C1AF8 gives 0x1AF8 = 6904, so 1726.0 is
                                    // formatted for rpmText and the bar gets 1726.
                                    val a = message.substring(
                                        message.indexOf("410C") + 4,
                                        message.indexOf("410C") + 8
                                    ).toInt(16)

                                    val value = a.toFloat() / 4F
                                    ref.rpmBar.progress = value.toInt()
                                    // decimalFormat must already be set. A null value throws
                                    // NullPointerException through !!, and the catch below turns
                                    // that into a 0100 restart.
                                    ref.rpmText.text = ref.decimalFormat!!.format(value.toDouble())
                                    queue.add("010D")
                                } catch (e: Exception) {
                                    Log.e("TableroVirtualFragment_Handler", "Error.", e)
                                    queue.add("0100")
                                }
                            } else {
                                if (message.contains("410D")) {
                                    try {
                                        // One byte after the marker is used as is: 410D3C gives
                                        // 60.
                                        val a = message.substring(
                                            message.indexOf("410D") + 4,
                                            message.indexOf("410D") + 6
                                        ).toInt(16)

                                        ref.velocityBar.progress = a
                                        ref.velocityText.text = a.toString()

                                        // The gear lookup reads the bar values, so RPM is whatever
                                        // the last 410C reply set. With an RPM of 0, the Double
                                        // division gives Infinity, or NaN when speed is also 0,
                                        // rather than throwing.
                                        val velocity = ref.velocityBar.progress.toDouble()
                                        val rpm = ref.rpmBar.progress.toDouble()

                                        val gear = ref.gearForVelocity(velocity / rpm)
                                        ref.infoText.text = gear

                                        queue.add("010C")
                                    } catch (e: Exception) {
                                        Log.e("TableroVirtualFragment_Handler", "Error.", e)
                                        queue.add("0100")
                                    }
                                } else {
                                    // A reply with none of the three markers restarts the loop
                                    // with 0100.
                                    queue.add("0100")
                                }
                            }
                        }

                        // When the 4100 test fails, nothing was queued above, so 0100 is sent
                        // again and the loop keeps going.
                        if (queue.isEmpty()) {
                            queue.add("0100")
                        }

                        ref.sendNextCommand()
                        true
                    }

                    else -> false
                }
                flush
            }

            // Lectura de VIN de vehículo
            5 -> {
                // The VIN is read in stages driven by fragment flags and the Protocolo preference.
                // A supported-PID reply decides whether to ask for the VIN. A VIN reply is decoded
                // by the framed path for Protocolo 6 and up, or the line path for 1 to 5. The
                // framed path then sends a header-off command whose reply is ignored. Most
                // outcomes return true straight from handleMessage.
                val ref = fragment as VinFragment2
                val flush = when (msg!!.what) {
                    2 -> {
                        val message = msg.obj.toString()

                        // This consumes exactly one reply after the header-off command and clears
                        // the flag, so later replies are parsed.
                        if (ref.headerOffSent) {
                            ref.headerOffSent = false
                            return true
                        }

                        // While vinRequested is set, the arriving reply is dropped and the VIN
                        // command replaces the pending queue. Clearing the flag first means the
                        // reply to that command is parsed on the next message.
                        if (ref.vinRequested) {
                            ref.vinRequested = false
                            ref.pendingCommands!!.clear()
                            ref.pendingCommands!!.add(ref.getString(R.string.cmd_vin))
                            ref.flushQueue()
                            return true
                        }

                        if (message.contains(ref.getString(R.string.cmd_mode9_pids_supported_res))) {
                            // Kept from the marker on, so index 4 is the first digit after "4900"
                            // (CAN) and index 6 skips the message-count byte of protocols 1-5.
                            val supported =
                                message.substring(message.indexOf(ref.getString(R.string.cmd_mode9_pids_supported_res)))

                            if (PreferenceManager.getDefaultSharedPreferences(ref.hostContext!!.baseContext)
                                    .getInt("Protocolo", 0) >= 6
                            ) {
                                // The test checks bit value 4 of one hex digit. A digit C gives
                                // 12, and 12 and 4 is 4, so the VIN is requested. A digit 8 gives
                                // 0, so no_disponible is shown.
                                val v = supported[4].toString().toInt(16)

                                if (v and 4 == 4) {
                                    ref.requestVin()
                                    return true
                                }

                                ref.vin.setText(ref.resources.getString(R.string.no_disponible))
                                return true
                            }

                            // Protocolo values 1 to 5 read the digit two places later, past the
                            // message-count byte named in the comment above.
                            if (PreferenceManager.getDefaultSharedPreferences(ref.hostContext!!.baseContext)
                                    .getInt("Protocolo", 0) in 1..5
                            ) {
                                val v = supported[6].toString().toInt(16)

                                if (v and 4 == 4) {
                                    ref.requestVin()
                                    return true
                                }

                                ref.vin.setText(ref.resources.getString(R.string.no_disponible))
                                return true
                            }
                        } else {
                            // A reply with neither marker shows funcion_no_soportada and stops
                            // there.
                            if (!message.contains(ref.getString(R.string.cmd_vin_res))) {
                                val unsupported = StringBuilder()
                                unsupported.setLength(0)
                                unsupported.append(ref.getString(R.string.funcion_no_soportada))
                                ref.vin.setText(unsupported.toString())
                                return true
                            }

                            val reply = msg.obj.toString()
                            val builder = StringBuilder()
                            // lines is used only by the protocol 1 to 5 path; the framed path
                            // splits the reply again.
                            val lines = reply.split("\r".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                            if (PreferenceManager.getDefaultSharedPreferences(ref.hostContext!!.baseContext)
                                    .getInt("Protocolo", 0) >= 6
                            ) {
                                val framed = reply.split("\r".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                val filtered = LinkedList<String>()

                                // Solo las tramas con cabecera de 3 caracteres y 8 bytes de datos
                                for (line in framed) {
                                    // 19 characters is a 3-character header plus 16 hex digits.
                                    // Lines of any other length, including the prompt, are
                                    // dropped.
                                    if (line.length == 19) {
                                        filtered.add(line)
                                    }
                                }

                                if (!filtered.isEmpty()) {
                                    // Agrupa las tramas por cabecera
                                    val headers = LinkedList<String>()
                                    // This collects each distinct header once, in order of first
                                    // appearance. The isEmpty branch and the indexOf test both
                                    // just add a header not seen yet.
                                    for (line in filtered.toTypedArray()) {
                                        val header = line.take(3)
                                        if (headers.isEmpty()) {
                                            headers.add(header)
                                        } else if (headers.indexOf(header) <= -1) {
                                            headers.add(header)
                                        }
                                    }

                                    val groups = LinkedList<LinkedList<String>?>()
                                    repeat(headers.size) {
                                        groups.add(LinkedList())
                                    }

                                    // Each group gets the frames of one header with the header
                                    // stripped, then is sorted as strings. Frames are reordered by
                                    // their leading characters, so a 10 frame comes before 21 and
                                    // 22.
                                    for (index in 0 until groups.size) {
                                        for (line in filtered) {
                                            if (headers[index] == line.take(3)) {
                                                groups[index]!!.add(line.substring(3))
                                            }
                                        }

                                        if (groups[index] != null) {
                                            groups[index]!!.sort()
                                        }

                                        try {
                                            // A single frame carries its byte count in its first
                                            // two digits. A frame starting 06 keeps the 12 digits
                                            // that follow.
                                            val payload = if (groups[index]!!.size == 1) {
                                                val length = groups[index]!![0].substring(0, 2).toInt(16) * 2
                                                groups[index]!![0].substring(2, length + 2)
                                            } else {
                                                // With several frames, each loses its first two
                                                // digits, and the joined text then starts with the
                                                // byte count. Example: a first frame 1014490201...
                                                // becomes 14490201..., and 0x14 = 20 bytes, so the
                                                // 40 digits after the count are kept.
                                                val fullBuilder = StringBuilder()
                                                val count = groups[index]!!.size
                                                for (i in 0 until count) {
                                                    val value = groups[index]!![i].substring(2)
                                                    fullBuilder.append(value)
                                                }
                                                val prefix = fullBuilder.substring(0, 2).toInt(16)
                                                fullBuilder.substring(2, prefix * 2 + 2)
                                            }

                                            // Payload digits 0 to 5 must equal cmd_vin_res. The 17
                                            // characters follow as hex pairs from digit 6, so a
                                            // pair 31 becomes '1'. In the 20-byte example this is
                                            // exactly 3 + 17 bytes.
                                            if (payload.take(6) == ref.getString(R.string.cmd_vin_res)) {
                                                for (i in 0 until 17) {
                                                    val hex = payload.substring(i * 2 + 6, i * 2 + 8).toInt(16)
                                                    ref.responseBuffer!!.append(hex.toChar())
                                                }

                                                // isValidVin sees the whole responseBuffer before
                                                // the status line is appended.
                                                if (ref.isValidVin(ref.responseBuffer.toString())) {
                                                    ref.responseBuffer!!.append("\n")
                                                    ref.responseBuffer!!.append(ref.getString(R.string.vin_valido))
                                                    ref.vin.setText(ref.responseBuffer.toString())
                                                } else {
                                                    ref.responseBuffer!!.append("\n")
                                                    ref.responseBuffer!!.append(ref.getString(R.string.vin_no_valido))
                                                    ref.vin.setText(ref.responseBuffer.toString())
                                                }
                                            }
                                        } catch (e: StringIndexOutOfBoundsException) {
                                            // Returning false here skips the header-off command
                                            // below and passes the message on to the Handler.
                                            Log.d("VinFragment2", "Error al generar cadenas $e")
                                            return false
                                        }
                                    }
                                }

                                // The reply to this header-off command is swallowed by the
                                // headerOffSent check at the top of this case.
                                ref.headerOffSent = true
                                ref.pendingCommands!!.clear()
                                ref.pendingCommands!!.add(ref.getString(R.string.cmd_set_header_off))
                                ref.flushQueue()
                                return true
                            }

                            if (PreferenceManager.getDefaultSharedPreferences(ref.hostContext!!.baseContext)
                                    .getInt("Protocolo", 0) in 1..5
                            ) {
                                // Only lines longer than 13 characters count. The first gives one
                                // character from digits 12 and 13, and every later one gives four
                                // from digits 6 to 13. Five such lines give 1 + 4 × 4 = 17
                                // characters. counter only ever moves from 0 to 1.
                                var counter = 0

                                for (line in lines) {
                                    if (line.length > 13) {
                                        if (counter == 0) {
                                            builder.append(
                                                line.substring(12, 14).toInt(16).toChar()
                                            )
                                            counter++
                                        } else {
                                            builder.append(
                                                line.substring(6, 8).toInt(16).toChar()
                                            )
                                            builder.append(
                                                line.substring(8, 10).toInt(16).toChar()
                                            )
                                            builder.append(
                                                line.substring(10, 12).toInt(16).toChar()
                                            )
                                            builder.append(
                                                line.substring(12, 14).toInt(16).toChar()
                                            )
                                        }
                                    }
                                }

                                val decoded = builder.toString()

                                // The decoded text is validated before the status line is
                                // appended, so isValidVin never sees the newline.
                                if (ref.isValidVin(decoded)) {
                                    val text = builder.append("\n").append(ref.getString(R.string.vin_valido))
                                    ref.vin.setText(text.toString())
                                    return true
                                }

                                val text = builder.append("\n").append(ref.getString(R.string.vin_no_valido))
                                ref.vin.setText(text.toString())
                                return true
                            }
                        }
                        // This is reached when Protocolo is below 1, so neither protocol branch
                        // runs and the reply is consumed with nothing shown.
                        true
                    }

                    else -> false
                }
                flush
            }

            // Lectura de voltaje
            else -> {
                // Each reading reply re-queues cmd_read_voltage and flushes it, so readings
                // continue while running stays true. stepCounter, startTime and pauseCounter are
                // accessed through the class, so all instances share them.
                val ref = fragment as VoltajeFragment2
                when (msg!!.what) {
                    1 -> {
                        // Unlike the reset screens, every what 1 message shows the reconnect
                        // dialog, whatever arg1 holds.
                        val builder = MaterialAlertDialogBuilder(
                            ref.hostActivity!!,
                            android.R.style.Theme_DeviceDefault_Dialog
                        ).apply {
                            setMessage(ref.getString(R.string.dtc_connection_problem))
                            setPositiveButton(
                                ref.getString(R.string.dtc_reconnect),
                                ActionDialogListener(23, ref)
                            )
                            setNegativeButton(ref.getString(android.R.string.cancel), null)
                        }
                        builder.create().show()
                        true
                    }

                    2 -> {
                        // stepCounter is compared before it is incremented, so the rate is logged
                        // on every tenth reply and the counter restarts at 0. The interval covers
                        // only the time since the previous reply, because startTime is reset below
                        // on every message. For example, 250 ms gives 1 / 0.25 = 4.0.
                        if (VoltajeFragment2.stepCounter++ >= 9) {
                            val time = System.currentTimeMillis() - VoltajeFragment2.startTime
                            val seconds = time.toFloat() / 1000f
                            val framesPerSecond = (1f / seconds).toString()

                            Log.d("Voltaje", framesPerSecond)
                            VoltajeFragment2.stepCounter = 0
                        }

                        // startTime holds a Double, so the subtraction above mixes Long and Double
                        // and yields a Double.
                        VoltajeFragment2.startTime = System.currentTimeMillis().toDouble()

                        try {
                            // arg1 selects the reply kind: 0 queues cmd_protocol_close then
                            // cmd_pids_supported, 1 only shows a toast, -1 is a reading, and 4
                            // asks for a reading again. Other values are consumed with no command
                            // sent.
                            when (msg.arg1) {
                                0 -> {
                                    ref.commandQueue!!.clear()
                                    ref.commandQueue!!.add(ref.getString(R.string.cmd_protocol_close))
                                    ref.commandQueue!!.add(ref.getString(R.string.cmd_pids_supported))
                                    ref.flushCommands()
                                    return true
                                }

                                1 -> {
                                    Toast.makeText(ref.hostActivity, R.string.error_interfaz, Toast.LENGTH_LONG)
                                        .show()
                                    return true
                                }

                                -1 -> {
                                    // While running is false the reply is not read. Polling
                                    // resumes only if paused was set, which clears paused and sets
                                    // running.
                                    if (ref.running) {
                                        val builder = StringBuilder()
                                        // After a reset the interface echoes each command: only the text after
                                        // the echoed ATRV is the reading ("ATRV\r14.1V\r\r>" -> "14.1V\r\r>").
                                        msg.obj = msg.obj.toString().substringAfterLast(ref.getString(R.string.cmd_read_voltage) + "\r")
                                        val reply = msg.obj.toString()
                                        val unit = " " + ref.getString(R.string.voltaje_unidad)

                                        // With autoScroll off, a text reading with a level label
                                        // is shown. With it on, the value is plotted and only the
                                        // reading is shown.
                                        if (!ref.autoScroll) {
                                            // Toma el texto hasta la unidad o, sin ella, hasta un decimal
                                            val unitIndex = reply.indexOf(ref.getString(R.string.voltaje_unidad))
                                            // This keeps the text up to the unit. Without the
                                            // unit, it keeps up to one digit past the point:
                                            // 12.6\r> has its point at index 2, so take(4) gives
                                            // 12.6. With no point either, indexOf gives -1 and
                                            // only the first character is kept.
                                            val voltageString =
                                                reply.take(if (unitIndex < 0) reply.indexOf(".") + 2 else unitIndex)

                                            builder.append(ref.getString(R.string.voltaje))
                                                .append(voltageString)
                                                .append(unit)
                                                .append("\n")

                                            // If the text does not parse, a second try reads what
                                            // follows the first rv. Anything else becomes -1,
                                            // which selects the error text below.
                                            val converted = try {
                                                voltageString.toFloat()
                                            } catch (e: NumberFormatException) {
                                                Log.e("Voltaje_Handler", "Error.", e)
                                                if (voltageString.contains("rv")) {
                                                    voltageString.substring(voltageString.indexOf("rv") + 2).toFloat()
                                                } else {
                                                    -1.0F
                                                }
                                            }

                                            // The thresholds are 15 and above high, 12 up to 15
                                            // normal, and 0 up to 12 low. So 14.1 is normal, 11.8
                                            // low and -1 an error.
                                            if (converted >= 15.0F) {
                                                builder.append(ref.getString(R.string.voltaje_alto))
                                            } else if (converted >= 12.0F) {
                                                builder.append(ref.getString(R.string.voltaje_normal))
                                            } else if (converted >= 0.0F) {
                                                builder.append(ref.getString(R.string.voltaje_bajo))
                                            } else {
                                                builder.append(ref.getString(R.string.voltaje_error))
                                            }

                                            ref.voltajeTexto.text = builder.toString()
                                            // Every displayed reading re-queues a single read,
                                            // which keeps the polling loop going.
                                            ref.commandQueue!!.clear()
                                            ref.commandQueue!!.add(ref.getString(R.string.cmd_read_voltage))
                                            ref.flushCommands()
                                        } else {
                                            try {
                                                val unitIndex = reply.indexOf(ref.getString(R.string.voltaje_unidad))
                                                val filtered =
                                                    reply.take(if (unitIndex < 0) reply.indexOf(".") + 2 else unitIndex)
                                                builder.append(ref.getString(R.string.voltaje))
                                                    .append(filtered)
                                                    .append(unit)
                                                ref.voltajeTexto.text = builder.toString()
                                                val value = filtered.toFloat()

                                                // The list is trimmed before the add, so it holds at
                                                // most plotPoints + 1 values. With plotPoints 100, a
                                                // list of 101 drops one and grows back to 101.
                                                if (ref.voltageValues!!.size > ref.plotPoints) {
                                                    ref.voltageValues!!.removeFirst()
                                                }

                                                ref.voltageValues!!.addLast(value)
                                                // Y_VALS_ONLY makes each value's list index its x
                                                // position, so dropping the oldest value shifts the
                                                // curve left.
                                                ref.unitSeries!!.setModel(ref.voltageValues, com.androidplot.xy.SimpleXYSeries.ArrayFormat.Y_VALS_ONLY)
                                                ref.voltajeGrafica.redraw()
                                            } catch (e: Exception) {
                                                Log.e("Voltaje_Handler", "Error.", e)
                                            } finally {
                                                // The finally block re-queues the read even when
                                                // parsing or plotting fails, so a bad reply does not
                                                // stop the loop.
                                                ref.commandQueue!!.clear()
                                                ref.commandQueue!!.add(ref.getString(R.string.cmd_read_voltage))
                                                ref.flushCommands()
                                            }
                                        }

                                        // Alterna el color del texto entre lecturas
                                        when {
                                            // Each condition that is evaluated increments
                                            // pauseCounter. Values 0 to 9 set white and step by 1.
                                            // From 10 both conditions run, so the counter steps by
                                            // 2, and 10, 12, 14, 16 and 18 set green. At 20 it
                                            // reaches 22, neither condition holds, and it resets
                                            // to 0 with no color change.
                                            VoltajeFragment2.pauseCounter++ < 10 -> {
                                                ref.voltajeTexto.setTextColor(Color.WHITE)
                                            }

                                            VoltajeFragment2.pauseCounter++ < 20 && VoltajeFragment2.pauseCounter >= 10 -> {
                                                ref.voltajeTexto.setTextColor(Color.GREEN)
                                            }

                                            else -> {
                                                VoltajeFragment2.pauseCounter = 0
                                            }
                                        }
                                    } else {
                                        if (ref.paused) {
                                            ref.paused = false
                                            ref.running = true
                                            ref.commandQueue!!.clear()
                                            ref.commandQueue!!.add(ref.getString(R.string.cmd_read_voltage))
                                            ref.flushCommands()
                                        }
                                    }
                                }

                                // arg1 4 sends a read without touching the running or paused
                                // flags.
                                4 -> {
                                    ref.commandQueue!!.clear()
                                    ref.commandQueue!!.add(ref.getString(R.string.cmd_read_voltage))
                                    ref.flushCommands()
                                }
                            }
                        } catch (e: NullPointerException) {
                            // Any NullPointerException from the !! fields in this block is logged,
                            // and the message still counts as handled.
                            Log.e("Voltaje_Handler", "Error.", e)
                        }
                        true
                    }

                    else -> false
                }
            }

            // endregion
        }
    }
}
