package mx.com.garrevan

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Toast
import billing.BillingClientCore
import billing.BillingEvents
import binding.BluetoothServiceBinder
import binding.ConexionHandlerCallback
import app.relations.GraficasBinder
import app.relations.NissanAjusteAutoBinder
import app.relations.PotenciaBinder
import app.relations.RelacionesBinder
import com.google.android.gms.internal.play_billing.g_2
import com.google.android.gms.internal.play_billing.i_2
import com.google.android.gms.internal.play_billing.p3_2
import com.google.android.gms.internal.play_billing.s3_2
import com.google.android.gms.internal.play_billing.w_2
import commands.CommandFormatter
import keys.KeyFormatter
import mx.com.garrevan.services.BluetoothService
import java.util.Objects

/**
 * Service connection shared by many screens; [kind] selects which [target]
 * receives the bound service and how it reacts to the connection.
 */
class TaggedServiceConnection(
    val kind: Int,
    val target: Any
) : ServiceConnection {

    /**
     * Dispatches on kind. Each branch casts both target and the binder to fixed types, so a kind
     * paired with the wrong target or service throws ClassCastException. Any kind outside 0..26
     * takes the billing branch.
     */
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        when (kind) {
            0 -> {
                val fragment = target as GmcMenu
                val binder = service as BluetoothServiceBinder
                fragment.bluetoothService = binder.service
            }
            1 -> {
                val fragment = target as GraficasFragment
                val binder = service as GraficasBinder
                val bluetoothService1 = binder.service
                fragment.graphService = bluetoothService1
                // The handler is registered before any command is sent, so replies to the refresh
                // below reach this fragment. This callback also receives the connection itself,
                // unlike the tags 22, 24 and 25 through 29.
                val handler = Handler(Looper.getMainLooper(), ConexionHandlerCallback(fragment, this, 21))
                // The field is re-read with !!, so a binder that returned a null service throws
                // NullPointerException here. The same holds in every branch that registers a
                // handler.
                val bluetoothService2 = fragment.graphService!!
                bluetoothService2.addHandler(handler, "GraficasFragment_Handler")
                // A NullPointerException here is only logged, so the graph refresh still runs.
                try {
                    val active = fragment.emptyArguments.size
                    Log.d("GraficasFragment", active.toString())
                } catch (e: NullPointerException) {
                    Log.e("GraficasFragment_Handler", "Error: $e")
                }
                GraficasFragment.refreshGraphs(fragment)
            }
            2 -> {
                val fragment = target as InicioEficienciaFragment
                val binder = service as BluetoothServiceBinder
                fragment.bluetoothService = binder.service

                val handler = Handler(Looper.getMainLooper(), ConexionHandlerCallback(fragment, 22))
                val bluetoothService3 = fragment.bluetoothService!!
                bluetoothService3.addHandler(handler, "InicioEficienciaFragment_Handler")

                // The list is cleared and given a single entry, so one pass of the loop below
                // normally sends exactly one command.
                val list = fragment.profiles!!
                list.clear()
                val list2 = fragment.profiles!!
                list2.add(fragment.getString(R.string.cmd_pids_supported))
                // Drain the profile queue one command at a time.
                synchronized(fragment) {
                    // The only way out is the return, which leaves onServiceConnected entirely.
                    // Nothing after this block runs. The loop holds the fragment's monitor while
                    // it sends, so other code synchronizing on the fragment waits until the queue
                    // is empty. If sendMessage adds entries, they are drained in this same pass.
                    while (true) {
                        val isEmpty = fragment.profiles!!
                        if (!isEmpty.isEmpty()) {
                            val add = fragment.profiles!!
                            fragment.sendMessage(add.first() as String)
                            val remove = fragment.profiles!!
                            remove.removeFirst()
                        } else {
                            return
                        }
                    }
                }
            }
            3 -> {
                val fragment = target as InicioPreverificacionFragment
                val binder = service as BluetoothServiceBinder
                fragment.bluetoothService = binder.service

                val handler = Handler(Looper.getMainLooper(), ConexionHandlerCallback(fragment, this, 23))
                val bluetoothService4 = fragment.bluetoothService!!
                bluetoothService4.addHandler(handler, "InicioPreverificacionFragment_Handler")

                val sharedPreferences2 = fragment.prefs!!
                // Reads the "Protocolo" preference into timeoutMs. It falls back to 6 when the key
                // is absent.
                fragment.timeoutMs = sharedPreferences2.getInt("Protocolo", 6)
                val preverificacionFragment = fragment
                // Runs after the handler is registered and timeoutMs is set.
                InicioPreverificacionFragment.sendSetHeaderOff(preverificacionFragment)
            }
            4 -> {
                val fragment = target as MainActivity
                val binder = service as BluetoothServiceBinder
                val bluetoothService5 = binder.service
                fragment.bluetoothService = bluetoothService5
            }
            5 -> {
                val fragment = target as MainFragment
                val binder = service as BluetoothServiceBinder
                fragment.bluetoothService = binder.service
                val handler = Handler(Looper.getMainLooper(), ConexionHandlerCallback(fragment, 24))
                val bluetoothService6 = fragment.bluetoothService!!
                bluetoothService6.addHandler(handler, "MainFragment_Handler")
            }
            6 -> {
                val fragment = target as MatizMenu
                val binder = service as BluetoothServiceBinder
                fragment.bluetoothService = binder.service
            }
            7 -> {
                val fragment = target as MenuOBDII
                val binder = service as BluetoothServiceBinder
                fragment.bluetoothService = binder.service
            }
            8 -> {
                val fragment = target as MenuPreverificacion
                val binder = service as BluetoothServiceBinder
                fragment.bluetoothService = binder.service
            }
            9 -> {
                val fragment = target as MenuPruebasVivo
                val binder = service as BluetoothServiceBinder
                fragment.bluetoothService = binder.service
            }
            10 -> {
                val fragment = target as NissanAjusteAutoFragment
                val binder = service as NissanAjusteAutoBinder
                fragment.service = binder.service
                val handler = Handler(Looper.getMainLooper(), ConexionHandlerCallback(fragment, 25))
                val nissanAjusteAutoService1 = fragment.service!!
                // The key includes the fragment's "position" argument, so fragments at different
                // positions register under distinct keys. requireArguments throws if the fragment
                // has no arguments.
                val key = KeyFormatter.indexed("NissanAjusteAutoFragment", fragment.requireArguments().getInt("position"))
                val handlers = nissanAjusteAutoService1.handlers
                handlers.put(key, handler)
                Log.d("NissanAjusteAutoService", "Handlers: " + handlers.size)
            }
            11 -> {
                val fragment = target as NissanAjusteAutoParentFragment
                val binder = service as NissanAjusteAutoBinder
                fragment.service = binder.service
            }
            12 -> {
                val fragment = target as NissanMenu
                val binder = service as BluetoothServiceBinder
                fragment.bluetoothService = binder.service
            }
            13 -> {
                val fragment = target as NissanTestFragment
                val binder = service as BluetoothServiceBinder
                fragment.service = binder.service
                val handler = Handler(Looper.getMainLooper(), ConexionHandlerCallback(fragment, 26))
                val registerHandler = fragment.service!!
                registerHandler.addHandler(handler, "NissanTestFragment")
                // The sent-command record and the queue are reset on every connection, so a
                // reconnect replays the full sequence from the start.
                fragment.sentCommands.clear()
                val textView = fragment.infoText!!
                textView.setText(fragment.getString(R.string.ctf_doing_analysis))
                // connected and the progress bar are set before the first send, so a reply that
                // arrives early finds the screen already in its analysing state.
                fragment.connected = true
                val progressBar = fragment.progressBar!!
                progressBar.visibility = View.VISIBLE
                // These commands are sent in list order: adapter settings first, then protocol 6,
                // then header 7E0 before receive address 7E8, and the two init commands last.
                // Reordering changes what the adapter is set to when the init commands go out.
                val formatCommandAt0A = CommandFormatter.format(fragment.getString(R.string.cmd_set_time), "0A")
                val formatCommand6 = CommandFormatter.format(fragment.getString(R.string.cmd_set_protocol), "6")
                val formatCommand7 = CommandFormatter.format(fragment.getString(R.string.cmd_set_header), "7E0")
                val setHeaderResponesString = CommandFormatter.format(fragment.getString(R.string.cmd_recive_adress), "7E8")
                val list3 = fragment.commandQueue
                list3.clear()
                val list4 = fragment.commandQueue
                list4.add(fragment.getString(R.string.cmd_adaptive_timing_off))
                val list5 = fragment.commandQueue
                list5.add(formatCommandAt0A)
                val list6 = fragment.commandQueue
                list6.add(fragment.getString(R.string.cmd_space_off))
                val list7 = fragment.commandQueue
                list7.add(fragment.getString(R.string.cmd_echo_off))
                val list8 = fragment.commandQueue
                list8.add(fragment.getString(R.string.cmd_set_header_on))
                val list9 = fragment.commandQueue
                list9.add(fragment.getString(R.string.cmd_auto_format_on))
                val list11 = fragment.commandQueue
                list11.add(formatCommand6)
                val list12 = fragment.commandQueue
                list12.add(formatCommand7)
                val list13 = fragment.commandQueue
                list13.add(setHeaderResponesString)
                val list14 = fragment.commandQueue
                list14.add(fragment.getString(R.string.cmd_nissan_init))
                val list15 = fragment.commandQueue
                list15.add(fragment.getString(R.string.cmd_nissan_init2))
                // This starts the chain only after the whole queue is built.
                fragment.sendNextCommand()
            }
            14 -> {
                val fragment = target as PontiacMenu
                val binder = service as BluetoothServiceBinder
                fragment.bluetoothService = binder.service
            }
            15 -> {
                val fragment = target as PotenciaFragment
                val binder = service as PotenciaBinder
                val poltencyService = binder.service
                fragment.service = poltencyService
                val handler = Handler(Looper.getMainLooper(), ConexionHandlerCallback(fragment, 27))
                val poltencyService1 = fragment.service!!
                poltencyService1.handlers.put("PotenciaFragment", handler)
                val poltencyService2 = fragment.service!!
                // The first send is issued before running becomes true, so code reached from
                // sendNextCommand still sees running as false.
                poltencyService2.commandQueue.add("0100")
                poltencyService2.sendNextCommand()
                poltencyService2.running = true
            }
            16 -> {
                val fragment = target as RelacionesFragment
                val binder = service as RelacionesBinder
                fragment.service = binder.service
                val handler = Handler(Looper.getMainLooper(), ConexionHandlerCallback(fragment, 28))
                val relacionesService1 = fragment.service!!
                relacionesService1.handlers.put("RelacionesFragment_Handler", handler)
            }
            17 -> {
                val fragment = target as RestablecimientoCorreccionCombFragment
                val binder = service as BluetoothServiceBinder
                fragment.service = binder.service
                val handler = Handler(Looper.getMainLooper(), ConexionHandlerCallback(fragment, 29))
                val bluetoothService7 = fragment.service!!
                bluetoothService7.addHandler(handler, "RestablecimientoCorreccionCombFragment")
            }
            18 -> {
                val fragment = target as RestablecimientoCtrlVelRalFragment
                val binder = service as BluetoothServiceBinder
                fragment.service = binder.service
                // Tags 0 through 6 of TaggedHandlerCallback each belong to one fragment type.
                // Every screen registers under its own string key.
                val handler = Handler(Looper.getMainLooper(), TaggedHandlerCallback(0, fragment))
                val bluetoothService8 = fragment.service!!
                bluetoothService8.addHandler(handler, "RestablecimientoCtrlVelRalFragment")
            }
            19 -> {
                val fragment = target as RestablecimientoEcmFragment
                val binder = service as BluetoothServiceBinder
                fragment.service = binder.service
                val handler = Handler(Looper.getMainLooper(), TaggedHandlerCallback(1, fragment))
                val bluetoothService9 = fragment.service!!
                bluetoothService9.addHandler(handler, "RestablecimientoEcmFragment")
            }
            20 -> {
                val fragment = target as RestablecimientoIacFragment
                val binder = service as BluetoothServiceBinder
                fragment.service = binder.service
                val handler = Handler(Looper.getMainLooper(), TaggedHandlerCallback(2, fragment))
                val bluetoothService10 = fragment.service!!
                bluetoothService10.addHandler(handler, "RestablecimientoIacFragment")
            }
            21 -> {
                val fragment = target as RestablecimientoRieFragment
                val binder = service as BluetoothServiceBinder
                fragment.bluetoothService = binder.service
                val handler = Handler(Looper.getMainLooper(), TaggedHandlerCallback(3, fragment))
                val bluetoothService11 = fragment.bluetoothService!!
                bluetoothService11.addHandler(handler, "RestablecimientoRieFragment")
            }
            22 -> {
                val fragment = target as SparkBeatMenu
                val binder = service as BluetoothServiceBinder
                fragment.bluetoothService = binder.service
            }
            23 -> {
                val fragment = target as TableroVirtualFragment
                val binder = service as BluetoothServiceBinder
                fragment.bluetoothService = binder.service
                val handler = Handler(Looper.getMainLooper(), TaggedHandlerCallback(4, fragment))
                val bluetoothService12 = fragment.bluetoothService!!
                bluetoothService12.addHandler(handler, "TableroVirtualFragment_Handler")
                fragment.commandQueue.add("0100")
                val tableroVirtualFragment = fragment
                TableroVirtualFragment.sendNextCommand(tableroVirtualFragment)
            }
            24 -> {
                val fragment = target as VerificacionFragment
                // The host must be a MainActivity. Otherwise the cast throws before anything is
                // bound.
                val activity = fragment.hostActivity as MainActivity
                val binder = service as BluetoothServiceBinder
                fragment.bluetoothService = binder.service
                val handler = Handler(Looper.getMainLooper(), VerificacionMessageHandler(fragment, activity))
                val bluetoothService13 = fragment.bluetoothService!!
                bluetoothService13.addHandler(handler, "VerificacionFragment_Handler")
                val bluetoothService14 = fragment.bluetoothService!!
                // Only state 3 queues the init commands right away. Every other state launches
                // DeviceListActivity instead, and nothing is queued here.
                if (bluetoothService14.state == 3) {
                    Toast.makeText(fragment.hostActivity, R.string.verificacion_ya_conectado, Toast.LENGTH_LONG).show()
                    VerificacionFragment.queueInitCommands(fragment)
                } else {
                    fragment.requestLauncher.launch(Intent(fragment.hostActivity, DeviceListActivity::class.java))
                }
            }
            25 -> {
                val fragment = target as VinFragment2
                val binder = service as BluetoothServiceBinder
                fragment.bluetoothService = binder.service
                val handler = Handler(Looper.getMainLooper(), TaggedHandlerCallback(5, fragment))
                val bluetoothService15 = fragment.bluetoothService!!
                bluetoothService15.addHandler(handler, "VinFragment2_Handler")
                // The pending list is reset to one command before flushing, so stale entries from
                // a previous connection are dropped.
                val list16 = fragment.pendingCommands!!
                list16.clear()
                val list17 = fragment.pendingCommands!!
                list17.add(fragment.getString(R.string.cmd_mode9_pids_supported))
                fragment.flushQueue()
            }
            26 -> {
                val fragment = target as VoltajeFragment2
                val binder = service as BluetoothServiceBinder
                fragment.bluetoothService = binder.service
                val handler = Handler(Looper.getMainLooper(), TaggedHandlerCallback(6, fragment))
                val bluetoothService16 = fragment.bluetoothService!!
                bluetoothService16.addHandler(handler, "Voltaje_Handler")
                // running is set before the queue is rebuilt and flushed.
                fragment.running = true
                val list18 = fragment.commandQueue!!
                list18.clear()
                val list19 = fragment.commandQueue!!
                list19.add(fragment.getString(R.string.cmd_read_voltage))
                fragment.flushCommands()
            }
            else -> {
                // Billing branch: target must be a BillingClientCore.
                w_2.g("BillingClientTesting", "Billing Override Service connected.")
                val client = target as BillingClientCore
                // A null binder leaves overrideService null. The state still moves to 2 and the
                // success event is still logged.
                client.overrideService = if (service == null) null else {
                    // Follows the AIDL asInterface pattern. A local implementation from the same
                    // process is used directly; otherwise the binder is wrapped in a proxy under
                    // the same descriptor.
                    val queryLocalInterface = service.queryLocalInterface("com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideService")
                    if (queryLocalInterface is i_2) queryLocalInterface else g_2(service, "com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideService")
                }
                // Set on connect; the disconnect branch puts it back to 0.
                client.billingClientState = 2
                val event = BillingEvents.create(26, p3_2.BROADCAST_ACTION_UNSPECIFIED)
                // Sits outside the try below, so a null event throws out of onServiceConnected
                // instead of being logged as a logging failure.
                Objects.requireNonNull(event, "ApiSuccess should not be null")
                val eventLogger = client.eventLogger
                // Logging failures are caught so they cannot propagate out of the connection
                // callback after the state is already set.
                try {
                    eventLogger.log(event, eventLogger.loggingContext as s3_2)
                } catch (e: Throwable) {
                    w_2.i("BillingLogger", "Unable to log.", e)
                }
            }
        }
    }

    /**
     * Each branch nulls only the field that the matching connect branch set. The same kind-to-type
     * pairing applies, so a mismatched target throws ClassCastException here too.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        when (kind) {
            0 -> {
                val fragment = target as GmcMenu
                fragment.bluetoothService = null
            }
            1 -> {
                val fragment = target as GraficasFragment
                fragment.graphService = null
            }
            2 -> {
                val fragment = target as InicioEficienciaFragment
                fragment.bluetoothService = null
            }
            3 -> {
                val fragment = target as InicioPreverificacionFragment
                fragment.bluetoothService = null
            }
            4 -> {
                val fragment = target as MainActivity
                val nullService: BluetoothService? = null
                fragment.bluetoothService = nullService
            }
            5 -> {
                val fragment = target as MainFragment
                val nullService: BluetoothService? = null
                fragment.bluetoothService = nullService
            }
            6 -> {
                val fragment = target as MatizMenu
                val nullService: BluetoothService? = null
                fragment.bluetoothService = nullService
            }
            7 -> {
                val fragment = target as MenuOBDII
                val nullService: BluetoothService? = null
                fragment.bluetoothService = nullService
            }
            8 -> {
                val fragment = target as MenuPreverificacion
                val nullService: BluetoothService? = null
                fragment.bluetoothService = nullService
            }
            9 -> {
                val fragment = target as MenuPruebasVivo
                val nullService: BluetoothService? = null
                fragment.bluetoothService = nullService
            }
            10 -> {
                val fragment = target as NissanAjusteAutoFragment
                fragment.service = null
            }
            11 -> {
                val fragment = target as NissanAjusteAutoParentFragment
                fragment.service = null
            }
            12 -> {
                val fragment = target as NissanMenu
                val nullService: BluetoothService? = null
                fragment.bluetoothService = nullService
            }
            13 -> {
                val fragment = target as NissanTestFragment
                fragment.service = null
            }
            14 -> {
                val fragment = target as PontiacMenu
                val nullService: BluetoothService? = null
                fragment.bluetoothService = nullService
            }
            15 -> {
                val fragment = target as PotenciaFragment
                fragment.service = null
            }
            16 -> {
                val fragment = target as RelacionesFragment
                fragment.service = null
            }
            17 -> {
                val fragment = target as RestablecimientoCorreccionCombFragment
                fragment.service = null
            }
            18 -> {
                val fragment = target as RestablecimientoCtrlVelRalFragment
                fragment.service = null
            }
            19 -> {
                val fragment = target as RestablecimientoEcmFragment
                fragment.service = null
            }
            20 -> {
                val fragment = target as RestablecimientoIacFragment
                fragment.service = null
            }
            21 -> {
                val fragment = target as RestablecimientoRieFragment
                val nullService: BluetoothService? = null
                fragment.bluetoothService = nullService
            }
            22 -> {
                val fragment = target as SparkBeatMenu
                val nullService: BluetoothService? = null
                fragment.bluetoothService = nullService
            }
            23 -> {
                val fragment = target as TableroVirtualFragment
                fragment.bluetoothService = null
            }
            24 -> {
                val fragment = target as VerificacionFragment
                val nullService: BluetoothService? = null
                fragment.bluetoothService = nullService
            }
            25 -> {
                val fragment = target as VinFragment2
                val nullService: BluetoothService? = null
                fragment.bluetoothService = nullService
            }
            26 -> {
                val fragment = target as VoltajeFragment2
                val nullService: BluetoothService? = null
                fragment.bluetoothService = nullService
            }
            else -> {
                // Clears the override service and returns the state to 0, the opposite of the 2
                // set on connect.
                w_2.h("BillingClientTesting", "Billing Override Service disconnected.")
                val client = target as BillingClientCore
                client.overrideService = null
                client.billingClientState = 0
            }
        }
    }
}
