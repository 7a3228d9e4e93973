package mx.com.garrevan

import android.app.Activity
import android.util.Log
import android.widget.Toast
import d.a_2
import d.b_2
import bluetooth.f_2
import v1.v_2
import z2.x_2

/**
 * Type 0 handles a device-selection result; any other type only reports by toast whether a send
 * succeeded.
 */
class VerificacionResultListener(private val fragment: VerificacionFragment, private val type: Int): b_2<a_2> {
    override fun a(result: a_2) {
        when (type) {
            0 -> {
                if (result.c == Activity.RESULT_OK) {
                    val intent = result.d
                    if (intent != null) {
                        // The address is updated only when the result carries an intent; otherwise
                        // lastMessage keeps its previous value and the dialog is still shown.
                        fragment.lastMessage = intent.getStringExtra("device_address")
                    }
                    val dialog: x_2 = x_2((fragment.activity as MainActivity), android.R.style.Theme_DeviceDefault_Dialog)
                    (dialog.d as f_2).g = fragment.q(R.string.verificacion_try_native)
                    // Type 0 stores connection preference "0" and connects to lastMessage.
                    dialog.k(fragment.q(android.R.string.ok), ConnectionPrefListener(fragment, 0))
                    dialog.a().show()
                    Log.d("VerificacionFragment", "${fragment.lastMessage}")
                } else {
                    Log.d("VerificacionFragment", "Falló")
                    // Any result other than RESULT_OK goes to mainFragment.
                    v_2.i(fragment).d(R.id.mainFragment, false)
                }
            }
            else -> {
                if (result.c == Activity.RESULT_OK) {
                    Toast.makeText(fragment.activity, fragment.q(R.string.verificacion_enviado), Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(fragment.activity, fragment.q(R.string.verificacion_no_enviado), Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
