/*
 * Measures engine power and torque through PotenciaService and plots them against rpm. onCreate
 * reads seven gear ratios for the vehicle named in the arguments from DtcDatabase and starts the
 * service with them, the weight and the transmission type. The service keeps running until
 * onDestroy. onStart binds to the service. onStop clears the service's queue, stops its run,
 * removes this fragment's handler and unbinds. Results come back through onServiceMessage, which
 * updates both curves, the maxima text and a blinking activity indicator.
 */
package mx.com.garrevan;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XYPlot;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.databinding.BasePlotBinding;
import mx.com.garrevan.services.PotenciaService;

public final class PotenciaFragment extends Fragment {
    public TextView infoText;
    public XYPlot graph;
    public SimpleXYSeries series;
    public SimpleXYSeries torqueSeries;
    public int textColor = Color.WHITE;
    public AppCompatActivity activity;
    public PotenciaService service;
    public Intent serviceIntent;

    /**
     * Tagged 15 with this fragment; the same instance is used for bind and unbind.
     */
    public final TaggedServiceConnection serviceConnection = new TaggedServiceConnection(15, this);

    // Keeps the hosting activity.
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof AppCompatActivity) this.activity = (AppCompatActivity)context;
    }

    // Loads the gear ratios of the vehicle and starts the power service with them.
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Object tabla = DtcDatabase.VELOCITY_COLUMNS;
        Context context = activity;
        Context applicationContext = context.getApplicationContext();
        DtcDatabase scannerDatabaseHelper = new DtcDatabase(applicationContext, 0);
        scannerDatabaseHelper.openDatabase();
        // requireArguments throws if the fragment was created without arguments; the row is looked
        // up by the "_nombre" argument.
        Cursor velocidades = scannerDatabaseHelper.queryUserEfficiency(requireArguments().getString("_nombre"));
        double[] relaciones;
        // The ratios come from columns 6 to 12 of the first row, so i=0 reads column 6 and i=6
        // reads column 12; with no row, all seven stay 0.0.
        if (velocidades.moveToFirst()) {
            relaciones = new double[7];
            for (int i = 0; i < 7; i++) relaciones[i] = velocidades.getDouble(i + 6);
        } else {
            relaciones = new double[7];
        }
        // The cursor and the database are closed before the service is started.
        velocidades.close();
        scannerDatabaseHelper.close();

        // A missing key gives 0.0f for the weight and false for the transmission type.
        float Peso = requireArguments().getFloat("Peso");
        boolean automatica = requireArguments().getBoolean("Transmision automática");
        serviceIntent = new Intent(activity, PotenciaService.class);
        serviceIntent.putExtra("RelacionesVelocidades", relaciones);
        serviceIntent.putExtra("Automatico", automatica);
        serviceIntent.putExtra("Peso", Peso);

        Context context2 = activity;
        // Started rather than only bound, so the service outlives each onStop unbind.
        context2.startService(serviceIntent);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        BasePlotBinding binding = (BasePlotBinding) DataBindingUtil.bind(inflater.inflate(R.layout.fragment_potencia, container, false));

        graph = binding.plot;
        infoText = binding.infoText;

        infoText.setText(getString(R.string.potencia_datos));
        infoText.setTextColor(textColor);

        // The power series stays empty until the first result message; the torque series is
        // created only then.
        series = new SimpleXYSeries(getString(R.string.potencia_potencia));

        XYPlot basePlot = graph;
        // Black line and vertices, fill color 0 (transparent) and no point labels.
        basePlot.addSeries(series, new LineAndPointFormatter(Color.BLACK, Color.BLACK, 0, null));

        AppCompatActivity activity = this.activity;
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) actionBar.setTitle(R.string.menu_vivo_potencia);

        return binding.getRoot();
    }

    // Stops the power service.
    @Override
    public final void onDestroy() {
        super.onDestroy();

        Context context = activity;
        context.stopService(serviceIntent);
    }

    // Binds to the power service.
    @Override
    public final void onStart() {
        super.onStart();

        // The fresh intent carries no extras, but it names the same service, so onDestroy's
        // stopService with it still stops the service started in onCreate.
        serviceIntent = new Intent(activity, PotenciaService.class);

        Context context2 = activity;
        context2.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    // Stops the service's work for this screen and unbinds.
    @Override
    public final void onStop() {
        super.onStop();

        PotenciaService service = this.service;
        if (service != null) {
            // Clearing the service's command queue and running flag stops its work for this screen
            // before the handler is detached.
            service.commandQueue.clear();
            service.running = false;

            service.handlers.remove("PotenciaFragment");
        }

        Context context = this.activity;
        // Unbinds unconditionally, matching the bind in onStart.
        context.unbindService(serviceConnection);

        // Cleared so that only the next connection sets it again.
        this.service = null;
    }

    /**
     * Messages from PotenciaService (ConexionHandlerCallback tag 27). what 2 carries the result map
     * of PowerCalcContinuation: "potencia" and "torque" are flat lists rpm0, value0, rpm1, ... that
     * are drawn against rpm, and the maxima are shown. 10001: the PIDs are supported and the run
     * can start; 10002: every fourth rpm reading, the text blinks to show data is arriving; what 1
     * with arg1 0: the interface was disconnected.
     */
    public final boolean onServiceMessage(Message msg) {
        // Before onCreateView sets infoText, every message is left unhandled.
        if (this.infoText == null) {
            return false;
        }
        switch (msg.what) {
            case 1:
                // Any other arg1 value is consumed without action.
                if (msg.arg1 == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, android.R.style.Theme_DeviceDefault_Dialog);
                    builder.setMessage(R.string.potencia_desconectado);
                    // Tags 0 and 1 select the reconnect and go-back actions.
                    builder.setPositiveButton(R.string.potencia_conectar, new PotenciaDialogClickListener(this, 0));
                    builder.setNegativeButton(R.string.eficiencia_regresar, new PotenciaDialogClickListener(this, 1));
                    builder.create().show();
                }
                return true;
            case 2:
                HashMap map = (HashMap) msg.obj;
                // Interleaved means x, y pairs; for example, [1000, 20, 2000, 45] plots (1000, 20)
                // and (2000, 45).
                this.series.setModel((List<? extends Number>) map.get("potencia"), SimpleXYSeries.ArrayFormat.XY_VALS_INTERLEAVED);
                // Created and added to the graph only once; later results just replace its model.
                if (this.torqueSeries == null) {
                    this.torqueSeries = new SimpleXYSeries(getString(R.string.potencia_torque));
                    this.graph.addSeries(this.torqueSeries, new LineAndPointFormatter(Color.RED, Color.RED, 0, null));
                }
                this.torqueSeries.setModel((List<? extends Number>) map.get("torque"), SimpleXYSeries.ArrayFormat.XY_VALS_INTERLEAVED);
                this.graph.redraw();
                // Locale.US formats decimals with a dot; the format string receives four doubles
                // in the order maxPot, maxTor, minRpms, maxRpms.
                this.infoText.setText(String.format(Locale.US, getString(R.string.potencia_maximos),
                        ((Number) map.get("maxPot")).doubleValue(), ((Number) map.get("maxTor")).doubleValue(),
                        ((Number) map.get("minRpms")).doubleValue(), ((Number) map.get("maxRpms")).doubleValue()));
                this.infoText.setTextColor(Color.WHITE);
                return true;
            case 10001:
                this.infoText.setText(getString(R.string.potencia_acelere));
                return true;
            case 10002:
                // Alternates between white and yellow on each message, so the text blinks while
                // readings arrive.
                this.textColor = this.textColor == Color.WHITE ? Color.YELLOW : Color.WHITE;
                this.infoText.setTextColor(this.textColor);
                return true;
            default:
                // Unknown codes return false so the message counts as unhandled.
                return false;
        }
    }
}
