/*
 * Handles button clicks in VoltajeFragment2.Dialogo by replacing the parent fragment's pending
 * commands with a single new one. Mode 0 reads inputField and sends a calibrate-voltage command
 * built from the typed number, and any other mode sends that command with the fixed "0000" suffix.
 * Every path sets paused on the parent, clears its commandQueue, adds one command and calls
 * flushCommands. requireParentFragment throws IllegalStateException when there is no parent
 * fragment, and the cast throws if the parent is not a VoltajeFragment2.
 */
package mx.com.garrevan

import android.content.DialogInterface
import android.util.Log
import android.widget.Toast

class VoltajeDialogClickListener(private val dialog: VoltajeFragment2.Dialogo, private val mode: Int)
    : DialogInterface.OnClickListener {
    override fun onClick(d: DialogInterface?, which: Int) {
        when (mode) {
            0 -> {
                val str = dialog.inputField!!.getText().toString()
                // Empty input is handled the same as the other mode and sends the "0000" suffix.
                if (str.compareTo("") == 0) {
                    val activity = dialog.requireParentFragment() as VoltajeFragment2
                    activity.paused = true
                    // Clearing first discards any queued commands, so the calibration command is
                    // the only one flushed.
                    activity.commandQueue!!.clear()
                    activity.commandQueue!!
                        .add(dialog.getString(R.string.cmd_calibrate_voltage) + "0000")
                    activity.flushCommands()
                } else {
                    var voltageString = str
                    // Input of four or more characters is cut to its first 4 characters before
                    // parsing. Shorter input is parsed as typed.
                    if (voltageString.length >= 4) {
                        voltageString = voltageString.take(4)
                    }
                    try {
                        var calibValueFloat: Float
                                = voltageString.toFloat()
                        // The value is scaled by 100 and truncated to Int. For example, "12.55" is
                        // cut to "12.5", which becomes 1250 and the suffix "1250", while "12"
                        // gives "1200".
                        calibValueFloat *= 100f
                        var calibValue: Int
                                = calibValueFloat.toInt()
                        val calibValueString = Integer.toString(calibValue)
                        val activity = dialog.requireParentFragment() as VoltajeFragment2
                        activity.paused = true
                        activity.commandQueue!!.clear()
                        activity.commandQueue!!
                            .add(dialog.getString(R.string.cmd_calibrate_voltage) + calibValueString)
                        activity.flushCommands()
                    } catch (e: NumberFormatException) {
                        val activity = dialog.requireParentFragment() as VoltajeFragment2
                        activity.paused = true
                        activity.commandQueue!!.clear()
                        activity.commandQueue!!.add(dialog.getString(R.string.cmd_pids_supported_res))
                        activity.flushCommands()
                        Toast.makeText(
                            activity.hostContext,
                            R.string.voltaje_dialogo_noescribio,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        Log.e("Voltaje", "Error.", e)
                    }
                }
            }
            else -> {
                val activity = dialog.requireParentFragment() as VoltajeFragment2
                activity.paused = true
                activity.commandQueue!!.clear()
                activity.commandQueue!!
                    .add(dialog.getString(R.string.cmd_calibrate_voltage) + "0000")
                activity.flushCommands()
            }
        }
    }
}
