package obd.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/*
 * STAND-IN for the OBD interface device: this is NOT the app's code. A plain simulation of an
 * ELM327-style interface (the device is not rebuilt) with a SimulatedCar behind it. It takes one
 * command at a time (the text before '\r') and returns what the interface sends back: the echo
 * (ATE), the reply lines with or without spaces (ATS) and headers (ATH), then the '>' prompt.
 * OBD requests go to the car on the protocol chosen by ATSP (auto search prints SEARCHING...).
 *
 * Manufacturer modules: register a hook per request header (the ATSH value the app sets), e.g.
 *   elm.onRequest("7E2", "7EA", request -> request.startsWith("1902") ? List.of("5902...") : null);
 * The hook gets the request bytes in hex and returns the reply messages (data bytes in hex, no
 * header/PCI/checksum), or null/empty for silence (NO DATA). The interface frames them for the
 * current protocol and settings. A CAN message that starts with "=" is one raw frame (no
 * ISO-TP length byte), as GM modules send their unsolicited (UUDT) replies.
 */
public class Elm327 {
    /** A module reached through one request header. */
    public interface RequestHook {
        List<String> answer(String request);
    }

    public static final String VERSION = "ELM327 v1.5";

    public final SimulatedCar car;
    private final Map<String, String> hookReplyHeaders = new LinkedHashMap<>();
    private final Map<String, RequestHook> hooks = new LinkedHashMap<>();

    boolean echo, spaces, headers, linefeeds, autoFormat;
    int protocol;          // ATSP value, 0 = automatic
    boolean auto;          // search when the set protocol does not answer
    int active;            // protocol found and in use, 0 = none yet
    /** The last protocol an automatic search found, kept across resets (the ELM327's memory, ATM1). */
    int memory;
    String header;         // ATSH value, null = default functional header
    String receiveFilter;  // ATCRA value, null = all
    String lastCommand = "";
    /** ATCV calibration: readings are scaled so the calibrated one matched the typed volts (1 = factory). */
    double voltScale = 1.0;
    /** Every command received, in order (for tests that check what the app sent). */
    public final List<String> received = new ArrayList<>();

    public Elm327(SimulatedCar car) {
        this.car = car;
        defaults();
    }

    private void defaults() {
        echo = true;
        spaces = true;
        headers = false;
        linefeeds = false;
        autoFormat = true;
        protocol = 0;
        auto = true;
        active = 0;
        header = null;
        receiveFilter = null;
    }

    /** Registers a module: requests sent with this header are answered by the hook under replyHeader. */
    public synchronized void onRequest(String requestHeader, String replyHeader, RequestHook hook) {
        hookReplyHeaders.put(norm(requestHeader), norm(replyHeader));
        hooks.put(norm(requestHeader), hook);
    }

    public synchronized int activeProtocol() {
        return active;
    }

    public synchronized String currentHeader() {
        return header;
    }

    /** Handles one command (without its '\r') and returns everything the interface sends back. */
    public synchronized String handle(String raw) {
        received.add(raw);
        String cmd = norm(raw);
        if (cmd.isEmpty()) cmd = lastCommand; // a bare CR repeats the last command
        String echoed = echo ? raw + "\r" : "";
        List<String> lines = cmd.startsWith("AT") ? at(cmd.substring(2)) : request(cmd);
        if (!cmd.startsWith("AT")) lastCommand = cmd;
        StringBuilder out = new StringBuilder(echoed);
        String eol = linefeeds ? "\r\n" : "\r";
        for (String line : lines) out.append(line).append(eol);
        return out.append(eol).append('>').toString();
    }

    private List<String> at(String c) {
        if (c.equals("Z") || c.equals("WS")) {
            defaults();
            return List.of("", VERSION);
        }
        if (c.equals("D")) {
            defaults();
            return ok();
        }
        if (c.equals("I")) return List.of(VERSION);
        if (c.equals("@1")) return List.of("OBDII to RS232 Interpreter");
        if (c.equals("RV")) return List.of(String.format(Locale.ROOT, "%.1fV", car.volts() * voltScale));
        if (c.startsWith("CV") && c.length() == 6 && c.substring(2).chars().allMatch(Character::isDigit)) {
            // ATCV dddd: the present voltage reads dd.dd from now on; 0000 restores the factory value.
            int hundredths = Integer.parseInt(c.substring(2));
            voltScale = hundredths == 0 ? 1.0 : hundredths / 100.0 / car.volts();
            return ok();
        }
        if (c.startsWith("E") && flag(c)) { echo = c.endsWith("1"); return ok(); }
        if (c.startsWith("S") && flag(c)) { spaces = c.endsWith("1"); return ok(); }
        if (c.startsWith("H") && flag(c)) { headers = c.endsWith("1"); return ok(); }
        if (c.startsWith("L") && flag(c)) { linefeeds = c.endsWith("1"); return ok(); }
        if (c.startsWith("CAF") && c.length() == 4) { autoFormat = c.endsWith("1"); return ok(); }
        if (c.startsWith("SH") && hex(c.substring(2)) && (c.length() == 5 || c.length() == 8 || c.length() == 10)) {
            header = c.substring(2);
            return ok();
        }
        if (c.startsWith("CRA")) {
            receiveFilter = c.length() > 3 ? c.substring(3) : null;
            return ok();
        }
        if (c.startsWith("SP") || c.startsWith("TP")) {
            String arg = c.substring(2);
            boolean a = arg.startsWith("A");
            if (a) arg = arg.substring(1);
            if (arg.length() != 1 || Character.digit(arg.charAt(0), 16) < 0) return List.of("?");
            protocol = Character.digit(arg.charAt(0), 16);
            auto = a || protocol == 0;
            active = 0;
            return ok();
        }
        if (c.equals("DP")) {
            String name = name(active != 0 ? active : protocol == 0 ? memory : protocol);
            return List.of(auto ? (name.isEmpty() ? "AUTO" : "AUTO, " + name) : name);
        }
        if (c.equals("DPN")) return List.of((auto ? "A" : "") + Integer.toHexString(active != 0 ? active : protocol == 0 ? memory : protocol).toUpperCase());
        if (c.equals("PC")) {
            if (auto) active = 0;
            return ok();
        }
        if (c.equals("SI") || c.equals("FI")) {
            int p = active != 0 ? active : protocol;
            return List.of(p >= 3 && p <= 5 && car.speaks(p) ? "BUS INIT: ...OK" : "BUS INIT: ...ERROR");
        }
        // settings the stand-in accepts without modelling them (timing, filters, wake-up, ...)
        String[] accepted = {"AT", "ST", "AL", "NL", "M", "CF", "CM", "CV", "KW", "IB", "SW", "WM", "FC",
                "CFC", "R", "V", "BI", "CSM", "PP", "SR", "TA", "IIA", "MA"};
        for (String prefix : accepted) if (c.startsWith(prefix)) return ok();
        return List.of("?");
    }

    private List<String> request(String cmd) {
        if (!hex(cmd) || cmd.length() < 2 || cmd.length() % 2 != 0) return List.of("?");
        List<String> lines = new ArrayList<>();
        if (active == 0) {
            if (!auto && !car.speaks(protocol)) return List.of(failure(protocol));
            int found = 0;
            if (car.speaks(protocol)) found = protocol;
            else for (int p : car.protocols) { found = p; break; }
            if (found == 0) return List.of("SEARCHING...", "UNABLE TO CONNECT");
            if (auto) lines.add("SEARCHING...");
            if (found >= 3 && found <= 5) lines.add("BUS INIT: ...OK");
            active = found;
            if (auto) memory = found;
        }
        boolean can = active >= 6;
        String reqHeader = header != null ? header : defaultHeader(active);
        List<String> messages;
        String replyHeader;
        if (hooks.containsKey(reqHeader)) {
            messages = hooks.get(reqHeader).answer(cmd);
            replyHeader = hookReplyHeaders.get(reqHeader);
        } else if (reqHeader.equals(defaultHeader(active)) || reqHeader.equals(engineHeader(active))) {
            messages = car.obd(cmd, can);
            replyHeader = engineReply(active);
        } else {
            messages = null;
            replyHeader = "";
        }
        if (messages == null || messages.isEmpty()
                || (receiveFilter != null && !replyHeader.startsWith(receiveFilter))) {
            lines.add("NO DATA");
            return lines;
        }
        for (String data : messages) lines.addAll(can ? canFrames(replyHeader, data) : busLine(replyHeader, data));
        return lines;
    }

    /** ISO 15765-4 framing as the ELM327 shows it. */
    private List<String> canFrames(String head, String data) {
        List<String> out = new ArrayList<>();
        if (data.startsWith("=")) {
            // A raw single frame (e.g. a GMLAN UUDT message): no ISO-TP length byte, padded to 8 bytes.
            out.add(bytes(headers ? head : "", pad(data.substring(1))));
            return out;
        }
        int n = data.length() / 2;
        List<String> frames = new ArrayList<>();
        if (n <= 7) {
            frames.add(pad(SimulatedCar.hex(n) + data));
        } else {
            frames.add(String.format("%X%03X", 1, n) + data.substring(0, 12));
            int seq = 1;
            for (int i = 12; i < data.length(); i += 14, seq++) {
                frames.add(pad(String.format("2%X", seq & 0xF) + data.substring(i, Math.min(data.length(), i + 14))));
            }
        }
        if (headers) {
            for (String f : frames) out.add(bytes(head, f));
        } else if (!autoFormat) {
            for (String f : frames) out.add(bytes("", f));
        } else if (n <= 7) {
            out.add(bytes("", data));
        } else {
            out.add(String.format("%03X", n));
            int line = 0;
            for (int i = 0; i < data.length(); line++) {
                int len = line == 0 ? 12 : 14;
                out.add(Integer.toHexString(line & 0xF).toUpperCase() + ":" + (spaces ? " " : "")
                        + bytes("", data.substring(i, Math.min(data.length(), i + len))));
                i += len;
            }
        }
        return out;
    }

    /** J1850 / ISO 9141 / KWP: one line per message, header and checksum when ATH1. */
    private List<String> busLine(String head, String data) {
        if (!headers) return List.of(bytes("", data));
        String h = head;
        if (active >= 4) h = SimulatedCar.hex(0x80 | data.length() / 2) + head.substring(2);
        int sum = 0;
        String all = h + data;
        for (int i = 0; i < all.length(); i += 2) sum += Integer.parseInt(all.substring(i, i + 2), 16);
        return List.of(bytes("", all + SimulatedCar.hex(sum)));
    }

    /** Groups hex into bytes, a space after each when ATS1; a CAN header leads its own group. */
    private String bytes(String head, String hex) {
        StringBuilder b = new StringBuilder();
        if (!head.isEmpty()) {
            if (head.length() == 8 && spaces) {
                for (int i = 0; i < 8; i += 2) b.append(head, i, i + 2).append(' ');
            } else {
                b.append(head).append(spaces ? " " : "");
            }
        }
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            b.append(hex, i, i + 2);
            if (spaces) b.append(' ');
        }
        return b.toString();
    }

    private static String pad(String frame) {
        StringBuilder f = new StringBuilder(frame);
        while (f.length() < 16) f.append("00");
        return f.toString();
    }

    static String defaultHeader(int p) {
        switch (p) {
            case 1: return "616AF1";
            case 2: case 3: return "686AF1";
            case 4: case 5: return "C133F1";
            case 7: case 9: return "18DB33F1";
            default: return "7DF";
        }
    }

    static String engineHeader(int p) {
        switch (p) {
            case 1: case 2: case 3: return "6810F1";
            case 4: case 5: return "8110F1";
            case 7: case 9: return "18DA10F1";
            default: return "7E0";
        }
    }

    static String engineReply(int p) {
        switch (p) {
            case 1: return "416B10";
            case 2: case 3: return "486B10";
            case 4: case 5: return "80F110";
            case 7: case 9: return "18DAF110";
            default: return "7E8";
        }
    }

    static String name(int p) {
        switch (p) {
            case 1: return "SAE J1850 PWM";
            case 2: return "SAE J1850 VPW";
            case 3: return "ISO 9141-2";
            case 4: return "ISO 14230-4 (KWP 5BAUD)";
            case 5: return "ISO 14230-4 (KWP FAST)";
            case 6: return "ISO 15765-4 (CAN 11/500)";
            case 7: return "ISO 15765-4 (CAN 29/500)";
            case 8: return "ISO 15765-4 (CAN 11/250)";
            case 9: return "ISO 15765-4 (CAN 29/250)";
            default: return "";
        }
    }

    private static String failure(int p) {
        if (p >= 6) return "CAN ERROR";
        if (p >= 3) return "BUS INIT: ...ERROR";
        return "NO DATA";
    }

    private static List<String> ok() {
        return List.of("OK");
    }

    private static boolean flag(String c) {
        return c.length() == 2 && (c.charAt(1) == '0' || c.charAt(1) == '1');
    }

    private static boolean hex(String s) {
        if (s.isEmpty()) return false;
        for (char ch : s.toCharArray()) if (Character.digit(ch, 16) < 0) return false;
        return true;
    }

    /** The interface ignores spaces and case. */
    static String norm(String s) {
        return s.replace(" ", "").replace("\n", "").toUpperCase(Locale.ROOT);
    }
}
