/*
 * Turns a dialog button press into the next step of the verification flow on VerificacionFragment,
 * with the constructor's type fixing the action for every button the listener is attached to. The
 * connect branches keep the fragment's lastCommand and the stored "preferencia_conexion" value in
 * step, then hand lastMessage to the fragment's Bluetooth service.
 */
package mx.com.garrevan

import android.content.DialogInterface
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager

/**
 * Types 0, 6 and 7 store connection preference "0", "1" or "2" and then connect. Type 1 (retry)
 * runs the command sequence again, 3 saves the report and 4 sends it. Types 2, 5 and any unlisted
 * type go to mainFragment.
 */
class ConnectionPrefListener(private val fragment: VerificacionFragment, private val type: Int): DialogInterface.OnClickListener {
    /**
     * which is never read, so any button wired to this listener runs the same branch.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when(type) {
            1 -> {
                // A retry starts the protocol attempts over.
                fragment.pendingCount = 0
                VerificacionFragment.queueInitCommands(fragment)
            }
            3 -> {
                fragment.save()
            }
            0 -> {
                fragment.lastCommand = "0"
                // apply() stores the value without blocking the click; lastCommand already holds
                // the same string in memory. Casting hostActivity to MainActivity throws
                // ClassCastException for any other host, while types 6 and 7 only need a non-null
                // host.
                PreferenceManager.getDefaultSharedPreferences((fragment.hostActivity as MainActivity).baseContext).edit().putString("preferencia_conexion", fragment.lastCommand).apply()
                // lastMessage holds the device address that VerificacionResultListener's type 0
                // branch read from the result Intent; bluetoothService must be non-null here or
                // the !! throws.
                fragment.bluetoothService!!.connect(fragment.lastMessage);
            }
            6 -> {
                fragment.lastCommand = "1"
                PreferenceManager.getDefaultSharedPreferences(fragment.hostActivity!!.baseContext).edit().putString("preferencia_conexion", fragment.lastCommand).apply()
                fragment.bluetoothService!!.connect(fragment.lastMessage)
            }
            7 -> {
                fragment.lastCommand = "2"
                PreferenceManager.getDefaultSharedPreferences(fragment.hostActivity!!.baseContext).edit().putString("preferencia_conexion", fragment.lastCommand).apply()
                fragment.bluetoothService!!.connect(fragment.lastMessage)
            }
            2 -> {
                // With inclusive false the pop stops at mainFragment, leaving it as the visible
                // destination.
                fragment.findNavController().popBackStack(R.id.mainFragment, false)
            }
            5 -> {
                fragment.findNavController().popBackStack(R.id.mainFragment, false)
            }
            4 -> {
                fragment.sendEmail()
            }
            else -> {
                fragment.findNavController().popBackStack(R.id.mainFragment, false)
            }
        }
    }
}
