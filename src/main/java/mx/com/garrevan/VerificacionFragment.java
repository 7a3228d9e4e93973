package mx.com.garrevan;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.LinkedList;

import mx.com.garrevan.services.BluetoothService;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import app.databinding.InfoBaseBinding2;

/**
 * Genera el reporte de verificación del equipo y permite guardarlo o enviarlo por e-mail.
 */
public final class VerificacionFragment extends Fragment {

    public TextView tvInfo;
    public InfoBaseBinding2 binding;
    public androidx.appcompat.app.AppCompatActivity activity;
    public SharedPreferences preferences;
    public boolean firstRun = true;
    public BluetoothService bluetoothService;
    public int countInfo;
    public boolean activeFlag;
    public String lastMessage;
    public String lastCommand;
    /**
     * Bound in D and unbound in F; both calls must use this same instance so unbindService matches
     * the binding.
     */
    public final TaggedServiceConnection serviceConnection = new TaggedServiceConnection(24, this);

    /**
     * Commands still to send, taken from the front by sendNextCommand. queueInitCommands clears it
     * before refilling, so a second run never resends leftovers.
     */
    public final LinkedList<String> commandQueue = new LinkedList<>();
    /**
     * Dispones launcher de solicitud
     */
    public final ActivityResultLauncher<Intent> requestLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new VerificacionResultListener(this, 0));

    /**
     * Dispones launcher de e-mail
     */
    public final ActivityResultLauncher<Intent> emailLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new VerificacionResultListener(this, 1));

    /** The host activity, as the message handler and the menu read it. */
    public androidx.appcompat.app.AppCompatActivity getHostActivity() {
        return activity;
    }

    /** Set from the first PIDs reply; an empty queue then offers the report dialog. */
    public boolean getEnabledFlag() {
        return activeFlag;
    }

    public void setEnabledFlag(boolean enabled) {
        activeFlag = enabled;
    }

    /** How many UNABLE TO CONNECT replies have been seen; picks the next protocol to try. */
    public int getPendingCount() {
        return countInfo;
    }

    public void setPendingCount(int count) {
        countInfo = count;
    }

    public void save() {
        saveReport(this);
    }

    public void sendEmail() {
        sendReportByEmail(this);
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);

        if (context instanceof androidx.appcompat.app.AppCompatActivity) {
            activity = (androidx.appcompat.app.AppCompatActivity) context;
        }

    }

    /**
     * Binding needs activity, which C sets only when the context is an AppCompatActivity. With any
     * other host, activity is null here and the call throws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity.bindService(new Intent(activity, BluetoothService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        androidx.databinding.ViewDataBinding viewBinding = androidx.databinding.DataBindingUtil.bind(inflater.inflate(R.layout.fragment_verificacion, container, false));
        Intrinsics.checkNotNullExpressionValue(viewBinding, "inflate(...)");
        binding = (InfoBaseBinding2) viewBinding;
        tvInfo = binding.infoText;
        tvInfo.setMovementMethod(new ScrollingMovementMethod());
        // queueInitCommands reads the report fields from these preferences, so it must not run
        // before this view has been created.
        preferences = activity.getSharedPreferences("Datos", Context.MODE_PRIVATE);

        return binding.getRoot();
    }

    /**
     * Libera el manejador embebido y cierra la conexión.
     */
    @Override
    public void onDestroy() {
        // Handler removal and stop happen only when bluetoothService has been assigned. The
        // service connection is always unbound.
        super.onDestroy();
        if (bluetoothService != null) {
            bluetoothService.removeHandler("VerificacionFragment_Handler");
            bluetoothService.stop();
        }
        activity.unbindService(serviceConnection);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Agregar menú
        requireActivity().addMenuProvider(new MenuDispatcher(11, this), getViewLifecycleOwner());
    }


    /**
     * Llena la cola de comandos a enviar y arma el reporte con los datos registrados y del dispositivo.
     */
    public static void queueInitCommands(VerificacionFragment fragment) {
        // Arma el comando de protocolo automático
        String command = fragment.getString(R.string.cmd_set_protocol_auto) + "0";

        // The report text is rebuilt from scratch on every run.
        fragment.tvInfo.setText("");
        // Vacía la cola de comandos
        fragment.commandQueue.clear();
        // Commands go out in this exact order, one per sendNextCommand call, starting with the
        // reset.
        fragment.commandQueue.add(fragment.getString(R.string.cmd_reset_elm)); // 01. Reset
        fragment.commandQueue.add(fragment.getString(R.string.cmd_info_elm)); // 02. Información del ELM
        fragment.commandQueue.add(fragment.getString(R.string.cmd_space_off)); // 03. Espacios off
        fragment.commandQueue.add(fragment.getString(R.string.cmd_echo_off)); // 04. Echo off
        fragment.commandQueue.add(fragment.getString(R.string.cmd_echo_on)); // 05. Echo on
        fragment.commandQueue.add(fragment.getString(R.string.cmd_set_header_on)); // 06. Header on
        fragment.commandQueue.add(command); // 07. Protocolo automático
        fragment.commandQueue.add(fragment.getString(R.string.cmd_pids_supported)); // 08. Requiere PIDs soportados
        fragment.commandQueue.add(fragment.getString(R.string.cmd_pids_supported)); // 09. Requiere PIDs soportados
        // Añade los datos registrados y del dispositivo al reporte
        StringBuilder stringBuilder = new StringBuilder();
        // Covers the first seven FIELD_NAMES entries. A field that was never saved prints as its
        // name followed by an empty value.
        for (int i = 0; i < 7; i++) {
            stringBuilder.append(RecoleccionDatosFragment.FIELD_NAMES[i])
                    .append(": ")
                    .append(fragment.preferences.getString(RecoleccionDatosFragment.FIELD_NAMES[i], ""))
                    .append("\n");
        }
        // If the model already begins with the manufacturer, only the capitalized model is shown,
        // so the brand is not repeated. Otherwise the line is the capitalized manufacturer, a
        // space and the model. The startsWith test is case-sensitive.
        stringBuilder = stringBuilder.append("\n").append(Build.MODEL.startsWith(Build.MANUFACTURER) ? capitalize(Build.MODEL)
                : capitalize(Build.MANUFACTURER) + " " + Build.MODEL).
                append("\n").append(Build.VERSION.SDK_INT).append("\nVersión: ")
                .append("3.7.3").append("\nCódigo: ").append(181).append("\n\n");

        fragment.tvInfo.setText(stringBuilder.toString());

        // Only the head of the queue is sent here; each later sendNextCommand call sends one more.
        fragment.sendNextCommand();
    }

    /**
     * Does nothing on an empty queue. Each command gets a carriage return appended before it is
     * written, and bluetoothService must be set by then.
     */
    public final void sendNextCommand() {
        if (!commandQueue.isEmpty()) {
            Intrinsics.checkNotNull(bluetoothService);
            bluetoothService.write((commandQueue.removeFirst() + "\r").getBytes(kotlin.text.Charsets.UTF_8));
        }
    }

    /**
     * Guarda el reporte en un archivo txt.
     */
    public static void saveReport(VerificacionFragment fragment) {
        File file;
        String filename;
        FileOutputStream outputStream = null;
        OutputStreamWriter outputStreamWriter;

        try {
            // Obtiene el directorio donde se guardará el archivo
            filename = Environment.getExternalStorageDirectory() + "/DiagtoolAndroid";
            // The results of mkdirs and createNewFile are ignored. If the directory or file cannot
            // be made, the FileOutputStream constructor throws and the failure toast is shown.
            file = new File(filename);
            file.mkdirs();
            // Crea el archivo que se escribirá
            filename = "Diagtool_Report_" + System.currentTimeMillis() + ".txt";
            // The millisecond timestamp in the name gives each save its own file instead of
            // overwriting the previous report.
            file = new File(file, filename);
            file.createNewFile();
            // Crea los streams
            outputStream = new FileOutputStream(file);
            outputStreamWriter = new OutputStreamWriter(outputStream);
            // Escribe el reporte
            outputStreamWriter.write(fragment.tvInfo.getText().toString());
            // The file receives exactly the text currently shown, including anything appended
            // after the initial report.
            outputStreamWriter.flush();
            outputStreamWriter.close();
            Toast.makeText(fragment.activity, fragment.getString(R.string.verificacion_saved), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(fragment.activity, fragment.getString(R.string.verificacion_saved_fail), Toast.LENGTH_LONG).show();
            Log.e("VerificacionFragment", "Error.", e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Envía el reporte por e-mail.
     */
    public static void sendReportByEmail(VerificacionFragment fragment) {
        Intent email = new Intent(Intent.ACTION_SEND);

        // Datos de destinatario, asunto y cuerpo del mensaje
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"ingenieria@diagtool.example"});
        email.putExtra(Intent.EXTRA_SUBJECT, "Diagtool Android Test");
        email.putExtra(Intent.EXTRA_TEXT, fragment.tvInfo.getText().toString());
        // Inicia el intent
        try {
            // If no app can handle the chooser, ActivityNotFoundException is caught and the user
            // sees a toast instead of a crash.
            fragment.emailLauncher.launch(Intent.createChooser(email, fragment.getString(R.string.verificacion_send)));
        } catch (android.content.ActivityNotFoundException exception) {
            Toast.makeText(fragment.activity, fragment.getString(R.string.verificacion_no_email_client), Toast.LENGTH_LONG).show();
            Log.e("VerificacionFragment", "Error.", exception);
        }
    }

    /**
     * Capitaliza un String respetando mayúsculas existentes
     *
     * @param string String a capitalizar
     * @return String capitalizado
     */
    public static String capitalize(final String string) {
        // Only the first character changes: "samsung" becomes "Samsung", while "LGE" and a string
        // starting with a digit come back unchanged. An empty string returns empty, and a null
        // argument throws.
        int strLen = string.length();

        if (strLen == 0)
            return "";

        char firstChar = string.charAt(0);

        // Verifica si ya inicia en mayúsculas
        if (Character.isUpperCase(firstChar))
            return string;

        // Capitaliza la primera letra
        return Character.toUpperCase(firstChar) + string.substring(1);
    }

}
