/*
 * Shows trip totals for elapsed time, distance, fuel consumed and efficiency, and works with
 * EficienciaService through a bound connection. onCreate prepares the DtcDatabase and preferences,
 * reads the vehicle name argument and opens a choice dialog. onCreateView binds the four text
 * views, and onStart binds the service. onDestroy undoes this: it drops this fragment's handler
 * entry from the service queues, unbinds, computes efficiency from the totals and opens a save
 * dialog. The dialog listeners and the connection are given this fragment itself, so its public
 * fields are the state they share with it.
 */
package mx.com.garrevan;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.databinding.StatsGridBinding;

import java.io.IOException;
import java.text.DecimalFormat;

import mx.com.garrevan.services.EficienciaService;

public final class EficienciaFragment extends Fragment {
    /**
     * Set only in onAttach, and only when the host is an AppCompatActivity; otherwise it stays
     * null and each Intrinsics.checkNotNull(activity) below throws.
     */
    public AppCompatActivity activity;
    public EficienciaService service;
    /**
     * The same connection instance is passed to bindService in onStart and to unbindService in
     * onDestroy, and the framework matches the unbind by that instance.
     */
    public final TaggedServiceConnection serviceConnection = new TaggedServiceConnection(55, this);
    /**
     * Non-null only after onStart has run, and onDestroy relies on that to decide whether to
     * unbind.
     */
    public Intent serviceIntent;
    public SharedPreferences preferences;
    public DtcDatabase dataLoader;
    public StatsGridBinding binding;
    public TextView distanceView, consumptionView, efficiencyView, timeView;
    public double elapsedTime, fuelConsumed, distanceTraveled;
    public float efficiency, fuelRate, distanceRate, timeRate;
    /**
     * Prints at most three fraction digits and drops trailing zeros, so 15.5 gives "15.5" and
     * 3.14159 gives "3.142".
     */
    public DecimalFormat formatter;
    public String vehicleName;

    public EficienciaFragment() {
    }

    /** The host activity, as the options menu (MenuDispatcher 3) reads it. */
    public AppCompatActivity getHostActivity() {
        return activity;
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        if(context instanceof AppCompatActivity){
            activity = (AppCompatActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("EficienciaFragment", "onCreate");
        // Throws a NullPointerException when onAttach did not record an AppCompatActivity host.
        Intrinsics.checkNotNull(activity);
        dataLoader = new DtcDatabase(activity, 0);
        // A failed database copy is only logged, so creation goes on.
        try {
            dataLoader.copyDatabaseIfMissing();
        } catch (Exception e) {
            Log.e("EficienciaFragment", "Error.", e);
        }
        Intrinsics.checkNotNull(activity);
        preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
        // requireArguments throws if the fragment has no arguments, and a missing "_nombre" key
        // leaves vehicleName null.
        vehicleName = requireArguments().getString("_nombre");
        Intrinsics.checkNotNull(activity);
        // Shown on every onCreate, including re-creation. The positive button reaches the listener
        // with mode 0 and the negative button with mode 1.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        alertDialogBuilder.setMessage(getString(mx.com.garrevan.R.string.eficiencia_elige));
        alertDialogBuilder.setPositiveButton(getString(mx.com.garrevan.R.string.aa_skip), new EficienciaDialogClickListener(this, 0));
        alertDialogBuilder.setNegativeButton(getString(mx.com.garrevan.R.string.eficiencia_nuevos), new EficienciaDialogClickListener(this, 1));
        alertDialogBuilder.create().show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated with attachToRoot false because the fragment manager adds the returned root to
        // the container.
        binding = (StatsGridBinding) androidx.databinding.DataBindingUtil.bind(inflater.inflate(mx.com.garrevan.R.layout.fragment_eficiencia, container, false));
        timeView = binding.tvTime;
        distanceView = binding.tvDistance;
        consumptionView = binding.tvConsumption;
        efficiencyView = binding.tvEfficiency;
        formatter = new DecimalFormat("#####.###");
        // The title is set only for a MainActivity host that has an action bar.
        if(activity instanceof MainActivity){
            androidx.appcompat.app.ActionBar actionBar = ((MainActivity) activity).getSupportActionBar();
            if(actionBar != null) {
                actionBar.setTitle(mx.com.garrevan.R.string.menu_conductor_efic);
            }
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("EficienciaFragment", "onDestroy");
        // Finds the first index whose pendingQueue entry is "EficienciaFragment_Handler" and
        // removes that index from both lists, which keeps them aligned by position.
        if(service != null){
            boolean handleFound = false;
            int handlerIndex = 0;
            for(int i = 0, max_i = service.responseQueue.size(); i < max_i; i++){
                if(Intrinsics.areEqual(service.pendingQueue.get(i), "EficienciaFragment_Handler")){
                    handlerIndex = i;
                    handleFound = true;
                    break;
                }
            }
            if(handleFound){
                service.responseQueue.remove(handlerIndex);
                service.pendingQueue.remove(handlerIndex);
                Log.d("EficienciaService", "Se dio de baja EficienciaFragment_Handler " + service.responseQueue.size() + " " + service.pendingQueue.size());
            }else{
                Log.d("EficienciaService", "No se encontro el handler");
            }
        }
        if(serviceIntent != null){
            Intrinsics.checkNotNull(activity);
            // Unbinding happens whenever onStart has bound, even if the service never connected.
            activity.unbindService(serviceConnection);
        }
        // Avoids division by zero. Distance 120 over fuel 8 gives 15.0, while zero fuel leaves
        // efficiency at its earlier value.
        if (fuelConsumed != 0) efficiency = (float) (distanceTraveled / fuelConsumed);
        Intrinsics.checkNotNull(activity);
        // The save prompt is built on the activity while the fragment is being destroyed. The
        // positive button reaches the listener with mode 2 and cancel with mode 3.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog);
        alertDialogBuilder.setMessage(mx.com.garrevan.R.string.eficiencia_desea_guardar);
        alertDialogBuilder.setPositiveButton(mx.com.garrevan.R.string.eficiencia_salida_positivo, new EficienciaDialogClickListener(this, 2));
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, new EficienciaDialogClickListener(this, 3));
        alertDialogBuilder.create().show();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("EficienciaFragment", "onStart");
        // A new intent is made on each start. BIND_AUTO_CREATE below creates the service if it is
        // not running.
        serviceIntent = new Intent(activity, EficienciaService.class);
        Intrinsics.checkNotNull(activity);
        activity.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Tying the provider to the view lifecycle owner removes its menu items when this view is
        // destroyed.
        requireActivity().addMenuProvider(new MenuDispatcher(3, this), getViewLifecycleOwner());
    }
}
