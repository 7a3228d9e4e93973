/*
 * Exercises the emissions pre-check, the interface verification report and the interface
 * configuration screen through MainActivity, with the car's replies scripted through elm.car.
 * End-to-end flows connect and tap through the menus. Table-driven cases skip the connection and
 * open the report screen directly through openReport, with the arguments the pre-check hands over.
 * Those tables fix both the regional pass rule and how the mode 01 PID 01 reply becomes the MIL
 * icon and one status text per monitor, read back through the small view helpers at the end.
 */
package mx.com.garrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import mx.com.garrevan.adapters.MyCardView;

/**
 * Emissions pre-check report, interface verification report and the
 * interface configuration screen, through MainActivity against the stand-in interface.
 */
@RunWith(RobolectricTestRunner.class)
public class PreverificacionTest extends LiveTestBase {

    /** CDMX pre-check with stored codes fails (MIL on, codes listed); after clearing, it passes. */
    @Test
    public void precheckFailsWithStoredCodesAndPassesOnceCleared() {
        // Reports the pre-check package as bought through the billing listener before anything
        // else; under Robolectric it otherwise stays unbought.
        PaidSku.markPaid(RuntimeEnvironment.getApplication(), "garrevan_preverifica");
        connect();
        nav().navigate(R.id.action_mainFragment_to_menuDiagnosticoFragment);
        // Card 1 of the diagnostic menu opens the region list; clickCard waits until that card is
        // enabled and the menu has its Bluetooth service.
        clickCard(1);
        MenuPreverificacion regions = (MenuPreverificacion) current();
        waitFor(() -> regions.bluetoothService != null);
        // Row order is CDMX, EDOMX, federal, so row 0 below is CDMX.
        assertEquals(List.of(activity.getString(R.string.menu_pv_cdmx), activity.getString(R.string.menu_pv_edo_mex),
                activity.getString(R.string.menu_pv_federal)), rows(regions.getListAdapter()));

        tapRow(regions.getListView(), 0);
        waitFor(() -> current() instanceof PreverificacionFragment);
        View report = current().requireView();
        // With the two stored codes the CDMX report fails and the MIL icon is the on drawable; EGR
        // shows as not supported.
        assertEquals(activity.getString(R.string.pv_res_no_aprobado), text(report, R.id.txt_aprobado));
        assertEquals(R.drawable.icon_mil_on, milIcon(report));
        assertEquals(activity.getString(R.string.pv_mon_terminado), text(report, R.id.missfire_state));
        assertEquals(activity.getString(R.string.pv_mon_terminado), text(report, R.id.cat_ef_state));
        assertEquals(activity.getString(R.string.pv_mon_no_soportado), text(report, R.id.egr_state));
        ExpandableListAdapter codes = ((ExpandableListView) report.findViewById(R.id.dtc_list)).getExpandableListAdapter();
        // Each stored code is a group, and its first child holds the library description.
        assertEquals(List.of("P0133", "P0420"), groups(codes));
        assertTrue(String.valueOf(codes.getChild(0, 0)).contains("O2 Sensor Circuit Slow Response"));

        // the definitions of the options menu
        shadowOf(activity).clickMenuItem(R.id.mp_descripcion);
        assertTrue(latestDialog().isShowing());
        latestDialog().dismiss();

        // the codes are cleared on the car (mode 04): the catalyst and O2 monitors start over
        elm.car.obd("04", true);
        shadowOf(activity).clickMenuItem(R.id.mp_actualiza);
        MenuPreverificacion again = (MenuPreverificacion) current();
        waitFor(() -> again.bluetoothService != null);
        tapRow(again.getListView(), 0);
        waitFor(() -> current() instanceof PreverificacionFragment);
        View second = current().requireView();
        // The report now passes although the catalyst monitor is incomplete, matching the CDMX
        // rows of regionPassFailRule, where an incomplete catalyst or O2 monitor is tolerated.
        assertEquals(activity.getString(R.string.pv_res_aprovado), text(second, R.id.txt_aprobado));
        assertEquals(R.drawable.icon_mil_off, milIcon(second));
        assertEquals(activity.getString(R.string.pv_mon_no_terminado), text(second, R.id.cat_ef_state));
        // With no codes the list holds a single group, the no-current-codes message.
        assertEquals(List.of(activity.getString(R.string.pv_dtc_no_actuales)),
                groups(((ExpandableListView) second.findViewById(R.id.dtc_list)).getExpandableListAdapter()));
    }

    /** Fill the form, run the verification, save the report to a file and e-mail it; the form keeps its data. */
    @Test
    public void verificationReportIsSavedSentAndTheFormIsKept() {
        // The form is reached from the main options menu after connecting; every field is filled
        // so the report header can be checked line by line.
        connect();
        shadowOf(activity).clickMenuItem(R.id.fm_verificacion);
        RecoleccionDatosFragment form = (RecoleccionDatosFragment) current();
        form.nameField.setText("Juan Pérez");
        form.brandField.setText("Chevrolet");
        form.submarcaField.setText("Aveo");
        form.modelField.setText("2016");
        form.vinField.setText("3G1SF21X86S123456");
        form.adapterField.setText("OBDII");
        form.descriptionField.setText("Prueba de interfaz");
        shadowOf(activity).clickMenuItem(R.id.recol_iniciar);

        VerificacionFragment screen = (VerificacionFragment) current();
        // The run counts as finished once a dialog with the report-finished message is up;
        // dialogShowing scans every shown dialog for it.
        waitFor(() -> dialogShowing(R.string.verificacion_reporte_term));
        String report = screen.tvInfo.getText().toString();
        assertTrue(report, report.startsWith("Nombre: Juan Pérez\nMarca: Chevrolet\n"));
        assertTrue(report, report.contains("Adaptador: OBDII\nDescripción: Prueba de interfaz\n"));
        assertTrue(report, report.contains("ELM327V1.5")   /* spaces are removed from every reply */);
        assertTrue(report, report.contains(activity.getString(R.string.verificacion_connect_ecu)));
        // Each command is written on its own line and its reply on the next, so one contains check
        // covers a command with its answer.
        assertTrue(report, report.contains("ATDPN\nA6"));
        assertTrue(report, report.contains("0902\n7E810144902013347"));   // the VIN's first frame
        assertTrue(report, report.contains("03\n7E806430201330420"));     // the stored codes

        // save: the report's text in a new file
        press(R.string.verificacion_reporte_term, AlertDialog.BUTTON_POSITIVE);
        // Pressing the dialog's positive button saves the report and shows the saved toast.
        assertEquals(activity.getString(R.string.verificacion_saved), ShadowToast.getTextOfLatestToast());
        File[] files = new File(Environment.getExternalStorageDirectory(), "DiagtoolAndroid").listFiles();
        assertNotNull(files);
        // Exactly one file is expected, so the folder must start empty in each test; the name is
        // Diagtool_Report_ followed by digits and .txt.
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("Diagtool_Report_\\d+\\.txt"));
        try {
            // The file holds the same text shown on screen, read back as UTF-8 so the accented
            // characters compare equal.
            assertEquals(report, new String(Files.readAllBytes(files[0].toPath()), "UTF-8"));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }

        // send: an e-mail with the report's text
        shadowOf(activity).clickMenuItem(R.id.mv_send);
        // The send is started for a result, wrapped in a chooser whose EXTRA_INTENT is the
        // message/rfc822 send intent carrying the report.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("message/rfc822", email.getType());
        assertEquals(report, email.getStringExtra(Intent.EXTRA_TEXT));

        // leave the screen and come back: the form keeps what was typed
        nav().popBackStack(R.id.mainFragment, false);
        idle();
        shadowOf(activity).clickMenuItem(R.id.fm_verificacion);
        RecoleccionDatosFragment back = (RecoleccionDatosFragment) current();
        assertEquals("Juan Pérez", back.nameField.getText().toString());
        assertEquals("3G1SF21X86S123456", back.vinField.getText().toString());
        assertEquals("Prueba de interfaz", back.descriptionField.getText().toString());
    }

    /** The interface is checked, the car found on retry with the automatic protocol, its PIDs stored. */
    @Test
    public void interfaceConfigurationChecksTheInterfaceAndStoresTheSupportedVariables() {
        // With no protocols the car gives no answer, so the screen reports the interface as
        // working, the vehicle as silent, and shows the retry button.
        elm.car.protocols.clear();                       // the ignition is off: the car does not answer
        ConfiguracionInterfazFragment2 screen = openConfiguration();
        assertEquals(View.VISIBLE, screen.retryButton.getVisibility());
        assertEquals(activity.getString(R.string.ci_interfaz_ok), screen.tvInterfaz.getText().toString());
        assertEquals(activity.getString(R.string.ci_vehiculo_no_responde), screen.tvInterfaz1.getText().toString());

        // Protocol 6 becomes available before the retry; the button hides at once on click, before
        // the connection completes, hence the visibility check ahead of waitFor.
        elm.car.protocols.add(6);                        // ignition on, then retry
        screen.retryButton.performClick();
        assertEquals(View.GONE, screen.retryButton.getVisibility());
        waitFor(() -> screen.connected);
        // The found protocol is stored under the Protocolo preference; 0 is only the default when
        // the key is missing.
        int protocol = PreferenceManager.getDefaultSharedPreferences(activity).getInt("Protocolo", 0);
        assertEquals(6, protocol);
        List<String> pids = new ArrayList<>();
        for (Object pid : screen.responseBuffer) pids.add((String) pid);
        // responseBuffer lists the supported PIDs in exactly this order.
        assertEquals(List.of("01", "04", "05", "0C", "0D", "0F", "10", "11", "1C"), pids);
        // The status text is formatted with the protocol and the number of availableVariables, so
        // the expected string is built from the same size.
        int names = screen.availableVariables.size();
        assertTrue(names > 0);
        assertEquals(activity.getString(R.string.ci_vehiculo_ok, 6, names), screen.tvInterfaz1.getText().toString());
        // ATSPA6 selects automatic protocol search starting with protocol 6, and it must have
        // reached the interface.
        assertTrue(elm.received.contains("ATSPA6"));
    }

    // ------------------------------------------------------------------ grouped rule cases

    /** The region decides which monitors may be incomplete; codes or a failing monitor never pass. */
    @Test
    public void regionPassFailRule() {
        List<String> none = List.of();
        List<String> code = List.of("P0420");
        // byte B 07: misfire, fuel, comprehensive supported and complete; C 21: catalyst + O2 supported
        String allComplete = "41010007" + "21" + "00";
        // Byte D marks incomplete monitors: 01 the catalyst, 20 the O2 sensor; byte C 20 alone
        // drops catalyst support.
        String catalystIncomplete = "41010007" + "21" + "01";
        String o2Incomplete = "41010007" + "21" + "20";
        String noCatalyst = "41010007" + "20" + "00";
        // Byte B 17 adds the misfire-incomplete flag to the supported set of 07.
        String misfireIncomplete = "41010017" + "21" + "00";
        // Each row is region, mode 01 PID 01 reply, stored codes and expected pass. Example: CDMX
        // with the catalyst incomplete passes, while EDOMX with the same reply fails; a stored
        // code fails in every region.
        Object[][] cases = {
                {"CDMX", allComplete, none, true},
                {"CDMX", catalystIncomplete, none, true},
                {"CDMX", o2Incomplete, none, true},
                {"CDMX", noCatalyst, none, false},
                {"CDMX", misfireIncomplete, none, false},
                {"CDMX", allComplete, code, false},
                {"EDOMX", allComplete, none, true},
                {"EDOMX", catalystIncomplete, none, false},
                {"EDOMX", o2Incomplete, none, false},
                {"EDOMX", noCatalyst, none, false},
                {"CDMX", "41010007" + "01" + "00", none, false},   // O2 not supported
                {"FED", allComplete, code, false},
                {"FED", misfireIncomplete, none, false},
                {"FED", allComplete, none, true},
        };
        // Each case opens its own report screen; the failure message names region, reply and codes
        // so a failing row can be told apart.
        for (Object[] c : cases) {
            @SuppressWarnings("unchecked")
            View report = openReport((String) c[0], (String) c[1], (List<String>) c[2]);
            String expected = activity.getString((Boolean) c[3] ? R.string.pv_res_aprovado : R.string.pv_res_no_aprobado);
            assertEquals(c[0] + " " + c[1] + " " + c[2], expected, text(report, R.id.txt_aprobado));
        }
    }

    /** Mode 01 PID 01: MIL bit, then per monitor: not supported / incomplete / complete. */
    @Test
    public void monitorDecoding() {
        String complete = activity.getString(R.string.pv_mon_terminado);
        String incomplete = activity.getString(R.string.pv_mon_no_terminado);
        String unsupported = activity.getString(R.string.pv_mon_no_soportado);
        // Rows follow the same order as the expected states in each case below.
        int[] rows = {R.id.missfire_state, R.id.fuel_state, R.id.comprehensive_state, R.id.cat_ef_state,
                R.id.cat_he_state, R.id.evap_state, R.id.air_sec_state, R.id.ac_satate, R.id.o2_state,
                R.id.o2_he_state, R.id.egr_state};
        // Each case is a raw reply, whether the MIL is on, and eleven states. The first reply has
        // extra characters before 4101, so the decoding must find 4101 inside the reply; NODATA
        // lacks it and leaves every monitor unsupported.
        Object[][] cases = {
                // the stand-in's car with two codes: MIL on, B 07, C 65 supported, D 00 none incomplete
                {"7E806410182076500", true, new String[]{complete, complete, complete, complete, unsupported,
                        complete, unsupported, unsupported, complete, complete, unsupported}},
                // after clearing: C's monitors incomplete, MIL off
                {"410100076565", false, new String[]{complete, complete, complete, incomplete, unsupported,
                        incomplete, unsupported, unsupported, incomplete, incomplete, unsupported}},
                // misfire and fuel incomplete, every C monitor supported, EGR and A/C incomplete
                {"41010037FF90", false, new String[]{incomplete, incomplete, complete, complete, complete,
                        complete, complete, incomplete, complete, complete, incomplete}},
                // no 4101 at all: nothing supported
                {"NODATA", false, new String[]{unsupported, unsupported, unsupported, unsupported, unsupported,
                        unsupported, unsupported, unsupported, unsupported, unsupported, unsupported}},
        };
        for (Object[] c : cases) {
            // FED with no codes, so only the monitor rows and the MIL vary between cases.
            View report = openReport("FED", (String) c[0], List.of());
            assertEquals((String) c[0], (Boolean) c[1] ? R.drawable.icon_mil_on : R.drawable.icon_mil_off, milIcon(report));
            String[] expected = (String[]) c[2];
            for (int i = 0; i < rows.length; i++) {
                assertEquals(c[0] + " row " + i, expected[i], text(report, rows[i]));
            }
        }
        // compression ignition (B bit 3): the C/D monitors are relabelled, EGR row blank
        View diesel = openReport("FED", "410100" + "0F" + "FF" + "00", List.of());
        assertEquals(activity.getString(R.string.pv_mon_hc_cat), text(diesel, R.id.cat_ef_title));
        assertEquals(activity.getString(R.string.pv_mon_pm_filter), text(diesel, R.id.o2_title));
        assertEquals("", text(diesel, R.id.egr_state));
    }

    // ------------------------------------------------------------------ helpers

    /** The report screen as the pre-check hands it over (region, monitorsData, dtcAData, dtcADesc). */
    private View openReport(String region, String monitors, List<String> codes) {
        // Builds the same four arguments the pre-check passes, so the report can be checked
        // without a connection.
        Bundle args = new Bundle();
        args.putString("region", region);
        args.putString("monitorsData", monitors);
        args.putStringArrayList("dtcAData", new ArrayList<>(codes));
        ArrayList<String> descriptions = new ArrayList<>();
        // One empty description per code keeps dtcADesc the same length as dtcAData.
        for (String ignored : codes) descriptions.add("");
        args.putStringArrayList("dtcADesc", descriptions);
        nav().navigate(R.id.preverificacionFragment, args);
        Fragment report = current();
        assertTrue(String.valueOf(report), report instanceof PreverificacionFragment);
        View view = report.requireView();
        // The view is kept but the screen popped at once, so each call leaves the back stack as it
        // found it and looping cases do not pile up screens.
        nav().popBackStack();
        idle();
        return view;
    }

    /**
     * Waits for the card at position to be bound and enabled, and for the diagnostic menu's
     * Bluetooth service, before clicking it.
     */
    private void clickCard(int position) {
        idle();
        RecyclerView cards = layOutTall(find(current().requireView(), RecyclerView.class));
        waitFor(() -> {
            RecyclerView.ViewHolder holder = cards.findViewHolderForAdapterPosition(position);
            // A null holder means the position is not laid out yet, so the wait simply tries
            // again.
            MyCardView card = holder == null ? null : find(holder.itemView, MyCardView.class);
            return card != null && card.isEnabled();
        });
        Fragment menu = current();
        waitFor(() -> ((mx.com.garrevan.ui.MenuDiagnosticoFragment) menu).getBluetoothService() != null);
        find(cards.findViewHolderForAdapterPosition(position).itemView, MyCardView.class).performClick();
        idle();
    }

    /**
     * True when any shown dialog that is still showing has a message view with exactly this text;
     * dismissed dialogs are skipped.
     */
    private boolean dialogShowing(int messageRes) {
        String message = activity.getString(messageRes);
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            TextView text = dialog.isShowing() ? dialog.findViewById(android.R.id.message) : null;
            if (text != null && message.contentEquals(text.getText())) return true;
        }
        return false;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id the MIL image's drawable was created from, so tests compare against
     * R.drawable ids.
     */
    private static int milIcon(View root) {
        ImageView mil = root.findViewById(R.id.mil);
        return shadowOf(mil.getDrawable()).getCreatedFromResId();
    }

    /**
     * Group labels in order through String.valueOf, so a null group becomes the text null.
     */
    private static List<String> groups(ExpandableListAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) out.add(String.valueOf(adapter.getGroup(i)));
        return out;
    }
}
