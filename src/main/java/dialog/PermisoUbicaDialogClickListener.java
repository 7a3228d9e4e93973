/*
 * Handles the two buttons of the location-permission dialog, chosen by the kind given at
 * construction. Kind 0 asks the system for coarse location through the hosting MainActivity. Any
 * other kind reports a refusal back to the parent fragment manager under the "isPermissionGranted"
 * result key, so whichever fragment listens for that key learns permission was not granted. Both
 * paths dismiss the dialog afterwards.
 */
package dialog;

import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;

import mx.com.garrevan.MainActivity;
import mx.com.garrevan.dialogs.PermisoUbicaDialog;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.os.BundleKt;

public final class PermisoUbicaDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final PermisoUbicaDialog dialog;

    public PermisoUbicaDialogClickListener(PermisoUbicaDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PermisoUbicaDialog dialogFragment = this.dialog;
                // The cast assumes the dialog is hosted by MainActivity, and checkNotNull throws
                // if the dialog is detached, so this path only works while attached to that
                // activity.
                MainActivity activity = (MainActivity) dialogFragment.getActivity();
                Intrinsics.checkNotNull(activity);
                // The user's answer is not handled here; it is delivered to the activity's
                // permission-result callback with request code 2.
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 2);
                dialogFragment.dismiss();
                return;
            default:
                Pair[] pairArr = new Pair[1];
                pairArr[0] = new Pair("isPermissionGranted", Boolean.FALSE);
                Bundle result = BundleKt.bundleOf(pairArr);
                PermisoUbicaDialog dialogFragment2 = this.dialog;
                // The bundle carries a single Boolean false under the same name as the result key,
                // so a listener reads it with getBoolean("isPermissionGranted").
                dialogFragment2.getParentFragmentManager().setFragmentResult("isPermissionGranted", result);
                dialogFragment2.dismiss();
                return;
        }
    }
}
