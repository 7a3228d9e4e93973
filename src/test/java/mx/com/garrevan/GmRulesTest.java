package mx.com.garrevan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.handlers.ClickListener;
import repository.MatizDataSource;

/** The GM code parsing per protocol, the code splitting and the seed/key rules. */
@RunWith(RobolectricTestRunner.class)
public class GmRulesTest {

    private static DTCChevroletFragment parser(int protocol) {
        DTCChevroletFragment f = new DTCChevroletFragment();
        f.adapter = new ArrayAdapter<>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1);
        f.protocol = protocol;
        f.setCurrentName("Motor (ECM)");
        return f;
    }

    private static List<String> rows(ArrayAdapter<String> adapter) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) rows.add(adapter.getItem(i));
        return rows;
    }

    @Test
    public void gmCodeLetterDigitsAndHexFailureType() {
        assertEquals("P04201A", DTCChevroletFragment.toDtcCode("04201A"));
        assertEquals("C013301", DTCChevroletFragment.toDtcCode("413301"));
        assertEquals("B200000", DTCChevroletFragment.toDtcCode("A00000"));
        assertEquals("U1133A0", DTCChevroletFragment.toDtcCode("D133A0"));
        // anything but six characters is kept as it is
        assertEquals("0420", DTCChevroletFragment.toDtcCode("0420"));
    }

    @Test
    public void gmFailureTypeIsTheCodesTwoDigitSuffix() {
        // C0035 with failure type 05 and P1234 with 01 split into the code and its suffix
        CodePair wheel = new CodePair(DTCChevroletFragment.toDtcCode("403505"));
        assertEquals("C0035", wheel.prefix);
        assertEquals("05", wheel.suffix);
        CodePair p1234 = new CodePair(DTCChevroletFragment.toDtcCode("123401"));
        assertEquals("P1234", p1234.prefix);
        assertEquals("01", p1234.suffix);
        // the CAN row shows the code and can be tapped (it carries a suffix)
        DTCChevroletFragment can = parser(6);
        DTCChevroletFragment.parseDtcResponse(can, "8140350500000000\r81000000FF000000");
        assertEquals(List.of("Motor (ECM)", "C0035"), rows(can.adapter));
        assertEquals("05", can.entries.get(1).suffix);
    }

    @Test
    public void gmCodesParsedPerProtocol() {
        // CAN: 8-byte UUDT frames "81 DTC failure-type status", the end frame is skipped
        DTCChevroletFragment can = parser(6);
        DTCChevroletFragment.parseDtcResponse(can, "8104201A00000000\r8103001C00000000\r81000000FF000000");
        assertEquals(List.of("Motor (ECM)", "P0420", "P0300"), rows(can.adapter));

        // KWP: 59, the count in hex, 4 bytes per code
        DTCChevroletFragment kwp = parser(5);
        DTCChevroletFragment.parseDtcResponse(kwp, "590204201A0003001C00");
        assertEquals(List.of("Motor (ECM)", "P0420", "P0300"), rows(kwp.adapter));

        // J1850: one 8-byte frame per code, the 590000 frame ends the list
        DTCChevroletFragment j1850 = parser(2);
        DTCChevroletFragment.parseDtcResponse(j1850, "5904201AFF000000\r5903001CFF000000\r5900000000000000");
        assertEquals(List.of("Motor (ECM)", "P0420", "P0300"), rows(j1850.adapter));
    }

    @Test
    public void gmSingleCanFrameAndHexCodeCount() {
        // CAN: a reply of one 16-character frame still lists its module and code
        DTCChevroletFragment can = parser(6);
        DTCChevroletFragment.parseDtcResponse(can, "8104201A00000000");
        assertEquals(List.of("Motor (ECM)", "P0420"), rows(can.adapter));

        // KWP: the count byte is hex, so "0A" reads ten codes
        StringBuilder reply = new StringBuilder("590A");
        for (int i = 0; i < 10; i++) reply.append("04201A00");
        DTCChevroletFragment kwp = parser(5);
        DTCChevroletFragment.parseDtcResponse(kwp, reply.toString());
        assertEquals(11, kwp.adapter.getCount());
    }

    @Test
    public void sevenCharacterCodesSplitIntoCodeAndSuffix() {
        CodePair pair = new CodePair("P042026");
        assertEquals("P0420", pair.prefix);
        assertEquals("26", pair.suffix);
        CodePair heading = new CodePair("Motor (ECM)");
        assertEquals("Motor (ECM)", heading.prefix);
        assertNull(heading.suffix);
        DtcCodeParts parts = new DtcCodeParts("P03001A");
        assertEquals("P0300", parts.label);
        assertEquals("1A", parts.suffix);
    }

    @Test
    public void keyIsTheTableKeyOfTheSeed() {
        int[][] table = {{0x1A2B, 0x7E35}, {0xBEEF, 0xD00D}};
        assertEquals("7E35", ClickListener.decodeSeed(table, "1A2B"));
        assertEquals("D00D", ClickListener.decodeSeed(table, "beef"));
        // unknown or malformed seeds give no key
        assertEquals("", ClickListener.decodeSeed(table, "0001"));
        assertEquals("", ClickListener.decodeSeed(table, "ZZZZ"));
        assertEquals("", ClickListener.decodeSeed(null, "1A2B"));
    }

    @Test
    public void keysTableShipsAsAPlainDataFile() {
        int[][] keys = new MatizDataSource(RuntimeEnvironment.getApplication()).readKeys();
        assertEquals(8, keys.length);
        assertArrayEquals(new int[]{0x1A2B, 0x7E35}, keys[0]);
    }
}
