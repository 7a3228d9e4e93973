/*
 * Checks how the generic trouble-code screen turns raw OBD replies into codes: the single-code
 * decoder, the 11-bit and 29-bit CAN list parsers, and the reply handler for older buses. Each
 * test judges the result by the rows left in the screen's adapter and its current-code count.
 */
package mx.com.garrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Message;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import mx.com.garrevan.ui.DTCFragment2;

/** Decoding rules of the generic trouble codes screen: letters, CAN frames, headers. */
@RunWith(RobolectricTestRunner.class)
public class DtcDecodingRulesTest extends ObdTestBase {
    private DTCFragment2 screen;

    @Before
    public void addScreen() {
        screen = new DTCFragment2();
        activity.getSupportFragmentManager().beginTransaction().add(screen, "rules").commitNow();
        // bound to the (unconnected) service, so requests the handler queues are dropped
        waitFor(() -> screen.bluetoothService != null);
        // Emptied so that each test's rows come only from the replies it feeds in.
        screen.adapter.clear();
    }

    @Test
    public void theTwoTopBitsOfTheFirstNibbleGiveTheLetter() {
        assertEquals("P0133", screen.decodeDtcCode("0133"));
        assertEquals("C0123", screen.decodeDtcCode("4123"));
        // First nibble 5 is binary 0101: the top bits 01 give C, the lower bits 01 give the digit
        // 1, hence C1ABC.
        assertEquals("C1ABC", screen.decodeDtcCode("5ABC"));
        assertEquals("B0001", screen.decodeDtcCode("8001"));
        assertEquals("U0100", screen.decodeDtcCode("C100"));
        assertEquals("U1016", screen.decodeDtcCode("D016"));
        // Three hex characters are too few for a code, so nothing is decoded.
        assertNull(screen.decodeDtcCode("013"));
    }

    @Test
    public void elevenBitFramesAreGroupedPerHeaderAndMultiFrameRepliesJoined() {
        // single frame, padded to eight bytes
        DTCFragment2.parseDtcList(screen, "7E80643020133042000\n\n>");
        // The frame reads header 7E8, length 06, mode 43, count 02, then the codes 0133 and 0420;
        // the trailing 00 is padding.
        assertEquals(List.of("P0133", "P0420"), items());
        // codes of the current-codes reply (43) are counted as current, pending ones (47) not
        DTCFragment2.parseDtcList(screen, "7E80447010300000000\n");
        assertEquals(List.of("P0133", "P0420", "P0300"), items());
        // Only the two codes of the 43 reply count; P0300 came from the pending 47 reply.
        assertEquals(2, screen.actualCount);

        // a first frame (10 0A: ten bytes) and its consecutive frame, received out of order, plus
        // a second module answering on its own header
        screen.adapter.clear();
        // The first frame (43 04 0133 0420) comes before its consecutive frame (21: 0300 0171),
        // giving ten bytes. Module 7E9 reports a count of zero, so it adds no rows.
        DTCFragment2.parseDtcList(screen, "7E82103000171000000\n7E8100A430401330420\n7E90243000000000000\n");
        assertEquals(List.of("P0133", "P0420", "P0300", "P0171"), items());
    }

    @Test
    public void twentyNineBitHeadersAreEightCharactersLong() {
        // The header 18DAF110 takes eight characters; the length byte 06 follows it.
        DTCFragment2.parseDtcListAlt(screen, "18DAF1100643020133042000\n18DAF1180443010171000000\n");
        assertEquals(List.of("P0133", "P0420", "P0171"), items());
    }

    @Test
    public void theOtherTwentyNineBitProtocolReadsItsCurrentCodes() {
        screen.protocol = 9;
        screen.prefs.edit().putInt("Protocolo", 9).commit();
        Message reply = Message.obtain(null, 2, "18DAF1100643020133042000\r\r>");
        new DTCFragment2.ReplyHandler(screen).handleMessage(reply);
        assertEquals(List.of("P0133", "P0420"), items());
    }

    @Test
    public void olderBusesCarryThreeCodesALineWithZeroPadding() {
        screen.protocol = 3;
        Message reply = Message.obtain(null, 2, "43013304200000\r43C10000000000\r\r>");
        new DTCFragment2.ReplyHandler(screen).handleMessage(reply);
        assertEquals(List.of("P0133", "P0420", "U0100"), items());
        // The zero pairs pad each line and are skipped, so three codes are counted as current.
        assertEquals(3, screen.actualCount);
    }

    private List<String> items() {
        ArrayAdapter adapter = screen.adapter;
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) out.add((String) adapter.getItem(i));
        return out;
    }
}
