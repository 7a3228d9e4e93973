package mx.com.garrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mx.com.garrevan.adapters.MyCardView;
import mx.com.garrevan.services.BluetoothService;
import mx.com.garrevan.services.EficienciaService;
import mx.com.garrevan.ui.MenuConductorFragment;

/**
 * The driver menu's battery voltage, VIN and fuel efficiency screens, through
 * MainActivity against the stand-in interface.
 */
@RunWith(RobolectricTestRunner.class)
public class DriverToolsTest extends LiveTestBase {

    /** The voltage and its level show, the graph grows; calibrated to 12.60 the next reading follows. */
    @Test
    public void batteryVoltageShowsPlotsAndCalibrates() {
        connect();
        VoltajeFragment2 screen = (VoltajeFragment2) openDriverRow(1);
        waitFor(() -> screen.voltageValues.size() >= 3);
        assertEquals(activity.getString(R.string.voltaje) + "14.1 V", screen.voltajeTexto.getText().toString());
        assertEquals(14.1f, screen.voltageValues.getLast().floatValue(), 0.001f);
        assertTrue(screen.unitSeries.size() >= 3);

        // value only: the reading with its level
        shadowOf(activity).clickMenuItem(R.id.fv_solovalor);
        waitFor(() -> screen.voltajeTexto.getText().toString().contains(activity.getString(R.string.voltaje_normal)));
        assertTrue(screen.voltajeTexto.getText().toString().startsWith(activity.getString(R.string.voltaje) + "14.1 V"));
        shadowOf(activity).clickMenuItem(R.id.fv_grafica);

        // calibrate to 12.60: the interface gets ATCV1260 and the next readings follow
        shadowOf(activity).clickMenuItem(R.id.fv_calibrar);
        idle();
        VoltajeFragment2.Dialogo dialog = (VoltajeFragment2.Dialogo) screen.getChildFragmentManager().findFragmentByTag("Dialogo");
        dialog.getInputField().setText("12.60");
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> screen.voltageValues.getLast().floatValue() == 12.6f);
        assertTrue(elm.received.contains("ATCV1260"));
        assertEquals(activity.getString(R.string.voltaje) + "12.6 V", screen.voltajeTexto.getText().toString());
    }

    /** The stand-in's VIN with a valid check digit; a VIN with a wrong check digit is reported. */
    @Test
    public void vinIsReadAndItsCheckDigitVerified() {
        connect();
        VinFragment2 screen = (VinFragment2) openDriverRow(3);
        waitFor(() -> screen.vinInput.getText().toString().startsWith("3G1SF21X86S123456"));
        assertEquals("3G1SF21X86S123456\n" + activity.getString(R.string.vin_valido), screen.vinInput.getText().toString());

        elm.car.vin = "3G1SF21X16S123456";
        nav().popBackStack();
        idle();
        VinFragment2 again = (VinFragment2) openDriverRow(3);
        waitFor(() -> again.vinInput.getText().toString().startsWith("3G1SF21X16S123456"));
        assertEquals("3G1SF21X16S123456\n" + activity.getString(R.string.vin_no_valido), again.vinInput.getText().toString());
    }

    /** Profile "Prueba", a trip while the car runs, totals saved and kept; an empty name adds nothing. */
    @Test
    public void efficiencyTripIsMeasuredAndSavedToItsProfile() {
        connect();
        InicioEficienciaFragment start = (InicioEficienciaFragment) openDriverRow(2);
        press(R.string.eficiencia_no_hay_perfil, AlertDialog.BUTTON_POSITIVE);
        type("");
        press(AlertDialog.BUTTON_POSITIVE);               // an empty name: nothing is added
        assertEquals(List.of(), rows(start.adapter));
        start.nameDialog.show();
        type("Prueba");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("Prueba"), rows(start.adapter));

        tapRow(start.binding.listView, 0);
        press(R.string.eficiencia_que_quiere, AlertDialog.BUTTON_POSITIVE);   // start
        EficienciaFragment trip = (EficienciaFragment) current();
        assertEquals("Prueba", trip.vehicleName);
        press(R.string.eficiencia_elige, AlertDialog.BUTTON_NEGATIVE);        // new totals
        waitFor(() -> trip.service != null);
        deliverStart(trip.service);

        elm.car.setSpeed(72);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return trip.distanceTraveled > 0.05;
        }, Duration.ofSeconds(30));
        assertTrue(trip.fuelConsumed > 0);
        assertTrue(trip.elapsedTime > 0);
        assertTrue(trip.distanceView.getText().toString().endsWith(" km"));
        assertTrue(trip.consumptionView.getText().toString().endsWith(" L"));
        assertTrue(trip.efficiencyView.getText().toString().endsWith(" km/L"));
        assertEquals(trip.distanceTraveled / trip.fuelConsumed, trip.efficiency, 1e-3 * trip.efficiency);

        // stop and save
        double distance = trip.distanceTraveled;
        double litres = trip.fuelConsumed;
        nav().popBackStack();
        idle();
        press(R.string.eficiencia_desea_guardar, AlertDialog.BUTTON_POSITIVE);
        DtcDatabase db = new DtcDatabase(activity, 0);
        db.openDatabase();
        Cursor row = db.queryUserEfficiency("Prueba");
        assertTrue(row.moveToFirst());
        double savedLitres = row.getDouble(3);
        double savedDistance = row.getDouble(4);
        row.close();
        db.close();
        assertTrue(savedDistance >= distance && savedLitres >= litres);

        // reopen the profile and continue from its totals
        InicioEficienciaFragment back = (InicioEficienciaFragment) current();
        tapRow(back.binding.listView, 0);
        press(R.string.eficiencia_que_quiere, AlertDialog.BUTTON_POSITIVE);
        EficienciaFragment again = (EficienciaFragment) current();
        press(R.string.eficiencia_elige, AlertDialog.BUTTON_POSITIVE);        // keep the saved totals
        assertEquals(savedDistance, again.distanceRate, 1e-4);
        assertEquals(savedLitres, again.fuelRate, 1e-6);
    }

    // ------------------------------------------------------------------ grouped rule cases

    /** Model-year-independent VIN check digit (position 9, weights 8..2,10,0,9..2, modulo 11, X = 10). */
    @Test
    public void vinCheckDigitRule() {
        VinFragment2 vin = new VinFragment2();
        Object[][] cases = {
                {"3G1SF21X86S123456", true},
                {"1M8GDM9AXKP042788", true},       // remainder 10: X
                {"11111111111111111", true},
                {"1HGCM82633A004352", true},
                {"1HGCM82643A004352", false},      // check digit off by one
                {"1M8GDM9A1KP042788", false},      // X expected
                {"3G1SF21X86S12345", false},       // 16 characters
                {"3G1SF21X86S1234567", false},     // 18 characters
                {"3G1SF21XZ6S123456", false},      // a letter other than X in position 9
        };
        for (Object[] c : cases) assertEquals((String) c[0], c[1], vin.isValidVin((String) c[0]));
    }

    /** Speed and MAF replies: distance = km/h x h, litres = g/s x s / (14.75 x density), km/L. */
    @Test
    public void efficiencySums() {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("pSistemas", "1").putString("pDensidadGasolinaGramos", "740").commit();
        EficienciaService service = Robolectric.buildService(EficienciaService.class).create().get();
        service.bluetoothService = Robolectric.buildService(BluetoothService.class).create().get();
        List<double[]> totals = new ArrayList<>();
        service.responseQueue.add(new Handler(Looper.getMainLooper(), m -> {
            totals.add(new double[]{m.getData().getDouble("TiempoTotal"), m.getData().getDouble("ConsumoTotal"),
                    m.getData().getDouble("DistanciaTotal")});
            return true;
        }));

        // {speed reply, MAF reply, seconds before the MAF reply}
        Object[][] steps = {
                {"410D3C", "41100FA0", 0},       // first MAF reply only starts the clock
                {"410D3C", "41100FA0", 10},      // 60 km/h, 40.00 g/s for 10 s
                {"410D78", "41101F40", 5},       // 120 km/h, 80.00 g/s for 5 s
                {"410D00", "411000C8", 20},      // standing, 2.00 g/s for 20 s
        };
        double time = 0, litres = 0, km = 0;
        for (Object[] s : steps) {
            reply(service, (String) s[0]);
            int seconds = (Integer) s[2];
            // the previous MAF reply came that many seconds ago
            if (service.lastTimestamp != 0) service.lastTimestamp = System.currentTimeMillis() - seconds * 1000L;
            reply(service, (String) s[1]);
            idle();
            if (totals.size() > 1) {
                int speed = Integer.parseInt(((String) s[0]).substring(4), 16);
                int maf = Integer.parseInt(((String) s[1]).substring(4), 16);
                time += seconds;
                km += speed / 3600.0 * seconds;
                litres += maf / 100.0 * seconds / (14.75 * 740);
            }
            double[] last = totals.get(totals.size() - 1);
            assertEquals(time, last[0], 0.05);
            assertEquals(litres, last[1], litres * 0.005 + 1e-9);
            assertEquals(km, last[2], km * 0.005 + 1e-9);
        }
        assertEquals(4, totals.size());
        // 0.3333 km in 35 s; 40 g/s x 10 + 80 x 5 + 2 x 20 = 840 g of air = 0.077 L
        assertEquals(1 / 6.0 + 1 / 6.0, km, 1e-9);
        assertEquals(840 / (14.75 * 740), litres, 1e-9);

        // what the trip screen shows from those totals, in both unit systems
        Bundle args = new Bundle();
        args.putString("_nombre", "Suma");
        nav().navigate(R.id.eficienciaFragment, args);
        EficienciaFragment screen = (EficienciaFragment) current();
        press(R.string.eficiencia_elige, AlertDialog.BUTTON_NEGATIVE);
        waitFor(() -> screen.service != null);
        Message m = Message.obtain(null, 0);
        m.getData().putDouble("TiempoTotal", 35);
        m.getData().putDouble("ConsumoTotal", 0.5);
        m.getData().putDouble("DistanciaTotal", 6.0);
        screen.service.responseQueue.getLast().dispatchMessage(m);
        assertEquals(12.0f, screen.efficiency, 1e-6f);
        assertEquals("6 km", screen.distanceView.getText().toString());
        assertEquals("0.5 L", screen.consumptionView.getText().toString());
        assertEquals("12 km/L", screen.efficiencyView.getText().toString());
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("pSistemas", "2").commit();
        screen.service.responseQueue.getLast().dispatchMessage(copy(m));
        assertEquals("3.728 mi", screen.distanceView.getText().toString());
        assertEquals("0.132 gal", screen.consumptionView.getText().toString());
        assertEquals("28.226 mpg", screen.efficiencyView.getText().toString());
    }

    /** A reply that is neither speed nor MAF (NO DATA) asks for the speed again, so the totals keep updating. */
    @Test
    public void efficiencyPollingGoesOnAfterNoData() {
        EficienciaService service = Robolectric.buildService(EficienciaService.class).create().get();
        service.bluetoothService = Robolectric.buildService(BluetoothService.class).create().get();
        reply(service, "NODATA");
        assertEquals(activity.getString(R.string.cmd_pid_vehicle_speed), service.lastCommand);
    }

    // ------------------------------------------------------------------ helpers

    private static void reply(EficienciaService service, String data) {
        Message m = Message.obtain(null, 2, -1, -1, data + "\r\r>");
        service.handleReply(m);
    }

    private static Message copy(Message m) {
        Message c = Message.obtain(null, m.what);
        c.setData(new Bundle(m.getData()));
        return c;
    }

    /** Driver menu -> the card of a free row (1 voltage, 2 efficiency, 3 VIN). */
    private Fragment openDriverRow(int position) {
        nav().navigate(R.id.action_mainFragment_to_menuConductorFragment2);
        idle();
        MenuConductorFragment menu = (MenuConductorFragment) current();
        waitFor(() -> menu.getBluetoothService() != null);
        RecyclerView cards = layOutTall(find(menu.requireView(), RecyclerView.class));
        idle();
        MyCardView card = find(cards.findViewHolderForAdapterPosition(position).itemView, MyCardView.class);
        assertTrue(card.isEnabled());
        card.performClick();
        return current();
    }

    /** The system delivers the recorded startService intent to the running service. */
    private static void deliverStart(EficienciaService service) {
        Intent last = null;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (intent.getComponent() != null && EficienciaService.class.getName().equals(intent.getComponent().getClassName())) {
                last = intent;
            }
        }
        assertNotNull("EficienciaFragment did not start EficienciaService", last);
        service.onStartCommand(last, 0, 1);
        idle();
    }
}
