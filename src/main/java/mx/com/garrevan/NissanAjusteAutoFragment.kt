/*
 * Shows one page of a multi-page automatic adjustment procedure, chosen by the "position"
 * argument, and drives the bound NissanAjusteAutoService from its buttons. Page 1 offers a button
 * that starts header setup. Page 2 offers a button that starts learning, cancels it on a second
 * press, and navigates up once its label reads the return string. Other pages only show their
 * message. The fragment binds to the service in onStart, and in onStop removes its tagged handler
 * from service.handlers and unbinds.
 */
package mx.com.garrevan

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.SpannableString
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.databinding.NissanAjusteAutoBinding
import mx.com.garrevan.services.NissanAjusteAutoService
import androidx.navigation.fragment.findNavController

class NissanAjusteAutoFragment : Fragment(), View.OnClickListener {
    lateinit var binding: NissanAjusteAutoBinding
    lateinit var tvInfo: TextView
    lateinit var tvInfo2: TextView
    lateinit var bNext2: Button
    lateinit var pb5: ProgressBar
    lateinit var pb6: ProgressBar

    lateinit var mensajes: Array<String>
    var spannableMessage1: SpannableString? = null
    var spannableMessage2: SpannableString? = null
    var spannableMessage3: SpannableString? = null
    var learningStep = 0
    var service: NissanAjusteAutoService? = null
    lateinit var preferences: SharedPreferences
    var savedPosition = 0
    var learningStarted = false
    var learningFinished = false
    var listener: MarkerInterface? = null
    private var activity: AppCompatActivity? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AppCompatActivity) {
            activity = context
        }
        // The host must implement MarkerInterface; otherwise attaching fails with a
        // ClassCastException that names the host.
        listener =
            try {
                activity as MarkerInterface
            } catch (ex: ClassCastException) {
                Log.e("NissanAjusteAutoFragment", "Error.", ex)
                throw ClassCastException(activity.toString() + " must implement OnLearningFinishListener")
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Indexed directly by the "position" argument, so each page number must be a valid index
        // into this array.
        mensajes = resources.getStringArray(R.array.nissanajusteauto_mensajes)
        // Depends on onAttach having set activity; the !! throws otherwise.
        preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(activity!!.baseContext)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.ifragment_nissanajusteauto, container, false)
        binding =
            DataBindingUtil.bind(view)!!
        tvInfo = binding.ifnaaTvInfo
        tvInfo.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        tvInfo2 = binding.ifnaaTvInfo2
        tvInfo2.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        val nextButton1: View = binding.ifnaaBNext1
        nextButton1.setOnClickListener(this)
        bNext2 = binding.ifnaaBNext2
        bNext2.setOnClickListener(this)
        pb5 = binding.progressBar5
        pb6 = binding.progressBar6
        tvInfo.setTextAppearance(android.R.style.TextAppearance_Medium)
        tvInfo2.setTextAppearance(android.R.style.TextAppearance_Medium)
        // getInt returns 0 when the argument is missing, which falls to the else branch and shows
        // mensajes[0]. Position 1 shows tvInfo with the first button, 2 shows tvInfo2 with the
        // second button, and any other value shows text with no button.
        val position = requireArguments().getInt("position")
        when (position) {
            1 -> {
                tvInfo.setText(mensajes[position])
                tvInfo.setVisibility(View.VISIBLE)
                tvInfo2.setVisibility(View.GONE)
                nextButton1.setVisibility(View.VISIBLE)
                bNext2.setVisibility(View.GONE)
            }
            2 -> {
                nextButton1.setVisibility(View.GONE)
                bNext2.setVisibility(View.VISIBLE)
                tvInfo2.setText(mensajes[position])
                tvInfo2.setVisibility(View.VISIBLE)
                tvInfo.setVisibility(View.GONE)
            }
            else -> {
                tvInfo.setText(mensajes[position])
                tvInfo.setVisibility(View.VISIBLE)
                tvInfo2.setVisibility(View.GONE)
                nextButton1.setVisibility(View.GONE)
                bNext2.setVisibility(View.GONE)
            }
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        val intent = Intent(activity, NissanAjusteAutoService::class.java)
        // BIND_AUTO_CREATE starts the service if it is not running; the matching unbind happens in
        // onStop.
        activity!!.bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }

    override fun onStop() {
        super.onStop()

        // Quita el handler de este fragmento y desvincula el servicio.
        if (service != null) {
            // The key is the class's simple name followed by the page number, so page 2 removes
            // "NissanAjusteAutoFragment2" and leaves the other pages' entries in place.
            val tag = NissanAjusteAutoFragment::class.java.simpleName +
                requireArguments().getInt("position")
            val nissanAjusteAutoHandlers =
                service!!.handlers
            nissanAjusteAutoHandlers.remove(tag)
            Log.d("NissanAjusteAutoService", "Handlers: " + nissanAjusteAutoHandlers.size)
            activity!!.unbindService(connection)
            // Clearing the reference makes a repeated onStop skip this block.
            service = null
        }
    }

    /**
     * The same object is passed to bindService and unbindService, which Android requires in order
     * to release the binding.
     */
    val connection = TaggedServiceConnection(10, this)

    override fun onClick(arg0: View) {
        // Si es el botón 1, iniciar el procedimiento.
        if (arg0.id == R.id.ifnaa_bNext1) {

            // Deshabilita el botón y habilita la barra de progreso.
            arg0.isEnabled = false
            pb5.setVisibility(View.VISIBLE)
            // Marks this page as the one whose init reply (10001) starts the two learnings
            learningStep = 1

            // Inicializa el procedimiento.
            service!!.startHeaderSetup()
            // Paging is turned off while the procedure runs. If listener is not a MainActivity,
            // the cast failure is only logged and paging stays on.
            try {
                (listener as MainActivity).setPagingEnabled(false)
            } catch (ex: ClassCastException) {
                Log.e("NissanAjusteAutoFragment", "Error: ", ex)
            }

            // Si el botón es el 2, ejecutar el aprendizaje.
        } else if (arg0.id == R.id.ifnaa_bNext2) {

            // El botón funciona como regreso cuando termina.
            if (bNext2.getText().toString() == getString(R.string.eficiencia_regresar)) {

                // Vuelve al menú de ajuste automatico.
                findNavController().navigateUp()
                return
            }

            // Verifica si inicia o aborta el aprendizaje.
            if (!learningStarted) {

                // El botón cambia su texto y se muestra la barra de progreso.
                learningStarted = true
                bNext2.setText(R.string.cancel)
                pb6.setVisibility(View.VISIBLE)

                // Inicializa el procedimiento.
                service!!.startHeaderSetup()
                try {
                    (listener as MainActivity).setPagingEnabled(false)
                } catch (ex: ClassCastException) {
                    Log.e("NissanAjusteAutoFragment", "Error: ", ex)
                }
            } else {

                // Se avisa que se ha abortado el procedimiento.
                learningStarted = false

                // Se ordena detener el procedimiento.
                arg0.isEnabled = false
                (service!!.binder2).cancel()
                service!!.startProtocolSetup()
            }
        }
    }
}
