/*
 * Shows the main screen, sets the action bar title, and opens the connection screen when the logo
 * image is tapped. While started, it binds to BluetoothService through a TaggedServiceConnection
 * built with tag 5 and this fragment, and it unbinds in onStop. A menu provider is added for the
 * lifetime of the view. The nested Dialogo builds an about dialog from string resources plus a
 * fixed version name and code.
 */
package mx.com.garrevan;
import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.fragment.app.DialogFragment;

import app.databinding.LogoBaseBinding;
import mx.com.garrevan.services.BluetoothService;

public final class MainFragment extends Fragment implements View.OnClickListener {
    /**
     * Not assigned in this class; onStop reads it to remove the handler.
     */
    public BluetoothService bluetoothService;
    /**
     * Created once in the constructor, so the same connection object reaches both bindService and
     * unbindService, which must receive the same instance.
     */
    public final TaggedServiceConnection serviceConnection;
    public LogoBaseBinding binding;
    public AppCompatActivity activity;

    public MainFragment() {
        this.serviceConnection = new TaggedServiceConnection(5, this);
    }

    @Override
    public final void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            this.activity = (AppCompatActivity) context;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        ViewDataBinding inflate = DataBindingUtil.bind(view);
        Intrinsics.checkNotNullExpressionValue(inflate,"inflate(...)");
        this.binding = (LogoBaseBinding)
                inflate;
        final LogoBaseBinding binding = this.binding;
        // Taps on the logo image reach onClick below.
        final View mainIvBluetooth = binding.logoImage;
        Intrinsics.checkNotNullExpressionValue(mainIvBluetooth, "mainIvBluetooth");
        mainIvBluetooth.setOnClickListener(this);
        // The cast makes MainActivity a hard requirement; any other host throws ClassCastException
        // here.
        final MainActivity appCompatActivity = (MainActivity)requireActivity();
        final ActionBar supportActionBar = appCompatActivity.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(R.string.main_menu);
        }
        final LogoBaseBinding binding2 = this.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        final View root = binding2.getRoot();
        Intrinsics.checkNotNullExpressionValue(root,"getRoot(...)");
        return root;
    }

    @Override
    public final void onStart() {
        super.onStart();
        Context context = activity;
        Intrinsics.checkNotNull(context);
        // BIND_AUTO_CREATE starts the service if it is not running; activity must already be set
        // by onAttach, or checkNotNull throws.
        context.bindService(new Intent(this.activity, BluetoothService.class), this.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Unbinding always happens; if bluetoothService has been set, the handler is removed
        // first. The field is not cleared here.
        final BluetoothService service = this.bluetoothService;
        if (service != null) {
            service.removeHandler("MainFragment_Handler");
        }
        final Context context = activity;
        Intrinsics.checkNotNull(context);
        context.unbindService(this.serviceConnection);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The provider is tied to the view lifecycle owner, so it goes away with the view.
        requireActivity().addMenuProvider(new MainMenuListener(this), this.getViewLifecycleOwner());
    }

    @Override
    public final void onClick(final View view) {
        Intrinsics.checkNotNullParameter(view, "arg0");
        // Only a view with this id navigates; taps on any other view do nothing.
        if (view.getId() == R.id.main_ivBluetooth) {
            try {
                NavHostFragment.findNavController(this).navigate(R.id.action_mainFragment_to_conexionFragment, null);
            }
            catch (IllegalArgumentException e) {
                Log.e("MainFragment", "Error: ", (Throwable)e);
            }
        }
    }

    /**
     * About dialog whose message is the about text, a blank line, then the version label with
     * 3.7.3 and, on the next line, the code label with 181; the positive button has no listener,
     * so it only dismisses.
     */
    public static final class Dialogo extends DialogFragment {
        @Override
        public final Dialog onCreateDialog(final Bundle bundle) {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.requireActivity(), android.R.style.Theme_DeviceDefault_Dialog);
            alertDialogBuilder.setTitle(R.string.about_menu);
            final String string = this.getString(R.string.about_us) + "\n\n" + this.getString(R.string.app_version) + " " + "3.7.3" + "\n" + this.getString(R.string.app_code) + " " + "181";
            alertDialogBuilder.setMessage(string);

            alertDialogBuilder.setPositiveButton(17039370, null);
            return (Dialog)alertDialogBuilder.create();
        }
    }
}
