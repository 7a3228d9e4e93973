/*
 * Drives the generic trouble-code screen in one ordered session. It connects, opens the first
 * OBD-II menu row, then checks the codes read, a tapped code's description, the share text, the
 * two-dialog clear with its empty re-read, and library lookups on the same screen. The codes
 * arrive from the connection's replies, so checks wait on the screen's fields with waitFor rather
 * than asserting at once.
 */
package mx.com.garrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import mx.com.garrevan.ui.DTCFragment2;

/** OBD-II menu -> generic trouble codes: read, description, share, clear, library. */
@RunWith(RobolectricTestRunner.class)
public class ObdCodesTest extends ObdTestBase {

    @Test
    public void readDescribeShareClearAndLookUpGenericCodes() {
        connect();
        DTCFragment2 screen = (DTCFragment2) openObdRow(0);

        // the stand-in's stored codes, then its pending one
        waitFor(() -> screen.adapter != null && screen.adapter.getCount() == 3 && screen.resetPending);
        assertEquals(List.of("P0133", "P0420", "P0300"), items(screen.adapter));
        assertEquals(activity.getString(R.string.si_hay_codigos), screen.descripcion.getText().toString());

        // tapping a code shows its description from the library
        ListView list = screen.binding.listView;
        // The row view comes from the adapter itself, so the click carries position 0, which is
        // P0133.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitFor(() -> screen.descripcion.getText().toString().contains("O2 Sensor Circuit Slow Response"));
        assertEquals(activity.getString(R.string.actual), screen.ah.getText().toString());

        // share: a send intent carrying the codes
        shadowOf(activity).clickMenuItem(R.id.fdtc_mandar);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Each code is followed by a newline, the last one included, after the "DTC's:" header.
        assertEquals("DTC's:\nP0133\nP0420\nP0300\n", send.getStringExtra(Intent.EXTRA_TEXT));

        // clear: warning, confirmation, then the codes are read again: none
        shadowOf(activity).clickMenuItem(R.id.fdtc_borrar);
        // Idling lets the warning dialog show before its positive button is pressed; a second
        // dialog, the confirmation, follows it.
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.getString(R.string.no_hay_codigos).equals(screen.descripcion.getText().toString())
                && screen.resetPending);
        assertEquals(0, screen.adapter.getCount());

        // library: a known code shows its description, an empty one the screen's own message
        search(screen, "p0133");
        waitFor(() -> screen.descripcion.getText().toString().equals("O2 Sensor Circuit Slow Response (Bank 1 Sensor 1)"));
        // A blank search shows the screen's sert message with no wait, unlike the known-code
        // search above.
        search(screen, " ");
        assertEquals(activity.getString(R.string.sert), screen.descripcion.getText().toString());
    }

    /**
     * Opens the library dialog from the menu, types the code and presses OK; the dialog is found
     * by its "Dialogox" tag in the screen's child fragment manager.
     */
    private void search(DTCFragment2 screen, String code) {
        shadowOf(activity).clickMenuItem(R.id.fdtc_libreria);
        idle();
        DTCFragment2.Dialogox dialog = (DTCFragment2.Dialogox) screen.getChildFragmentManager().findFragmentByTag("Dialogox");
        dialog.searchInput.setText(code);
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Copies the items in position order so the whole list compares in one assertEquals.
     */
    private static List<String> items(ArrayAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) out.add((String) adapter.getItem(i));
        return out;
    }
}
