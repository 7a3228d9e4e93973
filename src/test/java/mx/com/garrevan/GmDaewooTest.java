package mx.com.garrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;

import mx.com.garrevan.dialogs.SeleccionaBorradoChevrolet;
import mx.com.garrevan.dialogs.SeleccionaBorradoDaewoo;
import obd.standin.GmDaewooModules;

/**
 * GM module codes and the throttle-body adjustment, Daewoo K-line codes,
 * the security-access resets and the Aveo special functions, through MainActivity and the menus,
 * against the stand-in interface holding the make's modules. The user's device is set to Mexican
 * Spanish (the screens show the Spanish description of a code then).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "es-rMX")
public class GmDaewooTest extends MakeTestBase {
    private static final String CHEVROLET = "garrevan_chevrolet_especifico";

    /** Home -> diagnostic menu -> the make's card (its package bought) -> the make's menu row. */
    private Fragment openMenuRow(String sku, int card, int row) {
        markPaid(sku);
        clickCard(card);
        ListFragment menu = (ListFragment) current();
        waitFor(() -> serviceOf(menu) != null);
        tapRow(menu.getListView(), row);
        return current();
    }

    private static Object serviceOf(Fragment menu) {
        if (menu instanceof ChevroletMenu) return ((ChevroletMenu) menu).getBluetoothService();
        if (menu instanceof MatizMenu) return ((MatizMenu) menu).getBluetoothService();
        if (menu instanceof SparkBeatMenu) return ((SparkBeatMenu) menu).getBluetoothService();
        if (menu instanceof AOGSFMenu) return ((AOGSFMenu) menu).getBluetoothService();
        return ((PontiacMenu) menu).getBluetoothService();
    }

    /** Two modules list their codes, clear one module, search the library, save the report, clear all. */
    @Test
    public void gmCodesReadClearOneModuleThenAll() {
        GmDaewooModules.installGm(elm);
        connect();
        DTCChevroletFragment screen = (DTCChevroletFragment) openMenuRow(CHEVROLET, 6, 0);
        waitFor(() -> screen.idle && screen.adapter.getCount() > 0);
        List<String> rows = rows(screen.adapter);
        assertTrue(rows.toString(), rows.containsAll(List.of("Motor (ECM)", "P0420", "P0300", "Transmisión (TCM)", "P0700")));
        // the brakes module has no codes; the body module refuses the request: its error line shows
        assertTrue(rows.toString(), rows.contains(activity.getString(R.string.dtc_nohaycodigos)));
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.startsWith("Error: ")));

        // a code row shows its description from chevrolet.db
        tapRow(screen.codeList, rows.indexOf("P0420"));
        assertTrue(screen.infoText.getText().toString(), screen.infoText.getText().toString().contains("catalítico"));

        // clear the transmission module only
        shadowOf(activity).clickMenuItem(R.id.dtc_borrar);
        idle();
        SeleccionaBorradoChevrolet dialog = (SeleccionaBorradoChevrolet) findDialog("SeleccionaBorradoChevrolet");
        dialog.moduleSpinner.setSelection(1);
        idle();
        dialog.justOneButton.performClick();
        waitFor(() -> screen.idle && elm.car.moduleCodes.get("GM7E2").isEmpty() && rows(screen.adapter).contains("P0420"));
        rows = rows(screen.adapter);
        assertFalse(rows.toString(), rows.contains("P0700"));
        assertEquals(2, elm.car.moduleCodes.get("GM7E0").size());

        // search the library for a code: its description shows
        shadowOf(activity).clickMenuItem(R.id.dtc_library);
        idle();
        android.app.Dialog library = findDialog("BuscarLibreriaChevrolet").requireDialog();
        ((TextView) library.findViewById(R.id.ldl_etBusqueda)).setText("p2101");
        library.findViewById(R.id.ldl_bBusqueda).performClick();
        idle();
        assertTrue(screen.infoText.getText().toString(), screen.infoText.getText().toString().startsWith("P2101\n\nControl del actuador"));

        // save the report: the file holds the codes read
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(activity).clickMenuItem(R.id.dtc_guardar);
        idle();
        java.io.File[] saved = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "MotorlabAndroid")
                .listFiles((dir, name) -> name.startsWith("Motorlab_Chevrolet_") && name.endsWith(".txt"));
        assertEquals(1, saved.length);
        try {
            String report = new String(java.nio.file.Files.readAllBytes(saved[0].toPath()), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue(report, report.startsWith("DTC's Chevrolet:\nMotor (ECM)\nP0420\nP0300\n"));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }

        // clear every module: no codes are left
        shadowOf(activity).clickMenuItem(R.id.dtc_borrar);
        idle();
        SeleccionaBorradoChevrolet all = (SeleccionaBorradoChevrolet) findDialog("SeleccionaBorradoChevrolet");
        all.requireDialog().findViewById(R.id.ldb_all).performClick();
        // the screen pauses 2 s before each of the eight 144000 clear requests (two per module)
        waitUpTo(30, () -> screen.idle && elm.car.moduleCodes.get("GM7E0").isEmpty() && rows(screen.adapter).contains("Motor (ECM)"));
        rows = rows(screen.adapter);
        assertFalse(rows.toString(), rows.contains("P0420") || rows.contains("P0300") || rows.contains("P0700"));
    }

    /** 2010 / HHR / 2.0L, continue, run the adjustment to its end message; cancel returns. */
    @Test
    public void gmVehicleSelectAndThrottleAdjustment() {
        GmDaewooModules.installGm(elm);
        connect();
        AjusteChevroletFragment page = openHhrAdjustment();
        page.startButton.performClick();
        waitFor(() -> page.infoText.getText().toString().equals(activity.getString(R.string.achev_mensaje_fin)));
        assertEquals(2, page.lastStage);
        assertTrue(elm.received.contains("AE2A00"));

        // the button now leaves; the selector's Cancel goes back to the menu
        page.startButton.performClick();
        idle();
        assertTrue(current() instanceof ChevroletSelectFragment);
        ((ChevroletSelectFragment) current()).buttonCancel.performClick();
        idle();
        assertTrue(current() instanceof ChevroletMenu);
    }

    /** The engine module's positive replies carry the data bytes 7F 01: the adjustment still ends well. */
    @Test
    public void gmThrottleAdjustmentAcceptsDataHolding7F() {
        GmDaewooModules.installGm(elm);
        elm.onRequest("7E0", "7E8", req -> List.of(req.startsWith("AE") ? "EE" + req.substring(2, 4) + "7F01" : "5001"));
        connect();
        AjusteChevroletFragment page = openHhrAdjustment();
        page.startButton.performClick();
        waitFor(() -> page.lastStage != 0);
        assertEquals(activity.getString(R.string.achev_mensaje_fin), page.infoText.getText().toString());
        assertTrue(elm.received.contains("AE2B00"));
    }

    /** 2010 / HHR / 2.0L in the vehicle selector, continue, and the adjustment page once its service is bound. */
    private AjusteChevroletFragment openHhrAdjustment() {
        ChevroletSelectFragment select = (ChevroletSelectFragment) openMenuRow(CHEVROLET, 6, 1);
        select.spinnerModel.setSelection(List.of(activity.getResources().getStringArray(R.array.chevrolet_model)).indexOf("2010"));
        idle();
        waitFor(() -> select.spinnerVehicle.getVisibility() == View.VISIBLE);
        select.spinnerVehicle.setSelection(13);
        idle();
        waitFor(() -> select.buttonContinue.getVisibility() == View.VISIBLE && "HHR".equals(String.valueOf(select.spinnerVehicle.getSelectedItem())));
        select.spinnerInfo.setSelection(0);
        idle();
        select.buttonContinue.performClick();
        idle();
        AjusteChevroletParentFragment parent = (AjusteChevroletParentFragment) current();
        find(parent.requireView(), ViewPager2.class).setCurrentItem(2, false);
        idle();
        AjusteChevroletFragment page = (AjusteChevroletFragment) page(parent.getChildFragmentManager(), AjusteChevroletFragment.class, 2);
        waitFor(() -> page.bluetoothService != null);
        return page;
    }

    private static void waitUpTo(int seconds, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end && !condition.getAsBoolean()) {
            idle();
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        waitFor(condition);
    }

    /** Matiz codes ("78" pending once on the engine), clear all, read again: none. */
    @Test
    public void matizCodesReadClearAllAndReadAgain() {
        GmDaewooModules.installDaewoo(elm);
        connect();
        DTCDaewooFragment screen = (DTCDaewooFragment) openMenuRow("garrevan_matiz", 10, 0);
        waitFor(() -> screen.idle && screen.adapter.getCount() > 0);
        List<String> rows = rows(screen.adapter);
        assertTrue(rows.toString(), rows.containsAll(List.of("Motor (ECM)", "P0300", "P0506", "Transmisión (TCM)", "P0700", "Frenos ABS")));
        assertTrue(elm.received.contains("1802FF00"));

        tapRow((ListView) screen.requireView().findViewById(R.id.chev_lvCodigos), rows.indexOf("P0506"));
        assertTrue(screen.infoText.getText().toString(), screen.infoText.getText().toString().contains("ralentí"));

        shadowOf(activity).clickMenuItem(R.id.dtc_borrar);
        idle();
        SeleccionaBorradoDaewoo dialog = (SeleccionaBorradoDaewoo) findDialog("SeleccionaBorradoDaewoo");
        dialog.requireDialog().findViewById(R.id.ldb_all).performClick();
        waitFor(() -> screen.idle && elm.car.moduleCodes.get("DW11").isEmpty()
                && rows(screen.adapter).contains("Bolsas de aire (SRS)"));
        rows = rows(screen.adapter);
        assertFalse(rows.toString(), rows.contains("P0300") || rows.contains("P0700"));
        assertTrue(elm.received.contains("14FF00"));
    }

    /** The RIE reset reaches its success message; a refused key makes it ask a new seed. */
    @Test
    public void matizRieResetRetriesTheSeedAfterARefusedKey() {
        GmDaewooModules.installDaewoo(elm);
        connect();
        RestablecimientoRieFragment screen = (RestablecimientoRieFragment) openMenuRow("garrevan_matiz", 10, 1);
        waitFor(() -> screen.button.getVisibility() == View.VISIBLE && screen.getKeyMatrix().length > 0);
        waitFor(() -> screen.getBluetoothService() != null);
        GmDaewooModules.refuseNextKey = true;
        screen.button.performClick();
        waitFor(() -> screen.tvMessage.getText().toString().contains(activity.getString(R.string.rif_successful)));
        assertEquals(2, GmDaewooModules.keysReceived.size());
        assertTrue(elm.received.contains("1101"));
    }

    /** Aveo IAC reset and throttle-position learn reach their end messages. */
    @Test
    public void aveoIacResetAndThrottleLearn() {
        GmDaewooModules.installDaewoo(elm);
        connect();
        openMenuRow(CHEVROLET, 6, 3);
        AOGSFMenu menu = (AOGSFMenu) current();
        waitFor(() -> menu.getBluetoothService() != null);
        tapRow(menu.getListView(), 0);
        RestablecimientoIacFragment iac = (RestablecimientoIacFragment) current();
        waitFor(() -> iac.getService() != null);
        iac.button.performClick();
        waitFor(() -> iac.tvMessage.getText().toString().contains(activity.getString(R.string.rif_successful)));
        assertTrue(elm.received.contains("3103"));

        nav().popBackStack();
        idle();
        AOGSFMenu again = (AOGSFMenu) current();
        waitFor(() -> again.getBluetoothService() != null);
        tapRow(again.getListView(), 2);
        AprendVarPosCigFragment learn = (AprendVarPosCigFragment) current();
        waitFor(() -> learn.getBluetoothService() != null);
        learn.button.performClick();
        waitFor(() -> elm.received.contains("3105"));
        ShadowLooper.idleMainLooper(21, java.util.concurrent.TimeUnit.SECONDS);
        waitFor(() -> learn.tvMessage.getText().toString().equals(activity.getString(R.string.avpcf_message_4)));
        assertEquals(View.VISIBLE, learn.button.getVisibility());
    }

    /** The diagnostic menu's Spark/Beat card opens its functions; the idle-control reset runs. */
    @Test
    public void sparkBeatMenuOpensItsFunctions() {
        GmDaewooModules.installDaewoo(elm);
        connect();
        markPaid("garrevan_spark_beat");
        clickCard(9);
        SparkBeatMenu menu = (SparkBeatMenu) current();
        waitFor(() -> menu.getBluetoothService() != null);
        assertEquals(List.of(activity.getString(R.string.menu_chev_dtcs), activity.getString(R.string.menu_daewoo_sb_sf1),
                activity.getString(R.string.menu_daewoo_sb_sf2)), rows(menu.getListAdapter()));
        tapRow(menu.getListView(), 1);
        // the idle-control reset loads its keys table, then runs to its success message
        RestablecimientoCtrlVelRalFragment reset = (RestablecimientoCtrlVelRalFragment) current();
        waitFor(() -> reset.button.getVisibility() == View.VISIBLE && reset.getService() != null);
        reset.button.performClick();
        waitFor(() -> reset.tvMessage.getText().toString().contains(activity.getString(R.string.rif_successful)));
        assertTrue(reset.tvMessage.getText().toString().startsWith(activity.getString(R.string.rcvr_title)));
    }
}
