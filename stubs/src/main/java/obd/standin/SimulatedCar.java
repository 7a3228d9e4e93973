package obd.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * STAND-IN for the OBD interface device: this is NOT the app's code. It is the car behind the
 * simulated ELM327-style Bluetooth interface (Elm327) that the app's tests and the README start
 * command talk to under Robolectric. It holds the engine values, the OBD-II codes and the VIN,
 * and answers the generic SAE J1979 requests (modes 01, 03, 04, 07, 09) from that state.
 * Manufacturer modules are added per request header with Elm327.onRequest(...).
 */
public class SimulatedCar {
    /** ELM327 protocol numbers the car's modules answer on (6 = ISO 15765-4 CAN 11 bit 500 kbaud). */
    public final List<Integer> protocols = new ArrayList<>(List.of(6));
    public String vin = "3G1SF21X86S123456";   // check digit 8 (valid)
    public double batteryVolts = 12.6;
    public double runningVolts = 14.1;
    public boolean engineRunning = true;
    public int idleRpm = 800;
    public int coolantC = 88;
    public int intakeC = 30;
    public int loadPercent = 20;
    public int throttlePercent = 15;
    /** Confirmed (stored) codes read by mode 03; mode 04 clears them. */
    public final List<String> storedCodes = new ArrayList<>(List.of("P0133", "P0420"));
    /** Pending codes read by mode 07; mode 04 clears them. */
    public final List<String> pendingCodes = new ArrayList<>(List.of("P0300"));
    /** Non-continuous monitors supported / not yet complete (mode 01 PID 01 bytes C and D). */
    public int monitorsSupported = 0x65;
    public int monitorsIncomplete = 0x00;
    /** Mode 01 PIDs the engine module supports (0x00 is always answered). */
    public final int[] mode01Pids = {0x01, 0x04, 0x05, 0x0C, 0x0D, 0x0F, 0x10, 0x11, 0x1C};
    /** Gear ratios, final drive and tyre circumference that tie rpm to speed while driving. */
    public double[] gearRatios = {3.5, 2.0, 1.4, 1.0, 0.8};
    public double finalDrive = 4.1;
    public double tyreMetres = 1.9;
    public int shiftRpm = 3000;

    private int fixedSpeed = 0;
    private long driveStart = -1;
    private double accelKmhPerS;
    private int topSpeed;

    /** Holds the car at a constant speed (0 = standing, engine idling). */
    public synchronized void setSpeed(int kmh) {
        driveStart = -1;
        fixedSpeed = kmh;
    }

    /** From now on the car accelerates at a steady rate up to topKmh (a drive for the live tests). */
    public synchronized void drive(double kmhPerSecond, int topKmh) {
        accelKmhPerS = kmhPerSecond;
        topSpeed = topKmh;
        driveStart = System.nanoTime();
    }

    public synchronized int speed() {
        if (driveStart < 0) return fixedSpeed;
        double seconds = (System.nanoTime() - driveStart) / 1e9;
        return (int) Math.min(topSpeed, accelKmhPerS * seconds);
    }

    /** Engine speed from road speed through the lowest gear that stays under shiftRpm. */
    public synchronized int rpm() {
        if (!engineRunning) return 0;
        int kmh = speed();
        if (kmh == 0) return idleRpm;
        double wheelRpm = kmh / 3.6 / tyreMetres * 60.0;
        double rpm = wheelRpm * gearRatios[gearRatios.length - 1] * finalDrive;
        for (double ratio : gearRatios) {
            double candidate = wheelRpm * ratio * finalDrive;
            if (candidate <= shiftRpm) {
                rpm = candidate;
                break;
            }
        }
        return (int) Math.max(idleRpm, rpm);
    }

    /** Mass air flow in g/s, rising with engine speed. */
    public synchronized double maf() {
        return engineRunning ? 2.0 + rpm() / 1000.0 * 3.5 : 0;
    }

    public synchronized double volts() {
        return engineRunning ? runningVolts : batteryVolts;
    }

    public synchronized boolean speaks(int protocol) {
        return protocols.contains(protocol);
    }

    /**
     * The engine module's answer to a generic OBD-II request (hex, no spaces), as reply messages
     * of data bytes in hex (no header, PCI or checksum). Null when the module stays silent.
     */
    public synchronized List<String> obd(String request, boolean can) {
        int mode = Integer.parseInt(request.substring(0, 2), 16);
        String pid = request.length() >= 4 ? request.substring(2, 4) : "";
        switch (mode) {
            case 0x01: {
                String data = mode01(Integer.parseInt(pid.isEmpty() ? "00" : pid, 16));
                return data == null ? null : List.of("41" + pid + data);
            }
            case 0x03:
                return codes("43", storedCodes, can);
            case 0x07:
                return codes("47", pendingCodes, can);
            case 0x04:
                storedCodes.clear();
                pendingCodes.clear();
                monitorsIncomplete = monitorsSupported;
                return List.of("44");
            case 0x09:
                return mode09(pid, can);
            default:
                // serviceNotSupported
                return List.of("7F" + request.substring(0, 2) + "11");
        }
    }

    private String mode01(int pid) {
        switch (pid) {
            case 0x00: {
                long bits = 0;
                for (int p : mode01Pids) if (p >= 1 && p <= 0x20) bits |= 1L << (32 - p);
                return String.format("%08X", bits);
            }
            case 0x01: {
                int a = (storedCodes.isEmpty() ? 0 : 0x80) | Math.min(storedCodes.size(), 0x7F);
                return hex(a) + "07" + hex(monitorsSupported) + hex(monitorsIncomplete);
            }
            case 0x04: return hex(loadPercent * 255 / 100);
            case 0x05: return hex(coolantC + 40);
            case 0x0C: return String.format("%04X", rpm() * 4);
            case 0x0D: return hex(speed());
            case 0x0F: return hex(intakeC + 40);
            case 0x10: return String.format("%04X", (int) Math.round(maf() * 100));
            case 0x11: return hex(throttlePercent * 255 / 100);
            case 0x1C: return "01";
            default: return null;
        }
    }

    /** Mode 03/07: CAN sends a count byte then all codes; the older buses three codes a line. */
    private static List<String> codes(String service, List<String> list, boolean can) {
        StringBuilder all = new StringBuilder();
        for (String code : list) all.append(encodeDtc(code));
        if (can) return List.of(service + hex(list.size()) + all);
        List<String> lines = new ArrayList<>();
        int i = 0;
        do {
            StringBuilder line = new StringBuilder(service);
            for (int k = 0; k < 3; k++, i++) line.append(i < list.size() ? encodeDtc(list.get(i)) : "0000");
            lines.add(line.toString());
        } while (i < list.size());
        return lines;
    }

    private List<String> mode09(String pid, boolean can) {
        // A message-count byte follows the PID on the older buses only.
        String count = can ? "" : "01";
        switch (pid) {
            case "00": return List.of("4900" + count + "C0000000");
            case "01": return List.of("4901" + (can ? "01" : "05"));
            case "02": {
                StringBuilder ascii = new StringBuilder();
                for (char c : vin.toCharArray()) ascii.append(hex(c));
                if (can) return List.of("490201" + ascii);
                // five lines of four bytes, the first padded with three zero bytes
                String padded = "000000" + ascii;
                List<String> lines = new ArrayList<>();
                for (int n = 0; n < 5; n++) lines.add("4902" + hex(n + 1) + padded.substring(n * 8, n * 8 + 8));
                return lines;
            }
            default: return null;
        }
    }

    /** "P0133" -> "0133", "C1234" -> "5234" (SAE J2012 two-byte form). */
    public static String encodeDtc(String code) {
        int system = "PCBU".indexOf(Character.toUpperCase(code.charAt(0)));
        int first = (system << 6) | (Character.digit(code.charAt(1), 16) << 4) | Character.digit(code.charAt(2), 16);
        return hex(first) + code.substring(3, 5).toUpperCase();
    }

    /** Codes held per manufacturer module (keyed by the module's response header), for the hooks. */
    public final Map<String, List<String>> moduleCodes = new LinkedHashMap<>();

    static String hex(int b) {
        return String.format("%02X", b & 0xFF);
    }
}
