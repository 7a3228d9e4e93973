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
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.billing.KeysViewModel
import app.databinding.ActionBaseBinding
import app.handlers.ClickListener
import kotlinx.coroutines.launch
import mx.com.garrevan.services.BluetoothService
import java.util.LinkedList

/**
 * What the Spark/Beat and Matiz security-access resets (idle-speed control, ECM, RIE) share: the
 * screen, the seed/key table (KeysViewModel) and the command queues that their
 * DiagnosticMessageHandler branch checks step by step (attempts). Each reset names its service
 * connection kind, title, button listener kind and handler key, and how it loads its keys and
 * retries a seed.
 */
abstract class DaewooResetFragment : Fragment() {

    var service: BluetoothService? = null
    val serviceConnection by lazy { TaggedServiceConnection(connectionKind, this) }
    val viewModel: KeysViewModel by viewModels()

    lateinit var tvMessage: TextView
    lateinit var pBar: ProgressBar
    lateinit var button: Button

    /** Commands still to send; replies (what 2) and written commands (what 3). */
    val commandQueue = LinkedList<String>()
    val pendingQueue = LinkedList<String>()
    val responseQueue = LinkedList<String>()

    /** The step whose reply comes next. */
    var attempts = 0
    /** Set when a step fails: nothing more is sent until the button is pressed again. */
    var keyReady = false
    /** Set once the screen stops: no command is sent after that. */
    var finished = false
    /** True while resetAfterDelay waits before a new seed request. */
    var isWaiting = false
    /** Set when the keys table could not be loaded: the button only leaves the screen. */
    var busy = false
    /** Rows {seed, key} of the security-access table. */
    var keyMatrix: Array<IntArray> = emptyArray()

    /** TaggedServiceConnection kind that binds this screen. */
    protected abstract val connectionKind: Int
    protected abstract val titleRes: Int
    /** ClickListener kind of the start button. */
    protected abstract val clickKind: Int
    /** Key the reply handler is registered under. */
    protected abstract val handlerName: String

    /** Collects the keys table into keyMatrix. */
    protected abstract suspend fun collectKeys()

    /** A seed of 0000 is asked for again after the pause of resetAfterDelay. */
    abstract suspend fun retrySeedRequest()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: ActionBaseBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_special_function_daewoo, container, false)
        tvMessage = binding.textView
        pBar = binding.progressBar
        button = binding.button
        (activity as MainActivity).supportActionBar?.title = getString(titleRes)
        button.visibility = View.GONE
        button.setOnClickListener(ClickListener(clickKind, this))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch { collectKeys() }
    }

    override fun onStart() {
        super.onStart()
        finished = false
        requireActivity().bindService(Intent(requireActivity(), BluetoothService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onStop() {
        super.onStop()
        finished = true
        service?.let {
            it.removeHandler(handlerName)
        }
        requireActivity().unbindService(serviceConnection)
    }

    /** Sends the next queued command, terminated by a carriage return. */
    fun sendNextCommand() {
        val service = service ?: return
        if (commandQueue.isNotEmpty()) service.write((commandQueue.removeFirst() + "\r").toByteArray(Charsets.UTF_8))
    }

    /** The key for a seed, from the loaded table ("" when the seed is unknown). */
    fun decodeSeed(seed: String): String = ClickListener.decodeSeed(keyMatrix, seed)
}
