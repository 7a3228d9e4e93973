package commands;

import java.nio.charset.Charset;

import kotlin.jvm.internal.Intrinsics;
import mx.com.garrevan.services.BluetoothService;

/**
 * The string-and-write helpers that the shrunk build had outlined: a command is completed with
 * its terminator and written to the interface as bytes in the given charset.
 */
public final class BluetoothCommands {

    /**
     * Daewoo K-line clear-codes request (KWP2000 clearDiagnosticInformation, all groups) with its
     * terminator; the module answers 54FF00 (cmd_daewoo_k_clear_dtcs_1 is the same request).
     */
    public static final String ELIMINAR_DTCS = "14FF00\r";

    private BluetoothCommands() {
    }

    /** Encodes {@code command} with {@code charset} and writes it to the interface. */
    public static void write(String command, Charset charset, String expression, BluetoothService service) {
        byte[] bytes = command.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, expression);
        service.write(bytes);
    }

    public static void send(String command, Charset charset, String expression, BluetoothService service) {
        write(command, charset, expression, service);
    }

    public static void sendEncoded(String command, Charset charset, String expression, BluetoothService service) {
        write(command, charset, expression, service);
    }

    public static String concat(String command, String suffix) {
        return command + suffix;
    }

    public static String append(String command, String suffix) {
        return command + suffix;
    }

    public static String withSuffix(String command, String suffix) {
        return command + suffix;
    }
}
