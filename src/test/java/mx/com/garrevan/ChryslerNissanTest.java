/*
 * Drives the Chrysler and Nissan screens end to end through MainActivity. Each test installs one
 * make's modules on elm, connects, and opens a menu row. It then polls fields of the screen or
 * service until the work running off the main thread has settled. After each step it checks two
 * things: what the screen lists, and what the car model inside elm recorded, such as moduleCodes
 * after a clear or the commands gathered in elm.received. The two private helpers start the Nissan
 * adjustment service and bring one of its ViewPager pages up with its service bound.
 */
package mx.com.garrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.ListFragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mx.com.garrevan.dialogs.SeleccionaBorradoNissan;
import mx.com.garrevan.services.NissanAjusteAutoService;
import obd.standin.ChryslerNissanModules;
import obd.standin.Elm327;
import obd.standin.ObdStandIn;

/**
 * Chrysler/Dodge/Jeep and Nissan module codes, adjustments and trial tests,
 * through MainActivity and the menus, against the stand-in interface with the make's modules.
 */
@RunWith(RobolectricTestRunner.class)
public class ChryslerNissanTest extends MakeTestBase {

    /** Read two modules' codes, clear one module, read again. */
    @Test
    public void chryslerCodesReadClearOneModuleAndReadAgain() {
        // The modules are put on elm before connecting. Row 0 of the Chrysler menu is the code
        // screen.
        ChryslerNissanModules.installChrysler(elm);
        connect();
        DTCChryslerFragment screen = (DTCChryslerFragment) openRow(R.id.action_menuDiagnosticoFragment_to_chryslerMenu, 0);
        // The read runs while the test waits, so it polls until the screen is idle and has listed
        // rows before reading them.
        waitFor(() -> screen.idle && screen.listAdapter.getCount() > 0);
        List<String> rows = rows(screen.listAdapter);
        // Code rows carry a three-space indent, which tells them apart from module rows in the
        // flat list.
        assertTrue(rows.toString(), rows.containsAll(List.of("Motor (PCM)", "   P0133", "   P0442", "Transmisión (TCM)", "   P0740")));

        // a code row shows its description from chrysler.db
        tapRow(screen.mList, rows.indexOf("   P0740"));
        assertTrue(screen.mInfo.getText().toString().contains("convertidor de torque"));

        // clear only the transmission module
        shadowOf(activity).clickMenuItem(R.id.dtc_borrar);
        idle();
        DTCChryslerFragment.SeleccionaBorradoChrysler dialog = (DTCChryslerFragment.SeleccionaBorradoChrysler)
                activity.getSupportFragmentManager().findFragmentByTag("SeleccionaBorradoChrysler");
        assertNotNull(dialog);
        // Spinner position 1 picks the single module to clear. The later checks show it is the
        // module keyed 7E9, while 7E8 keeps its two codes.
        dialog.getSpinner().setSelection(1);
        idle();
        dialog.getJustOneButton().performClick();
        // Being idle is not enough here: the clear counts as done only once the borrado_completo
        // line is listed.
        waitFor(() -> screen.idle && rows(screen.listAdapter).contains(activity.getString(R.string.borrado_completo)));
        assertTrue(rows(screen.listAdapter).contains("Transmisión (TCM)"));
        assertTrue(elm.car.moduleCodes.get("7E9").isEmpty());
        assertEquals(2, elm.car.moduleCodes.get("7E8").size());

        // read again: the engine keeps its codes, the transmission has none
        shadowOf(activity).clickMenuItem(R.id.dtc_actualizar);
        // Waiting for the ABS row makes sure the new read has listed more than the earlier clear
        // result before the rows are checked.
        waitFor(() -> screen.idle && rows(screen.listAdapter).contains("Frenos ABS"));
        rows = rows(screen.listAdapter);
        assertTrue(rows.contains("   P0133"));
        assertTrue(!rows.contains("   P0740"));
        assertEquals(activity.getString(R.string.dtc_nohaycodigos), rows.get(rows.indexOf("Transmisión (TCM)") + 1));
    }

    /** The Chrysler adjustment runs to its end; a long press shows the TX/RX log. */
    @Test
    public void chryslerAdjustmentRunsToItsEnd() {
        ChryslerNissanModules.installChrysler(elm);
        connect();
        AjusteChryslerParentFragment parent = (AjusteChryslerParentFragment) openRow(R.id.action_menuDiagnosticoFragment_to_chryslerMenu, 1);
        // Switching without smooth scroll and then idling lets the page fragment exist before
        // page() looks it up at position 2.
        parent.viewPager.setCurrentItem(2, false);
        idle();
        AjusteChryslerFragment page = (AjusteChryslerFragment) page(parent.getChildFragmentManager(), AjusteChryslerFragment.class, 2);
        // The page gets its bluetoothService later, so start is pressed only once it is there.
        waitFor(() -> page.bluetoothService != null);
        page.startButton.performClick();
        // The run counts as finished when running is false and the button is enabled again. The
        // final text is compared with acf_terminado formatted with 800.
        waitFor(() -> !page.running && page.startButton.isEnabled());
        assertEquals(activity.getString(R.string.acf_terminado, 800), page.infoView.getText().toString());
        assertEquals(activity.getString(R.string.achev_boton_salir), page.startButton.getText().toString());

        // A long press replaces the info text with the TX/RX log, which must contain the three
        // command and reply strings listed.
        page.infoView.performLongClick();
        String log = page.infoView.getText().toString();
        assertTrue(log, log.contains("ATSH7E0") && log.contains("22F40C") && log.contains("62F40C"));
    }

    /** With the Chrysler package not bought, the try button opens the trial test. */
    @Test
    public void chryslerTrialTestShowsItsResult() {
        ChryslerNissanModules.installChrysler(elm);
        connect();
        // tryOrBuy gets 2 here and 5 in the Nissan trial. The screen it leads to is then read with
        // current().
        tryOrBuy(2);
        ChryslerTestFragment screen = (ChryslerTestFragment) current();
        waitFor(() -> screen.finished);
        assertEquals(activity.getString(R.string.ctf_exito), screen.infoView.getText().toString());
    }

    /** Nissan codes with their status text; clear all modules. */
    @Test
    public void nissanCodesShowTheirStatusAndClearAll() {
        ChryslerNissanModules.installNissan(elm);
        connect();
        DTCNissanFragment screen = (DTCNissanFragment) openRow(R.id.action_menuDiagnosticoFragment_to_nissanMenu, 0);
        waitFor(() -> screen.idle && screen.listAdapter.getCount() > 0);
        List<String> rows = rows(screen.listAdapter);
        assertTrue(rows.toString(), rows.containsAll(List.of("Motor", "   P0335", "   P0101", "Transmisión automática", "   P0705", "Frenos ABS", "   C1105")));

        // Tapping P0335 must show its description and the pair last[2] and ignition[8], the same
        // pair that status byte 60 gives in the rules test.
        tapRow(screen.mList, rows.indexOf("   P0335"));
        String info = screen.mInfo.getText().toString();
        String[] last = activity.getResources().getStringArray(R.array.nissan_ultima_prueba);
        String[] ignition = activity.getResources().getStringArray(R.array.nissan_esta_iginicion);
        assertTrue(info, info.startsWith("P0335") && info.contains("cigüeñal"));
        assertTrue(info, info.contains(last[2]) && info.contains(ignition[8]));

        shadowOf(activity).clickMenuItem(R.id.dtc_borrar);
        idle();
        SeleccionaBorradoNissan dialog = (SeleccionaBorradoNissan) findDialog("SeleccionaBorradoNissan");
        // The first button clears all modules, so every code list in the car model must be empty
        // afterwards.
        dialog.binding.firstButton.performClick();
        waitFor(() -> screen.idle && rows(screen.listAdapter).contains(activity.getString(R.string.borrado_completo)));
        for (List<String> codes : elm.car.moduleCodes.values()) assertTrue(codes.isEmpty());
    }

    /** The three learning steps; with the engine running the pedal/throttle steps refuse. */
    @Test
    public void nissanLearningStepsAndTheRefusalWithTheEngineRunning() {
        ChryslerNissanModules.installNissan(elm);
        connect();
        NissanAjusteAutoParentFragment parent = (NissanAjusteAutoParentFragment) openRow(R.id.action_menuDiagnosticoFragment_to_nissanMenu, 1);
        NissanAjusteAutoService service = startAdjustService(parent);

        // engine running: idle air volume learning on page 2 (80 s of 221201 polling)
        elm.car.engineRunning = true;
        NissanAjusteAutoFragment page2 = showPage(parent, 2);
        page2.getBNext2().performClick();
        // A tickCount above zero shows the service's timer has begun polling before the loop moves
        // time forward.
        waitFor(() -> service.tickCount > 0);
        // Each pass moves the main looper 500 ms and waits for the command queue to drain. At most
        // 170 passes give 85 s, just over the 80 s of polling, and the loop stops early once
        // learning has finished.
        for (int i = 0; i < 170 && !page2.getLearningFinished(); i++) {
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            waitFor(() -> service.commandQueue.isEmpty());
        }
        waitFor(page2::getLearningFinished);
        assertTrue(elm.received.contains("221201"));
        assertEquals(activity.getString(R.string.eficiencia_regresar), page2.getBNext2().getText().toString());

        // engine still running: page 1's pedal and throttle learning are refused (7F 31 22);
        // the finished page 2 does not start its adjustment again
        NissanAjusteAutoFragment page1 = showPage(parent, 1);
        // The poll count is taken before page 1's click, so the later equality proves that page 2
        // did not start polling again.
        int polls = java.util.Collections.frequency(elm.received, "221201");
        page1.getBinding().ifnaaBNext1.performClick();
        waitFor(page1::getLearningFinished);
        String text = page1.getTvInfo().getText().toString();
        assertTrue(text, text.contains(activity.getString(R.string.naa_rechazo_22)));
        assertEquals(polls, java.util.Collections.frequency(elm.received, "221201"));
        // The refused request 3122 goes out exactly once.
        assertEquals(1, java.util.Collections.frequency(elm.received, "3122"));

        // back to the Nissan menu and in again: with the engine stopped both learnings end well
        showPage(parent, 2).getBNext2().performClick();
        idle();
        NissanMenu menu = (NissanMenu) current();
        // Row 1 reopens the adjustment parent, a new fragment whose service must be started again.
        tapRow(menu.getListView(), 1);
        NissanAjusteAutoParentFragment again = (NissanAjusteAutoParentFragment) current();
        startAdjustService(again);
        // The engine is stopped after the service starts and before the click, so both learnings
        // now succeed.
        elm.car.engineRunning = false;
        NissanAjusteAutoFragment page = showPage(again, 1);
        page.getBinding().ifnaaBNext1.performClick();
        waitFor(page::getLearningFinished);
        text = page.getTvInfo().getText().toString();
        assertTrue(text, text.contains(activity.getString(R.string.naa_pedal_terminado))
                && text.contains(activity.getString(R.string.naa_mariposa_terminado))
                && !text.contains(activity.getString(R.string.naa_rechazo_22)));
    }

    /** The service destroyed while the idle adjustment runs: its timer stops with it and nothing is sent. */
    @Test
    public void nissanIdleAdjustmentStopsWithItsService() {
        ChryslerNissanModules.installNissan(elm);
        connect();
        NissanAjusteAutoParentFragment parent = (NissanAjusteAutoParentFragment) openRow(R.id.action_menuDiagnosticoFragment_to_nissanMenu, 1);
        NissanAjusteAutoService service = startAdjustService(parent);
        elm.car.engineRunning = true;
        showPage(parent, 2).getBNext2().performClick();
        waitFor(() -> service.tickCount > 0);
        // onDestroy is called directly while polling runs. The count of received commands is taken
        // afterwards, and three seconds of main looper time must add none.
        service.onDestroy();
        int sent = elm.received.size();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(sent, elm.received.size());
    }

    /** Binds the adjustment screen's service and delivers its start request (Robolectric records startService only). */
    private static NissanAjusteAutoService startAdjustService(NissanAjusteAutoParentFragment parent) {
        // The parent's service field is set only once binding has completed. The caller gets the
        // service back only after it holds its own bluetoothService.
        waitFor(() -> parent.service != null);
        NissanAjusteAutoService service = parent.service;
        service.onStartCommand(new Intent(), 0, 1);
        waitFor(() -> service.bluetoothService != null);
        return service;
    }

    private static NissanAjusteAutoFragment showPage(NissanAjusteAutoParentFragment parent, int position) {
        // Switching without animation and idling creates the page before it is looked up at that
        // position.
        parent.vpMain.setCurrentItem(position, false);
        idle();
        NissanAjusteAutoFragment page = (NissanAjusteAutoFragment) page(parent.getChildFragmentManager(), NissanAjusteAutoFragment.class, position);
        // Each page binds the service itself, so the page is returned only after getService is
        // non-null.
        waitFor(() -> page.getService() != null);
        return page;
    }

    /** With the Nissan package not bought, the try button opens the trial test. */
    @Test
    public void nissanTrialTestShowsItsResult() {
        ChryslerNissanModules.installNissan(elm);
        connect();
        tryOrBuy(5);
        NissanTestFragment screen = (NissanTestFragment) current();
        // Once testing turns false, the success text must be shown and the progress bar hidden
        // with GONE.
        waitFor(() -> !screen.testing);
        assertEquals(activity.getString(R.string.nissan_prueba_exito), screen.infoText.getText().toString());
        assertEquals(View.GONE, screen.progressBar.getVisibility());
    }

}
