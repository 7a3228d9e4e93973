package mx.com.garrevan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import databinding.CuartoMillaBinding;
import dialog.TimerDialog;
import app.relations.ServiceDispatcher;

import mx.com.garrevan.services.CuartoMillaService;

/**
 * Fragment that binds CuartoMillaService in D and unbinds it in F.
 */
public final class CuartoMillaFragment extends d1.y_2 {
    public AppCompatActivity activity;
    public boolean isResumed;
    public boolean timerRunning;
    public boolean isBound;

    public String lastLapTime;
    public String currentTime;
    public String bestLapTime;
    public int startSpeed;
    public int targetSpeed;
    public CuartoMillaService cuartoMillaService;
    public SharedPreferences preferences;

    public TextView time100kmText;
    public TextView time200Text;
    public TextView time400Text;
    public TextView speed200Text;
    public TextView speed400Text;
    public TextView res200Text;
    public TextView res400Text;
    public TextView res100kmText;
    public CuartoMillaBinding binding;
    
    public final ServiceDispatcher serviceConnection = new ServiceDispatcher(this, 21);

    // Formats milliseconds as mm' ss.mmm"
    public static final String formatTime(CuartoMillaFragment fragment, long millis){
        // Minutes are not wrapped at 60. For 83456 ms this gives mills 456, seconds 83 and minutes
        // 1, so seconds part 23 and the result 01' 23.456".
        long divisor = 1000;
        int mills = (int) (millis % divisor);
        int seconds = (int) (millis / divisor);
        int minutes = seconds / 60;
        Object prefix = (minutes < 10) ? c3.a_2.j("0", minutes) : Integer.valueOf(minutes);
        int secondsPart = seconds % 60;
        Object suffix = (secondsPart < 10) ? c3.a_2.j("0", secondsPart) : Integer.valueOf(secondsPart);
        int millsPart = mills % 1000;
        // Pads milliseconds to three digits: 7 gives 007 and 45 gives 045.
        Object millsText = (millsPart < 100)
                ? ((millsPart < 10) ? c3.a_2.j("00", millsPart) : c3.a_2.j("0", millsPart))
                : Integer.valueOf(millsPart);
        return prefix + "' " + suffix + "." + millsText + "\"";
    }

	@Override
	public final void C(Context context) {
		r6.g_2.e(context, "context");
		super.C(context);
		if(context instanceof AppCompatActivity) this.activity = (AppCompatActivity)context;
	}

	@Override
	public final void D(Bundle bundle) {
		super.D(bundle);

		// Depends on C having stored an AppCompatActivity, otherwise activity is null.
		AppCompatActivity v = this.activity;
		r6.g_2.b(v);
		this.preferences = r1.m_2.a(v.getBaseContext());

		r6.g_2.b(this.activity);
		Intent intent = new Intent(this.activity, CuartoMillaService.class);
		this.activity.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public final View E(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		r6.g_2.e(layoutInflater, "inflater");
		this.binding = (CuartoMillaBinding)v0.c_2.a.b(
                layoutInflater.inflate(R.layout.fragment_cuartomilla, viewGroup, false), R.layout.fragment_cuartomilla);
		this.time100kmText = this.binding.fcmTvTime100km;
		this.time200Text = this.binding.fcmTvTime200;
		this.time400Text = this.binding.fcmTvTime400;
		this.speed200Text = this.binding.fcmTvVel200;
		this.speed400Text = this.binding.fcmTvVel400;
		this.res200Text = this.binding.fcmTvRes200;
		this.res400Text = this.binding.fcmTvRes400;
		this.res100kmText = this.binding.fcmTvRes100km;
		r6.g_2.b(this.activity);
		a3.a_2 actionBar = this.activity.t();
		if (actionBar != null) {
			actionBar.R(R.string.menu_vivo_cuarto);
		}
		return this.binding.d;
	}

	@Override
	public final void F() {
		F = true;
		if (this.cuartoMillaService != null) {
			// Unbinding happens only when a service reference exists. Removal affects only a
			// handler stored under this exact key.
			this.cuartoMillaService.handlers.remove("CuartoMillaFragment_Handler");
			Context  context = this.activity;
			r6.g_2.b(context);
			context.unbindService(this.serviceConnection);
		}
	}

	@Override
	public final void P(View view, Bundle bundle) {
		r6.g_2.e(view, "view");
        // The countdown and the key listener share this one timerDialog, and the neutral button
        // reuses it as well.
        TimerDialog timerDialog = new TimerDialog(V());
		CuartoMillaCountdown contador = new CuartoMillaCountdown(timerDialog, this);
		timerDialog.setOnKeyListener(new CuartoMillaKeyListener(contador, this));
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, android.R.style.Theme_DeviceDefault_Dialog);
		builder.setTitle(R.string.menu_vivo_cuarto);
		builder.setMessage(R.string.cmf_como);
        // The positive and negative buttons share one listener class; modes 0 and 1 tell them
        // apart.
        builder.setPositiveButton(R.string.cmf_autom, new CuartoMillaDialogListener(this, 0));
        builder.setNeutralButton(R.string.cmf_contador, new DialogButtonListener(1, timerDialog, contador));
        builder.setNegativeButton(android.R.string.cancel, new CuartoMillaDialogListener(this, 1));
		AlertDialog dialog =builder.create();
		dialog.show();
		T().l(new MenuDispatcher(2, this), t());
	}
}
