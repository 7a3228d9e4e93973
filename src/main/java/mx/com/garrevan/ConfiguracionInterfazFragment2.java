/*
 * Shows the Bluetooth interface connection state and lets the user retry with automatic protocol
 * selection. The fragment binds BluetoothService in onResume through a TaggedServiceConnection and
 * unbinds it in onPause. Pressing the retry button queues three commands and sends the first one
 * through sendNextCommand, which writes one queued command per call while the link is in state 3.
 * Static accessors give other classes access to the flags, queues and labels.
 * loadAvailableVariables hands the shared availableVariables list to the view model's coroutine.
 */
package mx.com.garrevan;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelLazy;

import coroutines.FlowCollectTask;
import app.databinding.FragmentConfiguracionBinding;
import app.billing.AllVariablesAvailabilityViewModel;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.AbstractCollection;
import java.util.LinkedList;

import mx.com.garrevan.services.BluetoothService;

public final class ConfiguracionInterfazFragment2 extends Fragment implements View.OnClickListener {
	/**
	 * Five fixed status strings, read by other classes through getStatusLabels.
	 */
	public final String[] statusLabels = new String[]{
		"ELM327","OK","OK","OK","OK"
	};

	public AppCompatActivity activity;
	public FragmentConfiguracionBinding binding;
	public TextView tvInterfaz;
	public TextView tvInterfaz1;
	public TextView tvAuto;
	public Button retryButton;
	
	public Integer selectedProtocol;

	/**
	 * markConnecting sets connecting to true; other classes read both flags through isConnected
	 * and isConnecting.
	 */
	public boolean connected;
	public boolean connecting;
	/**
	 * Resolved lazily: the first getValue call creates or fetches the view model using the
	 * producers built in the constructor.
	 */
	public final ViewModelLazy viewModel;
	public int retryCount;
	public final LinkedList availableVariables;
	public BluetoothService bluetoothService;

	/**
	 * All three queues are null until onCreateView creates them, and they are replaced with empty
	 * lists whenever the view is recreated.
	 */
	public LinkedList responseBuffer;
	public LinkedList pidQueue;
	public LinkedList<String> commandQueue;

	public SharedPreferences preferences;
	/**
	 * Reset to 0 in onCreateView; other classes change it through setInitStep.
	 */
	public int initStep;
	
	public boolean autoProtocolRequested;
	
	/**
	 * A single instance for the fragment's lifetime, so unbindService in onPause receives the same
	 * object that bindService registered in onResume.
	 */
	public final TaggedServiceConnection serviceConnection;

    public boolean bindRequested;

	public ConfiguracionInterfazFragment2() {
		// The three producers differ only by index (0 store, 1 extras, 2 factory) and are passed
		// to ViewModelLazy in store, factory, extras order.
		kotlin.reflect.KClass viewModelClass = kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(AllVariablesAvailabilityViewModel.class);
		ViewModelProducer storeProducer = new ViewModelProducer(this, 0);
		ViewModelProducer extrasProducer = new ViewModelProducer(this, 1);
		ViewModelProducer factoryProducer = new ViewModelProducer(this, 2);
		this.viewModel = new ViewModelLazy(viewModelClass, storeProducer, factoryProducer, extrasProducer);
		this.availableVariables = new LinkedList<>();
		this.serviceConnection = new TaggedServiceConnection(47, this);
	}

	public static final AppCompatActivity getHostActivity(ConfiguracionInterfazFragment2 fragment) {
		return fragment.activity;
	}

	/** The host activity, as the options menu (MenuDispatcher 1) reads it. */
	public final AppCompatActivity getHostActivity() {
		return this.activity;
	}

	public static final Button getRetryButton(ConfiguracionInterfazFragment2 fragment) {
		return fragment.retryButton;
	}

	public static final boolean isConnecting(ConfiguracionInterfazFragment2 fragment) {
		return fragment.connecting;
	}

	public static final boolean isAutoProtocolRequested(ConfiguracionInterfazFragment2 fragment) {
		return fragment.autoProtocolRequested;
	}

	public static final boolean isConnected(ConfiguracionInterfazFragment2 fragment) {
		return fragment.connected;
	}

	public static final int getRetryCount(ConfiguracionInterfazFragment2 fragment) {
		return fragment.retryCount;
	}

	public static final LinkedList getAvailableVariables(ConfiguracionInterfazFragment2 fragment) {
		return fragment.availableVariables;
	}

	public static final LinkedList getCommandQueue(ConfiguracionInterfazFragment2 fragment) {
		return fragment.commandQueue;
	}

	public static final LinkedList getPidQueue(ConfiguracionInterfazFragment2 fragment) {
		return fragment.pidQueue;
	}

	public static final Integer getSelectedProtocol(ConfiguracionInterfazFragment2 fragment) {
		return fragment.selectedProtocol;
	}

	public static final String[] getStatusLabels(ConfiguracionInterfazFragment2 fragment) {
		return fragment.statusLabels;
	}

	public static final boolean isBindRequested(ConfiguracionInterfazFragment2 fragment) {
		return fragment.bindRequested;
	}

	public static final void markConnecting(ConfiguracionInterfazFragment2 fragment) {
		fragment.connecting = true;
	}

	public static final void setInitStep(ConfiguracionInterfazFragment2 fragment, int initStep) {
		fragment.initStep = initStep;
	}

	/**
	 * Launches a coroutine in the view model's scope and returns without waiting for it. The
	 * FlowCollectTask receives the view model and this fragment's availableVariables list. The
	 * view model is resolved here if it was not resolved before.
	 */
	public static final void loadAvailableVariables(ConfiguracionInterfazFragment2 fragment) {
		var viewModel = (AllVariablesAvailabilityViewModel) fragment.viewModel.getValue();
		var first = fragment.availableVariables;
		Intrinsics.checkNotNullParameter(first, "allVariablesAvailability");
		BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FlowCollectTask(
			viewModel, first, null, 1
		));
	}

	@Override
	public final void onAttach(Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		super.onAttach(context);
		// Only an AppCompatActivity host is stored. Any other context leaves activity null, and
		// the checkNotNull calls in onResume and onPause then throw.
		if(context instanceof AppCompatActivity) {
			this.activity = (AppCompatActivity)context;
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(inflater, "inflater");
		// The layout is inflated without being attached to the container and is then bound. tvAuto
		// is the binding's tvInterfaz2.
		this.binding = (FragmentConfiguracionBinding)androidx.databinding.DataBindingUtil.bind(
                inflater.inflate(R.layout.fragment_configuracion, container, false));
		this.tvInterfaz = this.binding.tvInterfaz;
		this.tvInterfaz1 = this.binding.tvInterfaz1;
		this.tvAuto = this.binding.tvInterfaz2;
		this.retryButton = this.binding.bReintentar;
		this.retryButton.setOnClickListener(this);
			// The button starts hidden, and onClick hides it again after each press.
			this.retryButton.setVisibility(View.GONE);
		this.responseBuffer = new LinkedList<>();
		this.pidQueue = new LinkedList<>();
		this.commandQueue = new LinkedList<>();
		this.initStep = 0;
		this.preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(this.activity);
		return this.binding.getRoot();
	}

	/**
	 * Unbinding matches the bind in onResume, whether or not bluetoothService is set yet. The
	 * handler is removed only if it was stored under exactly this key.
	 */
	@Override
	public final void onPause() {
		super.onPause();
		bindRequested=false;
		if (this.bluetoothService != null) {
			this.bluetoothService.removeHandler("ConexionInterfaz_Handl.");
		}
		Intrinsics.checkNotNull(this.activity);
		this.activity.unbindService(this.serviceConnection);
	}
	@Override
	public final void onResume() {
		super.onResume();
		bindRequested=true;
		Intrinsics.checkNotNull(this.activity);
		Intent service = new Intent(this.activity, BluetoothService.class);
		// BIND_AUTO_CREATE starts the service if it is not running. Connection callbacks arrive
		// only after this method returns.
		this.activity.bindService(service, this.serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(view, "view");
		// The provider is tied to the view lifecycle, so it is removed when the view is destroyed.
		requireActivity().addMenuProvider(new MenuDispatcher(1, this), getViewLifecycleOwner());

	}
	@Override
	public final void onClick(View arg0) {
		Intrinsics.checkNotNullParameter(arg0, "arg0");
		arg0.setVisibility(View.GONE);
		ConfiguracionInterfazFragment2 function = this;
		function.autoProtocolRequested = true;
		// The resource string gets "6" appended; for example, resource text "P" gives the command
		// "P6".
		String cmdSetProtocolAuto = function.getString(R.string.cmd_set_protocol_auto) + "6";
		LinkedList<String> commandQueue =  function.commandQueue;
		Intrinsics.checkNotNull(commandQueue);
		// The FIFO order is close first, then the automatic protocol command, then the
		// supported-PIDs query.
		commandQueue.add(function.getString(R.string.cmd_protocol_close));
		LinkedList<String> commandQueue1 = function.commandQueue;
		Intrinsics.checkNotNull(commandQueue1);
		commandQueue1.add(cmdSetProtocolAuto);
		LinkedList<String> commandQueue2 = function.commandQueue;
		Intrinsics.checkNotNull(commandQueue2);
		commandQueue2.add(function.getString(R.string.cmd_pids_supported));
		// Sends only the oldest queued command. The others wait for later sendNextCommand calls,
		// so if commands were already queued, those go out first.
		function.sendNextCommand();
		TextView tvAuto = function.tvAuto;
		// tvAuto is null only if onCreateView has not run; in that case the Kotlin helper throws
		// UninitializedPropertyAccessException.
		if(tvAuto==null) {
			Intrinsics.throwUninitializedPropertyAccessException("tvAuto");
			throw null;
		}
		tvAuto.setText(function.getString(R.string.conexion_intentando_auto));
		TextView tvAuto2 = function.tvAuto;
		if(tvAuto2==null) {
			Intrinsics.throwUninitializedPropertyAccessException("tvAuto");
			throw null;
		}
		tvAuto2.setCompoundDrawablesRelativeWithIntrinsicBounds(android.R.drawable.ic_dialog_alert, 0, 0, 0);
	}

	// Sends the next queued command, terminated by "\r", while the link is in state 3
	public final void sendNextCommand(){
		Intrinsics.checkNotNull(this.bluetoothService);
		// bluetoothService must already be set, or checkNotNull throws. In any state other than 3
		// the queue is left untouched, so commands wait for a later call.
		if(this.bluetoothService.getState()==3){
			AbstractCollection collection = this.commandQueue;
			Intrinsics.checkNotNull(collection);
			if(!collection.isEmpty()) {
				BluetoothService btService = this.bluetoothService;
				Intrinsics.checkNotNull(btService);
                LinkedList<String> first = this.commandQueue;
                Intrinsics.checkNotNull(first);
				// Removes exactly one command. With the queue [A, B, C], this writes "A\r" as
				// UTF-8 bytes and leaves [B, C].
				btService.write((first.removeFirst() + "\r").getBytes(kotlin.text.Charsets.UTF_8));
			}
		}
	}
}
