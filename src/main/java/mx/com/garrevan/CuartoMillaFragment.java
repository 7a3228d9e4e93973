/*
 * Runs the quarter-mile timing screen and keeps CuartoMillaService bound from onCreate until
 * onDestroy. When the view is created, a dialog offers an automatic start, a countdown driven by
 * TimerDialog and CuartoMillaCountdown, or cancel. The service's readings arrive in
 * onServiceMessage, which updates the live speed and distance texts. It also records the 0-100
 * km/h, 201 m and 402 m times once each, using formatTime. Reaching 402 m stops the service's
 * measurement, clears its command queue, and makes the method ignore any later readings.
 */
package mx.com.garrevan;
import kotlin.jvm.internal.Intrinsics;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import app.databinding.CuartoMillaBinding;
import dialog.TimerDialog;

import mx.com.garrevan.services.CuartoMillaService;

public final class CuartoMillaFragment extends Fragment {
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
    
    /**
     * The same instance goes to bindService in onCreate and to unbindService in onDestroy, so the
     * two calls match.
     */
    public final TaggedServiceConnection serviceConnection = new TaggedServiceConnection(48, this);

    // Formats milliseconds as mm' ss.mmm"
    public static final String formatTime(CuartoMillaFragment fragment, long millis){
        long divisor = 1000;
        int mills = (int) (millis % divisor);
        int seconds = (int) (millis / divisor);
        int minutes = seconds / 60;
        // Minutes and seconds below 10 get a leading zero, so each shows at least two digits.
        Object prefix = (minutes < 10) ? "0" + minutes : Integer.valueOf(minutes);
        int secondsPart = seconds % 60;
        Object suffix = (secondsPart < 10) ? "0" + secondsPart : Integer.valueOf(secondsPart);
        int millsPart = mills % 1000;
        // Milliseconds are padded to three digits, so 7 becomes 007 and 45 becomes 045.
        Object millsText = (millsPart < 100)
                ? ((millsPart < 10) ? "00" + millsPart : "0" + millsPart)
                : Integer.valueOf(millsPart);
        return prefix + "' " + suffix + "." + millsText + "\"";
    }

	@Override
	public final void onAttach(Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		super.onAttach(context);
		if(context instanceof AppCompatActivity) this.activity = (AppCompatActivity)context;
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// onAttach runs before onCreate, so activity is set here if the host is an
		// AppCompatActivity; any other host makes checkNotNull throw.
		AppCompatActivity v = this.activity;
		Intrinsics.checkNotNull(v);
		this.preferences = PreferenceManager.getDefaultSharedPreferences(v.getBaseContext());

		Intrinsics.checkNotNull(this.activity);
		Intent intent = new Intent(this.activity, CuartoMillaService.class);
		// Binding here keeps the service connected while the fragment is stopped, until onDestroy
		// unbinds it.
		this.activity.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
		// The binding must exist before onServiceMessage accepts any readings.
		this.binding = (CuartoMillaBinding)DataBindingUtil.bind(
                layoutInflater.inflate(R.layout.fragment_cuartomilla, viewGroup, false));
		this.time100kmText = this.binding.fcmTvTime100km;
		this.time200Text = this.binding.fcmTvTime200;
		this.time400Text = this.binding.fcmTvTime400;
		this.speed200Text = this.binding.fcmTvVel200;
		this.speed400Text = this.binding.fcmTvVel400;
		this.res200Text = this.binding.fcmTvRes200;
		this.res400Text = this.binding.fcmTvRes400;
		this.res100kmText = this.binding.fcmTvRes100km;
		Intrinsics.checkNotNull(this.activity);
		ActionBar actionBar = this.activity.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.menu_vivo_cuarto);
		}
		return this.binding.getRoot();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (this.cuartoMillaService != null) {
			// The handler is removed only when a service reference exists. Removal affects only a
			// handler stored under this exact key.
			this.cuartoMillaService.handlers.remove("CuartoMillaFragment_Handler");
		}
		// Unbinds even if the service never connected, matching the bind issued in onCreate.
		Context  context = this.activity;
		Intrinsics.checkNotNull(context);
		context.unbindService(this.serviceConnection);
	}

	@Override
	public final void onViewCreated(View view, Bundle bundle) {
		Intrinsics.checkNotNullParameter(view, "view");
        // Each view creation builds a new timer dialog and countdown. The key listener and the
        // neutral button share that same countdown instance.
        TimerDialog timerDialog = new TimerDialog(requireContext());
		CuartoMillaCountdown contador = new CuartoMillaCountdown(timerDialog, this);
		timerDialog.setOnKeyListener(new CuartoMillaKeyListener(contador, this));
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, android.R.style.Theme_DeviceDefault_Dialog);
		builder.setTitle(R.string.menu_vivo_cuarto);
		builder.setMessage(R.string.cmf_como);
        builder.setPositiveButton(R.string.cmf_autom, new CuartoMillaClickListener(this, 0));
        builder.setNeutralButton(R.string.cmf_contador, new DialogActionListener(1, timerDialog, contador));
        builder.setNegativeButton(android.R.string.cancel, new CuartoMillaClickListener(this, 1));
		// The choice dialog appears every time the view is created, so a recreated view asks
		// again.
		AlertDialog dialog =builder.create();
		dialog.show();
		requireActivity().addMenuProvider(new MenuDispatcher(2, this), getViewLifecycleOwner());
	}

	// MenuDispatcher (screen 2) reads the host activity under this name.
	public final AppCompatActivity getHostActivity() {
		return this.activity;
	}

	// Set once each mark is passed, so its time and speed keep the first value.
	public boolean reached100km;
	public boolean reached200;
	public boolean reached400;

	/**
	 * Readings from CuartoMillaService (what 2, obj = {distance text in m, total ms, speed km/h}),
	 * registered by TaggedServiceConnection kind 48. The live speed and distance go to the Res
	 * texts; the 201 m one keeps its reading once 201 m is reached. The first reading at 100 km/h
	 * or more sets the 0-100 km/h time; the first at 201 m or more the 201 m time and speed; the
	 * first at 402 m or more the 402 m time and speed, which ends the measurement.
	 */
	public final boolean onServiceMessage(Message msg) {
		// Messages whose what is not 2, readings before the view is bound, and readings after 402
		// m all return false without touching any text.
		if (msg.what != 2 || this.binding == null || this.reached400) {
			return false;
		}
		// obj must be an Object[] holding a String, a Long and an Integer in that order. Other
		// types throw ClassCastException, and non-numeric distance text makes parseDouble throw
		// NumberFormatException.
		Object[] data = (Object[]) msg.obj;
		double distance = Double.parseDouble((String) data[0]);
		long millis = (Long) data[1];
		int speed = (Integer) data[2];
		this.res100kmText.setText(getString(R.string.cm_velocidad, speed));
		if (!this.reached200) this.res200Text.setText(getString(R.string.cm_distancia, (String) data[0]));
		this.res400Text.setText(getString(R.string.cm_distancia, (String) data[0]));
		// Example: a reading {"210.3", 9500, 95} with no mark reached sets the 201 m time to 00'
		// 09.500" and its speed to 95. The 0-100 km/h time is not set because 95 < 100.
		if (!this.reached100km && speed >= 100) {
			this.reached100km = true;
			this.time100kmText.setText(formatTime(this, millis));
		}
		if (!this.reached200 && distance >= 201.0) {
			this.reached200 = true;
			this.time200Text.setText(formatTime(this, millis));
			this.speed200Text.setText(getString(R.string.cm_velocidad, speed));
		}
		// No flag check is needed here, because reached400 makes the method return at the top;
		// this block therefore runs at most once.
		if (distance >= 402.0) {
			this.reached400 = true;
			this.time400Text.setText(formatTime(this, millis));
			this.speed400Text.setText(getString(R.string.cm_velocidad, speed));
			// The quarter mile is done: stop polling.
			if (this.cuartoMillaService != null) {
				this.cuartoMillaService.measuring = false;
				this.cuartoMillaService.commandQueue.clear();
			}
		}
		return true;
	}
}
