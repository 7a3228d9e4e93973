/*
 * Hosts the app's single screen: a toolbar with a side drawer, a navigation host and the dialogs
 * that can end the app. onCreate starts and binds BluetoothService, shows Play purchase messages
 * while started, and sets up the rating prompt. onStart asks for the connect permission and then
 * for Bluetooth to be turned on. The answers come back through onRequestPermissionsResult and
 * enableBtLauncher, and refusals lead to exit dialogs. Fragments call back in through
 * setPagingEnabled and the drawer methods, and onDestroy releases the service.
 */
package mx.com.garrevan

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.material.navigation.NavigationView
import com.vorlonsoft.android.rate.AppRate
import java.lang.ref.SoftReference
import kotlin.system.exitProcess
import kotlinx.coroutines.launch
import app.databinding.BaseDrawerBinding as ActivityMainBinding
import mx.com.garrevan.services.BluetoothService

class MainActivity : Hilt_MainActivity(),
    TextToSpeech.OnInitListener,
    View.OnClickListener,
    NavigationView.OnNavigationItemSelectedListener,
    MarkerInterface {

    companion object {
        private const val TAG = "MainActivity"

        @JvmField
        var ttsState = 0
    }

    /**
     * Created disabled, so back presses get the default handling until something sets isEnabled to
     * true. Only then does the exit-confirmation dialog replace them.
     */
    val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            Dialogo().show(supportFragmentManager, "salir")
        }
    }
    /**
     * Stays null when main_flContent does not hold a NavHostFragment, so callers must handle null.
     */
    @JvmField
    var navController: NavController? = null
    // Variables para el servicio
    val serviceConnection = TaggedServiceConnection(4, this)
    /**
     * Null on a device without Bluetooth. onStart's null-safe check then skips the enable request,
     * and onCreate shows MensajeSalir.
     */
    var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * onDestroy calls stop and stopSelf on this only when it is non-null.
     */
    var bluetoothService: BluetoothService? = null

    lateinit var binding: ActivityMainBinding
    lateinit var drawerLayout: DrawerLayout
    lateinit var serviceIntent: Intent

    /**
     * Only the home id toggles the drawer; clicks on any other view are ignored.
     */
    override fun onClick(arg0: View) {
        if (arg0.id == android.R.id.home) toggleDrawer()
    }

    /**
     * Only logs the new orientation. An undefined orientation matches neither branch and logs
     * nothing.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE ->
                Log.d(TAG, "Landscape")
            Configuration.ORIENTATION_PORTRAIT ->
                Log.d(TAG, "Portrait")
        }
    }

    public override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)

        // Must run before anything reads binding, since the toolbar and drawer below come from
        // this inflated layout.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        setSupportActionBar(binding.toolbar)

        // Manejo de menu lateral de navegacion
        drawerLayout = binding.drawerLayout

        binding.navigationView.setNavigationItemSelectedListener(this)

        val actionBarDrawerToggle = ActionBarDrawerToggle(
            this,
            drawerLayout,
            binding.toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )

        drawerLayout.addDrawerListener(actionBarDrawerToggle)
        // Called after the listener is added so the toolbar icon matches the drawer's current open
        // or closed state.
        actionBarDrawerToggle.syncState()

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setBackgroundDrawable(resources.getDrawable(R.drawable.fondo_actionbar, null))

        val fm = supportFragmentManager
        val navHostFragment = fm.findFragmentById(R.id.main_flContent)
        // The type check avoids a ClassCastException; on a mismatch navController stays null and
        // only an error is logged.
        if (navHostFragment is NavHostFragment) {
            navController = navHostFragment.navController
        } else {
            Log.e(TAG, "Error: navHostFragment is not a NavHostFragment")
        }

        serviceIntent = Intent(this, BluetoothService::class.java)

        // Starting before binding keeps the service running on its own when the binding is later
        // dropped. That is why onDestroy calls stopService after unbindService.
        startService(serviceIntent)
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)

        // Either a missing BluetoothManager or a null adapter leaves bluetoothAdapter null.
        bluetoothAdapter = getSystemService(BluetoothManager::class.java)?.adapter

        if (bluetoothAdapter == null) {
            MensajeSalir().show(supportFragmentManager, "sinBluetooth")
        }

        // Tied to this activity's lifecycle, so the dispatcher drops the callback when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backCallback)

        // The message of each package Play reports bought, while the activity is started
        lifecycleScope.launch {
            // The collection is cancelled when the activity stops and started again on the next
            // start, so messages emitted while stopped produce no toast here.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                (application as GarrevanApplication).appContainer.bootstrap.purchaseMessages.collect {
                    Toast.makeText(this@MainActivity, it, Toast.LENGTH_LONG).show()
                }
            }
        }

        // Manejo para pedir calificacion de uso
        try {
            val rate = AppRate.with(this)
            // 10 days after install, 50 launches, then a reminder every 180 days.
            rate.setInstallDays(10.toByte())
            rate.setLaunchTimes(50.toByte())
            rate.setRemindInterval(180.toByte())
            rate.setOnClickButtonListener(EmptyPlaceholder())

            // Any ArrayIndexOutOfBoundsException or NullPointerException from this setup is only
            // logged, so onCreate carries on to the rest of its steps.
            rate.monitor()
        } catch (e: ArrayIndexOutOfBoundsException) {
            Log.d(TAG, "Error de monitor() en AppRate", e)
        } catch (e: NullPointerException) {
            Log.d(TAG, "Error de monitor() en AppRate", e)
        }

        // Comprueba la disponibilidad antes de mostrar la calificacion
        try {
            AppRate.with(this)
            // The dialog is only offered when the availability result is anything other than 1,
            // and showRateDialogIfMeetsConditions still applies the thresholds set above.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) != 1) {
                AppRate.showRateDialogIfMeetsConditions(this)
            }
        } catch (e: NullPointerException) {
            Log.e(TAG, "Error", e)
        }
    }

    /**
     * The stop steps run only while bluetoothService is set, and it is nulled afterwards.
     * unbindService and stopService run even if no connection was ever made.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (bluetoothService != null) {
            bluetoothService!!.stop()
            bluetoothService!!.stopSelf()
            bluetoothService = null
        }
        unbindService(serviceConnection)

        stopService(serviceIntent)
    }

    override fun onInit(status: Int) {
        Log.d(TAG, "onInit $status")
        // The ttsState == 0 guard makes repeated successful inits count once. A failed status
        // leaves the value unchanged.
        if (status == TextToSpeech.SUCCESS && ttsState == 0) ttsState++
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Code 0 comes from onStart. With code 0, a denial or an empty result ends in an exit
        // dialog. With codes 1 and 2, an empty result is ignored.
        when (requestCode) {
            // A grant goes straight on to the Bluetooth enable request that onStart could not make
            // without this permission. Mensaje2Salir's message ends in " 1".
            0 -> {
                if (grantResults.isNotEmpty()) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                        enableBtLauncher.launch(intent)
                    } else {
                        Mensaje2Salir().show(supportFragmentManager, "sinPermiso")
                    }
                } else {
                    Mensaje2Salir().show(supportFragmentManager, "sinPermiso")
                }
            }

            // Both results are needed. [GRANTED, DENIED] only shows the scan toast. [GRANTED]
            // alone fails the size check and, like [DENIED, …], shows Mensaje3Salir, whose message
            // ends in " 2".
            1 -> {
                if (grantResults.isNotEmpty()) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults.size > 1
                    ) {
                        if (grantResults[1] != PackageManager.PERMISSION_GRANTED)
                            Toast.makeText(this, R.string.splash_noseactivo_scann, Toast.LENGTH_LONG).show()
                    } else {
                        Mensaje3Salir().show(supportFragmentManager, "sinPermiso")
                    }
                }
            }

            // A denial shows Mensaje4Salir, whose message ends in " 3". A grant is only logged.
            2 -> {
                if (grantResults.isNotEmpty()) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Permiso recien otorgado
                        Log.d(TAG, "Permiso Bluetooth recién otorgado")
                    } else {
                        Mensaje4Salir().show(supportFragmentManager, "sinPermiso")
                    }
                }
            }

            // Code 1000 is the location request of the connection screen's notice. A grant is only
            // logged, as for code 2; the next search uses it.
            1000 -> {
                if (grantResults.isEmpty()) {
                    Toast.makeText(this, "Permission denied by the user", Toast.LENGTH_LONG).show()
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "Permiso de ubicación recién otorgado")
                }
            }

            // Only an explicit denial toasts here. An empty result, unlike code 1000, shows
            // nothing.
            2000 -> {
                if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission denied by the user", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    public override fun onStart() {
        super.onStart()
        // isEnabled == false is false when the adapter is null, so nothing is requested on a
        // device without Bluetooth.
        if (bluetoothAdapter?.isEnabled == false) {
            // The placeholder entry is only replaced and used on Android 12 and later, where the
            // request below needs it.
            val permisos = Array(1) { "" }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                permisos[0] = Manifest.permission.BLUETOOTH_CONNECT
                // From Android 12 the enable intent requires BLUETOOTH_CONNECT. Without it, the
                // request is made with code 0, and the enable intent is launched later from
                // onRequestPermissionsResult.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    ActivityCompat.requestPermissions(this, permisos, 0)
                } else {
                    val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                    enableBtLauncher.launch(intent)
                }
            } else {
                val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                enableBtLauncher.launch(intent)
            }
        }
    }

    // Habilita o deshabilita el deslizado del ViewPager por el usuario
    fun setPagingEnabled(enabled: Boolean) {
        // Reaches the fragment currently on show inside the nav host. If that fragment is of
        // another type, the ClassCastException is logged, naapf stays null and paging is left as
        // it was.
        var naapf: NissanAjusteAutoParentFragment? = null
        try {
            naapf =
                supportFragmentManager
                    .findFragmentById(R.id.main_flContent)!!.childFragmentManager.primaryNavigationFragment as NissanAjusteAutoParentFragment
        } catch (e: ClassCastException) {
            Log.e(TAG, "Error: ", e)
        }

        if (naapf != null) {
            try {
                // This switch only affects swiping by the user; the pager can still change page
                // from code.
                naapf.vpMain.isUserInputEnabled = enabled
            } catch (e: NullPointerException) {
                Log.e(TAG, "Error al tratar de habilitar la paginación: $e")
            }
        } else {
            Log.e(TAG, "Error: naapf is null")
        }
    }

    /**
     * Registered in a property initializer, so registration happens during construction. The
     * Activity Result API requires registration before the activity reaches STARTED, and onStart
     * launches this.
     */
    val enableBtLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), app.tasks.DispatchTask(0, this))

    /**
     * The drawer is closed after the item is handled, whatever the item was.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // The drawer's items open their screens from mainFragment (NavigationInsetsListener).
        app.navigation.NavigationInsetsListener(binding.navigationView).onMenuItemSelected(binding.navigationView.menu as androidx.appcompat.view.menu.MenuBuilder, item)
        // Cerrar menu lateral
        drawerLayout.closeDrawers()
        // Returning true makes NavigationView show the tapped item as selected.
        return true
    }

    // Abre el menu lateral
    fun closeDrawer() {
        drawerLayout.openDrawer(GravityCompat.START)
    }

    /**
     * Only the drawer on the START side is checked and moved.
     */
    fun toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            drawerLayout.openDrawer(GravityCompat.START)
        }
    }

    /**
     * A top-level nested class with a no-argument constructor, so the FragmentManager can recreate
     * it after a configuration change. The same holds for the dialogs below.
     */
    class Dialogo : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val alertDialogBuilder = AlertDialog.Builder(
                requireContext(),
                android.R.style.Theme_DeviceDefault_Dialog_NoActionBar
            )

            alertDialogBuilder.setMessage(getString(R.string.pregunta_salida))
            // On Android 5.0 and later, the task is also removed from recents. Cancel has no
            // listener and only dismisses.
            alertDialogBuilder.setPositiveButton(
                getString(android.R.string.ok),
                DialogInterface.OnClickListener { _, _ ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        (requireActivity()).finishAndRemoveTask()
                    } else {
                        (requireActivity()).finish()
                    }
                }
            )
            alertDialogBuilder.setNegativeButton(getString(android.R.string.cancel), null)

            return alertDialogBuilder.create()
        }
    }

    /**
     * Shown when there is no Bluetooth adapter. Its only button ends the activity, so the user
     * cannot go on.
     */
    class MensajeSalir : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val alertDialogBuilder = AlertDialog.Builder(
                requireContext(),
                android.R.style.Theme_DeviceDefault_Dialog_NoActionBar
            )

            alertDialogBuilder.setMessage(R.string.app_notienebt)
            alertDialogBuilder.setNegativeButton(
                getString(R.string.achev_boton_salir),
                DialogInterface.OnClickListener { _, _ ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        (requireActivity()).finishAndRemoveTask()
                    } else {
                        (requireActivity()).finish()
                    }
                }
            )

            return alertDialogBuilder.create()
        }
    }

    class Mensaje2Salir : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val alertDialogBuilder = AlertDialog.Builder(
                requireContext(),
                android.R.style.Theme_DeviceDefault_Dialog_NoActionBar
            )

            // Setting Dialog Message
            alertDialogBuilder.setMessage(getString(R.string.splash_noseactivo_active) + " 1")
            // exitProcess ends the whole process at once, so onDestroy and the service cleanup
            // there do not run.
            alertDialogBuilder.setNegativeButton(
                getString(R.string.achev_boton_salir),
                DialogInterface.OnClickListener { _, _ -> exitProcess(0) }
            )

            return alertDialogBuilder.create()
        }
    }

    class Mensaje3Salir : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val alertDialogBuilder = AlertDialog.Builder(
                requireContext(),
                android.R.style.Theme_DeviceDefault_Dialog_NoActionBar
            )

            // Setting Dialog Message
            alertDialogBuilder.setMessage(getString(R.string.splash_noseactivo_active) + " 2")
            // Same exit path as Mensaje2Salir; only the " 2" suffix tells the two apart.
            alertDialogBuilder.setNegativeButton(
                getString(R.string.achev_boton_salir),
                DialogInterface.OnClickListener { _, _ -> exitProcess(0) }
            )

            return alertDialogBuilder.create()
        }
    }

    class Mensaje4Salir : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val alertDialogBuilder = AlertDialog.Builder(
                requireContext(),
                android.R.style.Theme_DeviceDefault_Dialog_NoActionBar
            )

            // Setting Dialog Message
            alertDialogBuilder.setMessage(getString(R.string.splash_noseactivo_active) + " 3")
            // Used for a denial of request code 2; otherwise identical to the two dialogs above.
            alertDialogBuilder.setNegativeButton(
                getString(R.string.achev_boton_salir),
                DialogInterface.OnClickListener { _, _ -> exitProcess(0) }
            )

            return alertDialogBuilder.create()
        }
    }
}
