package mx.com.garrevan

import android.content.DialogInterface
import r1.m_2
import v1.v_2

/**
 * Types 0, 6 and 7 store connection preference "0", "1" or "2" and then connect. Types 2, 5 and
 * any unlisted type go to mainFragment.
 */
class ConnectionPrefListener(private val fragment: VerificacionFragment, private val type: Int): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when(type) {
            1 -> {
                fragment.sendReportByEmail()
            }
            3 -> {
                fragment.saveReport()
            }
            0 -> {
                fragment.lastCommand = "0"
                // The preference is written before connecting, so the saved value matches the
                // attempt being made.
                m_2.a((fragment.activity as MainActivity).baseContext).edit().putString("preferencia_conexion", fragment.lastCommand).apply()
                // Throws if no service is bound; the address comes from the device-selection
                // result.
                fragment.bluetoothService!!.connect(fragment.lastMessage);
            }
            6 -> {
                fragment.lastCommand = "1"
                m_2.a(fragment.activity!!.baseContext).edit().putString("preferencia_conexion", fragment.lastCommand).apply()
                fragment.bluetoothService!!.connect(fragment.lastMessage)
            }
            7 -> {
                fragment.lastCommand = "2"
                m_2.a(fragment.activity!!.baseContext).edit().putString("preferencia_conexion", fragment.lastCommand).apply()
                fragment.bluetoothService!!.connect(fragment.lastMessage)
            }
            2 -> {
                v_2.i(fragment).d(R.id.mainFragment, false)
            }
            5 -> {
                v_2.i(fragment).d(R.id.mainFragment, false)
            }
            4 -> {
                fragment.queueInitCommands()
            }
            else -> {
                v_2.i(fragment).d(R.id.mainFragment, false)
            }
        }
    }
}
