package mx.com.garrevan

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.relations.ServiceDispatcher
import app.viewmodels.GraficasViewModel
import java.io.IOException
import java.util.LinkedList
import mx.com.garrevan.databinding.FragmentChecarBinding
import mx.com.garrevan.services.BluetoothService

/**
 * The service is bound in onCreate and unbound in onDestroy, so the binding lasts the fragment's
 * whole lifetime rather than only its visible period.
 */
class ChecarDisponiblesFragment : Fragment() {

    @JvmField
    var activity: AppCompatActivity? = null
    var bluetoothService: BluetoothService? = null
    val serviceConnection = ServiceDispatcher(this, 15)
    lateinit var bService: Intent

    lateinit var binding: FragmentChecarBinding
    lateinit var lvGraficas: ListView
    lateinit var adapter: ArrayAdapter<String?>
    lateinit var database: ScannerDatabaseHelper
    lateinit var prefs: SharedPreferences

    val pending = LinkedList<String>()
    val viewModel: GraficasViewModel by activityViewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // activity is set only for an AppCompatActivity host. Every `activity!!` below throws
        // otherwise.
        if (context is AppCompatActivity) activity = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("ChecarDispFragment", "onCreate")
        // The intent is kept in bService so onDestroy stops the same service it bound here.
        bService = Intent(activity, BluetoothService::class.java)
        activity!!.bindService(bService, serviceConnection, Context.BIND_AUTO_CREATE)

        //Creando base de datos
        database = ScannerDatabaseHelper(activity as MainActivity)
        try {
            // A failed copy is only logged and not rethrown, so the fragment carries on creating.
            database.copyDatabaseIfMissing()
        } catch (e: IOException) {
            Log.e("ChecarDispFragment", "No se pudo crear la base de datos: $e")
        }

        prefs = activity!!.getSharedPreferences("ChecarDispFragment", Context.MODE_PRIVATE)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        Log.d("ChecarDispFragment", "onCreateView")

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_checar, container, false)

        lvGraficas = binding.cdfLvGraficas
        adapter = ArrayAdapter<String?>(activity!!, android.R.layout.simple_list_item_1)
        lvGraficas.adapter = adapter

        lvGraficas.onItemClickListener = ChecarDisponiblesItemClickListener(this)

        val actBar = activity!!.supportActionBar
        actBar?.setTitle(R.string.cdf_titulo)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The service is unbound only if bluetoothService was set.
        if (bluetoothService != null) {
            activity!!.unbindService(serviceConnection)
        }
        // stopService runs even when the unbind above was skipped.
        activity!!.stopService(bService)
    }

    override fun onPause() {
        super.onPause()
        // onPause follows onCreateView, so lvGraficas is already initialized here. The first
        // visible row index is saved under "Top".
        val editor = prefs.edit()
        editor.putInt("Top", lvGraficas.firstVisiblePosition)
        // apply writes in the background without blocking the UI thread.
        editor.apply()
    }
}
