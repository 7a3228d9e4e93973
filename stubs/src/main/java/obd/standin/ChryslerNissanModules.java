package obd.standin;

import java.util.ArrayList;
import java.util.List;

/*
 * STAND-IN for the OBD interface device: this is NOT the app's code. The Chrysler/Dodge/Jeep or
 * the Nissan modules of the SimulatedCar, answered through Elm327.onRequest per request header
 * (KWP2000 on CAN 11 bit, as the app's Chrysler and Nissan screens ask them). One make at a time:
 * installChrysler(elm) or installNissan(elm) after ObdStandIn.install().
 *
 * Each module holds its codes in car.moduleCodes under its reply header, as the code followed by
 * its status byte ("P0133" + "20" = "P013320"). A module answers:
 *   10xx session -> 50xx, 3E01 tester present -> 7E, 1802FF00 codes -> 58 nn (code, status)...,
 *   14FF00 clear -> 54FF00 (its codes are gone), generic 01..09 on the engine module -> the car.
 * The engine module also answers the adjustment requests: 22F40C engine speed (Chrysler),
 * 31/33/32 20..22 start/results/stop of the Nissan learning routines and 221201 (Nissan).
 * The car's state decides: pedal and throttle learning need the engine stopped, the idle
 * adjustment and the engine-speed request need it running; otherwise 7F 31 22 / 7F 22 22
 * (conditions not correct).
 */
public final class ChryslerNissanModules {
    private ChryslerNissanModules() {
    }

    /** PCM with two codes (a multi-frame reply), TCM with one, ABS and airbag without codes. */
    public static void installChrysler(Elm327 elm) {
        module(elm, "7E0", "7E8", true, "P013320", "P044224");
        module(elm, "7E1", "7E9", false, "P074020");
        module(elm, "747", "4C7", false);
        module(elm, "740", "4C0", false);
    }

    /** Engine with two codes (multi-frame), A/T and ABS with one each, airbag and BCM without. */
    public static void installNissan(Elm327 elm) {
        module(elm, "7E0", "7E8", true, "P033560", "P010124");
        module(elm, "7E1", "7E9", false, "P070522");
        module(elm, "740", "760", false, "C110520");
        module(elm, "752", "772", false);
        module(elm, "745", "765", false);
    }

    private static void module(Elm327 elm, String request, String reply, boolean engine, String... codes) {
        SimulatedCar car = elm.car;
        synchronized (car) {
            car.moduleCodes.put(reply, new ArrayList<>(List.of(codes)));
        }
        elm.onRequest(request, reply, req -> answer(car, reply, engine, req));
    }

    static List<String> answer(SimulatedCar car, String reply, boolean engine, String req) {
        synchronized (car) {
            List<String> codes = car.moduleCodes.get(reply);
            String service = req.substring(0, 2);
            if (service.equals("10") && req.length() == 4) return List.of("50" + req.substring(2));
            if (req.startsWith("3E")) return List.of("7E");
            if (req.equals("1802FF00")) {
                StringBuilder out = new StringBuilder("58").append(SimulatedCar.hex(codes.size()));
                for (String code : codes) {
                    out.append(SimulatedCar.encodeDtc(code.substring(0, 5))).append(code.substring(5));
                }
                return List.of(out.toString());
            }
            if (req.equals("14FF00")) {
                codes.clear();
                return List.of("54FF00");
            }
            if (engine) {
                if (req.equals("22F40C")) {
                    if (!car.engineRunning) return List.of("7F2222");
                    return List.of("62F40C" + String.format("%04X", car.rpm() * 4));
                }
                if (req.equals("221201")) return List.of("621201" + String.format("%04X", car.rpm()));
                if (req.length() == 4 && (service.equals("31") || service.equals("32") || service.equals("33"))) {
                    int routine = Integer.parseInt(req.substring(2), 16);
                    // 20 pedal released position, 21 throttle valve closed position: engine stopped;
                    // 22 idle air volume: engine running (checked when the routine starts)
                    boolean needsRunning = routine == 0x22;
                    if (routine < 0x20 || routine > 0x22) return List.of("7F" + service + "12");
                    if (service.equals("31") && car.engineRunning != needsRunning) return List.of("7F3122");
                    return List.of(SimulatedCar.hex(Integer.parseInt(service, 16) + 0x40) + req.substring(2));
                }
                int mode = Integer.parseInt(service, 16);
                if (mode >= 0x01 && mode <= 0x09) return car.obd(req, true);
            }
            // serviceNotSupported
            return List.of("7F" + service + "11");
        }
    }
}
