/*
 * Lets the user view and edit seven numeric values stored for the name passed in the "_nombre"
 * argument. onCreateView prepares the database (copying it if missing), opens it, reads that
 * name's row into seven text fields, and closes it again. The save button parses the fields,
 * writes them through updateUserEfficiency under DtcDatabase.VELOCITY_COLUMNS and reports the
 * outcome, while cancel only reports. Either button then hides the keyboard and navigates up, so
 * each open and close of the database happens inside a single callback.
 */
package mx.com.garrevan

import android.content.ContentValues
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.databinding.ModificarRelacionesBinding
import java.util.Locale

class ModificarRelacionesFragment : Fragment(), View.OnClickListener {
    lateinit var binding: ModificarRelacionesBinding
    /**
     * Shared by onCreateView and onClick; each of them opens the database before use and closes it
     * afterwards.
     */
    var dbHelper: DtcDatabase? = null

    /**
     * Set only when the host is an AppCompatActivity; the later activity!! calls throw for any
     * other host.
     */
    private var activity: AppCompatActivity? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AppCompatActivity) {
            activity = context
        }
    }

    // Campos de texto.
    val editTexts = arrayOfNulls<EditText>(7)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {

        // Infla el layout.
        val root = inflater.inflate(R.layout.fragment_modificarrelaciones, container, false)
        binding = DataBindingUtil.bind(root)!!

        // Crea la base de datos.
        dbHelper = DtcDatabase(activity!!, 0).apply {
            try {
                // A failed copy is only logged and shown in a toast; the code below still opens
                // and queries the database.
                copyDatabaseIfMissing()
            } catch (ex: Exception) {
                Log.e("ModificarRelacionesFragment", "Error creating DB", ex)
                Toast.makeText(activity, R.string.iniciorelaciones_err_db, Toast.LENGTH_LONG)
                    .show()
            }
        }
        val textView: TextView = binding.fmrTvTitle
        editTexts[0] = binding.fmrEt1;
        editTexts[1] = binding.fmrEt2;
        editTexts[2] = binding.fmrEt3;
        editTexts[3] = binding.fmrEt4;
        editTexts[4] = binding.fmrEt5;
        editTexts[5] = binding.fmrEt6;
        editTexts[6] = binding.fmrEt7;
        val bGuardar: View = binding.fmrBGuardar
        val bCancelar: View = binding.fmrBCancelar

        // Asigna los eventos.
        bGuardar.setOnClickListener(this)
        bCancelar.setOnClickListener(this)

        // Pone el nombre en el título y obtiene los valores de la base de datos.
        textView.text = textView.text.toString().replace("xxx".toRegex(), requireArguments().getString("_nombre")!!)
        dbHelper!!.openDatabase()
        val velocity = dbHelper!!.queryUserEfficiency(requireArguments().getString("_nombre"))

        // Llena los campos de texto a partir de la columna 6.
        if (velocity.moveToFirst()) {
            // Field i reads column i + 6, so field 0 gets column 6 and field 6 gets column 12.
            // "%f" gives six decimals, so 1.5 shows as "1.500000", with a dot as the decimal
            // separator.
            for (i in editTexts.indices) editTexts[i]!!.setText(
                String.format(
                    Locale.ROOT,
                    "%f",
                    velocity.getDouble(i + 6)
                )
            )
        }
        // The cursor is closed before the helper, and the database stays closed until a save
        // reopens it.
        velocity.close()
        dbHelper!!.close()
        return root
    }


    override fun onClick(arg0: View) {

        // Se consulta la opción seleccionada.
        val id = arg0.id
        when (id) {
            R.id.fmr_bGuardar -> try {

                // Crea el contenedor de los valores, registra el nombre y los valores.
                val values = ContentValues()
                val velocity = DoubleArray(7)
                // The name goes into the same ContentValues as the seven numbers, so
                // updateUserEfficiency receives both in one call.
                values.put("_nombre", requireArguments().getString("_nombre"))
                for (i in editTexts.indices) {
                    // Any field that does not parse aborts the loop before the database is opened,
                    // so nothing is written. For example, "1.5" gives 1.5, while "1,5" or an empty
                    // field throws NumberFormatException and shows mr_no_num.
                    velocity[i] = editTexts[i]!!.getText().toString().toDouble()
                    values.put(
                        DtcDatabase.VELOCITY_COLUMNS[i],
                        velocity[i]
                    )
                }

                // Guarda la fila en la base de datos.
                dbHelper!!.openDatabase()
                // A true result shows eficiencia_guardado and false shows eficiencia_descartar;
                // the fields are not reset in either case.
                if (dbHelper!!.updateUserEfficiency(values)) Toast.makeText(
                    activity,
                    R.string.eficiencia_guardado,
                    Toast.LENGTH_LONG
                ).show()
                else Toast.makeText(activity, R.string.eficiencia_descartar, Toast.LENGTH_LONG)
                    .show()
                dbHelper!!.close()
            } catch (ex: NumberFormatException) {
                Log.e("ModificarRelacionesFragment", "Error", ex)
                Toast.makeText(activity, R.string.mr_no_num, Toast.LENGTH_LONG).show()
            } catch (ex: Exception) {
                Log.e("ModificarRelacionesFragment", "Error", ex)
                Toast.makeText(activity, R.string.chrysler_error_espere, Toast.LENGTH_LONG).show()
            }
            R.id.fmr_bCancelar -> Toast.makeText(activity, R.string.mr_cancelado, Toast.LENGTH_LONG)
                .show()
        }
        // This runs after every click, including a failed save, so the screen always closes once a
        // button is pressed.
        val inputManager: InputMethodManager? =
            activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager!!.hideSoftInputFromWindow(
            editTexts[0]!!.getWindowToken(),
            0
        )

        // Vuelve al menú anterior.
        findNavController().navigateUp()
    }
}
