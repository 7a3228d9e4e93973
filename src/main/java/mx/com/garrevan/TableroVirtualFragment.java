/*
 * Shows a virtual dashboard with rpm and speed bars. While the view is built, the local database
 * is copied if missing, and if the user named in the "_nombre" argument has an efficiency row, its
 * seven stored speeds become velocities. The fragment binds to BluetoothService from onStart until
 * onStop through a tagged connection. gearForVelocity maps a measured speed to the nearest stored
 * speed, and sendNextCommand sends queued commands one per call.
 */
package mx.com.garrevan;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;
import java.util.LinkedList;

import commands.BluetoothCommands;
import app.databinding.RpmGaugeBaseBinding;
import androidx.fragment.app.Fragment;
import mx.com.garrevan.services.BluetoothService;
import androidx.databinding.DataBindingUtil;
import kotlin.text.Charsets;

/**
 * Fragmento con el tablero virtual.
 * Conectarse al servicio BluetoothService
 */

public final class TableroVirtualFragment extends Fragment {

    /**
     * Seven speeds, one per gear index, read from the user's efficiency row; stays null when no
     * row is found.
     */
    public double[] velocities;
    /**
     * Commands waiting to be sent; sendNextCommand takes from the head, so insertion order is
     * sending order.
     */
    public final LinkedList<String> commandQueue = new LinkedList<>();
    public AppCompatActivity activity;
    public ProgressBar rpmBar, velocityBar;
    public TextView infoText, rpmText, velocityText;
    public DecimalFormat decimalFormat;
    public BluetoothService bluetoothService;
    public  RpmGaugeBaseBinding binding;

    /**
     * Connection built with tag 23 and this fragment; bound in onStart and unbound in onStop, so
     * the binding follows the started state.
     */
    public final TaggedServiceConnection connection
            = new TaggedServiceConnection(23, this);

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // Only an AppCompatActivity host is kept; any other host leaves activity null.
        if (context instanceof AppCompatActivity)
            activity = (AppCompatActivity) context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tablerovirtual, container, false);
        binding = (RpmGaugeBaseBinding) DataBindingUtil.bind(view);
        velocityBar = binding.velocityProgress;
        rpmBar = binding.rpmProgress;
        infoText = binding.infoText;
        rpmText = binding.rpmText;
        velocityText = binding.velocityText;
        decimalFormat = new DecimalFormat("#.##");
        // Bar ranges are 0 to 6500 for rpm and 0 to 255 for speed.
        rpmBar.setMax(6500);
        velocityBar.setMax(255);

        // activity comes from onAttach, which the fragment lifecycle runs before onCreateView.
        DtcDatabase dbHelper = new DtcDatabase(activity, 0);
        
        // Se obtiene la BD
        try{
            // A failed copy is only logged and shown in a toast; the code goes on to open the
            // database anyway.
            dbHelper.copyDatabaseIfMissing();
        }catch(Exception e){
            Log.e("TableroVirtualFragment", "Error.", e);
            Toast.makeText(activity, getString(R.string.iniciorelaciones_err_db),
                    Toast.LENGTH_LONG).show();
        }

        // Se abre la BD
        dbHelper.openDatabase();

        // Para los usuarios con eficiencia, se guardan las velocidades
        Cursor c = dbHelper.queryUserEfficiency(requireArguments().getString("_nombre"));
        // Only the first matching row is used; columns 6 through 12 hold the seven speeds, so
        // index 0 reads column 6 and index 6 reads column 12.
        if (c.moveToFirst()) {
            velocities = new double[7];
            for(int i = 0; i < velocities.length; i++) {
                velocities[i] = c.getDouble(i + 6);
            }
        }
        // Cursor and helper are closed here, so the database is held only while the view is built.
        c.close();
        dbHelper.close();
        return binding.getRoot();
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Vincularse al servicio Bluetooth
        activity.bindService(new Intent(activity, BluetoothService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Eliminar manejador y desvincularse del servicio
        if (null != bluetoothService) {
            // The handler is removed only once the service reference is set; the unbind below runs
            // either way.
            bluetoothService.removeHandler("TableroVirtualFragment_Handler");
        }
        activity.unbindService(connection);
    }

    /**
     * Obtiene la relación de acuerdo a la velocidad obtenida.
     * @return La relación.
     */
    public final String gearForVelocity(double vel) {
        // 10 marks that no speed was chosen; min starts at 1000, so a speed 1000 or more away from
        // every stored speed matches none.
        int index = 10;
        double min = 1000;
        // Buscar la velocidad menor
        for (int i = 0; i < velocities.length; i++) {
            double aux = Math.abs(vel - velocities[i]);
            // The strict comparison keeps the lower index when two stored speeds are equally
            // close.
            if (min > aux) {
                min = aux;
                index = i;
            }
        }
        if (index != 10) {
            // Calcular la diferencia porcentual
            double diffvel = Math.abs(velocities[index] - vel);
            // Accepts only a difference under 15% of the stored speed. Example: stored 40 and
            // measured 45 give 5/40 = 12.5%, so a gear is returned; measured 47 gives 17.5%, so
            // "---".
            if ( ( (diffvel/velocities[index]) * 100 ) < 15) {
                // Gears are numbered from 1, so index 0 returns "1".
                return String.valueOf(index + 1);
            }
        }
        return "---";
    }

    // Instance form used by the reply handler (DiagnosticMessageHandler case 4).
    public final void sendNextCommand() {
        sendNextCommand(this);
    }

    // Envía al servicio Bluetooth el siguiente comando pendiente
    public static final void sendNextCommand(TableroVirtualFragment viejo) {
        LinkedList<String> vec = viejo.commandQueue;
        // With an empty queue the call does nothing.
        if (vec.isEmpty())
            return;

        BluetoothService mb = viejo.bluetoothService;
        // The command leaves the queue before sending, so one call sends exactly one command and
        // never repeats it.
        String aux = vec.removeFirst();
        // Appends a carriage return to the command and passes it, with UTF-8 and the service
        // reference, to BluetoothCommands.send.
        BluetoothCommands.send(BluetoothCommands.concat(aux, "\r") , Charsets.UTF_8, "getBytes(...)", mb);
    }
}
