/*
 * Reads a vehicle VIN through the app's BluetoothService and checks its check digit. The service
 * is bound from onStart to onStop through serviceConnection. requestVin queues one command:
 * header-on when the stored protocol is 6 or higher, which also sets vinRequested, and the VIN
 * command otherwise. It sends the queue at once through flushQueue, then empties the VIN field and
 * responseBuffer. sendCommand writes only while the service reports state 3 and ends each
 * non-empty command with a carriage return. isValidVin sums weighted character values modulo 11
 * and compares the result with the ninth character, where X stands for 10.
 */
package mx.com.garrevan;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.LinkedList;
import java.util.regex.Pattern;

import mx.com.garrevan.services.BluetoothService;

import app.databinding.VinBaseBinding;

/**
 * Lee el VIN del vehículo y valida su dígito verificador.
 */
public final class VinFragment2 extends Fragment {

    public EditText vinInput;
    /**
     * One weight per VIN position. Index 8 has weight 0 because it holds the check digit itself;
     * the digit 7 at index 0 adds 7*8=56 to the sum.
     */
    public final int[] checkWeights = {8, 7, 6, 5, 4, 3, 2, 10, 0, 9, 8, 7, 6, 5, 4, 3, 2};
    public BluetoothService bluetoothService;
    /**
     * Created in onCreateView, so requestVin and flushQueue need the view to have been created
     * first.
     */
    public LinkedList<String> pendingCommands;
    public boolean headerOffSent;
    public boolean vinRequested;
    public StringBuilder responseBuffer;
    public VinBaseBinding binding;
    public androidx.appcompat.app.AppCompatActivity activity;
    public final TaggedServiceConnection serviceConnection = new TaggedServiceConnection(25, this);

    /** The VIN text view and host, under the names the reply handler reads them by. */
    public EditText getVin() {
        return vinInput;
    }

    public androidx.appcompat.app.AppCompatActivity getHostContext() {
        return activity;
    }

    /**
     * Realiza el bindeo con el parent activity.
     */
    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);

        // If the host is not an AppCompatActivity, activity stays null and the checkNotNull in
        // onCreateView throws NullPointerException.
        if (context instanceof androidx.appcompat.app.AppCompatActivity) {
            activity = (androidx.appcompat.app.AppCompatActivity) context;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        androidx.databinding.ViewDataBinding viewBinding = androidx.databinding.DataBindingUtil.bind(inflater.inflate(R.layout.fragment_vin, container, false));
        Intrinsics.checkNotNullExpressionValue(viewBinding, "inflate(...)");
        binding = (VinBaseBinding) viewBinding;
        vinInput = binding.vinInput;
        // Inicializar la cola de espera de comandos y el mensaje buffer
        pendingCommands = new LinkedList<>();
        responseBuffer = new StringBuilder();
        // Both flags are reset on every view creation; a recreated view starts as if no VIN had
        // been requested.
        headerOffSent = false;
        vinRequested = false;
        androidx.appcompat.app.AppCompatActivity hostActivity = activity;
        Intrinsics.checkNotNull(hostActivity);
        androidx.appcompat.app.ActionBar actionBar = hostActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.menu_conductor_vin);
        }

        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Bound here and released in onStop, so the connection only lasts while the fragment is
        // started.
        activity.bindService(new Intent(activity, BluetoothService.class), serviceConnection, Context.BIND_AUTO_CREATE);


    }

    @Override
    public void onStop() {
        super.onStop();

        // The handler is registered only once bluetoothService is assigned; the bind is always released.
        if (bluetoothService != null) {
            bluetoothService.removeHandler("VinFragment2_Handler");
        }
        activity.unbindService(serviceConnection);
    }

    /**
     * Verifica el VIN contra una formula modulo 11.
     *
     * @return true si la cadena corresponde a un VIN
     */
    public final boolean isValidVin(String vin) {
        // Any other length, e.g. 16 characters, returns false without scanning.
        if (vin.length() == 17) {
            int sum = 0;

            // Positions index UTF-8 bytes. ASCII gives one byte per character, but a non-ASCII
            // character takes several bytes, so later positions then point at bytes rather than
            // characters.
            byte[] bytes = vin.getBytes(kotlin.text.Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");

            int checkDigit;
            for (int position = 0; position < 17; position++) {
                byte b = bytes[position];
                // 48 to 57 are the ASCII codes of '0' to '9', so digits count at face value: '7'
                // gives 7.
                if (48 <= b && b < 58) {
                    checkDigit = Integer.parseInt("" + (char) ((short) b & 0xffff));
                } else {
                    // Letters map to fixed values, e.g. 'K' and 'S' both give 2 and 'R' gives 9.
                    switch ((char) ((short) b & 0xffff)) {
                        case 'A':
                        case 'J':
                            checkDigit = 1;
                            break;
                        case 'B':
                        case 'K':
                        case 'S':
                            checkDigit = 2;
                            break;
                        case 'C':
                        case 'L':
                        case 'T':
                            checkDigit = 3;
                            break;
                        case 'D':
                        case 'M':
                        case 'U':
                            checkDigit = 4;
                            break;
                        case 'E':
                        case 'N':
                        case 'V':
                            checkDigit = 5;
                            break;
                        case 'F':
                        case 'W':
                            checkDigit = 6;
                            break;
                        case 'G':
                        case 'P':
                        case 'X':
                            checkDigit = 7;
                            break;
                        case 'H':
                        case 'Y':
                            checkDigit = 8;
                            break;
                        case 'I':
                        case 'O':
                        default:
                            // 'I', 'O', 'Q', lowercase letters and any other byte land here and
                            // add their raw byte value, e.g. 'I' contributes 73 times its weight.
                            checkDigit = b;
                            break;
                        case 'R':
                        case 'Z':
                            checkDigit = 9;
                    }
                }

                sum += checkDigit * this.checkWeights[position];
            }

            // Worked example: a sum of 351 gives 351 % 11 = 10, so the ninth character must be X;
            // a sum of 349 gives 8, so it must be '8'.
            int remainder = sum % 11;
            String input = String.valueOf(vin.charAt(8));
            Pattern pattern = Pattern.compile("X");
            Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");

            Intrinsics.checkNotNullParameter(input, "input");
            // Matches only a single uppercase X; a lowercase x goes to parseInt and is rejected
            // there.
            if (pattern.matcher(input).matches()) {
                if (10 != remainder)   // Máximo: 10
                    return false;
            } else {
                try {
                    // Any other non-digit, e.g. 'A', throws NumberFormatException and the VIN
                    // counts as invalid.
                    if (Integer.parseInt(input) != remainder)
                        return false;
                } catch (NumberFormatException e) {
                    Log.e("VinFragment2", "Error.", e);
                    return false;
                }
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Envía a bluetooth los comandos almacenados en la cola
     */
    public final synchronized void flushQueue() {
        // Sends the head and then removes it until the queue is empty, without waiting for
        // replies. Commands that sendCommand drops are still removed. synchronized keeps two
        // flushQueue calls from interleaving on this queue.
        while (!this.pendingCommands.isEmpty()) {
            LinkedList<String> commands = this.pendingCommands;
            Intrinsics.checkNotNull(commands);
            this.sendCommand(commands.getFirst());
            commands = this.pendingCommands;
            Intrinsics.checkNotNull(commands);
            commands.removeFirst();
        }
    }

    /**
     * Envía un mensaje al módulo de bluetooth
     *
     * @param message Mensaje a enviar
     */
    public final void sendCommand(String message) {
        Intrinsics.checkNotNullParameter(message, "mensaje");
        // Throws NullPointerException if called before bluetoothService has been assigned.
        Intrinsics.checkNotNull(bluetoothService);
        // In any state other than 3 the message is dropped without notice.
        if (bluetoothService.getState() == 3) {
            // A bare carriage return is written as is, not followed by a second one.
            if (message.contentEquals("\r")) {
                byte[] send = message.getBytes(kotlin.text.Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(send, "getBytes(...)");
                Intrinsics.checkNotNull(bluetoothService);
                bluetoothService.write(send);

            } else if (message.length() != 0) {
                byte[] send = message.concat("\r").getBytes(kotlin.text.Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(send, "getBytes(...)");
                Intrinsics.checkNotNull(bluetoothService);
                bluetoothService.write(send);
            }
        }
    }

    /**
     * Envía un comando para leer el VIN del vehículo.
     * Con protocolo 6 o mayor se activa el header y se coloca la bandera de VIN solicitado en true
     */
    public final void requestVin() {
        ContextWrapper hostActivity = activity;
        Intrinsics.checkNotNull(hostActivity);
        // Reads the "Protocolo" key from default shared preferences, 0 when absent, so with
        // nothing stored the VIN command is queued directly.
        if (androidx.preference.PreferenceManager.getDefaultSharedPreferences(hostActivity.getBaseContext()).getInt("Protocolo", 0) >= 6) {
            this.vinRequested = true;
            LinkedList<String> commands = this.pendingCommands;
            Intrinsics.checkNotNull(commands);
            commands.clear();
            commands = this.pendingCommands;
            Intrinsics.checkNotNull(commands);
            // Only header-on is queued in this branch, not the VIN command; vinRequested becomes
            // true here, while the other branch leaves it unchanged.
            commands.add(getString(R.string.cmd_set_header_on));
        } else {
            LinkedList<String> commands = this.pendingCommands;
            Intrinsics.checkNotNull(commands);
            commands.clear();
            commands = this.pendingCommands;
            Intrinsics.checkNotNull(commands);
            commands.add(getString(R.string.cmd_vin));
        }

        this.flushQueue();
        TextView vinView = this.vinInput;
        if (vinView == null) {
            // vinInput is null only before onCreateView has run; this throws
            // UninitializedPropertyAccessException naming "vin".
            Intrinsics.throwUninitializedPropertyAccessException("vin");
            throw null;
        }
        // The VIN field and responseBuffer are emptied on every request, so text from an earlier
        // read does not remain.
        vinView.setText("");
        StringBuilder stringBuilder = this.responseBuffer;
        Intrinsics.checkNotNull(stringBuilder);
        stringBuilder.setLength(0);
    }
}
