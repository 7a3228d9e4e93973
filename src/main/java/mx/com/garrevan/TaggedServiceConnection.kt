/*
 * Receives the bind and disconnect callbacks of one Android service connection and hands the bound
 * service to whichever screen or service object asked for it. Each instance holds a fixed kind and
 * a target. onServiceConnected switches on kind, casts target and the binder, and stores the
 * service on the target. For most interactive screens it also registers a Handler on the main
 * looper, so replies from the service reach that screen, and many branches then start work by
 * filling a command queue and sending its first entry. Registration therefore has to come before
 * that first send. onServiceDisconnected uses the same kind to clear the stored reference.
 */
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
import app.relations.BluetoothBinder as BluetoothServiceBinder
import binding.ConexionHandlerCallback
import app.relations.GraficasBinder
import app.relations.NissanAjusteAutoBinder
import app.relations.PotenciaBinder
import app.relations.RelacionesBinder
import format.CommandFormatter
import mx.com.garrevan.services.BluetoothService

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
     * paired with the wrong target or service throws ClassCastException. Kinds 27..56 are the
     * screens of ServiceDispatcher (27 + its kind); any other kind is only logged.
     */
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // Branches share nothing except this connection, which some callbacks receive as this.
        // Every Handler is built on the main looper, so its callback runs on the UI thread
        // whatever thread the service posts from. The kinds are not contiguous: 36 and 37 have no
        // branch, so those values fall through to else in both callbacks and only log a warning.
        when (kind) {
            // Menu kinds such as this one only store the reference. No handler is registered, so
            // the target gets no replies through this connection.
            0 -> {
                val fragment = target as GmcMenu
                val binder = service as BluetoothServiceBinder
                fragment.bluetoothService = binder.service
            }
            // This kind expects a GraficasBinder. Binding it to a service whose binder is the
            // Bluetooth one fails the cast.
            1 -> {
                val fragment = target as GraficasFragment
                val binder = service as GraficasBinder
                val bluetoothService1 = binder.service
                fragment.graphService = bluetoothService1
                // The callback receives the fragment, this connection and code 21. Kinds 2, 5, 10
                // and 13 to 17 build the callback with the fragment and code only.
                val handler = Handler(Looper.getMainLooper(), ConexionHandlerCallback(fragment, this, 21))
                val bluetoothService2 = fragment.graphService!!
                // The tag is fixed, so every bind of this fragment registers under the same name.
                bluetoothService2.addHandler(handler, "GraficasFragment_Handler")
                // Reading emptyArguments.size only feeds a debug log. A NullPointerException there
                // is caught and logged, so the refresh below still runs.
                try {
                    val active = fragment.emptyArguments.size
                    Log.d("GraficasFragment", active.toString())
                } catch (e: NullPointerException) {
                    Log.e("GraficasFragment_Handler", "Error: $e")
                }
                // Runs last, once graphService is set and the handler is registered.
                GraficasFragment.refreshGraphs(fragment)
            }
            2 -> {
                val fragment = target as InicioEficienciaFragment
                val binder = service as BluetoothServiceBinder
                fragment.bluetoothService = binder.service

                // Code 22, without the connection argument.
                val handler = Handler(Looper.getMainLooper(), ConexionHandlerCallback(fragment, 22))
                val bluetoothService3 = fragment.bluetoothService!!
                bluetoothService3.addHandler(handler, "InicioEficienciaFragment_Handler")

                // profiles is emptied before it is seeded, so each bind starts from the single
                // supported-PIDs command rather than from entries left by an earlier connection.
                val list = fragment.profiles!!
                list.clear()
                val list2 = fragment.profiles!!
                list2.add(fragment.getString(R.string.cmd_pids_supported))
                // Drain the profile queue one command at a time.
                synchronized(fragment) {
                    // The loop holds the fragment's monitor, so other code synchronized on the
                    // fragment waits until the drain ends. Each pass sends the head and only then
                    // removes it, so the head is still in profiles while sendMessage runs. The
                    // loop exits only when profiles is empty, and the return leaves
                    // onServiceConnected, which has nothing after this branch anyway. Example:
                    // with one entry queued there is one send, one removal, then the empty check
                    // returns.
                    while (true) {
                        val isEmpty = fragment.profiles!!
                        if (!isEmpty.isEmpty()) {
                            val add = fragment.profiles!!
                            // The head is cast to String, so a non-String entry in profiles throws
                            // ClassCastException.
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

                // Code 23 goes to the callback together with this connection. The handler must be
                // registered before sendSetHeaderOff below, or the reply to that command has no
                // receiver.
                val handler = Handler(Looper.getMainLooper(), ConexionHandlerCallback(fragment, this, 23))
                val bluetoothService4 = fragment.bluetoothService!!
                bluetoothService4.addHandler(handler, "InicioPreverificacionFragment_Handler")

                // prefs is dereferenced with !!, so it must already be set when the bind
                // completes; otherwise a NullPointerException is thrown after the handler is
                // registered.
                val sharedPreferences2 = fragment.prefs!!
                // Reads the "Protocolo" preference into protocol. It falls back to 6 when the key
                // is absent.
                fragment.protocol = sharedPreferences2.getInt("Protocolo", 6)
                val preverificacionFragment = fragment
                // Runs after the handler is registered and protocol is set. The reply handling
                // (ConexionHandlerCallback 23) starts from its first step.
                InicioPreverificacionFragment.state = 0
                // Sends only the first command of the sequence; no other command is sent from this
                // branch.
                preverificacionFragment.sendSetHeaderOff()
            }
            4 -> {
                // The activity keeps only the reference here; no handler is registered for it.
                val fragment = target as MainActivity
                val binder = service as BluetoothServiceBinder
                val bluetoothService5 = binder.service
                fragment.bluetoothService = bluetoothService5
            }
            5 -> {
                val fragment = target as MainFragment
                val binder = service as BluetoothServiceBinder
                fragment.bluetoothService = binder.service
                // The handler is registered first and then given one message by hand: what is 1,
                // arg1 is the current getState() value and arg2 is -1. The same callback that
                // handles later state messages therefore also paints the initial state.
                val handler = Handler(Looper.getMainLooper(), ConexionHandlerCallback(fragment, 24))
                val bluetoothService6 = fragment.bluetoothService!!
                bluetoothService6.addHandler(handler, "MainFragment_Handler")
                // tvConnect shows the link as it stands when the screen comes back
                handler.obtainMessage(1, bluetoothService6.getState(), -1).sendToTarget()
            }
            // Kinds 6 to 9, like kinds 0, 12, 14 and 22, only store the reference on connect and
            // clear it on disconnect.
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
                // NissanAjusteAutoBinder differs from the Bluetooth binder, so kind 10 works only
                // with the service that returns it.
                val binder = service as NissanAjusteAutoBinder
                fragment.service = binder.service
                val handler = Handler(Looper.getMainLooper(), ConexionHandlerCallback(fragment, 25))
                val nissanAjusteAutoService1 = fragment.service!!
                // requireArguments throws IllegalStateException when the fragment has no
                // arguments. A missing "position" key yields 0 from getInt, so such fragments
                // share one key. Example: position 2 gives the key CommandFormatter.indexed builds
                // from the tag and 2.
                val key = CommandFormatter.indexed("NissanAjusteAutoFragment", fragment.requireArguments().getInt("position"))
                val handlers = nissanAjusteAutoService1.handlers
                // The handler goes straight into the service's handlers map instead of through
                // addHandler. A put with an existing key replaces that entry, so rebinding the
                // same position does not add a second handler.
                handlers.put(key, handler)
                // The count is logged after the put, which shows whether the key was new or
                // replaced an earlier one.
                Log.d("NissanAjusteAutoService", "Handlers: " + handlers.size)
            }
            11 -> {
                val fragment = target as NissanAjusteAutoParentFragment
                val binder = service as NissanAjusteAutoBinder
                // Only the reference is stored; this parent registers no handler.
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
                // This screen keeps the service in a field named service, not bluetoothService,
                // and the disconnect branch clears that same field.
                fragment.service = binder.service
                val handler = Handler(Looper.getMainLooper(), ConexionHandlerCallback(fragment, 26))
                val registerHandler = fragment.service!!
                registerHandler.addHandler(handler, "NissanTestFragment")
                // sentCommands is emptied on every connect, so the new run starts with no record
                // of earlier sends.
                fragment.sentCommands.clear()
                val textView = fragment.infoText!!
                textView.setText(fragment.getString(R.string.ctf_doing_analysis))
                // testing and the progress bar are set before the first send, so a reply that
                // arrives early finds the screen already in its analysing state.
                fragment.testing = true
                // progressBar and infoText are dereferenced with !!, so both views must exist when
                // the bind completes.
                val progressBar = fragment.progressBar!!
                progressBar.visibility = View.VISIBLE
                // CommandFormatter.format fills the given parameter into each resource template.
                // The four formatted commands are built before the queue is rebuilt.
                val formatCommandAt0A = CommandFormatter.format(fragment.getString(R.string.cmd_set_time), "0A")
                val formatCommand6 = CommandFormatter.format(fragment.getString(R.string.cmd_set_protocol), "6")
                val formatCommand7 = CommandFormatter.format(fragment.getString(R.string.cmd_set_header), "7E0")
                val setHeaderResponesString = CommandFormatter.format(fragment.getString(R.string.cmd_recive_adress), "7E8")
                // The queue is cleared first, then filled with eleven commands in a fixed order:
                // five settings, header on, auto format on, the three formatted protocol and
                // address commands, and the two init commands last.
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
                // One call starts the queue; the other ten commands stay in commandQueue.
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
                // Code 27 is the callback's own code and is not related to connection kind 27.
                val handler = Handler(Looper.getMainLooper(), ConexionHandlerCallback(fragment, 27))
                val poltencyService1 = fragment.service!!
                // The key is a fixed string, so a rebind replaces the earlier PotenciaFragment
                // entry instead of adding a second handler.
                poltencyService1.handlers.put("PotenciaFragment", handler)
                val poltencyService2 = fragment.service!!
                // The request is queued and sent before running becomes true, so during that send
                // running still holds its earlier value.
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
                // The handler is only registered; unlike kind 15, no command is queued or sent
                // from this branch.
                relacionesService1.handlers.put("RelacionesFragment_Handler", handler)
            }
            17 -> {
                val fragment = target as RestablecimientoCorreccionCombFragment
                val binder = service as BluetoothServiceBinder
                fragment.service = binder.service
                // Code 29 with the fragment alone; nothing is sent from this branch.
                val handler = Handler(Looper.getMainLooper(), ConexionHandlerCallback(fragment, 29))
                val bluetoothService7 = fragment.service!!
                bluetoothService7.addHandler(handler, "RestablecimientoCorreccionCombFragment")
            }
            18 -> {
                val fragment = target as RestablecimientoCtrlVelRalFragment
                val binder = service as BluetoothServiceBinder
                fragment.service = binder.service
                // Kinds 18 to 21 use DiagnosticMessageHandler indices 0 to 3, and kinds 23, 25 and
                // 26 use 4 to 6. These four kinds only register the handler and send nothing.
                val handler = Handler(Looper.getMainLooper(), DiagnosticMessageHandler(0, fragment))
                val bluetoothService8 = fragment.service!!
                bluetoothService8.addHandler(handler, "RestablecimientoCtrlVelRalFragment")
            }
            19 -> {
                val fragment = target as RestablecimientoEcmFragment
                val binder = service as BluetoothServiceBinder
                fragment.service = binder.service
                val handler = Handler(Looper.getMainLooper(), DiagnosticMessageHandler(1, fragment))
                val bluetoothService9 = fragment.service!!
                bluetoothService9.addHandler(handler, "RestablecimientoEcmFragment")
            }
            20 -> {
                val fragment = target as RestablecimientoIacFragment
                val binder = service as BluetoothServiceBinder
                fragment.service = binder.service
                val handler = Handler(Looper.getMainLooper(), DiagnosticMessageHandler(2, fragment))
                val bluetoothService10 = fragment.service!!
                bluetoothService10.addHandler(handler, "RestablecimientoIacFragment")
            }
            21 -> {
                val fragment = target as RestablecimientoRieFragment
                val binder = service as BluetoothServiceBinder
                // This screen keeps the service in bluetoothService, whereas kinds 17 to 20 use
                // service. The disconnect branch clears the same field.
                fragment.bluetoothService = binder.service
                val handler = Handler(Looper.getMainLooper(), DiagnosticMessageHandler(3, fragment))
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
                // Index 4 of DiagnosticMessageHandler, registered before the request below is
                // sent.
                val handler = Handler(Looper.getMainLooper(), DiagnosticMessageHandler(4, fragment))
                val bluetoothService12 = fragment.bluetoothService!!
                bluetoothService12.addHandler(handler, "TableroVirtualFragment_Handler")
                // commandQueue is not cleared first, unlike kinds 25 and 26, so entries already in
                // it are kept. The static sendNextCommand then sends from the queue.
                fragment.commandQueue.add("0100")
                val tableroVirtualFragment = fragment
                TableroVirtualFragment.sendNextCommand(tableroVirtualFragment)
            }
            24 -> {
                val fragment = target as VerificacionFragment
                // hostActivity must be a MainActivity; any other host throws ClassCastException
                // before the service is stored.
                val activity = fragment.hostActivity as MainActivity
                val binder = service as BluetoothServiceBinder
                fragment.bluetoothService = binder.service
                // VerificacionMessageHandler receives both the fragment and the activity cast
                // above.
                val handler = Handler(Looper.getMainLooper(), VerificacionMessageHandler(fragment, activity))
                val bluetoothService13 = fragment.bluetoothService!!
                bluetoothService13.addHandler(handler, "VerificacionFragment_Handler")
                val bluetoothService14 = fragment.bluetoothService!!
                // When state is 3, the verificacion_ya_conectado message is shown and the init
                // commands are queued at once. Any other value opens DeviceListActivity through
                // requestLauncher, so a device is chosen before anything is sent.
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
                val handler = Handler(Looper.getMainLooper(), DiagnosticMessageHandler(5, fragment))
                val bluetoothService15 = fragment.bluetoothService!!
                bluetoothService15.addHandler(handler, "VinFragment2_Handler")
                // pendingCommands is cleared and seeded with the mode-9 supported-PIDs command, so
                // flushQueue sends only that command for a fresh bind. The !! requires the list to
                // exist when the bind completes.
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
                val handler = Handler(Looper.getMainLooper(), DiagnosticMessageHandler(6, fragment))
                val bluetoothService16 = fragment.bluetoothService!!
                bluetoothService16.addHandler(handler, "Voltaje_Handler")
                // running is set before the queue is refilled and flushed, so it is already true
                // when the first voltage request goes out.
                fragment.running = true
                val list18 = fragment.commandQueue!!
                list18.clear()
                val list19 = fragment.commandQueue!!
                list19.add(fragment.getString(R.string.cmd_read_voltage))
                fragment.flushCommands()
            }
            // From kind 27 on, the kinds follow ServiceDispatcher order. Here the target is a
            // service rather than a screen, and replies reach it through a method reference used
            // as Handler.Callback, which must take a Message and return Boolean.
            27 -> {
                // connect: services/CuartoMillaService (ServiceDispatcher kind 0)
                val cuartoMillaService = target as mx.com.garrevan.services.CuartoMillaService
                val binder = service as BluetoothServiceBinder
                cuartoMillaService.bluetoothService = binder.service
                // Registering a handler is all this branch does; the service sends no command from
                // here.
                val handler = Handler(Looper.getMainLooper(), cuartoMillaService::handleReply)
                cuartoMillaService.bluetoothService!!.addHandler(handler, "CuartoMillaService_Handler")
            }
            28 -> {
                // connect: services/EficienciaService (ServiceDispatcher kind 1)
                val eficienciaService = target as mx.com.garrevan.services.EficienciaService
                val binder = service as BluetoothServiceBinder
                eficienciaService.bluetoothService = binder.service
                val handler = Handler(Looper.getMainLooper(), eficienciaService::handleReply)
                eficienciaService.bluetoothService!!.addHandler(handler, "EficienciaService_Handler")
                // Every connection starts from a single speed request.
                eficienciaService.commandQueue.clear()
                eficienciaService.commandQueue.add(eficienciaService.getString(R.string.cmd_pid_vehicle_speed))
                // The static sendNextCommand runs only after the handler is registered, so the
                // speed reply has a receiver.
                mx.com.garrevan.services.EficienciaService.sendNextCommand(eficienciaService)
            }
            29 -> {
                // connect: services/GraficasService (ServiceDispatcher kind 2)
                val graficasService = target as mx.com.garrevan.services.GraficasService
                val binder = service as BluetoothServiceBinder
                graficasService.bluetoothService = binder.service
                // Replies reach the service's forwarder, which passes them to the graph screens and
                // sends the next variable request.
                graficasService.bluetoothService!!.addHandler(
                    Handler(Looper.getMainLooper(), graficasService.replyForwarder), "GraficasService_Handler")
                // A variable registered before the link was up is requested now.
                graficasService.sendNextCommand()
            }
            30 -> {
                // connect: services/NissanAjusteAutoService (ServiceDispatcher kind 3)
                val nissanService = target as mx.com.garrevan.services.NissanAjusteAutoService
                val binder = service as BluetoothServiceBinder
                nissanService.bluetoothService = binder.service
                // Callback code 30 equals the connection kind here, and the service itself is
                // passed as the target. The later ConexionHandlerCallback kinds (40, 46, 47, 50,
                // 52, 55) follow the same match; kinds 1 to 17 use codes 21 to 29 instead.
                val handler = Handler(Looper.getMainLooper(), ConexionHandlerCallback(nissanService, this, 30))
                // Tags differ per target, so each service's handler is registered under its own
                // name.
                nissanService.bluetoothService!!.addHandler(handler, "NissanAjusteAutoService")
            }
            31 -> {
                // connect: services/PotenciaService (ServiceDispatcher kind 4)
                val potenciaService = target as mx.com.garrevan.services.PotenciaService
                val binder = service as BluetoothServiceBinder
                potenciaService.bluetoothService = binder.service
                val handler = Handler(Looper.getMainLooper(), potenciaService::handleReply)
                potenciaService.bluetoothService!!.addHandler(handler, "PotenciaService")
                // A command PotenciaFragment queued before this binding completed goes out now.
                potenciaService.sendNextCommand()
            }
            32 -> {
                // connect: services/RelacionesService (ServiceDispatcher kind 5)
                val relacionesService = target as mx.com.garrevan.services.RelacionesService
                val binder = service as BluetoothServiceBinder
                relacionesService.bluetoothService = binder.service
                val handler = Handler(Looper.getMainLooper(), relacionesService::handleReply)
                relacionesService.bluetoothService!!.addHandler(handler, "RelacionesService_Handler")
                // The loop starts with the supported-PIDs request; each reply queues the next.
                relacionesService.commandQueue.add("0100")
                // The static sendNextCommand is called after the handler is registered and the
                // request is queued.
                mx.com.garrevan.services.RelacionesService.sendNextCommand(relacionesService)
            }
            33 -> {
                // connect: ui/DTCFragment2 (ServiceDispatcher kind 6)
                val fragment = target as mx.com.garrevan.ui.DTCFragment2
                val binder = service as BluetoothServiceBinder
                // The stored reference is used with !! on the next line, so the assignment must
                // come first.
                fragment.bluetoothService = binder.service
                // The handler is registered before the read starts, so the first reply has a
                // receiver; the list is cleared so a reconnect does not repeat codes.
                fragment.bluetoothService!!.addHandler(
                    Handler(Looper.getMainLooper(), mx.com.garrevan.ui.DTCFragment2.ReplyHandler(fragment)), "DtcFragment2_Handler")
                fragment.adapter.clear()
                fragment.restartConnection()
            }
            // Kinds 34 and 35 only store the reference; no handler is registered.
            34 -> {
                // connect: ui/MenuConductorFragment (ServiceDispatcher kind 7)
                val fragment = target as mx.com.garrevan.ui.MenuConductorFragment
                val binder = service as BluetoothServiceBinder
                fragment.bluetoothService = binder.service
            }
            35 -> {
                // connect: ui/MenuDiagnosticoFragment (ServiceDispatcher kind 8)
                val fragment = target as mx.com.garrevan.ui.MenuDiagnosticoFragment
                val binder = service as BluetoothServiceBinder
                fragment.bluetoothService = binder.service
            }
            // ServiceDispatcher kinds 9 and 10 would map to 36 and 37, which have no branch, so
            // binding with them only logs.
            38 -> {
                // connect: AOGSFMenu (ServiceDispatcher kind 11)
                val fragment = target as AOGSFMenu
                fragment.bluetoothService = (service as BluetoothServiceBinder).service
            }
            39 -> {
                // connect: AjusteChevroletFragment (ServiceDispatcher kind 12)
                val fragment = target as AjusteChevroletFragment
                fragment.bluetoothService = (service as BluetoothServiceBinder).service
                // Only the handler is registered; no command is sent from this branch.
                fragment.bluetoothService!!.addHandler(Handler(Looper.getMainLooper(), fragment::handleReply), "AjusteChevroletFragment")
            }
            40 -> {
                // connect: AjusteChryslerFragment (ServiceDispatcher kind 13)
                val fragment = target as AjusteChryslerFragment
                val binder = service as BluetoothServiceBinder
                fragment.bluetoothService = binder.service
                // Code 40 with this connection; the screen sends nothing from this branch.
                val handler = Handler(Looper.getMainLooper(), ConexionHandlerCallback(fragment, this, 40))
                fragment.bluetoothService!!.addHandler(handler, "AjusteChryslerFragment")
            }
            41 -> {
                // connect: AprendVarPosCigFragment (ServiceDispatcher kind 14)
                val fragment = target as AprendVarPosCigFragment
                fragment.bluetoothService = (service as BluetoothServiceBinder).service
                // As with kind 39, the method reference has to match Handler.Callback, and no
                // command is sent here.
                fragment.bluetoothService!!.addHandler(Handler(Looper.getMainLooper(), fragment::handleReply), "AprendVarPosCigFragment")
            }
            42 -> {
                // connect: ChecarDisponiblesFragment (ServiceDispatcher kind 15)
                val fragment = target as ChecarDisponiblesFragment
                val binder = service as BluetoothServiceBinder
                fragment.bluetoothService = binder.service
                // The inline callback returns true for every message, so the Handler's own
                // handleMessage never runs; only what == 2 reaches onReply, with obj turned into a
                // String. The write below goes straight to the service with a carriage return
                // appended and UTF-8 bytes from toByteArray, bypassing any queue. It comes right
                // after this registration so the reply is caught.
                fragment.bluetoothService!!.addHandler(Handler(Looper.getMainLooper()) { msg ->
                    if (msg.what == 2) fragment.onReply(msg.obj.toString())
                    true
                }, "ChecarDispFragment_Handler")
                // The list of variables starts from the supported PIDs 01-20.
                fragment.bluetoothService!!.write((fragment.getString(R.string.cmd_pids_supported) + "\r").toByteArray())
            }
            43 -> {
                // connect: ChevroletMenu (ServiceDispatcher kind 16)
                val fragment = target as ChevroletMenu
                fragment.bluetoothService = (service as BluetoothServiceBinder).service
            }
            44 -> {
                // connect: ChevroletSelectFragment (ServiceDispatcher kind 17)
                val fragment = target as ChevroletSelectFragment
                fragment.bluetoothService = (service as BluetoothServiceBinder).service
            }
            45 -> {
                // connect: ChryslerMenu (ServiceDispatcher kind 18)
                val fragment = target as ChryslerMenu
                val binder = service as BluetoothServiceBinder
                fragment.bluetoothService = binder.service
            }
            46 -> {
                // connect: ChryslerTestFragment (ServiceDispatcher kind 19)
                val fragment = target as ChryslerTestFragment
                val binder = service as BluetoothServiceBinder
                fragment.bluetoothService = binder.service
                // Code 46 with this connection, registered before the state reset and the queued
                // commands below.
                val handler = Handler(Looper.getMainLooper(), ConexionHandlerCallback(fragment, this, 46))
                fragment.bluetoothService!!.addHandler(handler, "ChryslerTestFragment")
                // finished is reset and testing is set before queueAutoProtocolCommands, so a
                // rebind after a completed test starts a new run.
                fragment.finished = false
                fragment.testing = true
                // infoView is dereferenced with !!, so the view must exist when the bind
                // completes.
                fragment.infoView!!.setText(fragment.getString(R.string.ctf_doing_analysis))
                ChryslerTestFragment.queueAutoProtocolCommands(fragment)
            }
            47 -> {
                // connect: ConfiguracionInterfazFragment2 (ServiceDispatcher kind 20)
                val fragment = target as ConfiguracionInterfazFragment2
                val binder = service as BluetoothServiceBinder
                fragment.bluetoothService = binder.service
                val handler = Handler(Looper.getMainLooper(), ConexionHandlerCallback(fragment, this, 47))
                fragment.bluetoothService!!.addHandler(handler, "ConexionInterfaz_Handl.")
                // The commands go out only when getState() returns 3.
                if (fragment.bluetoothService!!.getState() == 3) {
                    // Identity first, then four settings that must answer OK (statusLabels).
                    ConfiguracionInterfazFragment2.markConnecting(fragment)
                    // markConnecting and setInitStep(0) run before the queue is refilled, so both
                    // are in place before the first command is sent.
                    ConfiguracionInterfazFragment2.setInitStep(fragment, 0)
                    val queue = fragment.commandQueue!!
                    // Clearing drops commands left from an earlier attempt, so the queue holds
                    // exactly these five, in this order. The last entry appends "0" to the
                    // auto-protocol template.
                    queue.clear()
                    queue.add(fragment.getString(R.string.cmd_reset_elm))
                    queue.add(fragment.getString(R.string.cmd_echo_off))
                    queue.add(fragment.getString(R.string.cmd_space_off))
                    queue.add(fragment.getString(R.string.cmd_set_header_off))
                    queue.add(fragment.getString(R.string.cmd_set_protocol_auto) + "0")
                    fragment.sendNextCommand()
                } else {
                    // Any state other than 3 passes the fragment to the shared notConnected helper
                    // and sends nothing.
                    binding.PreverificacionEficienciaReplies.notConnected(fragment)
                }
            }
            48 -> {
                // connect: CuartoMillaFragment (ServiceDispatcher kind 21)
                val fragment = target as CuartoMillaFragment
                // This kind expects the CuartoMillaBinder. The fragment registers in that
                // service's handlers map under a fixed key, so a rebind replaces the earlier
                // entry.
                val binder = service as app.relations.CuartoMillaBinder
                fragment.cuartoMillaService = binder.service
                val handler = Handler(Looper.getMainLooper(), fragment::onServiceMessage)
                fragment.cuartoMillaService!!.handlers.put("CuartoMillaFragment_Handler", handler)
            }
            49 -> {
                // connect: DTCChevroletFragment (ServiceDispatcher kind 22)
                val fragment = target as DTCChevroletFragment
                fragment.bluetoothService = (service as BluetoothServiceBinder).service
                fragment.bluetoothService!!.addHandler(Handler(Looper.getMainLooper(), fragment::handleReply), "DTCChevroletFragment")
                // The read starts as soon as the screen is connected.
                fragment.startAnalysis()
            }
            50 -> {
                // connect: DTCChryslerFragment (ServiceDispatcher kind 23)
                val fragment = target as DTCChryslerFragment
                val binder = service as BluetoothServiceBinder
                fragment.bluetoothService = binder.service
                // Code 50 with this connection, registered before startAnalysis so the first reply
                // has a receiver.
                val handler = Handler(Looper.getMainLooper(), ConexionHandlerCallback(fragment, this, 50))
                fragment.bluetoothService!!.addHandler(handler, "DTCChryslerFragment")
                fragment.startAnalysis()
            }
            51 -> {
                // connect: DTCDaewooFragment (ServiceDispatcher kind 24)
                val fragment = target as DTCDaewooFragment
                fragment.bluetoothService = (service as BluetoothServiceBinder).service
                fragment.bluetoothService!!.addHandler(Handler(Looper.getMainLooper(), fragment::handleReply), "DTCDaewooFragment")
                // The read starts as soon as the screen is connected.
                fragment.startAnalysis()
            }
            52 -> {
                // connect: DTCNissanFragment (ServiceDispatcher kind 25)
                val fragment = target as DTCNissanFragment
                val binder = service as BluetoothServiceBinder
                fragment.bluetoothService = binder.service
                // Code 52 with this connection. The same order applies: the handler is in place
                // before startAnalysis sends anything.
                val handler = Handler(Looper.getMainLooper(), ConexionHandlerCallback(fragment, this, 52))
                fragment.bluetoothService!!.addHandler(handler, "DTCNissanFragment")
                fragment.startAnalysis()
            }
            53 -> {
                // connect: DaewooMenu (ServiceDispatcher kind 26)
                val fragment = target as DaewooMenu
                fragment.bluetoothService = (service as BluetoothServiceBinder).service
            }
            54 -> {
                // connect: DaewooSpecialFunctionsMenu (ServiceDispatcher kind 27)
                val fragment = target as DaewooSpecialFunctionsMenu
                // Kinds 53, 54 and 56 are menus that only store the reference.
                fragment.bluetoothService = (service as BluetoothServiceBinder).service
            }
            55 -> {
                // connect: EficienciaFragment (ServiceDispatcher kind 28)
                val fragment = target as EficienciaFragment
                // This kind expects the EficienciaBinder. Unlike the other kinds, the handler and
                // its tag go into two separate lists instead of through addHandler or a map.
                val binder = service as app.relations.EficienciaBinder
                fragment.service = binder.service
                // The service reports its totals to every handler in responseQueue; pendingQueue
                // holds the matching tag that onDestroy looks for.
                val handler = Handler(Looper.getMainLooper(), ConexionHandlerCallback(fragment, this, 55))
                fragment.service!!.responseQueue.add(handler)
                fragment.service!!.pendingQueue.add("EficienciaFragment_Handler")
            }
            56 -> {
                // connect: G3Menu (ServiceDispatcher kind 29)
                val fragment = target as G3Menu
                fragment.bluetoothService = (service as BluetoothServiceBinder).service
            }
            else -> {
                // Left out: Play Billing's test-companion override service, library internals that
                // R8 merged into this class. No screen binds with a kind outside 0..56 and the app
                // uses the billing library's public API, so only the notes of that code remain:
                // Billing branch: target must be a BillingClientCore.
                // A null binder leaves overrideService null. The state still moves to 2 and the
                // success event is still logged.
                    // Follows the AIDL asInterface pattern. A local implementation from the same
                    // process is used directly; otherwise the binder is wrapped in a proxy under
                    // the same descriptor.
                // Set on connect; the disconnect branch puts it back to 0.
                // Sits outside the try below, so a null event throws out of onServiceConnected
                // instead of being logged as a logging failure.
                // Logging failures are caught so they cannot propagate out of the connection
                // callback after the state is already set.
                Log.w("TaggedServiceConnection", "Tipo de conexión desconocido: $kind")
            }
        }
    }

    /**
     * Android calls this when the connection to the service is lost, for example when the
     * service's process dies, not when the client unbinds. Each branch repeats the cast from
     * onServiceConnected and only sets the stored reference to null. Handlers added to the service
     * on connect stay in the service's lists, and 36 and 37 again reach else.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        when (kind) {
            0 -> {
                val fragment = target as GmcMenu
                // After this, the !! dereferences used on connect would throw until the service is
                // bound again.
                fragment.bluetoothService = null
            }
            1 -> {
                val fragment = target as GraficasFragment
                // Kind 1 keeps its service in graphService, so that field is what gets cleared.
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
                // The typed null local only gives the assignment the service type; the effect is
                // the same as assigning null directly.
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
                // The field cleared always matches the one set on connect: service for kinds 10,
                // 11, 13, 15 to 20 and 55, cuartoMillaService for 48, graphService for 1, and
                // bluetoothService for the others.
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
            27 -> {
                // disconnect: services/CuartoMillaService (ServiceDispatcher kind 0)
                (target as mx.com.garrevan.services.CuartoMillaService).bluetoothService = null
            }
            // For the service targets, only the reference to the Bluetooth service is cleared;
            // their commandQueue and handlers are left as they are.
            28 -> {
                // disconnect: services/EficienciaService (ServiceDispatcher kind 1)
                (target as mx.com.garrevan.services.EficienciaService).bluetoothService = null
            }
            29 -> {
                // disconnect: services/GraficasService (ServiceDispatcher kind 2)
                (target as mx.com.garrevan.services.GraficasService).bluetoothService = null
            }
            30 -> {
                // disconnect: services/NissanAjusteAutoService (ServiceDispatcher kind 3)
                (target as mx.com.garrevan.services.NissanAjusteAutoService).bluetoothService = null
            }
            31 -> {
                // disconnect: services/PotenciaService (ServiceDispatcher kind 4)
                (target as mx.com.garrevan.services.PotenciaService).bluetoothService = null
            }
            32 -> {
                // disconnect: services/RelacionesService (ServiceDispatcher kind 5)
                (target as mx.com.garrevan.services.RelacionesService).bluetoothService = null
            }
            33 -> {
                // disconnect: ui/DTCFragment2 (ServiceDispatcher kind 6)
                (target as mx.com.garrevan.ui.DTCFragment2).bluetoothService = null
            }
            34 -> {
                // disconnect: ui/MenuConductorFragment (ServiceDispatcher kind 7)
                (target as mx.com.garrevan.ui.MenuConductorFragment).bluetoothService = null
            }
            35 -> {
                // disconnect: ui/MenuDiagnosticoFragment (ServiceDispatcher kind 8)
                (target as mx.com.garrevan.ui.MenuDiagnosticoFragment).bluetoothService = null
            }
            38 -> {
                // disconnect: AOGSFMenu (ServiceDispatcher kind 11)
                (target as AOGSFMenu).bluetoothService = null
            }
            39 -> {
                // disconnect: AjusteChevroletFragment (ServiceDispatcher kind 12)
                (target as AjusteChevroletFragment).bluetoothService = null
            }
            40 -> {
                // disconnect: AjusteChryslerFragment (ServiceDispatcher kind 13)
                (target as AjusteChryslerFragment).bluetoothService = null
            }
            41 -> {
                // disconnect: AprendVarPosCigFragment (ServiceDispatcher kind 14)
                (target as AprendVarPosCigFragment).bluetoothService = null
            }
            42 -> {
                // disconnect: ChecarDisponiblesFragment (ServiceDispatcher kind 15)
                (target as ChecarDisponiblesFragment).bluetoothService = null
            }
            43 -> {
                // disconnect: ChevroletMenu (ServiceDispatcher kind 16)
                (target as ChevroletMenu).bluetoothService = null
            }
            44 -> {
                // disconnect: ChevroletSelectFragment (ServiceDispatcher kind 17)
                (target as ChevroletSelectFragment).bluetoothService = null
            }
            45 -> {
                // disconnect: ChryslerMenu (ServiceDispatcher kind 18)
                (target as ChryslerMenu).bluetoothService = null
            }
            46 -> {
                // disconnect: ChryslerTestFragment (ServiceDispatcher kind 19)
                (target as ChryslerTestFragment).bluetoothService = null
            }
            47 -> {
                // disconnect: ConfiguracionInterfazFragment2 (ServiceDispatcher kind 20)
                (target as ConfiguracionInterfazFragment2).bluetoothService = null
            }
            // Kind 48 clears cuartoMillaService; the handler stored in that service's map stays
            // there.
            48 -> {
                // disconnect: CuartoMillaFragment (ServiceDispatcher kind 21)
                (target as CuartoMillaFragment).cuartoMillaService = null
            }
            49 -> {
                // disconnect: DTCChevroletFragment (ServiceDispatcher kind 22)
                (target as DTCChevroletFragment).bluetoothService = null
            }
            50 -> {
                // disconnect: DTCChryslerFragment (ServiceDispatcher kind 23)
                (target as DTCChryslerFragment).bluetoothService = null
            }
            51 -> {
                // disconnect: DTCDaewooFragment (ServiceDispatcher kind 24)
                (target as DTCDaewooFragment).bluetoothService = null
            }
            52 -> {
                // disconnect: DTCNissanFragment (ServiceDispatcher kind 25)
                (target as DTCNissanFragment).bluetoothService = null
            }
            53 -> {
                // disconnect: DaewooMenu (ServiceDispatcher kind 26)
                (target as DaewooMenu).bluetoothService = null
            }
            54 -> {
                // disconnect: DaewooSpecialFunctionsMenu (ServiceDispatcher kind 27)
                (target as DaewooSpecialFunctionsMenu).bluetoothService = null
            }
            // The handler and tag added to responseQueue and pendingQueue on connect are not
            // removed here.
            55 -> {
                // disconnect: EficienciaFragment (ServiceDispatcher kind 28)
                (target as EficienciaFragment).service = null
            }
            56 -> {
                // disconnect: G3Menu (ServiceDispatcher kind 29)
                (target as G3Menu).bluetoothService = null
            }
            else -> {
                // Left out with the connect branch: the billing override service's disconnect.
                Log.w("TaggedServiceConnection", "Tipo de conexión desconocido: $kind")
            }
        }
    }
}
