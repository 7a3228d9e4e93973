/*
 * Dialog button listener whose mode decides the effect: mode 0 dismisses the dialog, guarding
 * against a null interface, and every other mode leaves the dialog open and does nothing.
 */
package mx.com.garrevan;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int mode;

    public DismissClickListener(int mode) {
        this.mode = mode;
    }

    private final void doNothing(DialogInterface dialogInterface, int which) {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0:
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                return;
            default:
                return;
        }
    }
}
