package binding

import android.os.Handler
import android.os.Message
import mx.com.garrevan.TaggedServiceConnection

/**
 * Reply handler shared by the screens that talk to the interface through a bound
 * BluetoothService; [tag] selects the screen [target] is (13 ConexionFragment, 21 GraficasFragment,
 * 22 InicioEficienciaFragment, 23 InicioPreverificacionFragment, 24 MainFragment,
 * 25 NissanAjusteAutoFragment, 26 NissanTestFragment, 27 PotenciaFragment, 28 RelacionesFragment,
 * 29 RestablecimientoCorreccionCombFragment). Messages: what 1 state (arg1), 2 reply (obj),
 * 3 written bytes, 4 device name, 5 failure text.
 */
class ConexionHandlerCallback(
    val target: Any,
    val connection: TaggedServiceConnection?,
    val tag: Int
) : Handler.Callback {

    constructor(target: Any, tag: Int) : this(target, null, tag)

    /**
     * Tag 13, ConexionFragment: the toolbar title follows the link state (a progress dialog covers
     * the connecting step), the device name from what 4 is kept under "nombre_dispositivo", and the
     * failure text of what 5 is shown as a toast. Once the device the user picked (the progress
     * dialog is up) is connected, the interface configuration screen takes over.
     */
    private fun conexion(fragment: mx.com.garrevan.ConexionFragment, msg: Message): Boolean {
        val activity = fragment.activity ?: return false
        val toolbar = activity.supportActionBar
        val progress = fragment.childFragmentManager.findFragmentByTag("Dialogo0")
                as androidx.fragment.app.DialogFragment?
        when (msg.what) {
            1 -> when (msg.arg1) {
                3 -> {
                    progress?.dismissAllowingStateLoss()
                    toolbar?.title = connectedTo(fragment)
                    if (progress != null && !fragment.isStateSaved) {
                        androidx.navigation.fragment.NavHostFragment.findNavController(fragment)
                            .navigate(mx.com.garrevan.R.id.action_conexionFragment_to_configuracionInterfazFragment2)
                    }
                }
                2 -> {
                    toolbar?.title = fragment.getString(mx.com.garrevan.R.string.fcb_conectando)
                    if (progress == null && !fragment.isStateSaved) {
                        val dialog = mx.com.garrevan.ConexionFragment.DialogoConexionFragment()
                        dialog.dialogMode = 0
                        dialog.showNow(fragment.childFragmentManager, "Dialogo0")
                    }
                }
                0 -> {
                    progress?.dismissAllowingStateLoss()
                    toolbar?.title = fragment.getString(mx.com.garrevan.R.string.fcb_sin_conexion)
                }
            }
            4 -> {
                val name = msg.data.getString("device_name")
                androidx.preference.PreferenceManager.getDefaultSharedPreferences(activity.baseContext)
                    .edit().putString("nombre_dispositivo", name).apply()
            }
            5 -> android.widget.Toast.makeText(activity, msg.data.getString("toast"),
                android.widget.Toast.LENGTH_LONG).show()
            else -> return false
        }
        return true
    }

    /**
     * Tag 24, MainFragment: tvConnect names the connected device (what 1, state 3) and shows the
     * hint again when the link drops (state 0).
     */
    private fun inicio(fragment: mx.com.garrevan.MainFragment, msg: Message): Boolean {
        if (msg.what != 1) return false
        val text = fragment.view?.findViewById<android.widget.TextView>(mx.com.garrevan.R.id.tvConnect) ?: return true
        when (msg.arg1) {
            3 -> text.text = connectedTo(fragment)
            0 -> text.setText(mx.com.garrevan.R.string.main_conectar)
        }
        return true
    }

    /** "Connected to" the device kept under "nombre_dispositivo" (tags 13 and 24). */
    private fun connectedTo(fragment: androidx.fragment.app.Fragment): String {
        val name = androidx.preference.PreferenceManager.getDefaultSharedPreferences(fragment.requireContext())
            .getString("nombre_dispositivo", fragment.getString(mx.com.garrevan.R.string.app_ninguna))
        return fragment.getString(mx.com.garrevan.R.string.fcb_conectado, name)
    }

    override fun handleMessage(msg: Message): Boolean {
        return when (tag) {
            13 -> conexion(target as mx.com.garrevan.ConexionFragment, msg)
            24 -> inicio(target as mx.com.garrevan.MainFragment, msg)
            21 -> (target as mx.com.garrevan.GraficasFragment).onServiceMessage(msg)
            29 -> (target as mx.com.garrevan.RestablecimientoCorreccionCombFragment).handleReply(msg)
            27 -> (target as mx.com.garrevan.PotenciaFragment).onServiceMessage(msg)
            28 -> (target as mx.com.garrevan.RelacionesFragment).onServiceMessage(msg)
            25, 26, 30, 40, 46, 50, 52 -> ChryslerNissanReplies.handle(tag, target, msg)
            22, 23, 47, 55 -> PreverificacionEficienciaReplies.handle(tag, target, msg)
            else -> false
        }
    }
}
