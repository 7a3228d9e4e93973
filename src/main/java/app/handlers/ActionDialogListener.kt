/*
 * Turns an integer action code into the work done when a dialog button is clicked. Most codes cast
 * the stored object to one specific fragment and navigate to the connection destination. The other
 * codes request location permission, go up one level, or shut down the activity's Bluetooth
 * service and finish it. Each branch casts `it` without checking, so the caller must pair every
 * code with an object of the matching type, or the click throws ClassCastException.
 */
package app.handlers

import android.Manifest
import android.content.DialogInterface
import androidx.core.app.ActivityCompat
import androidx.navigation.fragment.findNavController
import mx.com.garrevan.AjusteChevroletFragment
import mx.com.garrevan.AjusteChryslerFragment
import mx.com.garrevan.AprendVarPosCigFragment
import mx.com.garrevan.ConexionFragment
import mx.com.garrevan.ConfiguracionInterfazFragment2
import mx.com.garrevan.DTCChevroletFragment
import mx.com.garrevan.DTCChryslerFragment
import mx.com.garrevan.DTCDaewooFragment
import mx.com.garrevan.DTCNissanFragment
import mx.com.garrevan.GraficasFragment
import mx.com.garrevan.MainActivity
import mx.com.garrevan.MainFragment
import mx.com.garrevan.NissanMenu
import mx.com.garrevan.R
import mx.com.garrevan.RestablecimientoCorreccionCombFragment
import mx.com.garrevan.RestablecimientoCtrlVelRalFragment
import mx.com.garrevan.RestablecimientoEcmFragment
import mx.com.garrevan.RestablecimientoIacFragment
import mx.com.garrevan.RestablecimientoRieFragment
import mx.com.garrevan.VoltajeFragment2
import mx.com.garrevan.ui.DTCFragment2
import mx.com.garrevan.ui.OneGraphFragment
import mx.com.garrevan.ui.TwoGraphsFragment

/**
 * `action` picks the branch, and `it` is the fragment, dialog or activity that branch casts to.
 * Any code outside 0–22, including a negative one, reaches the else branch and is treated as a
 * VoltajeFragment2.
 */
class ActionDialogListener(private val action: Int, private val it: Any): DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {
        when(action){
            // This navigates by destination id with no arguments, so conexionFragment is pushed
            // whatever the current destination is.
            0 -> (it as DTCFragment2).findNavController().navigate(R.id.conexionFragment, null)
            1 -> (it as OneGraphFragment).findNavController().navigate(R.id.conexionFragment, null)
            2 -> (it as TwoGraphsFragment).findNavController().navigate(R.id.conexionFragment, null)
            3 -> (it as AjusteChevroletFragment).findNavController().navigate(R.id.conexionFragment, null)
            // Code 4 goes to mainFragment, not to the connection screen as the neighbouring codes
            // do.
            4 -> (it as AjusteChryslerFragment).findNavController().navigate(R.id.mainFragment, null)
            5 -> (it as AprendVarPosCigFragment).findNavController().navigate(R.id.conexionFragment, null)
            // The permission is requested on the hosting activity, so the result goes to that
            // activity with request code 1000. requireActivity throws IllegalStateException if the
            // dialog fragment is no longer attached.
            6 -> ActivityCompat.requestPermissions((it as ConexionFragment.DialogoConexionFragment).requireActivity(), arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1000)
            // navigateUp returns to the previous destination on the back stack instead of a fixed
            // id.
            7 -> (it as ConfiguracionInterfazFragment2).findNavController().navigateUp()
            8 -> (it as DTCChevroletFragment).findNavController().navigate(R.id.conexionFragment, null)
            9 -> (it as DTCChryslerFragment).findNavController().navigate(R.id.conexionFragment, null)
            10 -> (it as DTCDaewooFragment).findNavController().navigate(R.id.conexionFragment, null)
            11 -> (it as DTCNissanFragment).findNavController().navigate(R.id.conexionFragment, null)
            12 -> (it as GraficasFragment).findNavController().navigate(R.id.conexionFragment, null)
            13 -> {
                // The isAdded check and the safe cast make a click that arrives after the dialog
                // has detached do nothing, where it would otherwise crash.
                with(it as MainActivity.Dialogo){
                    val activity = activity as? MainActivity
                    if(isAdded && activity != null){
                        activity.apply {
                            // The steps run in order: remove the "MainFragment_Handler" handler,
                            // stop the Bluetooth service, stop the service started with
                            // serviceIntent, then finish. `!!` throws NullPointerException if
                            // bluetoothService is null.
                            bluetoothService!!.removeHandler("MainFragment_Handler")
                            bluetoothService!!.stop()
                            stopService((this@with.activity as MainActivity).serviceIntent)
                            finish()
                        }
                    }
                }
            }
            // Code 14 does the same shutdown as code 13, but for the MensajeSalir dialog.
            14 -> {
                with(it as MainActivity.MensajeSalir){
                    val activity = activity as? MainActivity
                    if(isAdded && activity != null){
                        activity.apply {
                            bluetoothService!!.removeHandler("MainFragment_Handler")
                            bluetoothService!!.stop()
                            stopService((this@with.activity as MainActivity).serviceIntent)
                            finish()
                        }
                    }
                }
            }
            // This finishes the activity directly, without stopping the Bluetooth service as codes
            // 13 and 14 do.
            15 -> (it as MainActivity).finish()
            16 -> {
                val navController = (it as MainFragment).findNavController()

                val currentEntry = navController.currentBackStackEntry

                // The action id belongs to mainFragment, and navigating with it from another
                // destination throws IllegalArgumentException. The check also makes a second click
                // after the first navigation do nothing.
                if(currentEntry != null && currentEntry.destination.id == R.id.mainFragment){
                    navController.navigate(R.id.action_mainFragment_to_conexionFragment, null)
                }

                // The dialog is dismissed whether or not navigation happened.
                di?.dismiss()
            }
            17 -> (it as NissanMenu).findNavController().navigate(R.id.conexionFragment, null)
            18 -> (it as RestablecimientoCorreccionCombFragment).findNavController().navigate(R.id.conexionFragment, null)
            19 -> (it as RestablecimientoCtrlVelRalFragment).findNavController().navigate(R.id.conexionFragment, null)
            20 -> (it as RestablecimientoEcmFragment).findNavController().navigate(R.id.conexionFragment, null)
            21 -> (it as RestablecimientoIacFragment).findNavController().navigate(R.id.conexionFragment, null)
            // Codes 17–22 each navigate from their own fragment type to conexionFragment.
            22 -> (it as RestablecimientoRieFragment).findNavController().navigate(R.id.conexionFragment, null)

            else -> (it as VoltajeFragment2).findNavController().navigate(R.id.conexionFragment, null)
        }
    }
}
