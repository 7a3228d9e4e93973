package binding

import android.os.Message
import android.view.View
import android.widget.Toast
import mx.com.garrevan.AjusteChryslerFragment
import mx.com.garrevan.ChryslerTestFragment
import mx.com.garrevan.DTCChryslerFragment
import mx.com.garrevan.DTCNissanFragment
import mx.com.garrevan.MainActivity
import mx.com.garrevan.NissanAjusteAutoFragment
import mx.com.garrevan.NissanTestFragment
import mx.com.garrevan.R
import mx.com.garrevan.services.NissanAjusteAutoService
import java.util.WeakHashMap

/**
 * Reply handling of the Chrysler and Nissan screens, reached from [ConexionHandlerCallback] by tag:
 * 25 NissanAjusteAutoFragment, 26 NissanTestFragment, 30 services/NissanAjusteAutoService,
 * 40 AjusteChryslerFragment, 46 ChryslerTestFragment, 50 DTCChryslerFragment, 52 DTCNissanFragment.
 * BluetoothService hands every handler what 3 (the bytes just written, as text) before what 2 (the
 * reply up to the '>' prompt, spaces removed), so the command a reply answers is the last what 3.
 * Each screen sends its next queued command only when the reply to the previous one arrives.
 */
object ChryslerNissanReplies {

    /** Last command written for each screen (what 3), without its carriage return. */
    private val lastCommand = WeakHashMap<Any, String>()

    /** Last receive address (ATCRA argument) written for each DTC screen: the module asked. */
    private val lastModule = WeakHashMap<Any, String>()

    fun handle(tag: Int, target: Any, msg: Message): Boolean {
        if (msg.what == 3) {
            val command = msg.obj.toString().trim()
            lastCommand[target] = command
            if (command.startsWith("ATCRA")) lastModule[target] = command.substring(5)
        }
        return when (tag) {
            25 -> nissanAjusteAuto(target as NissanAjusteAutoFragment, msg)
            26 -> nissanTest(target as NissanTestFragment, msg)
            30 -> nissanAjusteService(target as NissanAjusteAutoService, msg)
            40 -> ajusteChrysler(target as AjusteChryslerFragment, msg)
            46 -> chryslerTest(target as ChryslerTestFragment, msg)
            50 -> dtcChrysler(target as DTCChryslerFragment, msg)
            52 -> dtcNissan(target as DTCNissanFragment, msg)
            else -> false
        }
    }

    /** A module's negative reply: 7F, the refused service, and the reason code. */
    private fun isNegative(reply: String, service: String) = reply.contains("7F$service")

    /** Name of the module asked last, from the receive-address list of the screen. */
    private fun moduleName(target: Any, modules: Array<String>, names: Array<String>): String? {
        val index = modules.indexOf(lastModule[target])
        return if (index >= 0 && index < names.size) names[index] else null
    }

    // ---------------------------------------------------------------------- Chrysler module codes

    private fun dtcChrysler(f: DTCChryslerFragment, msg: Message): Boolean {
        if (msg.what != 2 || !f.isAdded) return msg.what == 3
        val reply = msg.obj.toString()
        val command = lastCommand[f] ?: ""
        if (command == f.getString(R.string.cmd_chrysler_dtcs)) {
            f.responseQueue.add(reply.trim())
            if (reply.contains(f.getString(R.string.cmd_chrysler_dtcs_res))) {
                try {
                    f.parseDtcResponse(reply.trim())
                } catch (e: RuntimeException) {
                    // A frame that does not follow the expected layout is kept in the report only
                    android.util.Log.e("DTCChryslerFragment", "Error: $reply", e)
                }
            } else {
                val name = moduleName(f, f.cabeceraModulo, f.cabeceraNombres)
                if (name != null) f.listAdapter!!.add(name + ": " + f.getString(R.string.dtc_sin_respuesta))
                f.dtcItems!!.add(mx.com.garrevan.CodeSplit(""))
                if (name == null) f.listAdapter!!.add(f.getString(R.string.dtc_sin_respuesta))
            }
        } else if (command == f.getString(R.string.cmd_chrysler_clear_dtcs)) {
            f.responseQueue.add(reply.trim())
            if (reply.contains(f.getString(R.string.cmd_chrysler_clear_dtcs_res))) {
                f.showClearResult(reply.trim())
            }
        }
        if (f.commandQueue.isNotEmpty()) {
            f.sendNextCommand()
        } else {
            // The last reply of the sequence (the supported-PIDs request of the tail)
            f.pbWait.visibility = View.GONE
            f.mList.isEnabled = true
            f.idle = true
            f.activity?.invalidateOptionsMenu()
            f.mInfo.text = f.getString(if (f.clearRequested) R.string.dtc_borrado_terminado else R.string.dtc_analisis_terminado)
            f.clearRequested = false
        }
        return true
    }

    // ------------------------------------------------------------------------ Nissan module codes

    private fun dtcNissan(f: DTCNissanFragment, msg: Message): Boolean {
        if (msg.what != 2 || !f.isAdded) return msg.what == 3
        val reply = msg.obj.toString().trim()
        val command = lastCommand[f] ?: ""
        if (command == f.getString(R.string.cmd_nissan_dtcs)) {
            f.replyQueue.add(reply)
            if (f.responsePending) f.responsePending = false
            if (reply.contains(f.getString(R.string.cmd_nissan_dtcs_res)) || reply.contains("7F1711")) {
                try {
                    f.parseResponse(reply)
                } catch (e: RuntimeException) {
                    android.util.Log.e("DTCNissanFragment", "Error: $reply", e)
                }
            } else if (reply.length >= 11 && isNegative(reply, "18")) {
                f.showErrorResponse(reply)
                // 78: the module answers later, without a new request
                if (f.responsePending) return true
            } else {
                val name = moduleName(f, f.cabeceraModulo, f.cabeceraNombres) ?: ""
                f.resultList!!.add(mx.com.garrevan.NissanDtcCode(name))
                f.listAdapter!!.add(name)
                f.resultList!!.add(mx.com.garrevan.NissanDtcCode(f.getString(R.string.dtc_sin_respuesta)))
                f.listAdapter!!.add(f.getString(R.string.dtc_sin_respuesta))
            }
        } else if (command == f.getString(R.string.cmd_chrysler_clear_dtcs)) {
            f.replyQueue.add(reply)
            if (reply.contains(f.getString(R.string.cmd_chrysler_clear_dtcs_res))) f.showModuleClearResult(reply)
        }
        if (f.commandQueue.isNotEmpty()) {
            f.sendNextCommand()
        } else {
            f.pbWait.visibility = View.GONE
            f.mList.isEnabled = true
            f.idle = true
            f.activity?.invalidateOptionsMenu()
            f.mInfo.text = f.getString(if (f.clearRequested) R.string.dtc_borrado_terminado else R.string.dtc_analisis_terminado)
            f.clearRequested = false
        }
        return true
    }

    // ---------------------------------------------------------------------- Chrysler adjustment

    private fun ajusteChrysler(f: AjusteChryslerFragment, msg: Message): Boolean {
        if (msg.what == 3) {
            f.sentLog.add(msg.obj.toString().trim())
            return true
        }
        if (msg.what != 2 || !f.isAdded) return false
        val reply = msg.obj.toString().trim()
        f.receivedLog.add(reply)
        val command = lastCommand[f] ?: ""
        if (!f.running) {
            // Tail that puts the adapter back for the generic screens
            if (f.commandQueue.isNotEmpty()) f.sendNextCommand() else f.initialized = true
            return true
        }
        f.stepIndex++
        f.progressBar.visibility = View.VISIBLE
        if (command == f.getString(R.string.cmd_chrysler_init) && !reply.contains(f.getString(R.string.cmd_chrysler_init_res))) {
            endAjusteChrysler(f, f.getString(R.string.acf_sin_respuesta, reply.replace("\r", " ").replace(">", "").trim()))
        } else if (command == f.getString(R.string.cmd_chrysler_engine_speed1)) {
            val res = f.getString(R.string.cmd_chrysler_engine_speed1_res)
            val at = reply.indexOf(res)
            if (at >= 0 && reply.length >= at + res.length + 4) {
                val rpm = reply.substring(at + res.length, at + res.length + 4).toInt(16) / 4
                endAjusteChrysler(f, f.getString(R.string.acf_terminado, rpm))
            } else {
                endAjusteChrysler(f, f.getString(R.string.acf_sin_respuesta, reply.replace("\r", " ").replace(">", "").trim()))
            }
        } else {
            f.infoView.text = f.getString(R.string.acf_progreso, f.stepIndex, f.stepIndex + f.commandQueue.size)
            f.sendNextCommand()
        }
        return true
    }

    private fun endAjusteChrysler(f: AjusteChryslerFragment, text: String) {
        f.running = false
        f.progressBar.visibility = View.GONE
        f.infoView.text = text
        // The button now leaves the screen (onClick goes back when its text is not "Iniciar")
        f.startButton.text = f.getString(R.string.achev_boton_salir)
        f.startButton.isEnabled = true
        f.commandQueue.clear()
        AjusteChryslerFragment.queueProtocolCommands(f)
    }

    // ----------------------------------------------------------------------- Chrysler trial test

    private fun chryslerTest(f: ChryslerTestFragment, msg: Message): Boolean {
        if (msg.what == 3) {
            f.sentLog.add(msg.obj.toString().trim())
            return true
        }
        if (msg.what != 2 || !f.isAdded) return false
        val reply = msg.obj.toString().trim()
        f.responseLog.add(reply)
        if (f.commandQueue.isNotEmpty()) {
            f.sendNextCommand()
            return true
        }
        if (f.finished) return true
        f.finished = true
        f.testing = false
        if (reply.contains(f.getString(R.string.cmd_pids_supported_res))) {
            f.infoView.text = f.getString(R.string.ctf_exito)
        } else {
            f.failed = true
            f.errorLog.add(reply)
            f.infoView.text = f.getString(R.string.ctf_fallo)
        }
        return true
    }

    // ------------------------------------------------------------------------- Nissan trial test

    private fun nissanTest(f: NissanTestFragment, msg: Message): Boolean {
        if (msg.what == 3) {
            f.sentCommands.add(msg.obj.toString().trim())
            return true
        }
        if (msg.what != 2 || !f.isAdded) return false
        val reply = msg.obj.toString().trim()
        f.receivedLines.add(reply)
        if (!f.initialized) {
            // CAN part: the engine module answers the session request with cmd_nissan_init_res
            if (lastCommand[f] == f.getString(R.string.cmd_nissan_init)) {
                f.passed = reply.contains(f.getString(R.string.cmd_nissan_init_res))
            }
            if (f.commandQueue.isNotEmpty()) f.sendNextCommand() else NissanTestFragment.initCommands(f)
            return true
        }
        if (f.commandQueue.isNotEmpty()) {
            f.sendNextCommand()
            return true
        }
        if (!f.testing) return true
        f.testing = false
        f.progressBar!!.visibility = View.GONE
        f.infoText!!.text = f.getString(if (f.passed) R.string.nissan_prueba_exito else R.string.nissan_prueba_fallo)
        return true
    }

    // ---------------------------------------------------------------- Nissan learning service

    private fun notifyAll(svc: NissanAjusteAutoService, what: Int) {
        for (handler in svc.handlers.values) handler.sendEmptyMessage(what)
    }

    /**
     * Follows the adjustment flags: headerSetupDone (init sequence), step 1 (pedal release
     * learning), step 2 (throttle valve learning), adjusting (idle adjustment; busy hands the
     * empty queue over to NissanAjusteTimer), protocolSetupDone (adapter reset at the end).
     * Replies are matched by how many commands are still queued.
     */
    private fun nissanAjusteService(svc: NissanAjusteAutoService, msg: Message): Boolean {
        if (msg.what != 2) return msg.what == 3
        val rec = msg.obj.toString()
        val queued = svc.commandQueue.size
        if (svc.protocolSetupDone) {
            if (queued > 0) {
                svc.sendNextCommand()
            } else {
                svc.protocolSetupDone = false
                svc.adjusting = false
                svc.busy = false
                svc.step = 0
                notifyAll(svc, 10005)
            }
        } else if (svc.headerSetupDone) {
            if (queued > 0) {
                if (queued == 1) {
                    if (rec.contains(svc.getString(R.string.cmd_nissan_init_res))) {
                        notifyAll(svc, 20001)
                    } else {
                        svc.headerSetupDone = false
                        notifyAll(svc, 10004)
                        svc.startProtocolSetup()
                        return true
                    }
                }
                svc.sendNextCommand()
            } else {
                svc.headerSetupDone = false
                notifyAll(svc, 10001)
            }
        } else if (svc.step == 1 || svc.step == 2) {
            // 10010/10020 positive, then 7F3112, 7F3122 or another 7F31 reason
            val base = if (svc.step == 1) 10010 else 10020
            if (queued > 0) {
                val expected = when (queued) {
                    3 -> if (svc.step == 1) R.string.cmd_nissan_borr_aprend_res_0 else R.string.cmd_nissan_inic_aprend_res_0
                    2 -> if (svc.step == 1) R.string.cmd_nissan_borr_aprend_res_1 else R.string.cmd_nissan_inic_aprend_res_1
                    else -> 0
                }
                if (expected != 0) {
                    val negative = when {
                        rec.contains(svc.getString(expected)) -> 0
                        rec.contains("7F3112") -> 1
                        rec.contains("7F3122") -> 2
                        rec.contains("7F31") -> 3
                        else -> -1
                    }
                    if (negative >= 0) notifyAll(svc, base + negative)
                    // A refusal ends the sequence with its refusal line, as in the idle adjustment
                    if (negative > 0) {
                        svc.step = 0
                        svc.startProtocolSetup()
                        return true
                    }
                }
                svc.sendNextCommand()
            } else {
                val done = if (svc.step == 1) 10002 else 10003
                svc.step = 0
                notifyAll(svc, done)
            }
        } else if (svc.adjusting) {
            if (queued > 0) {
                if (queued == 1) {
                    val negative = when {
                        rec.contains("7F3112") -> 10021
                        rec.contains("7F3122") -> 10022
                        rec.contains("7F31") -> 10023
                        else -> 0
                    }
                    if (negative != 0) {
                        svc.adjusting = false
                        svc.busy = false
                        notifyAll(svc, negative)
                        svc.startProtocolSetup()
                        return true
                    }
                }
                svc.sendNextCommand()
            } else if (svc.busy) {
                if (svc.tickCount == 0) svc.binder2.start()
            } else {
                svc.adjusting = false
                notifyAll(svc, 10004)
            }
        }
        return true
    }

    // ------------------------------------------------------------- Nissan learning page (UI side)

    /**
     * Page 1 runs the pedal release learning and then the throttle valve learning, page 2 the idle
     * adjustment; a page that started nothing ignores the messages. Every message adds a line, so
     * a refusal stays visible after the procedure ends.
     */
    private fun nissanAjusteAuto(f: NissanAjusteAutoFragment, msg: Message): Boolean {
        if (!f.isAdded) return false
        // Page 2 takes part from its start until 10005 (pb6 shows meanwhile, also after a cancel);
        // a page 2 that finished earlier must not start the idle adjustment again on page 1's 10001.
        val page2 = f.requireArguments().getInt("position") == 2 && (f.learningStarted || f.pb6.visibility == View.VISIBLE)
        val page1 = f.learningStep > 0
        if (!page1 && !page2) return msg.what >= 10001
        val info = if (page2) f.tvInfo2 else f.tvInfo
        val svc = f.service
        val line = when (msg.what) {
            20001 -> R.string.naa_init_ok
            10004 -> R.string.naa_init_fallo
            10010 -> R.string.naa_paso_ok
            10011, 10021 -> R.string.naa_rechazo_12
            10012, 10022 -> R.string.naa_rechazo_22
            10013, 10023 -> R.string.naa_rechazo_otro
            10020 -> R.string.naa_paso_ok
            10002 -> R.string.naa_pedal_terminado
            10003 -> R.string.naa_mariposa_terminado
            10005 -> R.string.naa_terminado
            else -> 0
        }
        if (line != 0) info.append("\n" + f.getString(line))
        when (msg.what) {
            10001 -> if (page2) svc?.startIdleAdjust() else {
                f.learningStep = 2
                svc?.startPedalLearning()
            }
            10002 -> if (page1) {
                f.learningStep = 3
                svc?.startThrottleLearning()
            }
            10003 -> svc?.startProtocolSetup()
            10006 -> if (page2 && svc != null) {
                f.pb6.progress = svc.tickCount * 100 / 160
                f.tvInfo2.text = f.getString(R.string.naa_ajustando, 80 - svc.tickCount / 2)
            }
            10005 -> {
                f.pb5.visibility = View.GONE
                f.pb6.visibility = View.GONE
                f.learningFinished = true
                f.learningStarted = false
                f.learningStep = 0
                if (page2) {
                    f.bNext2.text = f.getString(R.string.eficiencia_regresar)
                    f.bNext2.isEnabled = true
                }
                (f.activity as? MainActivity)?.setPagingEnabled(true)
                Toast.makeText(f.requireContext(), R.string.naa_terminado, Toast.LENGTH_SHORT).show()
            }
        }
        return true
    }
}
