/*
 * Lets the back key close CuartoMillaFragment's dialog: on the back key-down it cancels the
 * CuartoMillaCountdown, dismisses the dialog and navigates up.
 */
package mx.com.garrevan;

import android.content.DialogInterface;
import android.view.KeyEvent;

import kotlin.jvm.internal.Intrinsics;
import androidx.navigation.fragment.NavHostFragment;

public final class CuartoMillaKeyListener implements DialogInterface.OnKeyListener {

    public final CuartoMillaCountdown timer;
    public final CuartoMillaFragment fragment;

    public CuartoMillaKeyListener(CuartoMillaCountdown timer, CuartoMillaFragment cuartoMillaFragment) {
        this.timer = timer;
        this.fragment = cuartoMillaFragment;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        Intrinsics.checkNotNull(keyEvent);
        // Back key pressed down
        if (keyEvent.getAction() == 0 && keyCode == 4) {
            this.timer.cancel();
            Intrinsics.checkNotNull(dialogInterface);
            dialogInterface.dismiss();
            NavHostFragment.findNavController(this.fragment).navigateUp();
        }
        // Returns false for every key, so the event is never marked consumed and the dialog's own
        // key handling still runs; key-up events pass through untouched.
        return false;
    }
}
