/*
 * Implements one MenuProvider for many screens, with an integer screenIndex choosing both the menu
 * resource to inflate and the click handling. In onMenuItemSelected each screenIndex branch casts
 * host to the fragment type it expects and reads that fragment's fields, such as preferences,
 * nameDialog, service or the form inputs. Some branches act directly: they write a preference,
 * open SetPreferencesActivity, show a dialog or navigate. Others pass the work to the fragment or
 * its service. screenIndex and host are fixed when the object is built, so the index has to match
 * the fragment type or the cast throws ClassCastException.
 */
package mx.com.garrevan

import android.content.Intent
import android.content.SharedPreferences
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch

/** Options menu shared by several screens; [screenIndex] tells which fragment [host] is. */
class MenuDispatcher(
    val screenIndex: Int,
    val host: Fragment
) : MenuProvider {
    /**
     * Indexes 1 to 3 share menu_variables, and 4, 5 and 7 share fragment_pruebadatabase. Any other
     * value, including 11 and up or a negative index, falls to menu_verificacion, which matches
     * the VerificacionFragment branch in onMenuItemSelected.
     */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        when (screenIndex) {
            0 -> menuInflater.inflate(R.menu.fragment_conexion, menu)
            1 -> menuInflater.inflate(R.menu.menu_variables, menu)
            2 -> menuInflater.inflate(R.menu.menu_variables, menu)
            3 -> menuInflater.inflate(R.menu.menu_variables, menu)
            4 -> menuInflater.inflate(R.menu.fragment_pruebadatabase, menu)
            5 -> menuInflater.inflate(R.menu.fragment_pruebadatabase, menu)
            6 -> menuInflater.inflate(R.menu.menu_iniciorelaciones, menu)
            7 -> menuInflater.inflate(R.menu.fragment_pruebadatabase, menu)
            8 -> menuInflater.inflate(R.menu.menu_preverifica, menu)
            9 -> menuInflater.inflate(R.menu.recoleccion_datos, menu)
            10 -> menuInflater.inflate(R.menu.menu_relaciones, menu)
            else -> menuInflater.inflate(R.menu.menu_verificacion, menu)
        }
    }
    /**
     * Dispatch is two-level, first by screenIndex and then by item id. Every handled item returns
     * true at once. An id with no match leaves the when and reaches the final return false, which
     * lets the framework offer the item to other handlers.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        when (screenIndex) {
            0 -> {
                when (item.itemId) {
                    // In this branch Home is reported as handled and does nothing.
                    android.R.id.home -> return true
                    // Each connection item writes its own code to preferencia_conexion: fcb_native
                    // stores "0", fcb_alter "1" and fcb_exp "2". The !! requires the fragment's
                    // preferences to be set before the click, or it throws.
                    R.id.fcb_native -> {
                        saveConnectionPreference(
                            (host as ConexionFragment).preferences!!,
                            "0"
                        )
                        return true
                    }
                    R.id.fcb_alter -> {
                        saveConnectionPreference(
                            (host as ConexionFragment).preferences!!,
                            "1"
                        )
                        return true
                    }
                    R.id.fcb_exp -> {
                        saveConnectionPreference(
                            (host as ConexionFragment).preferences!!,
                            "2"
                        )
                        return true
                    }
                }
            }
            1 -> {
                val fragment = host as ConfiguracionInterfazFragment2
                // run only groups the code here. Because run is inline, the returns inside it
                // leave onMenuItemSelected itself and not just the lambda.
                run {
                    when (item.itemId) {
                        android.R.id.home -> return true
                        R.id.ef_configuracion -> {
                            // hostActivity serves as the Intent context. This same launch of
                            // SetPreferencesActivity repeats for screens 2, 3 and 10.
                            fragment.startActivity(
                                Intent(
                                    fragment.hostActivity,
                                    SetPreferencesActivity::class.java
                                )
                            )
                            return true
                        }
                    }
                }
            }
            2 -> {
                val fragment = host as CuartoMillaFragment
                when (item.itemId) {
                    R.id.ef_configuracion -> {
                        fragment.startActivity(
                            Intent(
                                fragment.hostActivity,
                                SetPreferencesActivity::class.java
                            )
                        )
                        return true
                    }
                    android.R.id.home -> return true
                }
            }
            3 -> {
                val fragment = host as EficienciaFragment
                when (item.itemId) {
                    R.id.ef_configuracion -> {
                        fragment.startActivity(
                            Intent(
                                fragment.hostActivity,
                                SetPreferencesActivity::class.java
                            )
                        )
                        return true
                    }
                    android.R.id.home -> return true
                }
            }
            4 -> {
                when (item.itemId) {
                    android.R.id.home -> return true
                    // The fragment must have created nameDialog before this item is tapped, or the
                    // !! throws. Screens 5, 6 and 7 follow the same pattern with their own
                    // fragment types.
                    R.id.ief_insertarnuevo -> {
                        (host as InicioEficienciaFragment).nameDialog!!.show()
                        return true
                    }
                }
            }
            5 -> {
                when (item.itemId) {
                    android.R.id.home -> return true
                    R.id.ief_insertarnuevo -> {
                        (host as InicioPotenciaFragment).nameDialog!!.show()
                        return true
                    }
                }
            }
            6 -> {
                when (item.itemId) {
                    android.R.id.home -> return true
                    R.id.mir_insertarnuevo -> {
                        (host as InicioRelacionesFragment).nameDialog!!.show()
                        return true
                    }
                }
            }
            7 -> {
                when (item.itemId) {
                    android.R.id.home -> return true
                    R.id.ief_insertarnuevo -> {
                        (host as InicioTableroVirtualFragment).nameDialog!!.show()
                        return true
                    }
                }
            }
            8 -> {
                val fragment = host as PreverificacionFragment
                when (item.itemId) {
                    android.R.id.home -> return true
                    R.id.mp_actualiza -> {
                        // inclusive = false pops every destination above menuPreverificacion and
                        // keeps that destination on the back stack.
                        fragment.findNavController().popBackStack(
                            R.id.menuPreverificacion,
                            false
                        )
                        return true
                    }
                    R.id.mp_descripcion -> {
                        // Inflating with a null parent means the root layout params of
                        // layout_dialogo_def_prever are not applied. hostActivity must be non-null
                        // here and in the builder below.
                        val view = fragment.hostActivity!!.layoutInflater.inflate(
                            R.layout.layout_dialogo_def_prever, null
                        )
                        val builder = MaterialAlertDialogBuilder(
                            fragment.hostActivity!!, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar
                        )
                        builder.setView(view)
                        builder.setTitle(fragment.getString(R.string.menu_voltaje_definiciones))
                        // A null listener gives an OK button that only dismisses the dialog.
                        builder.setPositiveButton(
                            fragment.getString(android.R.string.ok), null
                        )
                        builder.create().show()
                        return true
                    }
                }
            }
            9 -> {
                val fragment = host as RecoleccionDatosFragment
                when (item.itemId) {
                    android.R.id.home -> return true
                    R.id.recol_iniciar -> {
                        // The three fields the hint asks for: name, OBD2 adapter and description.
                        fragment.savedName = fragment.nombre.text.toString()
                        fragment.savedObd2 = fragment.obd2.text.toString()
                        fragment.savedDescripcion = fragment.descripcion.text.toString()
                        // The check is only for zero length, so whitespace-only input passes. For
                        // example, name "A", OBD2 "" and description "x" show the hint and do not
                        // navigate.
                        if (fragment.savedName!!.length == 0 || fragment.savedObd2!!.length == 0 || fragment.savedDescripcion!!.length == 0) {
                            val hint = MaterialAlertDialogBuilder(
                                fragment.hostActivity!!,
                                android.R.style.Theme_DeviceDefault_Dialog
                            )
                            hint.setIcon(android.R.drawable.alert_dark_frame)
                            hint.setPositiveButton(fragment.getString(android.R.string.ok), null)
                            hint.setTitle(android.R.string.dialog_alert_title)
                            hint.setMessage(
                                fragment.getString(R.string.datos_mensaje_dialogo)
                            )
                            hint.create().show()
                        } else {
                            // Navigation to verification happens only when all three fields are
                            // non-empty.
                            fragment.findNavController().navigate(
                                R.id.action_recoleccionDatosFragment_to_verificacionFragment,
                                null
                            )
                        }
                        // true is returned both when the hint is shown and when the code
                        // navigates.
                        return true
                    }
                }
            }
            10 -> {
                val fragment = host as RelacionesFragment
                when (item.itemId) {
                    android.R.id.home -> return true
                    R.id.mrel_guardar -> {
                        // service must be non-null. guardar runs in a coroutine launched on
                        // service.wscope, so this callback returns true without waiting for the
                        // save to finish.
                        val service = fragment.service!!
                        service.wscope.launch {
                            service.guardar()
                        }
                        return true
                    }
                    R.id.mrel_settings -> {
                        fragment.startActivity(
                            Intent(
                                fragment.hostActivity,
                                SetPreferencesActivity::class.java
                            )
                        )
                        return true
                    }
                }
            }
            else -> {
                val fragment = host as VerificacionFragment
                when (item.itemId) {
                    // The drawer toggles only when hostActivity is a MainActivity. Either way,
                    // Home is reported as handled.
                    android.R.id.home -> {
                        val act = fragment.hostActivity
                        if (act is MainActivity) act.toggleDrawer()
                        return true
                    }
                    // Saving and sending are left to VerificacionFragment. This dispatcher only
                    // routes the click.
                    R.id.mv_save -> {
                        fragment.save()
                        return true
                    }
                    R.id.mv_send -> {
                        fragment.sendEmail()
                        return true
                    }
                }
            }
        }
        // This is reached for any item id that no branch matched, including Home on screens whose
        // branch lacks it.
        return false
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk asynchronously. A later
     * read of preferencia_conexion sees the new value right away.
     */
    private fun saveConnectionPreference(preferences: SharedPreferences, value: String) {
        val editor = preferences.edit()
        editor.putString("preferencia_conexion", value)
        editor.apply()
    }
}
