package mx.com.garrevan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidplot.xy.XYPlot;

import java.util.LinkedList;
import java.util.Locale;

import app.databinding.PlotBaseBinding;
import app.relations.RelacionesActionTask;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.StepMode;
import mx.com.garrevan.services.RelacionesService;
import androidx.preference.PreferenceManager;
import androidx.databinding.DataBindingUtil;
import androidx.appcompat.app.AlertDialog;

/**
 * Fragmento de relaciones "en vivo".
 */

public final class RelacionesFragment extends Fragment {

    public DtcDatabase dbHelper;
    public AppCompatActivity activity;
    public PlotBaseBinding binding;
    public SimpleXYSeries series;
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
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Se "inicia" el servicio relacionesService
        activity = (AppCompatActivity) requireActivity();
        // BIND_AUTO_CREATE starts the service if it is not running. The binding lasts until
        // unbindService in the teardown.
        activity.bindService(new Intent(activity,
                RelacionesService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_relaciones, container, false);
        binding = (PlotBaseBinding) DataBindingUtil.bind(view);
        dbHelper = new DtcDatabase(activity, 0);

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
        plot = binding.plot;
        series = new SimpleXYSeries(samples, SimpleXYSeries.ArrayFormat.XY_VALS_INTERLEAVED, "Serie");
        plot.addSeries(series, new LineAndPointFormatter(Color.RED, Color.GREEN, 0, null));
        
        infoText = binding.textView;
        
        plot.setDomainStepMode(StepMode.SUBDIVIDE);
        plot.setDomainStepValue(11);
        plot.setRangeStepMode(StepMode.SUBDIVIDE);
        plot.setRangeStepValue(5);
        plot.setRangeBoundaries(0, 0.1, BoundaryMode.GROW);

        // Se carga el nivel de ruido
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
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
        usuario = requireArguments().getString("_nombre");

        // Se recuperan las velocidades de la eficiencia previamente calculada
        vels = requireArguments().getDoubleArray("vels");

        // Se carga el título en la ActionBar
        AppCompatActivity act = (AppCompatActivity) activity;
        ActionBar ab = act.getSupportActionBar();
        if (ab != null)
            ab.setTitle(R.string.menu_vivo_relaciones);

        // Se retorna la vista raíz
        return binding.getRoot();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Handler removal happens only when service was assigned.
        if (null != service) {
            // Se desvincula del servicio relacionesService
            service.guardar();
            // This key must match the one the handler was added under in service.handlers.
            service.handlers.remove("RelacionesFragment_Handler");
        }
        activity.unbindService(connection);
        
        // Si no se encontró la eficiencia, no habrá velocidades
        // para guardar y no se pide mostrar el diálogo
        if (vels == null)
            return;
        if (activity.isFinishing() || activity.isDestroyed())
            return;
        
        // Se muestra el diálogo para guardar la eficiencia
        AlertDialog.Builder builder = new AlertDialog.Builder(activity,
                android.R.style.Theme_DeviceDefault_Dialog);

        builder.setMessage(R.string.eficiencia_desea_guardar);
        // OK hands the result to EficienciaDialogClickListener2. Cancel has no listener, so it
        // only closes the dialog.
        builder.setPositiveButton(getString(android.R.string.ok),
                new EficienciaDialogClickListener2(this, 0));
        builder.setNegativeButton(getString(android.R.string.cancel), null);
        builder.create().show();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState){
        requireActivity().addMenuProvider(new MenuDispatcher(10, this),
                getViewLifecycleOwner());
    }

    // MenuDispatcher (screen 10) reads the host activity under this name.
    public final AppCompatActivity getHostActivity() {
        return activity;
    }

    /**
     * Messages from RelacionesService (ConexionHandlerCallback tag 28). what 1000 carries the
     * histogram: numDivisiones lists of speed/rpm ratios, lowest first. Each bucket is drawn as
     * (mean ratio, count). A run of neighbouring buckets whose counts exceed the noise level
     * (relacionRuido, percent of the tallest bucket) is one gear, its ratio the mean of all the
     * values in the run; up to seven, lowest first, go to vels and the info text. what 1 with arg1
     * 0: the interface was disconnected.
     */
    public final boolean onServiceMessage(Message msg) {
        if (msg.what == 1) {
            if (msg.arg1 == 0 && activity != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog);
                builder.setMessage(R.string.relaciones_desconectado);
                builder.setPositiveButton(R.string.potencia_conectar, new EficienciaDialogClickListener2(this, 1));
                builder.setNegativeButton(R.string.eficiencia_regresar, new EficienciaDialogClickListener2(this, 2));
                builder.create().show();
            }
            return true;
        }
        if (msg.what != 1000 || series == null) {
            return false;
        }
        LinkedList<LinkedList<Number>> buckets = (LinkedList<LinkedList<Number>>) msg.obj;
        int tallest = 0;
        for (LinkedList<Number> bucket : buckets) {
            tallest = Math.max(tallest, bucket.size());
        }
        double threshold = tallest * noise / 100.0;
        double[] found = new double[7];
        int gears = 0;
        double runSum = 0;
        int runCount = 0;
        samples.clear();
        for (int i = 0; i <= buckets.size(); i++) {
            LinkedList<Number> bucket = i < buckets.size() ? buckets.get(i) : new LinkedList<Number>();
            double sum = 0;
            for (Number value : bucket) {
                sum += value.doubleValue();
            }
            if (!bucket.isEmpty()) {
                samples.add(sum / bucket.size());
                samples.add(bucket.size());
            }
            if (!bucket.isEmpty() && bucket.size() > threshold) {
                runSum += sum;
                runCount += bucket.size();
            } else if (runCount > 0) {
                // The run of buckets above the noise level has ended: one gear.
                if (gears < found.length) {
                    found[gears++] = runSum / runCount;
                }
                runSum = 0;
                runCount = 0;
            }
        }
        series.setModel(samples, SimpleXYSeries.ArrayFormat.XY_VALS_INTERLEAVED);
        plot.redraw();
        if (vels == null) {
            vels = new double[7];
        }
        StringBuilder text = new StringBuilder(getString(R.string.relaciones_encontradas));
        for (int i = 0; i < vels.length; i++) {
            vels[i] = i < gears ? found[i] : 0.0;
            if (i < gears) {
                text.append('\n').append(getString(R.string.l_veloc)).append(i + 1).append(": ")
                        .append(String.format(Locale.US, "%.4f", found[i]));
            }
        }
        infoText.setText(text.toString());
        return true;
    }
}
