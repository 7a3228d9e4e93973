package obd.standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * STAND-IN for the OBD interface device: this is NOT the app's code. The GM (Chevrolet, GMC,
 * Pontiac) or the Daewoo (Aveo, Matiz, Spark/Beat) modules of the SimulatedCar, answered through
 * Elm327.onRequest per request header. One make at a time, after ObdStandIn.install():
 *
 * installGm(elm): GMLAN on CAN 11 bit (the app sends ATCAF0, so its requests carry the PCI byte,
 *   which is dropped here). ECM 7E0 and TCM 7E2 hold codes, EBCM 243 none, BCM 241 refuses the
 *   code request. 1003 -> 5003, A98112 (DTCs by status) -> one 8-byte UUDT frame per code
 *   "81 DTC failure-type status" then the end frame 81 00 00 00 FF (a "=" message is a raw frame:
 *   no PCI), 04 / 144000 clear -> 44 / 544000 (codes gone), AExx device control -> EExx,
 *   1001 -> 5001. Codes are held as the code and its failure type ("P0420" + "1A").
 *
 * installDaewoo(elm): KWP2000 on the K-line (protocol 5 is added to the car). Engine 11 and
 * transmission 18 hold codes, ABS 28 and air bag 58 none. 3E01 -> 7E, 82 -> C2, 10xx -> 50xx,
 * 19FF00 -> 59 nn (DTC, failure type, status) and 1802FF00 -> 58 nn (DTC, status); the engine's
 * first read answers 7F 19/18 78 (pending) before the codes. 14FF00 / 144000 clear -> 54...
 * Security access: 2701 -> 6701 + seed (from the keys table the app ships,
 * src/main/assets/matiz_keys.csv), 2702 + key -> 670234 when the key is the table's key for that
 * seed (670235 otherwise, and always once after refuseNextKey()). 31xx -> 71xx, 3B90/3B91 ->
 * 7B90/7B91, 1101 -> 5101.
 */
public final class GmDaewooModules {
    /** When set, the next key is refused (670235) whatever it is. */
    public static volatile boolean refuseNextKey;
    /** Every key the stand-in was sent (for tests). */
    public static final List<String> keysReceived = new ArrayList<>();

    private static final Map<String, Boolean> pendingOnce = new LinkedHashMap<>();
    private static String seed = "";
    private static int seedIndex;

    private GmDaewooModules() {
    }

    public static void installGm(Elm327 elm) {
        gm(elm, "7E0", "7E8", "P04201A", "P03001C");
        gm(elm, "7E2", "7EA", "P070014");
        gm(elm, "243", "643");
        gm(elm, "241", "641");
    }

    public static void installDaewoo(Elm327 elm) {
        synchronized (elm.car) {
            if (!elm.car.protocols.contains(5)) elm.car.protocols.add(5);
        }
        refuseNextKey = false;
        keysReceived.clear();
        seedIndex = 0;
        daewoo(elm, "11", true, "P0300161A", "P0506141A");
        daewoo(elm, "18", false, "P07001C1A");
        daewoo(elm, "28", false);
        daewoo(elm, "58", false);
    }

    private static void gm(Elm327 elm, String request, String reply, String... codes) {
        SimulatedCar car = elm.car;
        synchronized (car) {
            car.moduleCodes.put("GM" + request, new ArrayList<>(List.of(codes)));
        }
        elm.onRequest(request, reply, req -> gmAnswer(car, request, stripPci(req)));
    }

    private static List<String> gmAnswer(SimulatedCar car, String module, String req) {
        synchronized (car) {
            List<String> codes = car.moduleCodes.get("GM" + module);
            if (req.equals("1003") || req.equals("1001")) return List.of("50" + req.substring(2));
            if (req.startsWith("A9")) {
                if (module.equals("241")) return List.of("7FA931");
                List<String> out = new ArrayList<>();
                for (String code : codes) out.add("=81" + SimulatedCar.encodeDtc(code) + code.substring(5) + "00");
                out.add("=81000000FF");
                return out;
            }
            if (req.equals("04") || req.equals("144000")) {
                codes.clear();
                return List.of(SimulatedCar.hex(Integer.parseInt(req.substring(0, 2), 16) + 0x40) + req.substring(2));
            }
            if (req.startsWith("AE") && req.length() >= 4) return List.of("EE" + req.substring(2, 4));
            if (module.equals("7E0")) {
                int mode = Integer.parseInt(req.substring(0, 2), 16);
                if (mode >= 0x01 && mode <= 0x09) return car.obd(req, true);
            }
            return List.of("7F" + req.substring(0, 2) + "11");
        }
    }

    /** With ATCAF0 the app puts the ISO-TP length byte first; the module reads the data after it. */
    static String stripPci(String req) {
        if (req.length() >= 4 && Integer.parseInt(req.substring(0, 2), 16) == req.length() / 2 - 1) return req.substring(2);
        return req;
    }

    private static void daewoo(Elm327 elm, String address, boolean engine, String... codes) {
        SimulatedCar car = elm.car;
        synchronized (car) {
            car.moduleCodes.put("DW" + address, new ArrayList<>(List.of(codes)));
            pendingOnce.put(address, engine);
        }
        elm.onRequest("80" + address + "F1", "80F1" + address, req -> daewooAnswer(car, address, engine, req));
    }

    private static List<String> daewooAnswer(SimulatedCar car, String address, boolean engine, String req) {
        synchronized (car) {
            List<String> codes = car.moduleCodes.get("DW" + address);
            String service = req.substring(0, 2);
            if (req.startsWith("3E")) return List.of("7E");
            if (req.equals("82")) return List.of("C2");
            if (service.equals("10") && req.length() == 4) return List.of("50" + req.substring(2));
            if (req.equals("19FF00") || req.equals("1802FF00")) {
                boolean withFailureType = req.startsWith("19");
                StringBuilder out = new StringBuilder(withFailureType ? "59" : "58").append(SimulatedCar.hex(codes.size()));
                // stored as code + failure type + status: "P0300" + "16" + "1A"
                for (String code : codes) {
                    out.append(SimulatedCar.encodeDtc(code.substring(0, 5)));
                    out.append(withFailureType ? code.substring(5) : code.substring(7));
                }
                if (Boolean.TRUE.equals(pendingOnce.put(address, false))) return List.of("7F" + service + "78", out.toString());
                return List.of(out.toString());
            }
            if (req.equals("14FF00") || req.equals("144000")) {
                codes.clear();
                return List.of("54" + req.substring(2));
            }
            if (engine) {
                if (req.equals("2701")) {
                    int[][] table = keys();
                    seed = String.format("%04X", table[seedIndex++ % table.length][0]);
                    return List.of("6701" + seed);
                }
                if (req.startsWith("2702")) {
                    String key = req.substring(4);
                    keysReceived.add(key);
                    boolean refuse = refuseNextKey;
                    refuseNextKey = false;
                    return List.of(!refuse && key.equals(keyFor(seed)) ? "670234" : "670235");
                }
                if (service.equals("31") && req.length() == 4) return List.of("71" + req.substring(2));
                if (service.equals("3B") && req.length() >= 4) return List.of("7B" + req.substring(2, 4));
                if (req.equals("1101")) return List.of("5101");
            }
            return List.of("7F" + service + "11");
        }
    }

    /** The table the app ships: "seed,key" rows in hex. */
    static int[][] keys() {
        try {
            List<int[]> rows = new ArrayList<>();
            for (String line : Files.readAllLines(Paths.get("src/main/assets/matiz_keys.csv"), StandardCharsets.UTF_8)) {
                String row = line.contains("#") ? line.substring(0, line.indexOf('#')).trim() : line.trim();
                if (row.isEmpty()) continue;
                String[] parts = row.split(",");
                rows.add(new int[]{Integer.parseInt(parts[0].trim(), 16), Integer.parseInt(parts[1].trim(), 16)});
            }
            return rows.toArray(new int[0][]);
        } catch (IOException e) {
            throw new IllegalStateException("keys table", e);
        }
    }

    static String keyFor(String seedHex) {
        for (int[] row : keys()) if (String.format("%04X", row[0]).equals(seedHex)) return String.format("%04X", row[1]);
        return "";
    }
}
