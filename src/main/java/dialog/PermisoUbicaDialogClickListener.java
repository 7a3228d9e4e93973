package dialog;

import android.os.Bundle;
import android.view.View;

import compat.PermissionCompat;

import mx.com.garrevan.MainActivity;
import mx.com.garrevan.dialogs.PermisoUbicaDialog;

import pairs.Pair;

import checks.Preconditions;

import helpers.NavigationHelper;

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
                // The cast fails if the dialog is hosted by an activity other than MainActivity.
                MainActivity activity = (MainActivity) dialogFragment.getActivity();
                Preconditions.checkNotNull(activity);
                // Only coarse location is requested. The answer comes back to the activity, not to
                // this dialog.
                PermissionCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 2);
                dialogFragment.dismissInternal(false, false);
                return;
            default:
                // Declining posts a false result under "isPermissionGranted". The parent's
                // listener must use the same key. The grant path posts no result here.
                Pair[] pairArr = new Pair[1];
                pairArr[0] = new Pair("isPermissionGranted", Boolean.FALSE);
                Bundle result = NavigationHelper.bundleOf(pairArr);
                PermisoUbicaDialog dialogFragment2 = this.dialog;
                dialogFragment2.getParentFragmentManager().setFragmentResult("isPermissionGranted", result);
                dialogFragment2.dismissInternal(false, false);
                return;
        }
    }
}
