package mx.com.garrevan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidplot.xy.XYPlot;

import java.util.LinkedList;

import app.databinding.PlotBaseBinding;
import app.relations.RelacionesActionTask;
import a3.a_2;
import b7.z_2;
import d1.y_2;
import f3.e_2;
import f3.j_2;
import f3.l_2;
import mx.com.garrevan.services.RelacionesService;
import r1.m_2;
import v0.c_2;
import z2.x_2;

/**
 * Fragmento de relaciones "en vivo".
 */

public final class RelacionesFragment extends y_2 {

    public DbHelper dbHelper;
    public AppCompatActivity activity;
    public PlotBaseBinding binding;
    public j_2 series;
    public XYPlot plot;
    public RelacionesService service;
    public TextView infoText;
    // Cadena con el nombre del usuario
    public String usuario;
    // Velocidades de la eficiencia obtenida
    public double[] vels = {0, 0, 0, 0, 0, 0, 0};
    // Nivel de ruido
    public int noise;
    // Lista para guardar las muestras de la gráfica
    public final LinkedList<Number> samples
            = new LinkedList<>();
    
    // Para conectarse al servicio RelacionesService
    public final TaggedServiceConnection connection
          = new TaggedServiceConnection(16, this);

    @Override
    public final void D(Bundle savedInstanceState) {
        super.D(savedInstanceState);

        //Se "inicia" el servicio relacionesService
        activity = (AppCompatActivity) T();
        // BIND_AUTO_CREATE starts the service if it is not running. The binding lasts until
        // unbindService in the teardown, which runs only once service has been assigned.
        activity.bindService(new Intent(activity,
                RelacionesService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public final View E(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_relaciones, container, false);
        binding = (PlotBaseBinding) c_2.a.b(view, R.layout.fragment_relaciones);
        dbHelper = new DbHelper(activity, 0);

        // Se obtiene la BD
        try{
            // A failed copy is only logged and toasted, and the view is still built without it.
            dbHelper.copyDatabaseIfMissing();
        }catch(Exception e){
            Log.e("RelacionesFragment", "Error", e);
            Toast.makeText(activity, R.string.iniciorelaciones_err_db,
                    Toast.LENGTH_LONG).show();
        }

        // Se prepara y configura la gráfica
        plot = binding.xyPlot;
        series = new j_2("Serie", samples);
        plot.b(series, new e_2(Color.RED, Color.GREEN, 0));
        
        infoText = binding.infoText;
        
        plot.setDomainStepMode(l_2.SUBDIVIDE);
        plot.setDomainStepValue(11);
        plot.setRangeStepMode(l_2.SUBDIVIDE);
        plot.setRangeStepValue(5);
        plot.o(0, 0.1, f3.a_2.GROW);

        // Se carga el nivel de ruido
        SharedPreferences prefs = m_2.a(activity.getApplicationContext());
        try {
            // The level is stored as a string and defaults to "15". An unparsable value is
            // replaced by "15" so the next load parses.
            String noiseBuffer = prefs.getString("relacionRuido", "15");
            noise = Integer.parseInt(noiseBuffer);
        } catch (NumberFormatException e) {
            noise = 15;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("relacionRuido", "15");
            editor.apply();
            Log.e("RelacionesFragment", "Error", e);
        }

        // Se obtienen el nombre del usuario
        usuario = U().getString("_nombre");

        // Se recuperan las velocidades de la eficiencia previamente calculada
        vels = U().getDoubleArray("vels");

        // Se carga el título en la ActionBar
        AppCompatActivity act = (AppCompatActivity) activity;
        a_2 ab = act.t();
        if (ab != null)
            ab.R(R.string.menu_vivo_relaciones);

        // Se retorna la vista raíz
        return binding.d;
    }

    @Override
    public final void F() {
        F = true;
        // Handler removal and unbinding happen only when service was assigned.
        if (null != service) {
            // Se desvincula del servicio relacionesService
            z_2.k(
                service.scope, null, new RelacionesActionTask(service, null, 0), 3);
            // This key must match the one the handler was added under in service.handlers.
            service.handlers.remove("RelacionesFragment_Handler");
            activity.unbindService(connection);
        }
        
        // Si no se encontró la eficiencia, no habrá velocidades
        // para guardar y no se pide mostrar el diálogo
        if (vels == null)
            return;
        
        // Se muestra el diálogo para guardar la eficiencia
        x_2 builder = new x_2(activity,
                android.R.style.Theme_DeviceDefault_Dialog);

        builder.e(R.string.eficiencia_desea_guardar);
        // OK hands the result to EficienciaDialogClickListener2. Cancel has no listener, so it
        // only closes the dialog.
        builder.k(q(android.R.string.ok),
                new EficienciaDialogClickListener2(this, 0));
        builder.h(q(android.R.string.cancel), null);
        builder.a().show();
    }

    @Override
    public final void P(View view, Bundle savedInstanceState){
        T().l(new MenuDispatcher(10, this),
                t());
    }
}
