/*
 * Runs a BluetoothService built by Robolectric with one main-looper handler, registered in setUp,
 * that turns each message into a string in the shared events list according to msg.what. Each test
 * drives connect, write or stop, then waits on events or getState before asserting.
 * ObdStandIn.install() is called before the service is built, and all of its addresses and the
 * socket kind come from ObdStandIn.
 */
package mx.com.garrevan;

import static mx.com.garrevan.AppTestBase.idle;
import static mx.com.garrevan.AppTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import mx.com.garrevan.services.BluetoothService;
import obd.standin.ObdStandIn;

/** The link rules the connection rests on: what each registered handler is told, and how replies are framed. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BluetoothService service;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Both Bluetooth permissions are granted on the application before any connect in the
        // tests.
        shadowOf(app).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        ObdStandIn.install();
        service = Robolectric.buildService(BluetoothService.class).create().get();
        // The callback runs on the main looper, so events only grows when that looper delivers
        // queued messages.
        service.addHandler(new Handler(Looper.getMainLooper(), msg -> {
            switch (msg.what) {
                case 1: events.add("state " + msg.arg1); break;
                case 2: events.add("reply " + msg.obj); break;
                case 3: events.add("sent " + msg.arg1 + " " + msg.obj); break;
                case 4: events.add("device " + msg.getData().getString("device_name")); break;
                // Every other what lands here, so an unexpected code shows up as "toast null"
                // rather than being dropped.
                default: events.add("toast " + msg.getData().getString("toast")); break;
            }
            return true;
        }), "ConnectionRulesTest");
    }

    @Test
    public void connectingReportsConnectingThenTheDeviceNameThenConnected() {
        service.connect(ObdStandIn.ADDRESS);
        // Waiting for state 3 and then comparing the whole list checks both the order and that
        // nothing else had arrived by then.
        waitFor(() -> events.contains("state 3"));
        assertEquals(List.of("state 2", "device " + ObdStandIn.NAME, "state 3"), events);
    }

    @Test
    public void aFailedConnectReportsNoneAndTheFailureText() {
        service.connect(ObdStandIn.SILENT_ADDRESS);
        // State 0 appears twice, on either side of the toast, so the wait counts events instead of
        // stopping at the first state 0.
        waitFor(() -> events.size() >= 4);
        assertEquals(List.of("state 2", "state 0", "toast " + app.getString(R.string.no_se_ha_podido), "state 0"), events);
        assertEquals(0, service.getState());
    }

    @Test
    public void writesAreEchoedToHandlersAndEachPromptEndsOneReplyWithoutSpaces() {
        service.connect(ObdStandIn.ADDRESS);
        waitFor(() -> service.getState() == 3);
        // state 3 is set (synchronized) after the connect's own messages are queued: deliver them
        // before clearing, or they may land after the clear and count as the write's two events
        idle();
        events.clear();
        service.write("010C\r".getBytes(StandardCharsets.UTF_8));
        waitFor(() -> events.size() >= 2);
        // the written bytes (what 3, arg1 = their count) and the reply may arrive in either order
        assertTrue(events.contains("sent 5 010C\r"));
        // echo on (interface default), then SEARCHING... on the first request, 800 rpm = 0x0C80 / 4
        assertTrue(events.toString(), events.contains("reply 010C\rSEARCHING...\r410C0C80\r\r>"));
    }

    @Test
    public void writesAreDroppedUnlessConnected() {
        // No connect has run, so nothing may reach the handler, not even the echo sent as what 3.
        service.write("ATI\r".getBytes(StandardCharsets.UTF_8));
        idle();
        assertTrue(events.isEmpty());
    }

    @Test
    public void theConnectionPreferencePicksTheSocket() {
        // Each row holds a preference value and the socket it must yield; 1 and 2 both give
        // insecure.
        String[][] cases = {{"0", "secure"}, {"1", "insecure"}, {"2", "insecure"}};
        for (String[] c : cases) {
            // commit writes synchronously, so the new value is stored before connect runs.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("preferencia_conexion", c[0]).commit();
            service.connect(ObdStandIn.ADDRESS);
            waitFor(() -> service.getState() == 3);
            // The preference value is the failure message, so a mismatch names the case.
            assertEquals(c[0], c[1].equals("secure"), ObdStandIn.lastSocketSecure());
            // The assertion checks that stop leaves state 3 before the next case connects.
            service.stop();
            assertFalse(service.getState() == 3);
        }
    }
}
