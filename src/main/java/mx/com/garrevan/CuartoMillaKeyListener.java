package mx.com.garrevan;

import android.content.DialogInterface;
import android.view.KeyEvent;

import r6.g_2;
import v1.v_2;

public final class CuartoMillaKeyListener implements DialogInterface.OnKeyListener {

    public final CuartoMillaTimer timer;
    public final CuartoMillaFragment fragment;

    public CuartoMillaKeyListener(CuartoMillaTimer timer, CuartoMillaFragment cuartoMillaFragment) {
        this.timer = timer;
        this.fragment = cuartoMillaFragment;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        g_2.b(keyEvent);
        // Back key pressed down
        if (keyEvent.getAction() == 0 && keyCode == 4) {
            // The timer is stopped before leaving the screen so it no longer runs afterwards.
            this.timer.cancel();
            g_2.b(dialogInterface);
            dialogInterface.dismiss();
            v_2.i(this.fragment).c();
        }
        // Returning false leaves the key to the dialog's own handling.
        return false;
    }
}
