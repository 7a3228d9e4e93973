/*
 * Lists bonded Bluetooth devices, starts discovery on request, and connects to a tapped device
 * through a bound BluetoothService. onResume creates a fresh list adapter, loads bonded devices,
 * binds the service and registers the discovery receiver for found, started and finished actions;
 * onPause undoes the binding and the registration. The search and paired buttons share one click
 * handler and are told apart by their current label, which loadPairedDevices resets. On a tap, the
 * row's last 17 characters are saved under "Direccion" and passed to connect, or the nested dialog
 * fragment asks for confirmation when the service reports state 3.
 */
package mx.com.garrevan

import android.Manifest
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.databinding.FragmentConexionbtBinding
import bluetooth.BluetoothEventReceiver
import app.handlers.ActionDialogListener
import mx.com.garrevan.services.BluetoothService
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref

/**
 * This fragment shows the paired devices
 */
class ConexionFragment : Fragment(), AdapterView.OnItemClickListener,
    View.OnClickListener {
    /**
     * Taken from MainActivity in onResume; stays null until then, so loadPairedDevices and the
     * click handlers must run after onResume.
     */
    var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * Recreated on every onResume; each row is the text "name\naddress" built in
     * loadPairedDevices.
     */
    @JvmField var deviceAdapter: ArrayAdapter<String>? = null
    lateinit var deviceList: ListView
    lateinit var buttonSearch: Button
    lateinit var buttonPaired: Button
    lateinit var progressBar: ProgressBar
    lateinit var binding: FragmentConexionbtBinding

    // Bluetooth service bound to this fragment
    @JvmField var bluetoothService: BluetoothService? = null
    /**
     * Set only when the attached context is an AppCompatActivity; every activity!! below depends
     * on that.
     */
    @JvmField var activity: AppCompatActivity? = null
    var preferences: SharedPreferences? = null

    // Context service connection.
    val serviceConnection =
        ConexionServiceConnection(this)

    //Declaración de receptor de encontrar dispositivos
    val discoveryReceiver = BluetoothEventReceiver(1, this)

    /**
     * Executed when the fragment is attached to its context
     * @param context
     */
    override fun onAttach(context: Context) {
        // super.onAttach must run first so the fragment is attached before the context is stored.
        super.onAttach(context)
        if (context is AppCompatActivity)
            activity = context
    }

    /**
     * Executed when the fragment is created, before onCreateView
     * @param savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is tied to this fragment's lifecycle, so results for "isPermissionGranted"
        // arrive only while it is started and the registration ends when it is destroyed.
        parentFragmentManager.setFragmentResultListener(
            "isPermissionGranted",
            this,
            ConexionPermissionResultListener(this)::invoke
        )
    }

    /**
     * Creates the fragment view
     * @param inflater LayoutInflater
     * @param container  ViewGroup
     * @param savedInstanceState     Bundle
     * @return View    The generated view for this fragment
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The lateinit view fields are filled from the binding here, so they must not be read
        // before onCreateView.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_conexionbt, container, false)
        deviceList = binding.fcbLvDispos
        buttonSearch = binding.fcbBBuscar
        buttonPaired = binding.fcbBVinculados
        progressBar = binding.pBar
        // Needs activity from onAttach; a host that is not an AppCompatActivity makes this throw.
        preferences = PreferenceManager.getDefaultSharedPreferences(activity!!.baseContext)

        //Asigna copntroladores a los botones
        buttonSearch.setOnClickListener(this)
        buttonPaired.setOnClickListener(this)
        // Both buttons use onClick from this class, which reads their label to decide the action.
        deviceList.onItemClickListener = this

        //Oculta el progressbar
        progressBar.visibility = View.GONE

        //Oculta boton buscar en Android 10 y 11
        if (Build.VERSION.SDK_INT == 30 || Build.VERSION.SDK_INT == 29)
            // On API 29 and 30 the search button is hidden, so only the paired list is offered
            // there.
            buttonSearch.visibility = View.GONE

        return binding.root
    }

    /**
     * Called when the fragment is no longer resumed.
     */
    override fun onPause() {
        super.onPause()

        // Detach from the Bluetooth service
        val service = bluetoothService
        // Unbinding and unregistering always happen because onResume always binds and registers.
        if (service != null) {
            // The service may still be null if the connection callback has not yet arrived; the
            // handler is then not removed.
            service.removeHandler("conexion_handler")
        }
        // unbindService and unregisterReceiver throw IllegalArgumentException when nothing is
        // bound or registered, so this must stay paired with onResume.
        requireActivity().unbindService(serviceConnection)
        requireActivity().unregisterReceiver(discoveryReceiver)
    }

    /**
     * Called when the fragment is visible and interacting with the user
     */
    override fun onResume() {
        super.onResume()
        // The adapter must exist before loadPairedDevices, which calls deviceAdapter!!.clear().
        deviceAdapter = ArrayAdapter(requireActivity(), android.R.layout.simple_list_item_1)
        deviceList.adapter = deviceAdapter
        // The cast throws ClassCastException if the host is not a MainActivity.
        bluetoothAdapter = (getActivity() as MainActivity).bluetoothAdapter
        loadPairedDevices()
        val serviceIntent = Intent(getActivity(), BluetoothService::class.java)
        // BIND_AUTO_CREATE starts the service if it is not running, so the binding lasts from here
        // until onPause.
        requireActivity().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)

        //Registra el Broadcastreceiver
        val filter = IntentFilter()
        filter.addAction(BluetoothDevice.ACTION_FOUND) //Dispositivo encontrado
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED) //Fin del descubrimiento
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED) //Inicio del descubrimiento
        // The receiver stays registered from here until onPause.
        requireActivity().registerReceiver(discoveryReceiver, filter)
    }

    /**
     * Called immediately after onCreateView() has returned, and fragment's view hierarchy
     * has been created.
     * @param view View
     * @param savedInstanceState Bundle
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registers the menu provider for this fragment's view lifecycle
        requireActivity().addMenuProvider(
            MenuDispatcher(0, this),
            viewLifecycleOwner
        )
    }

    /**
     * Carga dispositivos emparejados al bluetooth
     */
    fun loadPairedDevices() { //Lista de dispositivos emparejados
        // On API 31 and above, a missing CONNECT or SCAN grant requests both permissions with
        // request code 1 and returns, leaving the list as the empty adapter made in onResume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val permission = arrayOf(
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN
            )
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(activity!!, permission, 1)
                return
            }
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.BLUETOOTH_SCAN
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(activity!!, permission, 1)
                return
            }
        }
        // Listing bonded devices returns the screen to idle mode: the scan stops, the search label
        // comes back and the paired button hides, which onClick relies on.
        bluetoothAdapter!!.cancelDiscovery()
        activity!!.title = getString(R.string.fcb_estado)
        buttonSearch.text = activity!!.getString(R.string.fcb_buscar)
        buttonPaired.visibility = View.GONE
        deviceAdapter!!.clear()

        val pairedDevices = bluetoothAdapter!!.bondedDevices
        // An empty bonded set shows one placeholder row instead of devices.
        if (pairedDevices.isEmpty()) {
            deviceAdapter!!.add(getString(R.string.selectdevice_nohayvinculados))
        } else {
            for (device in pairedDevices) {
                // Devices whose bond state is not BOND_BONDED are skipped.
                if (device.bondState == BluetoothDevice.BOND_BONDED) {
                    try {
                        // Devices of major class UNCATEGORIZED, MISC or 2816 go to the front of
                        // the list and all others are appended. Example: rows [A, B] and a
                        // matching C give [C, A, B]. With several matching devices, the last one
                        // iterated ends up first.
                        if (device.bluetoothClass.majorDeviceClass == BluetoothClass.Device.Major.UNCATEGORIZED ||
                            device.bluetoothClass.majorDeviceClass == BluetoothClass.Device.Major.MISC ||
                            device.bluetoothClass.majorDeviceClass == 2816
                        ) {
                            // A temporary adapter holds the current rows so the list can be
                            // cleared, the new row added first, and the old rows added back in
                            // their order.
                            val nuevaLista = ArrayAdapter<String>(
                                activity!!,
                                android.R.layout.simple_list_item_1
                            )
                            for (i in 0 until deviceAdapter!!.count)
                                nuevaLista.add(
                                    deviceAdapter!!.getItem(
                                        i
                                    )
                                )
                            //Agrega nuevo dispositivo al principio de la lista
                            deviceAdapter!!.clear()
                            // trimIndent drops the blank first and last lines and the shared
                            // indent, so the row becomes "name\naddress"; a null name prints as
                            // "null".
                            deviceAdapter!!.add(
                                """
                            ${device.name}
                            ${device.address}
                            """.trimIndent()
                            )
                            for (i in 0 until nuevaLista.count)
                                deviceAdapter!!.add(
                                    nuevaLista.getItem(
                                        i
                                    )
                                )
                        } else {
                            // Devices outside the listed classes are appended at the end.
                            deviceAdapter!!.add(
                                """
                            ${device.name}
                            ${device.address}
                            """.trimIndent()
                            )
                        }
                    } catch (nullPointerException: NullPointerException) {
                        // If reading the class throws NullPointerException, the device is still
                        // appended at the end.
                        Log.e("ConexionFragment", nullPointerException.toString())
                        deviceAdapter!!.add(
                            """
                            ${device.name}
                            ${device.address}
                            """.trimIndent()
                        )
                    }
                }
            }
        }
    }

    /**
     * Implementa control para el boton de buscar
     */
    override fun onClick(arg0: View) {
        // The label set by loadPairedDevices chooses the action: the search label starts discovery
        // and the paired label reloads the bonded list.
        if ((arg0 as Button).text == activity!!.getString(
                R.string.fcb_buscar
            )
        ) {
            // On API 31 and above, a missing CONNECT or SCAN grant requests both permissions with
            // code 1 and returns before any scan starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val permission = arrayOf(
                    android.Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN
                )
                if (ContextCompat.checkSelfPermission(
                        activity!!,
                        android.Manifest.permission.BLUETOOTH_CONNECT
                    )
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    ActivityCompat.requestPermissions(activity!!, permission, 1)
                    return
                }
                if (ContextCompat.checkSelfPermission(
                        activity!!,
                        Manifest.permission.BLUETOOTH_SCAN
                    )
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    ActivityCompat.requestPermissions(activity!!, permission, 1)
                    return
                }
            } else {
                //Comprueba permiso de ubicación para dispositivos antes de android 12.
                if (ContextCompat.checkSelfPermission(
                        activity!!,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    //Pide permiso de ubicacion si el permiso no ha sido otorgado.
                    Log.d("ConexionFragment", "Pide permiso Bluetooth")

                    // Before API 31, a missing coarse-location grant opens the permission dialog
                    // destination and returns without scanning.
                    NavHostFragment.findNavController(this@ConexionFragment).navigate(
                        R.id.action_conexionFragment_to_permisoUbicaDialog, null
                    )
                    return
                } else Log.d("ConexionFragment", "Permiso Bluetooth ya otorgado")
            }
            // Cancelling before starting restarts a scan already in progress; the list is cleared
            // and the paired button shown so the user can go back to bonded devices.
            bluetoothAdapter!!.cancelDiscovery()
            bluetoothAdapter!!.startDiscovery()
            deviceAdapter!!.clear()
            buttonPaired.visibility = View.VISIBLE
        } else if (arg0.text == activity!!.getString(R.string.fcb_vinculados)) {
            // The paired button hides itself after reloading, and loadPairedDevices also sets it
            // to GONE.
            loadPairedDevices()
            arg0.setVisibility(View.GONE)
        }
    }

    /**
     * Implementa controlador de los items de la lista de dispositivos
     */
    override fun onItemClick(parent: AdapterView<*>?, arg1: View, position: Int, id: Long) {

        //Obtiene el elemento seleccionado de la lista
        val name: String? = if (position >= 0)
            // name is the adapter's row; a negative position gives "".
            deviceAdapter!!.getItem(position)
        else
            ""

        //Obtiene el texto mostrado del elemento
        val address = (arg1 as TextView).text.toString()

        // Throws IllegalStateException if the adapter returned null for this position.
        checkNotNull(name)

        //Obtiene direccion mac
        val direccionMac = if (name.length > 16)
            // A MAC address in colon form is 17 characters, and the address is the row's last
            // line. Example: "Car\n00:11:22:33:44:55" is 21 long, so substring(4) gives
            // "00:11:22:33:44:55". Rows of 16 characters or fewer give "".
            name.substring(name.length - 17)
        else
            ""

        // On API 31 and above, a missing grant requests both permissions with code 0 and returns
        // before connecting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val perms = arrayOf<String>("", "")
            perms[0] = android.Manifest.permission.BLUETOOTH_CONNECT
            perms[1] = android.Manifest.permission.BLUETOOTH_SCAN
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    android.Manifest.permission.BLUETOOTH_CONNECT
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(activity!!, perms, 0)
                return
            }
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.BLUETOOTH_SCAN
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(activity!!, perms, 0)
                return
            }
        }
        try {
            // The displayed text must contain ':' to be taken as a device row; other rows show a
            // toast instead.
            if (address.contains(":")) {
                // bluetoothService!! throws NullPointerException while the service is unbound; the
                // catch below logs it. Any state other than 3 starts a new connection, and state 3
                // shows the confirmation dialog.
                if (bluetoothService!!.getState() != 3) {
                    // Discovery is cancelled before connecting and the progress bar is hidden.
                    bluetoothAdapter!!.cancelDiscovery()
                    progressBar.visibility = View.GONE
                    val preferences: SharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(
                            activity!!.baseContext
                        )
                    // apply writes asynchronously, so the address saved under "Direccion" may
                    // reach disk after connect is called.
                    val e = preferences.edit()
                    e.putString("Direccion", direccionMac)
                    e.apply()

                    // Connects to the selected device address
                    bluetoothService!!.connect(direccionMac)
                } else {
                    // dialogMode must be set before show, because onCreateDialog reads it to
                    // choose the dialog.
                    val fragment = DialogoConexionFragment()
                    fragment.dialogMode = 1
                    // The tapped row goes along so OK can reconnect to it (DialogActionListener 0).
                    fragment.arguments = Bundle().apply { putString("mensaje_dialogo", name) }
                    fragment.show(childFragmentManager, "Dialogo1")
                }
            } else {
                Toast.makeText(
                    getActivity(),
                    getString(R.string.fcb_seleccionecorrecto),
                    Toast.LENGTH_LONG
                ).show()
            }
        } catch (nullPointerException: NullPointerException) {
            // Any NullPointerException from the service or adapter in the block above is logged
            // and the tap is ignored.
            Log.e("ConexionFragment", nullPointerException.toString())
        }
    }

    /**
     * Builds one of three dialogs chosen by dialogMode. The mode is written to the saved state so
     * a recreated instance, made without the caller setting it, shows the same dialog.
     */
    class DialogoConexionFragment : DialogFragment() {
        var dialogMode: Int = 0
        override fun onSaveInstanceState(outState: Bundle) {
            super.onSaveInstanceState(outState)
            outState.putInt("dialog_mode", dialogMode)
        }
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            if (savedInstanceState != null)
                // The saved mode takes precedence; the field's current value is only the fallback.
                dialogMode = savedInstanceState.getInt("dialog_mode", dialogMode)
            var tempMsg = ""
            try {
                // requireArguments throws when no arguments were set. tempMsg then stays empty;
                // onItemClick passes the tapped row.
                tempMsg = requireArguments().getString("mensaje_dialogo") ?: ""
            } catch (e: Exception) {
                // The failure is logged and the dialog is still built with an empty message tail.
                Log.e("ConexionFragment", "Error: $e")
            }
            // Mode 0 shows a progress layout, 1 a connection prompt with OK and Cancel, 2 a
            // permission notice with one button; any other value falls back to a plain dialog.
            when (dialogMode) {
                0 -> {
                    return MaterialAlertDialogBuilder(
                        requireActivity(),
                        android.R.style.Theme_DeviceDefault_Dialog_NoActionBar
                    ).apply {
                        setCancelable(false)
                        setView(R.layout.progress_dialog_alt2)
                    }.create()
                }

                // The message joins the connected text, a space, the stored "nombre_dispositivo"
                // (default app_ninguna), the alert text and the tapped row. Newlines become
                // spaces, so "Car\n00:11:22:33:44:55" is shown as "Car 00:11:22:33:44:55".
                1 -> {
                    //message alert dialog
                    val cadena =
                        (getString(R.string.fcb_estaconectado)
                                + " "
                                + PreferenceManager.getDefaultSharedPreferences(
                            requireActivity().applicationContext
                        )
                            .getString("nombre_dispositivo", getString(R.string.app_ninguna))
                                + getString(R.string.fcb_alertbox)
                                + tempMsg)
                    //Reemplaza saltos de linea
                    val pattern = Pattern.compile("\n")
                    val matcher = pattern.matcher(cadena)
                    val cadena2 = matcher.replaceAll(" ")

                    //alert box message builder
                    return MaterialAlertDialogBuilder(
                        requireActivity(),
                        android.R.style.Theme_DeviceDefault_Dialog_NoActionBar
                    ).apply {
                        setMessage(cadena2)
                        // The tapped row is wrapped in a Ref.ObjectRef and passed to the listener
                        // together with this fragment.
                        setPositiveButton(
                            android.R.string.ok,
                            DialogActionListener(
                                0,
                                this@DialogoConexionFragment,
                                Ref.ObjectRef<String>().apply { element = tempMsg }
                            )
                        )
                        setNegativeButton(
                            android.R.string.cancel,
                            null
                        ) // A null listener allows the button to dismiss the dialog and take no further action.
                    }.create()
                }

                2 -> {
                    return MaterialAlertDialogBuilder(
                        requireActivity(),
                        android.R.style.Theme_DeviceDefault_Dialog_NoActionBar
                    ).apply {
                        setMessage(
                            getString(R.string.conexion_permiso)
                        )
                        // The single button uses ActionDialogListener with code 6; there is no
                        // cancel button.
                        setPositiveButton(
                            R.string.conexion_entendido,
                            ActionDialogListener(
                                6,
                                this@DialogoConexionFragment
                            )
                        )
                    }.create()
                }

                else -> {
                    // The default DialogFragment implementation returns a plain Dialog with no
                    // content set here.
                    return super.onCreateDialog(savedInstanceState)
                }

            }
        }
    }
}
