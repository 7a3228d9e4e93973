/*
 * Drives one screen of a step-by-step procedure over the bound BluetoothService. onCreateView
 * fills the layout with the first message and a Next button, and onStart and onStop bind and
 * unbind the service. Commands wait in commandQueue and go out one at a time. Every reply passed
 * to handleReply is stored, counted in state and releases the next command, so nothing moves until
 * sendNextCommand is called once and a first reply arrives.
 */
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
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import app.handlers.ClickListener
import androidx.databinding.DataBindingUtil
import java.util.LinkedList
import app.databinding.ActionBaseBinding
import mx.com.garrevan.services.BluetoothService

class AprendVarPosCigFragment : Fragment() {

    var bluetoothService: BluetoothService? = null
    /**
     * Replaced in onCreateView by the saved "Protocolo" preference, and stays 5 when none is
     * stored.
     */
    var protocol = 5

    lateinit var binding: ActionBaseBinding
    lateinit var tvMessage: TextView
    lateinit var progressBar: ProgressBar
    lateinit var button: Button

    val commandQueue = LinkedList<String>()
    val sentCommands = LinkedList<String>()
    val receivedFrames = LinkedList<String>()
    var state = 0
    var waiting = false

    val serviceConnection = TaggedServiceConnection(27 + 14, this)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val preferences = PreferenceManager.getDefaultSharedPreferences(activity!!)
        protocol = preferences.getInt("Protocolo", 5)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_special_function_daewoo, container, false)
        tvMessage = binding.textView
        progressBar = binding.progressBar
        button = binding.button

        (activity as MainActivity).supportActionBar?.title = getString(R.string.avpcf_title)
        tvMessage.setText(getString(R.string.avpcf_message_1))
        button.setText(getString(R.string.fan_siguiente))

        button.setOnClickListener(ClickListener(5, this))
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        (activity as MainActivity).bindService(
            Intent((activity as MainActivity), BluetoothService::class.java), serviceConnection, Context.BIND_AUTO_CREATE
        )
    }

    override fun onStop() {
        super.onStop()
        if (bluetoothService != null) {
            // Removes the handler registered under this class's simple name,
            // "AprendVarPosCigFragment". It is skipped when the service was never set, but the
            // unbind below always runs.
            bluetoothService!!.removeHandler(AprendVarPosCigFragment::class.java.simpleName)
        }
        (activity as MainActivity).unbindService(serviceConnection)
    }

    // Sends the next queued command, terminated by a carriage return
    fun sendNextCommand() {
        // An empty queue sends nothing; otherwise the service must be set or `!!` throws. For
        // example, a queued "0100" goes out as the five bytes of "0100\r".
        if (commandQueue.isNotEmpty())
            bluetoothService!!.write((commandQueue.removeFirst() + "\r").toByteArray())
    }

    /**
     * Reply handler (registered by TaggedServiceConnection): what 3 records each written command,
     * what 2 each reply, which sends the next queued command; state counts the replies. The learn
     * itself ends after the 20 s of RestoreJob(5).
     */
    fun handleReply(msg: android.os.Message): Boolean {
        when (msg.what) {
            3 -> sentCommands.add(msg.obj.toString())
            2 -> {
                receivedFrames.add(msg.obj.toString())
                // Each reply releases exactly one queued command, so the queue never has more than
                // one command in flight.
                state++
                sendNextCommand()
            }
            else -> return false
        }
        return true
    }
}
