package mx.com.garrevan;

import android.content.DialogInterface;

/**
 * Dialog button handler whose mode picks the action: 0 opens conexionFragment, and any other value
 * dismisses the dialog and navigates back.
 */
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
                v1.v_2.i(fragment).b(R.id.conexionFragment, null);
                return;
            default:
                // Close the dialog and go back
                r6.g_2.b(dialogInterface);
                dialogInterface.dismiss();
                v1.v_2.i(fragment).c();
                return;
        }
    }
}
