package mx.com.garrevan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.databinding.ActionBaseBinding
import app.handlers.ClickListener
import mx.com.garrevan.services.BluetoothService
import java.util.LinkedList

/**
 * Aveo idle-air-control (IAC) reset (AOGSFMenu row 0). No security access: its button runs the
 * K-line session and cmd_daewoo_iac_reset, whose replies DiagnosticMessageHandler(2) checks step
 * by step (sequenceIndex).
 */
class RestablecimientoIacFragment : Fragment() {

    var service: BluetoothService? = null
    val serviceConnection = TaggedServiceConnection(20, this)

    lateinit var tvMessage: TextView
    lateinit var pBar: ProgressBar
    lateinit var button: Button

    val commandQueue = LinkedList<String>()
    val pendingQueue = LinkedList<String>()
    val responseQueue = LinkedList<String>()

    /** The step whose reply comes next. */
    var sequenceIndex = 0
    /** Set when the sequence failed or ended: nothing more is sent. */
    var connected = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: ActionBaseBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_special_function_daewoo, container, false)
        tvMessage = binding.textView
        pBar = binding.progressBar
        button = binding.button
        (activity as MainActivity).supportActionBar?.title = getString(R.string.rif_title)
        tvMessage.setText(R.string.rif_message_1)
        pBar.visibility = View.GONE
        button.setText(R.string.fan_iniciar)
        button.setOnClickListener(ClickListener(3, this))
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        requireActivity().bindService(Intent(requireActivity(), BluetoothService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onStop() {
        super.onStop()
        connected = true
        service?.let {
            it.removeHandler("RestablecimientoIacFragment")
        }
        requireActivity().unbindService(serviceConnection)
    }

    /** Sends the next queued command, terminated by a carriage return. */
    fun flushCommands() {
        val bluetoothService = service ?: return
        if (commandQueue.isNotEmpty()) bluetoothService.write((commandQueue.removeFirst() + "\r").toByteArray(Charsets.UTF_8))
    }
}
