package mx.com.garrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.List;

import mx.com.garrevan.services.PotenciaService;

/**
 * The live tests of the driver menu, through MainActivity and the menus,
 * against the stand-in interface whose car drives through its gears when the test asks.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTestsTest extends LiveTestBase {

    /** Make profile "Auto1", capture the ratios while the car runs through its gears, save, edit one. */
    @Test
    public void gearRatiosAreCapturedSavedAndEditedByHand() {
        connect();
        InicioRelacionesFragment start = (InicioRelacionesFragment) openRow(0);
        press(AlertDialog.BUTTON_POSITIVE);             // the info dialog; no profile yet
        press(AlertDialog.BUTTON_POSITIVE);             // "add one"
        type("Auto1");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("Auto1"), rows(start.adapter));

        tapRow(start.binding.listView, 0);
        press(AlertDialog.BUTTON_POSITIVE);             // start: nothing stored, straight to capture
        RelacionesFragment capture = (RelacionesFragment) current();
        waitFor(() -> capture.service != null && capture.service.bluetoothService != null);

        car().drive(20, 110);
        waitFor(() -> found(capture.vels) >= car().gearRatios.length, Duration.ofSeconds(40));
        car().setSpeed(0);                              // stopped: no more ratios are added
        for (int g = 0; g < car().gearRatios.length; g++) {
            assertEquals("gear " + (g + 1), speedPerRpm(g), capture.vels[g], speedPerRpm(g) * 0.03);
        }
        assertTrue(capture.series.size() > 0);
        assertTrue(capture.infoText.getText().toString().contains(activity.getString(R.string.l_veloc) + "5"));

        // the menu saves the collected ratios to a file
        shadowOf(activity).clickMenuItem(R.id.mrel_guardar);
        File dir = new File(activity.getExternalFilesDir(null), "GarrevanAndroid");
        waitFor(() -> dir.listFiles() != null && dir.listFiles().length > 0);

        // leaving asks to keep the ratios in the profile
        nav().popBackStack();
        press(R.string.eficiencia_desea_guardar, AlertDialog.BUTTON_POSITIVE);
        double[] stored = storedRatios("Auto1");
        for (int g = 0; g < car().gearRatios.length; g++) {
            assertEquals(speedPerRpm(g), stored[g], speedPerRpm(g) * 0.03);
        }

        // edit the first ratio by hand: options -> edit -> show -> modify
        InicioRelacionesFragment again = (InicioRelacionesFragment) current();
        press(R.string.iniciorelaciones_info, AlertDialog.BUTTON_POSITIVE);
        editFirstRatio(again, "0.0081");
        assertEquals(0.0081, storedRatios("Auto1")[0], 1e-9);
        assertEquals(stored[1], storedRatios("Auto1")[1], 1e-6);
        assertTrue(current() instanceof InicioRelacionesFragment);
    }

    /** The ratio capture on a device whose locale writes a decimal comma: one ratio edited, the others kept. */
    @Test
    @Config(qualifiers = "es-rES")
    public void editedRatioIsSavedUnderACommaLocale() {
        seedProfile("Auto1", carRatios());
        connect();
        InicioRelacionesFragment start = (InicioRelacionesFragment) openRow(0);
        press(AlertDialog.BUTTON_POSITIVE);             // the info dialog loads the profiles
        editFirstRatio(start, "0.0081");
        assertEquals(0.0081, storedRatios("Auto1")[0], 1e-9);
        assertEquals(carRatios()[1], storedRatios("Auto1")[1], 1e-6);
    }

    /** A profile without ratios leads to the capture; with ratios and 1380 kg the curves show. */
    @Test
    public void powerAndTorqueFromAProfileWithRatios() {
        seedProfile("Auto1", carRatios());
        seedProfile("Sin relaciones", new double[7]);
        connect();
        InicioPotenciaFragment start = (InicioPotenciaFragment) openRow(1);
        press(AlertDialog.BUTTON_POSITIVE);             // the info dialog loads the profiles
        assertEquals(List.of("Auto1", "Sin relaciones"), rows(start.adapter));

        tapRow(start.binding.listView, 1);
        press(AlertDialog.BUTTON_POSITIVE);             // "capture the ratios"
        assertTrue(current() instanceof InicioRelacionesFragment);
        press(AlertDialog.BUTTON_POSITIVE);
        nav().popBackStack();
        InicioPotenciaFragment back = (InicioPotenciaFragment) current();
        press(AlertDialog.BUTTON_POSITIVE);

        tapRow(back.binding.listView, 0);
        press(AlertDialog.BUTTON_POSITIVE);             // start -> the weight dialog
        type("1380");
        press(AlertDialog.BUTTON_NEUTRAL);              // manual transmission
        PotenciaFragment screen = (PotenciaFragment) current();
        waitFor(() -> screen.service != null);
        deliverStart(screen.service);
        assertEquals(1380f, screen.service.peso, 0f);
        assertEquals(speedPerRpm(0), screen.service.relacionesVelocidades[0], 1e-9);
        waitFor(() -> activity.getString(R.string.potencia_acelere).equals(screen.infoText.getText().toString()));

        car().drive(10, 100);
        waitFor(() -> screen.infoText.getText().toString().contains("hp"), Duration.ofSeconds(40));
        assertTrue(screen.series.size() > 0);
        assertTrue(screen.torqueSeries.size() == screen.series.size());
        assertTrue(screen.infoText.getText().toString().contains("N·m"));
    }

    /** Rpm, speed and the gear whose ratio is within 15 % of speed/rpm. */
    @Test
    public void dashboardShowsRpmSpeedAndGear() {
        seedProfile("Auto1", carRatios());
        car().setSpeed(50);
        connect();
        InicioTableroVirtualFragment start = (InicioTableroVirtualFragment) openRow(3);
        assertEquals(List.of("Auto1"), rows(start.profilesAdapter));
        tapRow(start.binding.listView, 0);
        press(AlertDialog.BUTTON_POSITIVE);
        TableroVirtualFragment screen = (TableroVirtualFragment) current();

        waitFor(() -> "50".contentEquals(screen.velocityText.getText()) && "3".contentEquals(screen.infoText.getText()));
        assertEquals(String.valueOf(car().rpm()), screen.rpmText.getText().toString());
        assertEquals(car().rpm(), screen.rpmBar.getProgress());

        car().setSpeed(100);
        waitFor(() -> "100".contentEquals(screen.velocityText.getText()) && "5".contentEquals(screen.infoText.getText()));
    }

    /** Countdown start, then the 0-100 km/h, 201 m and 402 m times and speeds. */
    @Test
    public void quarterMileWithCountdown() {
        connect();
        CuartoMillaFragment screen = (CuartoMillaFragment) openRow(2);
        waitFor(() -> screen.cuartoMillaService != null && screen.cuartoMillaService.bluetoothService != null);
        press(AlertDialog.BUTTON_NEUTRAL);              // countdown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(screen.cuartoMillaService.measuring);

        car().drive(40, 200);
        waitFor(() -> screen.reached400, Duration.ofSeconds(40));
        assertTrue(screen.reached100km && screen.reached200);
        String time = "\\d\\d' \\d\\d\\.\\d\\d\\d\"";
        assertTrue(screen.time100kmText.getText().toString().matches(time));
        assertTrue(screen.time200Text.getText().toString().matches(time));
        assertTrue(screen.time400Text.getText().toString().matches(time));
        assertTrue(screen.time200Text.getText().toString().compareTo(screen.time400Text.getText().toString()) < 0);
        assertTrue(screen.speed400Text.getText().toString().endsWith("km/h"));
        assertTrue(screen.res400Text.getText().toString().endsWith(" m"));
        assertTrue(!screen.cuartoMillaService.measuring);
    }

    /** The profile list's first row: options -> edit -> show -> modify, type the first ratio and save. */
    private void editFirstRatio(InicioRelacionesFragment profiles, String ratio) {
        tapRow(profiles.binding.listView, 0);
        press(AlertDialog.BUTTON_NEUTRAL);
        press(AlertDialog.BUTTON_POSITIVE);
        press(AlertDialog.BUTTON_NEUTRAL);
        ModificarRelacionesFragment edit = (ModificarRelacionesFragment) current();
        edit.binding.fmrEt1.setText(ratio);
        edit.binding.fmrBGuardar.performClick();
        idle();
    }

    private static int found(double[] ratios) {
        int n = 0;
        if (ratios != null) for (double r : ratios) if (r != 0.0) n++;
        return n;
    }

    /** startService is only recorded under Robolectric: hand its intent to the bound service, as the system would. */
    private static void deliverStart(PotenciaService service) {
        List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        Intent last = null;
        for (Intent intent : started) {
            // (binding the service is recorded too, without the extras)
            if (intent.getComponent() != null && PotenciaService.class.getName().equals(intent.getComponent().getClassName())
                    && intent.hasExtra("RelacionesVelocidades")) {
                last = intent;
            }
        }
        assertTrue("PotenciaFragment did not start PotenciaService", last != null);
        service.onStartCommand(last, 0, 1);
        idle();
    }
}
