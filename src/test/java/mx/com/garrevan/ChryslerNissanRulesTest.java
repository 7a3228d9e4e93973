package mx.com.garrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import obd.standin.ChryslerNissanModules;

/**
 * Grouped cases of the rules the Chrysler and Nissan tests rest on: how their screens read single and
 * multi-frame module replies (ATH1 ATS0, KWP 58 nn + 3-byte codes) and how the Nissan status byte
 * is decoded into its three texts. Run on the real screens, after their first read has finished.
 */
@RunWith(RobolectricTestRunner.class)
public class ChryslerNissanRulesTest extends MakeTestBase {

    @Test
    public void chryslerFrameParsing() {
        ChryslerNissanModules.installChrysler(elm);
        connect();
        DTCChryslerFragment screen = (DTCChryslerFragment) openRow(R.id.action_menuDiagnosticoFragment_to_chryslerMenu, 0);
        waitFor(() -> screen.idle);
        String none = activity.getString(R.string.dtc_nohaycodigos);

        // code conversion (SAE J2012): first hex digit -> letter (bits 3-2) and first digit (bits 1-0)
        assertEquals("P013320", DTCChryslerFragment.Companion.formatDtcCode("013320"));
        assertEquals("C010520", DTCChryslerFragment.Companion.formatDtcCode("410520"));
        assertEquals("C110520", DTCChryslerFragment.Companion.formatDtcCode("510520"));
        assertEquals("B1A0024", DTCChryslerFragment.Companion.formatDtcCode("9A0024"));
        assertEquals("U0100A0", DTCChryslerFragment.Companion.formatDtcCode("C100A0"));
        assertEquals("Motor (PCM)", DTCChryslerFragment.Companion.formatDtcCode("Motor (PCM)"));

        String[][] cases = {
                // single frame (PCI 05): one code with its status; the list shows the module then the code
                {"7E9055801074020000000\r\r>", "Transmisión (TCM)|   P0740"},
                // single frame with no codes
                {"4C7025800000000000000\r\r>", "Frenos ABS|" + none},
                // multi-frame (first frame 10 08, then 21): two codes, padding cut by the length
                {"7E81008580201332004\r7E82142240000000000\r\r>", "Motor (PCM)|   P0133|   P0442"},
                // multi-frame whose lines arrive out of order are sorted first
                {"7E82142240000000000\r7E81008580201332004\r\r>", "Motor (PCM)|   P0133|   P0442"},
        };
        for (String[] c : cases) {
            screen.listAdapter.clear();
            screen.getDtcItems().clear();
            screen.parseDtcResponse(c[0]);
            assertEquals(c[0], List.of(c[1].split("\\|")), rows(screen.listAdapter));
            assertEquals(screen.listAdapter.getCount(), screen.getDtcItems().size());
        }
        // a code row carries the status as suffix; module rows have none
        CodeSplit code = (CodeSplit) screen.getDtcItems().get(1);
        assertEquals("P0133", code.prefix);
        assertEquals("20", code.suffix);
        assertNull(((CodeSplit) screen.getDtcItems().get(0)).suffix);

        // a clear reply adds the module and the completion line
        screen.listAdapter.clear();
        screen.getDtcItems().clear();
        screen.showClearResult("7E90354FF00\r\r>");
        assertEquals(List.of("Transmisión (TCM)", activity.getString(R.string.borrado_completo)), rows(screen.listAdapter));
    }

    @Test
    public void nissanFrameParsingAndStatusDecoding() {
        ChryslerNissanModules.installNissan(elm);
        connect();
        DTCNissanFragment screen = (DTCNissanFragment) openRow(R.id.action_menuDiagnosticoFragment_to_nissanMenu, 0);
        waitFor(() -> screen.idle);
        String none = activity.getString(R.string.dtc_nohaycodigos);

        assertEquals("P033560", DTCNissanFragment.Companion.formatCode("033560"));
        assertEquals("C010520", DTCNissanFragment.Companion.formatCode("410520"));
        assertEquals("C110520", DTCNissanFragment.Companion.formatCode("510520"));
        assertEquals("Error: 1822", DTCNissanFragment.Companion.formatCode("Error: 1822"));

        String[][] cases = {
                {"760055801510520000000\r\r>", "Frenos ABS|   C1105"},
                {"772025800000000000000\r\r>", "Bolsas de aire|" + none},
                // a refusal of the code request is also read as "no codes"
                {"765037F1711000000000\r\r>", "Carrocería (BCM)|" + none},
                {"7E81008580203356001\r7E82101240000000000\r\r>", "Motor|   P0335|   P0101"},
        };
        for (String[] c : cases) {
            screen.listAdapter.clear();
            screen.resultList.clear();
            screen.parseResponse(c[0]);
            assertEquals(c[0], List.of(c[1].split("\\|")), rows(screen.listAdapter));
        }
        NissanDtcCode p0101 = (NissanDtcCode) screen.resultList.get(2);
        assertEquals("P0101", p0101.code);
        assertEquals("24", p0101.suffix);
        // a seven-character text without a hex suffix stays whole
        assertNull(new NissanDtcCode("P0101ZZ").suffix);

        // error replies: 78 = wait for the module, any other reason is listed
        screen.listAdapter.clear();
        screen.resultList.clear();
        screen.showErrorResponse("7E8037F1878\r\r>");
        assertTrue(screen.responsePending);
        assertEquals(List.of("Motor", activity.getString(R.string.espere)), rows(screen.listAdapter));
        screen.listAdapter.clear();
        screen.resultList.clear();
        screen.showErrorResponse("7E9037F1812\r\r>");
        assertEquals(List.of("Transmisión automática", "Error: 1812"), rows(screen.listAdapter));

        // status byte: mask 0x22 last test, 0xE0 this ignition, 0x1C since the last clear
        String[] last = activity.getResources().getStringArray(R.array.nissan_ultima_prueba);
        String[] ignition = activity.getResources().getStringArray(R.array.nissan_esta_iginicion);
        String[] clear = activity.getResources().getStringArray(R.array.nissan_desde_borrado);
        Object[][] status = {
                {"00", last[0], ignition[0], clear[0]},
                {"02", last[1], ignition[0], clear[0]},
                {"20", last[2], ignition[1], clear[0]},
                {"22", last[3], ignition[1], clear[0]},
                {"60", last[2], ignition[8], clear[0]},
                {"80", last[0], ignition[4], clear[0]},
                {"E4", last[2], ignition[7], clear[1]},
                {"1C", last[0], ignition[0], clear[7]},
                {"41", last[0], ignition[3], clear[0]},
        };
        for (Object[] s : status) {
            screen.showDtcInfo("P0335", (String) s[0]);
            String info = screen.mInfo.getText().toString();
            String state = info.substring(info.indexOf(activity.getString(R.string.nissan_state)));
            assertTrue(s[0] + ": " + state, state.contains(activity.getString(R.string.nissan_last_test) + " " + s[1] + "\n"));
            assertTrue(s[0] + ": " + state, state.contains(activity.getString(R.string.nissan_this_ignition) + " " + s[2] + "\n"));
            assertTrue(s[0] + ": " + state, state.endsWith(activity.getString(R.string.nissan_since_clear) + " " + s[3]));
        }
    }
}
