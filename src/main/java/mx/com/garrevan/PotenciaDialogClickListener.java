/*
 * Dialog button handler for a PotenciaFragment: mode 0 navigates to conexionFragment, and any
 * other mode dismisses the dialog and navigates up. The pressed button's "which" value is ignored,
 * so every button attached to one instance acts alike.
 */
package mx.com.garrevan;
import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;

import androidx.navigation.fragment.NavHostFragment;

public final class PotenciaDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final PotenciaFragment fragment;

    public PotenciaDialogClickListener(PotenciaFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (mode) {
            case 0:
                // Go to the connection screen
                NavHostFragment.findNavController(fragment).navigate(R.id.conexionFragment, null);
                return;
            default:
                // Close the dialog and go back
                Intrinsics.checkNotNull(dialogInterface);
                dialogInterface.dismiss();
                NavHostFragment.findNavController(fragment).navigateUp();
                return;
        }
    }
}
