/*
 * Handles dialog buttons for the pre-verification start screen. Types 0 and 1 both return to
 * mainFragment, and any other type opens the connection screen.
 */
package mx.com.garrevan;

import android.content.DialogInterface;

import androidx.navigation.fragment.NavHostFragment;

public final class InicioPreverificacionClickListener implements DialogInterface.OnClickListener {

    public final int type;
    public final InicioPreverificacionFragment fragment;

    public InicioPreverificacionClickListener(InicioPreverificacionFragment inicioPreverificacionFragment, int type) {
        this.type = type;
        this.fragment = inicioPreverificacionFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0:
                // With inclusive set to false, everything above mainFragment is popped and
                // mainFragment stays on top; if it is not on the back stack, nothing is popped.
                NavHostFragment.findNavController(this.fragment).popBackStack(R.id.mainFragment, false);
                return;
            case 1:
                NavHostFragment.findNavController(this.fragment).popBackStack(R.id.mainFragment, false);
                return;
            default:
                NavHostFragment.findNavController(this.fragment).navigate(R.id.conexionFragment, null);
                return;
        }
    }
}
