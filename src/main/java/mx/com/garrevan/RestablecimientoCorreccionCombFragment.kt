/*
 * Runs the Aveo fuel-correction reset over the bound BluetoothService, one command per reply.
 * Commands go out from commandQueue one at a time, each ending in a carriage return. Each reply
 * reaching handleReply is checked against what the current step expects before the next command is
 * written. step counts the replies handled. stopped halts all further sending, whether the
 * sequence failed, succeeded or the screen stopped. The service is bound in onStart and unbound in
 * onStop with the same serviceConnection object, so that object must stay the same for the
 * fragment's life.
 */
package mx.com.garrevan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.databinding.ActionBaseBinding
import app.handlers.ClickListener
import format.CommandFormatter
import mx.com.garrevan.services.BluetoothService
import java.util.LinkedList

/**
 * Aveo fuel-correction reset (AOGSFMenu row 1): the K-line session, then cmd_daewoo_cc_reset.
 * Its replies reach [handleReply] through ConexionHandlerCallback(29), checked as the other Daewoo
 * resets check them: ATZ answers "ELM327", the settings "OK", the keep-alive cmd_kam_res and the
 * reset cmd_dsf_res.
 */
class RestablecimientoCorreccionCombFragment : Fragment() {

    /**
     * Null until the connection sets it; sendNextCommand returns without writing while it is null.
     */
    var service: BluetoothService? = null
    /**
     * The same instance is passed to bindService and unbindService, which Android requires for the
     * unbind to match.
     */
    val serviceConnection = TaggedServiceConnection(17, this)

    lateinit var tvMessage: TextView
    lateinit var pBar: ProgressBar
    lateinit var button: Button

    /**
     * Commands not yet sent; the head is removed as it is written, one per handled reply.
     */
    val commandQueue = LinkedList<String>()
    /**
     * Each type-2 reply is appended here in arrival order, before it is checked.
     */
    val pendingQueue = LinkedList<String>()

    /** The step whose reply comes next. */
    var step = 0
    /** Set when the sequence failed or ended: nothing more is sent. */
    var stopped = false

    /**
     * Uses the shared Daewoo special-function layout; only the title and the click kind differ
     * from the other reset screens.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: ActionBaseBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_special_function_daewoo, container, false)
        tvMessage = binding.textView
        pBar = binding.progressBar
        button = binding.button
        (activity as MainActivity).supportActionBar?.title = getString(R.string.rccf_title)
        tvMessage.setText(R.string.rif_message_1)
        // The progress bar stays hidden until the sequence is started from the button.
        pBar.visibility = View.GONE
        button.setText(R.string.fan_iniciar)
        button.setOnClickListener(ClickListener(6, this))
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // BIND_AUTO_CREATE starts the service if it is not already running.
        requireActivity().bindService(Intent(requireActivity(), BluetoothService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onStop() {
        super.onStop()
        // Set first, so a reply handled after this point sends nothing, and a dropped link is not
        // reported as a failure.
        stopped = true
        service?.let {
            it.removeHandler("RestablecimientoCorreccionCombFragment")
        }
        requireActivity().unbindService(serviceConnection)
    }

    fun sendNextCommand() {
        val bluetoothService = service ?: return
        // With an empty queue nothing is written, and the sequence simply waits.
        if (commandQueue.isNotEmpty()) bluetoothService.write((commandQueue.removeFirst() + "\r").toByteArray(Charsets.UTF_8))
    }

    /**
     * Restores the button so the user can start again, and sets stopped so no further command goes
     * out.
     */
    private fun fail(message: Int) {
        pBar.visibility = View.GONE
        tvMessage.setText(message)
        button.visibility = View.VISIBLE
        stopped = true
    }

    /** what 1 is the link state, what 2 a reply to the current step. */
    fun handleReply(msg: Message): Boolean {
        // A link-state message with arg1 0 while running counts as a lost connection; fail sets
        // stopped, so it is reported only once.
        if (msg.what == 1 && msg.arg1 == 0 && !stopped) {
            fail(R.string.dtc_connection_problem)
            return true
        }
        // Other messages are not replies: what 3 is claimed as handled (true), and any other what
        // is returned as unhandled (false).
        if (msg.what != 2) return msg.what == 3
        val response = msg.obj.toString()
        pendingQueue.add(response)
        // The when takes the first matching branch, so step 2 expects "ELM327" rather than "OK".
        // Example: replies "x", "OK", "ELM327 v1.5", "OK" pass steps 0 to 3. Any reply at step 11
        // or later leaves the screen.
        when (step) {
            0 -> {}
            2 -> if (!response.contains("ELM327")) fail(R.string.achev_mensaje_error_int)
            in 1..8 -> if (!response.contains("OK")) fail(R.string.achev_mensaje_error_int)
            // Step 9 is the keep-alive, and a wrong answer is reported as a vehicle error rather
            // than an interface error.
            9 -> if (!response.contains(getString(R.string.cmd_kam_res))) fail(R.string.achev_mensaje_error_auto)
            10 -> {
                if (!response.contains(getString(R.string.cmd_dsf_res))) {
                    fail(R.string.achev_mensaje_error_auto)
                } else {
                    // Success shows the title and the success text joined together, then stops
                    // like a failure does, but without an error.
                    tvMessage.text = CommandFormatter.join(getString(R.string.rccf_title), getString(R.string.rif_successful))
                    pBar.visibility = View.GONE
                    button.visibility = View.VISIBLE
                    stopped = true
                }
            }
            else -> findNavController().navigateUp()
        }
        // The step advances even after a failure; stopped alone is what keeps the next command
        // from being sent.
        step++
        if (!stopped) sendNextCommand()
        return true
    }
}
