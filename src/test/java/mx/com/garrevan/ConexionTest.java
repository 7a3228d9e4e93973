/*
 * Exercises the connection flow from the home screen with Robolectric. A test opens the connection
 * screen, taps a device row by name, and waits on the screen's bluetoothService state. The checks
 * cover what the flow leaves behind: saved preferences, the configuration screen's texts, the home
 * screen's status text, a toast, a confirmation dialog, a started activity or a permission
 * request. The private helpers collect the link's replies through a main-looper handler and read
 * the default shared preferences.
 */
package mx.com.garrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import obd.standin.ObdStandIn;

/** Connect to the Bluetooth interface (the stand-in of stubs/) from the home logo. */
@RunWith(RobolectricTestRunner.class)
public class ConexionTest extends AppTestBase {

    @Test
    public void logoOpensConnectionScreenAndConnectsToTheInterface() {
        ConexionFragment screen = openConnectionScreen();
        tapDevice(screen, ObdStandIn.NAME);
        // The state reaches 3 here; in the failure test and the closed-link test it ends at 0.
        waitFor(() -> screen.bluetoothService.getState() == 3);

        // The tapped device's name and address are saved under the nombre_dispositivo and
        // Direccion keys.
        assertEquals(ObdStandIn.NAME, prefs().getString("nombre_dispositivo", null));
        assertEquals(ObdStandIn.ADDRESS, prefs().getString("Direccion", null));

        // connected: the configuration screen checks the interface and finds the car's protocol
        waitFor(() -> current() instanceof ConfiguracionInterfazFragment2);
        ConfiguracionInterfazFragment2 setup = (ConfiguracionInterfazFragment2) current();
        // connected turns true once the check ends. The second text is formatted with protocol 6
        // and the count of available variables, and the same 6 is saved as Protocolo.
        waitFor(() -> setup.connected);
        assertEquals(activity.getString(R.string.ci_interfaz_ok), setup.tvInterfaz.getText().toString());
        assertEquals(activity.getString(R.string.ci_vehiculo_ok, 6, setup.availableVariables.size()),
                setup.tvInterfaz1.getText().toString());
        assertEquals(6, prefs().getInt("Protocolo", 0));

        // the link reaches the interface: a command goes out and its answer comes back (what 2)
        List<String> replies = listen(screen);
        // The command is written as raw bytes with its carriage return. The first reply the
        // handler catches keeps the carriage returns and the prompt.
        screen.bluetoothService.write("ATI\r".getBytes(StandardCharsets.UTF_8));
        waitFor(() -> !replies.isEmpty());
        assertEquals("ELM327v1.5\r\r>", replies.get(0));

        // back, back: the home screen says which interface it is connected to
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Each back press is followed by idle so the navigation finishes before current() is
        // checked.
        idle();
        assertTrue(current() instanceof ConexionFragment);
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertTrue(current() instanceof MainFragment);
        assertEquals(activity.getString(R.string.fcb_conectado, ObdStandIn.NAME),
                ((TextView) activity.findViewById(R.id.tvConnect)).getText().toString());
    }

    @Test
    public void switchingTheConnectionModeAndConnectingAgain() {
        ConexionFragment screen = openConnectionScreen();
        tapDevice(screen, ObdStandIn.NAME);
        waitFor(() -> current() instanceof ConfiguracionInterfazFragment2);
        // Going up returns to the connection screen with the link still open, so the next tap
        // raises the confirmation dialog.
        nav().navigateUp();                              // up from the configuration screen
        idle();

        // Only the stored mode is checked after the menu item; the listed devices are not.
        shadowOf(activity).clickMenuItem(R.id.fcb_alter);
        assertEquals("1", prefs().getString("preferencia_conexion", null));

        // tapping while connected asks first; OK drops the link and connects to the tapped row
        int links = ObdStandIn.socketsOpened();
        tapDevice(screen, ObdStandIn.NAME);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> screen.bluetoothService.getState() == 3 && ObdStandIn.socketsOpened() == links + 1);
    }

    @Test
    public void aDeviceThatDoesNotAnswerShowsTheFailureToast() {
        ConexionFragment screen = openConnectionScreen();
        // The toast text no_se_ha_podido marks the failure. The state stays at 0 and the action
        // bar title reads fcb_sin_conexion.
        tapDevice(screen, ObdStandIn.SILENT_NAME);
        waitFor(() -> activity.getString(R.string.no_se_ha_podido).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, screen.bluetoothService.getState());
        assertEquals(activity.getString(R.string.fcb_sin_conexion), activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void theInterfaceClosingTheLinkLeavesTheHomeScreenUnconnected() throws IOException {
        connect();
        // connect() leaves MainFragment on top, and its service holds the link whose input feeder
        // is closed below.
        MainFragment home = (MainFragment) current();
        TextView status = activity.findViewById(R.id.tvConnect);
        assertEquals(activity.getString(R.string.fcb_conectado, ObdStandIn.NAME), status.getText().toString());

        // the interface's end of the link closes: the app's read reaches the end of the stream
        shadowOf(home.bluetoothService.connectedThread.socket).getInputStreamFeeder().close();
        // the state and the home screen's text change on the link's thread and the main looper
        waitFor(() -> home.bluetoothService.getState() == 0
                && activity.getString(R.string.main_conectar).equals(status.getText().toString()));
    }

    @Test
    public void theConfigurationScreensSettingsItemOpensTheSettings() {
        openConfiguration();
        // Robolectric records the started intent instead of launching it, so
        // getNextStartedActivity shows which activity the item opens.
        shadowOf(activity).clickMenuItem(R.id.ef_configuracion);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetPreferencesActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The location notice's button asks for the permission (code 1000); granting it leaves the app on that screen. */
    @Test
    public void grantingTheLocationPermissionKeepsTheConnectionScreen() {
        ConexionFragment screen = openConnectionScreen();
        ConexionFragment.DialogoConexionFragment notice = new ConexionFragment.DialogoConexionFragment();
        // The notice is built and shown directly in dialog mode 2. showNow commits at once, so
        // getDialog already returns the dialog on the next line.
        notice.setDialogMode(2);
        notice.showNow(screen.getChildFragmentManager(), "Dialogo2");
        ((AlertDialog) notice.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1000, request.requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);

        // The grant is delivered by hand on the same code 1000. The activity must stay on the
        // connection screen and not start finishing.
        activity.onRequestPermissionsResult(1000, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(current() instanceof ConexionFragment);
        assertFalse(activity.isFinishing());
    }

    private List<String> listen(ConexionFragment screen) {
        List<String> replies = new ArrayList<>();
        // Runs on the main looper and keeps only messages with what 2, taking obj as the reply
        // text. It returns true for every message it receives.
        screen.bluetoothService.addHandler(new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == 2) replies.add((String) msg.obj);
            return true;
        }), "ConexionTest");
        return replies;
    }

    private android.content.SharedPreferences prefs() {
        // The default SharedPreferences of the activity, where the connection flow saves its keys.
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }
}
