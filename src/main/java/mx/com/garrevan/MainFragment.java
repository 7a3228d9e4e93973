package mx.com.garrevan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import app.databinding.LogoBaseBinding;
import mx.com.garrevan.services.BluetoothService;

/**
 * Start screen; tapping the logo opens the connection screen.
 */
public final class MainFragment extends d1.y_2 implements View.OnClickListener {
    public BluetoothService bluetoothService;
    public final TaggedServiceConnection serviceConnection;
    public LogoBaseBinding binding;
    public AppCompatActivity activity;

    public MainFragment() {
        // Created once per fragment and reused for every bind and unbind, so the same instance
        // must be passed to both calls.
        this.serviceConnection = new TaggedServiceConnection(5, this);
    }

    @Override
    public final void C(Context context) {
        r6.g_2.e(context, "context");
        super.C(context);
        if (context instanceof AppCompatActivity) {
            this.activity = (AppCompatActivity) context;
        }
    }

    @Override
    public final View E(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        r6.g_2.e(inflater, "inflater");
        androidx.databinding.DataBinderMapperImpl bindingMapper = v0.c_2.a;
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        v0.g_2 inflate = v0.c_2.a.b(view, R.layout.fragment_main);
        r6.g_2.d(inflate,"inflate(...)");
        this.binding = (LogoBaseBinding)
                inflate;
        final LogoBaseBinding binding = this.binding;
        final View mainIvBluetooth = binding.logoImage;
        r6.g_2.d(mainIvBluetooth, "mainIvBluetooth");
        mainIvBluetooth.setOnClickListener(this);
        // Hard cast, so hosting this fragment in any activity other than MainActivity throws
        // ClassCastException.
        final MainActivity appCompatActivity = (MainActivity)T();
        final a3.a_2 supportActionBar = appCompatActivity.t();
        if (supportActionBar != null) {
            supportActionBar.R(R.string.main_menu);
        }
        final LogoBaseBinding binding2 = this.binding;
        if (binding2 == null) {
            r6.g_2.i("binding");
            throw null;
        }
        final View root = binding2.d;
        r6.g_2.d(root,"getRoot(...)");
        return root;
    }

    @Override
    public final void N() {
        F = true;
        Context context = activity;
        r6.g_2.b(context);
        // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not already
        // running.
        context.bindService(new Intent(this.activity, BluetoothService.class), this.serviceConnection, 1);
    }

    @Override
    public final void O() {
        F = true;
        // Unbinding happens only once bluetoothService has been set, and the handler is removed
        // first. The field is not cleared here.
        final BluetoothService service = this.bluetoothService;
        if (service != null) {
            service.removeHandler("MainFragment_Handler");
            final Context context = activity;
            r6.g_2.b(context);
            context.unbindService(this.serviceConnection);
        }
    }

    @Override
    public final void P(final View view, final Bundle bundle) {
        r6.g_2.e(view, "view");
        T().l(new MainMenuListener(this), this.t());
    }

    @Override
    public final void onClick(final View view) {
        r6.g_2.e(view, "arg0");
        if (view.getId() == R.id.main_ivBluetooth) {
            try {
                v1.v_2.i(this).b(R.id.action_mainFragment_to_conexionFragment, null);
            }
            catch (IllegalArgumentException e) {
                Log.e("MainFragment", "Error: ", (Throwable)e);
            }
        }
    }

    public static final class Dialogo extends DialogFragment {
        @Override
        public final Dialog f0(final Bundle bundle) {
            final z2.x_2 alertDialogBuilder = new z2.x_2(this.T(), android.R.style.Theme_DeviceDefault_Dialog);
            alertDialogBuilder.l(R.string.about_menu);
            // Example text: about_us, a blank line, then "<app_version> 3.7.3" and "<app_code>
            // 181" on separate lines.
            final String string = this.q(R.string.about_us) + "\n\n" + this.q(R.string.app_version) + " " + "3.7.3" + "\n" + this.q(R.string.app_code) + " " + "181";
            ((g.f_2) alertDialogBuilder.d).g = string;

            alertDialogBuilder.j(17039370, null);
            return (Dialog)alertDialogBuilder.a();
        }
    }
}
