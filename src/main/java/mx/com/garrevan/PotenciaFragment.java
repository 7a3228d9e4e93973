package mx.com.garrevan;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.androidplot.xy.XYPlot;

import app.databinding.BasePlotBinding;
import mx.com.garrevan.services.PotenciaService;

public final class PotenciaFragment extends d1.y_2 {
    public TextView infoText;
    public XYPlot graph;
    public f3.j_2 series;
    public int textColor = Color.WHITE;
    public AppCompatActivity activity;
    public PotenciaService service;
    public Intent serviceIntent;

    public final TaggedServiceConnection serviceConnection = new TaggedServiceConnection(15, this);

    // Keeps the hosting activity.
    @Override
    public final void C(Context context) {
        super.C(context);

        if (context instanceof AppCompatActivity) this.activity = (AppCompatActivity)context;
    }

    // Loads the gear ratios of the vehicle and starts the power service with them.
    @Override
    public final void D(Bundle savedInstanceState) {
        super.D(savedInstanceState);

        Object tabla = ScannerDatabaseHelper.VELOCITY_COLUMNS;
        Context context = activity;
        Context applicationContext = context.getApplicationContext();
        // The helper is opened and closed within this method.
        ScannerDatabaseHelper scannerDatabaseHelper = new ScannerDatabaseHelper(applicationContext, 0);
        scannerDatabaseHelper.openDatabase();
        Cursor velocidades = scannerDatabaseHelper.queryUserEfficiency(U().getString("_nombre"));
        double[] relaciones;
        // With no matching row, all seven ratios stay 0.0, the Java array default.
        if (velocidades.moveToFirst()) {
            relaciones = new double[7];
            // Columns 6 to 12 hold the seven ratios. For example, i = 0 reads column 6 and i = 6
            // reads column 12.
            for (int i = 0; i < 7; i++) relaciones[i] = velocidades.getDouble(i + 6);
        } else {
            relaciones = new double[7];
        }
        // The cursor is closed before its helper.
        velocidades.close();
        scannerDatabaseHelper.close();

        // Missing argument keys give Bundle defaults: 0.0f for the weight and false for the
        // automatic flag.
        float Peso = U().getFloat("Peso");
        boolean automatica = U().getBoolean("Transmision automática");
        // Extras must be in place before startService for the service to receive them.
        serviceIntent.putExtra("RelacionesVelocidades", relaciones);
        serviceIntent.putExtra("Automatico", automatica);
        serviceIntent.putExtra("Peso", Peso);

        Context context2 = activity;
        context2.startService(serviceIntent);
    }

    @Override
    public final View E(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        androidx.databinding.DataBinderMapperImpl mapper = v0.c_2.a;

        BasePlotBinding binding = (BasePlotBinding) v0.c_2.a.b(inflater.inflate(R.layout.fragment_potencia, container, false), R.layout.fragment_potencia);

        graph = binding.plot;
        infoText = binding.infoText;

        infoText.setText(q(R.string.potencia_datos));
        infoText.setTextColor(textColor);

        series = new f3.j_2(q(R.string.potencia_potencia));

        b3.c_2 basePlot = graph;
        basePlot.b(series, new f3.e_2(Color.BLACK, Color.BLACK, 0));

        AppCompatActivity activity = this.activity;
        a3.a_2 actionBar = activity.t();
        if (actionBar != null) actionBar.R(R.string.menu_vivo_potencia);

        return binding.d;
    }

    // Stops the power service.
    @Override
    public final void F() {
        F = true;

        Context context = activity;
        context.stopService(serviceIntent);
    }

    // Binds to the power service.
    @Override
    public final void N() {
        F = true;

        // A new intent is built on every bind. F stops whichever intent serviceIntent holds last.
        serviceIntent = new Intent(activity, PotenciaService.class);

        Context context2 = activity;
        context2.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    // Stops the service's work for this screen and unbinds.
    @Override
    public final void O() {
        F = true;

        PotenciaService service = this.service;
        if (service != null) {
            // The service was also started, so unbinding alone does not stop it. Clearing its
            // queue and running flag halts the work for this screen.
            service.commandQueue.clear();
            service.running = false;

            service.handlers.remove("PotenciaFragment");

            Context context = this.activity;
            context.unbindService(serviceConnection);

            // Cleared so that a second call does not unbind twice.
            this.service = null;
        }
    }
}
