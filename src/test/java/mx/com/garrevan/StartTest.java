/*
 * Starts MainActivity under Robolectric with a chosen Bluetooth permission and adapter state, then
 * checks what the start shows. The home screen, drawer and about dialog are checked, along with
 * each exit dialog. Each test sets permissions and adapter state before building the activity,
 * because setup() already runs the start checks. Later steps pass permission and enable results
 * straight to the activity and read the dialogs back by fragment tag. idle() drains the main
 * looper after each step, and tearDown resets a static shadow flag that one test changes.
 */
package mx.com.garrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.DialogFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;

/** The home screen, drawer and about, and the Bluetooth-must-be-on checks, as the launcher starts them. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The shared test application; permissions are granted and the adapter is reached through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The supported flag is static on the shadow, so a false left by one test would carry into
        // the tests after it.
        ShadowBluetoothAdapter.setIsBluetoothSupported(true);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BluetoothAdapter adapter() {
        // The shadowed adapter from BluetoothManager; its enabled state is set before the activity
        // is built.
        return app.getSystemService(BluetoothManager.class).getAdapter();
    }

    /** The home screen shows its title and logo, the drawer opens, about shows 3.7.3 / 181. */
    @Test
    public void homeScreenDrawerAndAbout() {
        // With the permission granted and Bluetooth on, the start shows the home screen and none
        // of the exit dialogs.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(adapter()).setEnabled(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        assertEquals(R.id.mainFragment, activity.navController.getCurrentDestination().getId());
        assertEquals(app.getString(R.string.main_menu), String.valueOf(activity.getSupportActionBar().getTitle()));
        assertTrue(activity.findViewById(R.id.main_ivBluetooth).isShown());

        // false opens the drawer without animation, so it already counts as open after idling.
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        idle();
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertNotNull(activity.binding.navigationView.getMenu().findItem(R.id.nav_diagnostico));

        shadowOf(activity).clickMenuItem(R.id.fm_acerca);
        idle();
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(about);
        String message = ((TextView) about.findViewById(android.R.id.message)).getText().toString();
        // The text is passed as the assertion message so a failure shows what the dialog said.
        assertTrue(message, message.contains("3.7.3"));
        assertTrue(message, message.contains("181"));
    }

    /** With Bluetooth off the start asks for it; each denial, and refusing to turn it on, shows its exit dialog. */
    @Test
    public void bluetoothOffAsksAndEachDenialShowsItsExitDialog() {
        // With no permission granted and Bluetooth off, the start requests BLUETOOTH_CONNECT with
        // request code 0.
        shadowOf(adapter()).setEnabled(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(0, request.requestCode);
        assertEquals(Manifest.permission.BLUETOOTH_CONNECT, request.requestedPermissions[0]);

        // Two results, to match the two permission names passed in the loop.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Each row is a request code, then the fragment tag, then the expected dialog class. Codes
        // 0, 1 and 2 each show a different dialog class under the same tag "sinPermiso".
        String[][] expected = {{"0", "sinPermiso", "Mensaje2Salir"}, {"1", "sinPermiso", "Mensaje3Salir"}, {"2", "sinPermiso", "Mensaje4Salir"}};
        for (String[] e : expected) {
            activity.onRequestPermissionsResult(Integer.parseInt(e[0]), new String[] {"p", "q"}, denied);
            idle();
            DialogFragment shown = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(e[1]);
            assertNotNull(e[0], shown);
            assertEquals(e[2], shown.getClass().getSimpleName());
            // Dismissing at once removes the fragment, so the next lookup by the same tag finds
            // the new dialog and not this one.
            shown.dismissNow();
        }

        // permission granted, then the user refuses to turn Bluetooth on: the exit message
        activity.onRequestPermissionsResult(0, new String[] {"p"}, new int[] {PackageManager.PERMISSION_GRANTED});
        // Granting code 0 makes the activity ask for Bluetooth to be turned on via
        // ACTION_REQUEST_ENABLE, started for a result.
        Intent enable = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        // RESULT_CANCELED stands for the user refusing to turn Bluetooth on.
        shadowOf(activity).receiveResult(enable, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("sinBluetooth") instanceof MainActivity.MensajeSalir);
    }

    /** With Bluetooth off and the permission already granted, the start asks to turn it on. */
    @Test
    public void bluetoothOffWithThePermissionGrantedAsksToTurnItOn() {
        // Unlike the test above, the permission is already granted, so no request is expected
        // before the enable intent.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(adapter()).setEnabled(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Intent enable = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
    }

    /** A device without Bluetooth shows the exit message. */
    @Test
    public void noBluetoothShowsTheExitMessage() {
        // With Bluetooth reported unsupported, getBluetoothAdapter() returns null and the exit
        // message shows at once; tearDown restores the flag.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertNull(activity.getBluetoothAdapter());
        DialogFragment shown = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("sinBluetooth");
        assertNotNull(shown);
        assertTrue(shown instanceof MainActivity.MensajeSalir);
    }
}
