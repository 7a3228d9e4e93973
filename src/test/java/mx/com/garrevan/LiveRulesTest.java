package mx.com.garrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import app.relations.PowerCalcContinuation;
import app.relations.SpeedSample;
import kotlin.Unit;
import mx.com.garrevan.services.BluetoothService;
import mx.com.garrevan.services.CuartoMillaService;
import mx.com.garrevan.services.PotenciaService;
import mx.com.garrevan.services.RelacionesService;

/** The rules the live tests rest on: gear choice, power sum, ratio histogram, quarter mile. */
@RunWith(RobolectricTestRunner.class)
public class LiveRulesTest {

    /** Dashboard: the nearest stored ratio counts only within 15 %; gears are numbered from 1. */
    @Test
    public void gearChoiceWithinFifteenPercent() {
        TableroVirtualFragment dashboard = new TableroVirtualFragment();
        dashboard.velocities = new double[]{0.0080, 0.0140, 0.0200, 0.0280, 0.0350, 0, 0};
        assertEquals("1", dashboard.gearForVelocity(0.0081));
        assertEquals("3", dashboard.gearForVelocity(0.0175));   // 12.5 % under the third
        assertEquals("---", dashboard.gearForVelocity(0.0168)); // nearest is the second, 20 % off
        assertEquals("5", dashboard.gearForVelocity(0.0390));
        assertEquals("---", dashboard.gearForVelocity(0.0500));
        // nearest is an empty (0) slot: never a gear
        assertEquals("---", dashboard.gearForVelocity(0.0010));
    }

    /** Power test: speed/rpm must fall in a ratio's band, 10 % for manual and 15 % for automatic. */
    @Test
    public void speedIsCorrectedToTheGearWithinItsBand() {
        PotenciaService service = Robolectric.buildService(PotenciaService.class).get();
        service.relacionesVelocidades = new double[]{0.01, 0.02, 0, 0, 0, 0, 0};
        // 2000 rpm, 21 km/h: 0.0105 is 5 % over the first gear -> 2000 x 0.01
        assertEquals(20.0, new SpeedSample(service, 2000f, 21, 0L).computeVelocity(), 1e-9);
        // 2000 rpm, 45 km/h: 0.0225 is 12.5 % over the second gear: outside the manual band
        assertEquals(0.0, new SpeedSample(service, 2000f, 45, 0L).computeVelocity(), 1e-9);
        // 46 km/h: 0.023 is 15 % over, outside both bands (the bounds are exclusive)
        assertEquals(0.0, new SpeedSample(service, 2000f, 46, 0L).computeVelocity(), 1e-9);
        service.automatico = true;
        assertEquals(0.0, new SpeedSample(service, 2000f, 46, 0L).computeVelocity(), 1e-9);
        assertEquals(40.0, new SpeedSample(service, 2000f, 45, 0L).computeVelocity(), 1e-9);
        // standing still matches nothing
        assertEquals(0.0, new SpeedSample(service, 800f, 0, 0L).computeVelocity(), 1e-9);
    }

    /** Power = mass x acceleration x mean speed (km/h -> m/s), in hp; torque = W / (rpm x 2 pi / 60). */
    @Test
    public void powerAndTorqueFromTheWidestRisingRun() {
        PotenciaService service = Robolectric.buildService(PotenciaService.class).get();
        service.relacionesVelocidades = new double[]{0.02, 0, 0, 0, 0, 0, 0};
        service.peso = 1000f;
        List<HashMap<?, ?>> results = new ArrayList<>();
        service.handlers.put("test", new Handler(Looper.getMainLooper(), msg -> {
            results.add((HashMap<?, ?>) msg.obj);
            return true;
        }));
        // a short run that only rises 400 rpm, then a drop, then 1000 -> 3000 rpm every 100 ms (50 km/h/s)
        service.samples.add(new SpeedSample(service, 1500f, 30, 0L));
        service.samples.add(new SpeedSample(service, 1900f, 38, 100L));
        for (int i = 0; i <= 8; i++) {
            int rpm = 1000 + 250 * i;
            service.samples.add(new SpeedSample(service, rpm, rpm / 50, 1000L + 100L * i));
        }
        new PowerCalcContinuation(service, null, 0).invokeSuspend(Unit.INSTANCE);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        HashMap<?, ?> map = results.get(0);
        double factor = 1000f * 0.2777778F * 0.2777778F;
        double first = 22.5 * 50.0 * factor / 746.0;   // (20 + 25) / 2 km/h at 50 km/h/s
        double last = 57.5 * 50.0 * factor / 746.0;    // (55 + 60) / 2 km/h
        assertEquals(first, ((Number) map.get("minPot")).doubleValue(), 1e-3);
        assertEquals(last, ((Number) map.get("maxPot")).doubleValue(), 1e-3);
        assertEquals(last * 746 / (3000 * Math.PI / 30), ((Number) map.get("maxTor")).doubleValue(), 1e-3);
        assertEquals(1250f, ((Number) map.get("minRpms")).floatValue(), 0f);
        assertEquals(3000f, ((Number) map.get("maxRpms")).floatValue(), 0f);
        List<?> curve = (List<?>) map.get("potencia");
        assertEquals(16, curve.size());                 // 8 points: rpm, hp, rpm, hp ...
        assertEquals(1250f, ((Number) curve.get(0)).floatValue(), 0f);
        assertEquals(first, ((Number) curve.get(1)).doubleValue(), 1e-3);

        // no run rising more than 500 rpm: nothing is sent
        results.clear();
        service.samples.clear();
        service.samples.add(new SpeedSample(service, 1000f, 20, 0L));
        service.samples.add(new SpeedSample(service, 1400f, 28, 100L));
        new PowerCalcContinuation(service, null, 0).invokeSuspend(Unit.INSTANCE);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
    }

    /** Ratio capture: numDivisiones equal buckets between min x 0.99 and max x 1.01. */
    @Test
    public void ratioHistogramBuckets() {
        RelacionesService.numDivisiones = 10;
        LinkedList<Number> values = new LinkedList<>(List.of(1.0, 1.0, 2.0, 3.0));
        LinkedList<?> buckets = (LinkedList<?>) new PowerCalcContinuation(values, null, 1).invokeSuspend(Unit.INSTANCE);
        int[] sizes = new int[buckets.size()];
        for (int i = 0; i < sizes.length; i++) sizes[i] = ((List<?>) buckets.get(i)).size();
        assertEquals(10, sizes.length);
        assertEquals(2, sizes[0]);
        assertEquals(1, sizes[4]);
        assertEquals(1, sizes[9]);
        assertEquals(4, sizes[0] + sizes[1] + sizes[2] + sizes[3] + sizes[4] + sizes[5] + sizes[6] + sizes[7] + sizes[8] + sizes[9]);
        assertTrue(((LinkedList<?>) new PowerCalcContinuation(new LinkedList<>(), null, 1).invokeSuspend(Unit.INSTANCE)).isEmpty());
    }

    /** Quarter mile: automatic start when the speed leaves 0, then distance += km/h x 0.27778 x s. */
    @Test
    public void quarterMileIntegratesSpeedOverTime() throws InterruptedException {
        CuartoMillaService service = Robolectric.buildService(CuartoMillaService.class).get();
        service.bluetoothService = Robolectric.buildService(BluetoothService.class).get();
        List<Object[]> readings = new ArrayList<>();
        service.handlers.put("test", new Handler(Looper.getMainLooper(), msg -> {
            readings.add((Object[]) msg.obj);
            return true;
        }));

        service.awaitingStart = true;
        service.handleReply(reply("010D\r410D00\r\r>"));        // still standing: keep waiting
        assertTrue(service.awaitingStart);
        assertFalse(service.measuring);
        service.handleReply(reply("410D24"));                   // 36 km/h: measuring starts, the clock with it
        assertFalse(service.awaitingStart);
        assertTrue(service.measuring);
        for (int i = 0; i < 3; i++) {
            Thread.sleep(30);
            service.handleReply(reply("010D\r410D24\r\r>"));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, readings.size());
        Object[] last = readings.get(2);
        long millis = (Long) last[1];
        assertTrue(millis >= 90);
        // 36 km/h is 10 m/s: 0.01 m per ms
        assertEquals(millis / 100.0, Double.parseDouble((String) last[0]), 0.006);
        assertEquals(36, last[2]);

        Thread.sleep(30);
        service.handleReply(reply("410D48"));                   // 72 km/h for the next interval
        shadowOf(Looper.getMainLooper()).idle();
        Object[] after = readings.get(3);
        long step = (Long) after[1] - millis;
        assertEquals(millis / 100.0 + step / 50.0, Double.parseDouble((String) after[0]), 0.011);

        // a reply that is not a reading is ignored once measuring has stopped
        service.measuring = false;
        assertTrue(service.handleReply(reply("410D48")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, readings.size());
        assertFalse(service.handleReply(Message.obtain(null, 3)));
    }

    /** The times show as mm' ss.mmm". */
    @Test
    public void quarterMileTimeFormat() {
        assertEquals("01' 23.456\"", CuartoMillaFragment.formatTime(null, 83456));
        assertEquals("00' 05.007\"", CuartoMillaFragment.formatTime(null, 5007));
        assertEquals("00' 10.045\"", CuartoMillaFragment.formatTime(null, 10045));
    }

    private static Message reply(String text) {
        return Message.obtain(null, 2, -1, -1, text);
    }
}
