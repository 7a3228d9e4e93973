package mx.com.garrevan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import connections.BluetoothServiceConnection;
import app.databinding.StatsGridBinding;
import bluetooth.f_2;

import java.io.IOException;
import java.text.DecimalFormat;

import mx.com.garrevan.services.EficienciaService;

/**
 * Screen for the efficiency figures (time, distance, consumption, efficiency). It binds to
 * EficienciaService while shown and offers to save the results when destroyed.
 */
public final class EficienciaFragment extends d1.y_2 {
    public AppCompatActivity activity;
    public EficienciaService service;
    /**
     * The same connection object is passed to bindService and unbindService. Android requires the
     * identical instance for unbinding, so this field must not be replaced.
     */
    public final BluetoothServiceConnection serviceConnection = new BluetoothServiceConnection(this, 28);
    public Intent serviceIntent;
    public SharedPreferences preferences;
    public DtcDatabase dataLoader;
    public StatsGridBinding binding;
    public TextView distanceView, consumptionView, efficiencyView, timeView;
    public double elapsedTime, fuelConsumed, distanceTraveled;
    public float efficiency, fuelRate, distanceRate, timeRate;
    public DecimalFormat formatter;
    public String vehicleName;

    public EficienciaFragment() {
    }

    @Override
    public void C(Context context) {
        r6.g_2.e(context, "context");
        super.C(context);
        if(context instanceof AppCompatActivity){
            // activity stays null unless the host is an AppCompatActivity.
            activity = (AppCompatActivity) context;
        }
    }

    @Override
    public void D(Bundle savedInstanceState) {
        super.D(savedInstanceState);
        Log.d("EficienciaFragment", "onCreate");
        r6.g_2.b(activity);
        dataLoader = new DtcDatabase(activity, 0);
        // A failed copy is only logged, and creation continues without it.
        try {
            dataLoader.copyDatabaseIfMissing();
        } catch (IOException e) {
            Log.e("EficienciaFragment", "Error.", e);
        }
        r6.g_2.b(activity);
        preferences = r1.m_2.a(activity.getBaseContext());
        vehicleName = U().getString("_nombre");
        r6.g_2.b(activity);
        // Dialog shown on creation. Listener ids 0 and 1 tell its two buttons apart.
        z2.x_2 alertDialogBuilder = new z2.x_2(activity, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        ((f_2) alertDialogBuilder.d).g = q(mx.com.garrevan.R.string.eficiencia_elige);
        alertDialogBuilder.k(q(mx.com.garrevan.R.string.aa_skip), new EficienciaDialogClickListener(this, 0));
        alertDialogBuilder.h(q(mx.com.garrevan.R.string.eficiencia_nuevos), new EficienciaDialogClickListener(this, 1));
        alertDialogBuilder.a().show();
    }

    @Override
    public View E(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        r6.g_2.e(inflater, "inflater");
        binding = (StatsGridBinding) v0.c_2.a.b(inflater.inflate(mx.com.garrevan.R.layout.fragment_eficiencia, container, false), mx.com.garrevan.R.layout.fragment_eficiencia);
        timeView = binding.tvTiempo;
        distanceView = binding.tvDistancia;
        consumptionView = binding.tvConsumo;
        efficiencyView = binding.tvEficiencia;
        // Up to three decimals, with no trailing zeros. For example, 12.5 shows "12.5" and 3.14159
        // shows "3.142".
        formatter = new DecimalFormat("#####.###");
        if(activity instanceof MainActivity){
            a3.a_2 actionBar = ((MainActivity) activity).t();
            if(actionBar != null) {
                actionBar.R(mx.com.garrevan.R.string.menu_conductor_efic);
            }
        }
        return binding.d;
    }

    @Override
    public void F() {
        F = true;
        Log.d("EficienciaFragment", "onDestroy");
        if(service != null){
            boolean handleFound = false;
            int handlerIndex = 0;
            // responseQueue and pendingQueue are parallel lists. An entry at index i in one
            // belongs with index i in the other.
            for(int i = 0, max_i = service.responseQueue.size(); i < max_i; i++){
                // Only the first entry with this tag is found and removed.
                if(r6.g_2.a(service.pendingQueue.get(i), "EficienciaFragment_Handler")){
                    handlerIndex = i;
                    handleFound = true;
                    break;
                }
            }
            if(handleFound){
                // Removes the same index from both lists so they stay aligned.
                service.responseQueue.remove(handlerIndex);
                service.pendingQueue.remove(handlerIndex);
                Log.d("EficienciaService", "Se dio de baja EficienciaFragment_Handler " + service.responseQueue.size() + " " + service.pendingQueue.size());
            }else{
                Log.d("EficienciaService", "No se encontro el handler");
            }
            r6.g_2.b(activity);
            // Unbinding happens only when service is set.
            activity.unbindService(serviceConnection);
        }
        // Skipped when no fuel was used, to avoid dividing by zero. efficiency then keeps its
        // earlier value. Example: 12.0 / 1.5 gives 8.0.
        if (fuelConsumed != 0) efficiency = (float) (distanceTraveled / fuelConsumed);
        r6.g_2.b(activity);
        // Save prompt on destroy. Listener ids 2 and 3 tell its buttons apart.
        z2.x_2 alertDialogBuilder = new z2.x_2(activity, android.R.style.Theme_DeviceDefault_Dialog);
        alertDialogBuilder.e(mx.com.garrevan.R.string.eficiencia_desea_guardar);
        alertDialogBuilder.j(mx.com.garrevan.R.string.eficiencia_salida_positivo, new EficienciaDialogClickListener(this, 2));
        alertDialogBuilder.g(android.R.string.cancel, new EficienciaDialogClickListener(this, 3));
        alertDialogBuilder.a().show();
    }

    @Override
    public void N() {
        F = true;
        Log.d("EficienciaFragment", "onStart");
        serviceIntent = new Intent(activity, EficienciaService.class);
        r6.g_2.b(activity);
        // BIND_AUTO_CREATE starts the service if it is not running.
        activity.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void P(View view, Bundle savedInstanceState) {
        r6.g_2.e(view, "view");
        T().l(new MenuDispatcher(3, this), t());
    }
}
