/*
 * Receives activity results for VerificacionFragment, with the constructor's type choosing how a
 * result is read. For type 0, a successful result puts the device address in lastMessage and opens
 * a dialog whose OK button, through ConnectionPrefListener type 0, saves preference "0" and
 * connects; a failed one returns to mainFragment. Every other type only reports by toast whether
 * sending succeeded.
 */
package mx.com.garrevan

import android.app.Activity
import android.util.Log
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController

class VerificacionResultListener(private val fragment: VerificacionFragment, private val type: Int): ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (type) {
            0 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val intent = result.data
                    // With no data Intent, lastMessage keeps whatever value it had and the dialog
                    // is still shown.
                    if (intent != null) {
                        fragment.lastMessage = intent.getStringExtra("device_address")
                    }
                    val dialog = AlertDialog.Builder((fragment.hostActivity as MainActivity), android.R.style.Theme_DeviceDefault_Dialog)
                    dialog.setMessage(fragment.getString(R.string.verificacion_try_native))
                    dialog.setPositiveButton(fragment.getString(android.R.string.ok), ConnectionPrefListener(fragment, 0))
                    dialog.create().show()
                    Log.d("VerificacionFragment", "${fragment.lastMessage}")
                } else {
                    Log.d("VerificacionFragment", "Falló")
                    // Any result code other than RESULT_OK, including a cancelled launch, leaves
                    // the verification screen.
                    fragment.findNavController().popBackStack(R.id.mainFragment, false)
                }
            }
            else -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    Toast.makeText(fragment.hostActivity, fragment.getString(R.string.verificacion_enviado), Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(fragment.hostActivity, fragment.getString(R.string.verificacion_no_enviado), Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
