/*
 * Lists which live-data variables the connected vehicle supports. The service is bound in onCreate
 * and unbound and stopped in onDestroy, so it stays bound for the fragment's whole life, not only
 * while started. onReply decodes each reply into supported PIDs and looks each one up in the
 * DtcDatabase copy, appending its name to the list. It requests further PID ranges one per reply
 * through pending. The first visible row is saved in onPause and restored after each reply.
 */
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
import viewmodel.GraficasViewModel
import java.io.IOException
import java.util.LinkedList
import app.databinding.GraphListBaseBinding as FragmentChecarBinding
import mx.com.garrevan.services.BluetoothService

class ChecarDisponiblesFragment : Fragment() {

    @JvmField
    var activity: AppCompatActivity? = null
    var bluetoothService: BluetoothService? = null
    val serviceConnection = TaggedServiceConnection(27 + 15, this)
    lateinit var bService: Intent

    lateinit var binding: FragmentChecarBinding
    lateinit var lvGraficas: ListView
    lateinit var adapter: ArrayAdapter<String?>
    lateinit var dbHelper: DtcDatabase
    lateinit var prefs: SharedPreferences

    /**
     * Follow-up range requests such as "0120", sent one at a time from onReply.
     */
    val pending = LinkedList<String>()
    val viewModel: GraficasViewModel by activityViewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AppCompatActivity) activity = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("ChecarDispFragment", "onCreate")
        // Kept as a field so that onDestroy stops the same service this bind started.
        bService = Intent(activity, BluetoothService::class.java)
        activity!!.bindService(bService, serviceConnection, Context.BIND_AUTO_CREATE)

        //Creando base de datos
        dbHelper = DtcDatabase(activity as MainActivity, 0)
        // A failed copy is only logged and the fragment carries on; the queries in onReply then
        // depend on the database being present.
        try {
            dbHelper.copyDatabaseIfMissing()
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

        lvGraficas = binding.listView
        adapter = ArrayAdapter<String?>(activity!!, android.R.layout.simple_list_item_1)
        lvGraficas.adapter = adapter

        lvGraficas.onItemClickListener = ChecarDisponiblesItemClickListener(this)

        val actBar = activity!!.supportActionBar
        actBar?.setTitle(R.string.cdf_titulo)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The service is unbound whether or not bluetoothService was set.
        if (bluetoothService != null) {
            bluetoothService!!.removeHandler("ChecarDispFragment_Handler")
        }
        activity!!.unbindService(serviceConnection)
        activity!!.stopService(bService)
    }

    override fun onPause() {
        super.onPause()
        val editor = prefs.edit()
        // Written asynchronously by apply(); onReply reads it back to scroll the list to the same
        // row.
        editor.putInt("Top", lvGraficas.firstVisiblePosition)
        editor.apply()
    }

    /**
     * Replies to the supported-PID requests (TaggedServiceConnection kind 42 registers this): a
     * "41" + base + 4-byte bitmap line lists PIDs base+1..base+32, and each supported PID with a
     * "graficas" row adds that variable's name to the list. When the last bit (PID base+32) is set
     * the next range is asked for; the list position saved in onPause is then restored.
     */
    fun onReply(reply: String) {
        val spanish = java.util.Locale.getDefault().displayLanguage.contains("es")
        // Uppercasing with a fixed locale keeps the hex parsing independent of the device
        // language. Pieces left empty by the CR/LF split fail the length check and are skipped.
        for (line in reply.uppercase(java.util.Locale.ENGLISH).split("\r", "\n")) {
            val at = line.indexOf("41")
            // A usable line needs 12 characters from "41": two for the base PID and eight for the
            // bitmap. For "4100BE1FA813", at is 0, base is 0x00 and bits is 0xBE1FA813.
            if (at < 0 || line.length < at + 12) continue
            val base = line.substring(at + 2, at + 4).toIntOrNull(16) ?: continue
            val bits = line.substring(at + 4, at + 12).toLongOrNull(16) ?: continue
            if (base % 0x20 != 0) continue
            // The database is opened once per line and closed in finally, even if a query throws.
            dbHelper.openDatabase()
            try {
                for (bit in 1..32) {
                    // Bit 1 is the highest bit of the 32. The first nibble 0xB sets bits 1, 3 and
                    // 4, so PIDs 01, 03 and 04 are looked up; a PID without a row adds nothing.
                    if (bits and (1L shl (32 - bit)) == 0L) continue
                    val pid = String.format(java.util.Locale.ENGLISH, "%02X", base + bit)
                    val cursor = dbHelper.queryGraficaByMema(pid)
                    if (cursor.moveToFirst()) adapter.add(cursor.getString(if (spanish) 0 else 7))
                    cursor.close()
                }
            } finally {
                dbHelper.close()
            }
            // The lowest bit flags PID base+32, which lists the next range: 0x13 ends in 1, so
            // "0120" is queued. Bases from 0xC0 up queue nothing, so "01C0" is the last possible
            // request.
            if (bits and 1L == 1L && base < 0xC0) {
                pending.add("01" + String.format(java.util.Locale.ENGLISH, "%02X", base + 0x20))
            }
        }
        lvGraficas.setSelection(prefs.getInt("Top", 0))
        if (pending.isNotEmpty()) {
            // With a null service the safe call skips evaluating its argument, so the request
            // stays queued.
            bluetoothService?.write((pending.removeFirst() + "\r").toByteArray())
        }
    }
}
