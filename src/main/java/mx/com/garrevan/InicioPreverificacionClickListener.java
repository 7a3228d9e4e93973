package mx.com.garrevan;

import android.content.DialogInterface;

import v1.v_2;

public final class InicioPreverificacionClickListener implements DialogInterface.OnClickListener {

    public final int type;
    public final InicioPreverificacionFragment fragment;

    public InicioPreverificacionClickListener(InicioPreverificacionFragment inicioPreverificacionFragment, int type) {
        this.type = type;
        this.fragment = inicioPreverificacionFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Types 0 and 1 take the same route to mainFragment. Every other type opens
        // conexionFragment.
        switch (this.type) {
            case 0:
                v_2.i(this.fragment).d(R.id.mainFragment, false);
                return;
            case 1:
                v_2.i(this.fragment).d(R.id.mainFragment, false);
                return;
            default:
                v_2.i(this.fragment).b(R.id.conexionFragment, null);
                return;
        }
    }
}
