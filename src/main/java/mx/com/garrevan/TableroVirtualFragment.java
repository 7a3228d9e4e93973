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

import app.bluetooth.BluetoothCommands;
import app.databinding.RpmGaugeBaseBinding;
import d1.y_2;
import mx.com.garrevan.services.BluetoothService;
import v0.c_2;
import y6.a_2;

/**
 * Fragmento con el tablero virtual.
 * Conectarse al servicio BluetoothService
 */

public final class TableroVirtualFragment extends y_2 {

    public double[] velocities;
    public final LinkedList<String> commands = new LinkedList<>();
    public AppCompatActivity activity;
    public ProgressBar rpmBar, velocityBar;
    public TextView infoText, rpmText, velocityText;
    public DecimalFormat decimalFormat;
    public BluetoothService bluetoothService;
    public  RpmGaugeBaseBinding binding;

    public final TaggedServiceConnection connection
            = new TaggedServiceConnection(23, this);

    @Override
    public final void C(Context context) {
        super.C(context);

        // The view and service code below needs activity, which is set only when the host context
        // is an AppCompatActivity.
        if (context instanceof AppCompatActivity)
            activity = (AppCompatActivity) context;
    }

    @Override
    public final View E(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tablerovirtual, container, false);
        binding = (RpmGaugeBaseBinding) c_2.a.b(view, R.layout.fragment_tablerovirtual);
        velocityBar = binding.ftvVpbVelocidad;
        rpmBar = binding.ftvVpbRPMs;
        infoText = binding.ftvTvInfo;
        rpmText = binding.ftvTvRpm;
        velocityText = binding.ftvTvVel;
        decimalFormat = new DecimalFormat("#.##");
        // Readings above these maxima, 6500 RPM and 255 speed, just show a full bar.
        rpmBar.setMax(6500);
        velocityBar.setMax(255);

        DbHelper dbHelper = new DbHelper(activity, 0);
        
        // Se obtiene la BD
        try{
            dbHelper.copyDatabaseIfMissing();
        }catch(Exception e){
            Log.e("TableroVirtualFragment", "Error.", e);
            Toast.makeText(activity, q(R.string.iniciorelaciones_err_db),
                    Toast.LENGTH_LONG).show();
        }

        // Se abre la BD
        dbHelper.openDatabase();

        // Para los usuarios con eficiencia, se guardan las velocidades
        Cursor c = dbHelper.queryUserEfficiency(U().getString("_nombre"));
        if (c.moveToFirst()) {
            // velocities stays null for users without an efficiency row, and gearForVelocity reads
            // its length.
            velocities = new double[7];
            for(int i = 0; i < velocities.length; i++) {
                // Columns 6 to 12 of the row hold the seven speeds, so entry i comes from column i
                // + 6.
                velocities[i] = c.getDouble(i + 6);
            }
        }
        dbHelper.close();
        return binding.d;
    }

    @Override
    public final void N() {
        F = true;

        // Vincularse al servicio Bluetooth
        activity.bindService(new Intent(activity, BluetoothService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public final void O() {
        F = true;
        // Eliminar manejador y desvincularse del servicio
        if (null != bluetoothService) {
            // This key must match the one the handler was registered under.
            bluetoothService.removeHandler("TableroVirtualFragment_Handler");
            activity.unbindService(connection);
        }
    }

    /**
     * Obtiene la relación de acuerdo a la velocidad obtenida.
     * @return La relación.
     */
    public final String gearForVelocity(double vel) {
        // 10 lies outside the seven entries and means no entry came within the starting min of
        // 1000.
        int index = 10;
        double min = 1000;
        // Buscar la velocidad menor
        for (int i = 0; i < velocities.length; i++) {
            double aux = Math.abs(vel - velocities[i]);
            if (min > aux) {
                min = aux;
                index = i;
            }
        }
        if (index != 10) {
            // Calcular la diferencia porcentual
            double diffvel = Math.abs(velocities[index] - vel);
            // A match needs to be within 15% of the nearest speed, reported as entry + 1. With a
            // stored 40 and vel 45, the difference is 12.5%, so "1" is returned for entry 0; vel
            // 47 gives 17.5%, so "---".
            if ( ( (diffvel/velocities[index]) * 100 ) < 15) {
                return String.valueOf(index + 1);
            }
        }
        return "---";
    }

    // Envía al servicio Bluetooth el siguiente comando pendiente
    public static final void sendNextCommand(TableroVirtualFragment viejo) {
        LinkedList<String> vec = viejo.commands;
        if (vec.isEmpty())
            return;

        BluetoothService mb = viejo.bluetoothService;
        // Commands go out oldest first, each removed before it is sent with "\r" appended. An
        // empty queue sends nothing.
        String aux = vec.removeFirst();
        BluetoothCommands.send(BluetoothCommands.concat(aux, "\r") , a_2.a, "getBytes(...)", mb);
    }
}
