package app.handlers;

import d1.y_2;

import g1.d1_2;
import g1.n_2;
import g1.z0_2;

import mx.com.garrevan.RestablecimientoCtrlVelRalFragment;
import mx.com.garrevan.RestablecimientoEcmFragment;
import mx.com.garrevan.RestablecimientoRieFragment;
import mx.com.garrevan.ui.BinaryReadTestFragment;

/**
 * Kind picks the fragment class used for the fallback: 0 BinaryReadTestFragment, 1
 * RestablecimientoCtrlVelRalFragment, 2 RestablecimientoEcmFragment, and any other value
 * RestablecimientoRieFragment.
 */
public final class TitleProvider extends r6.h implements q6.a_2 {
    public final y_2 fragment;
    public final int kind;
    public final Object target;

    // Uses the held value's f() when available, otherwise falls back to the fragment's f()
    public TitleProvider(y_2 capturedFragment, c6.b_2 captured, int targetKind) {
        super(0);
        this.kind = targetKind;
        this.fragment = capturedFragment;
        this.target = captured;
    }

    @Override
    public final Object a() {

        switch (this.kind) {
            case 0 : {
                d1_2 value = (d1_2) ((c6.b_2) this.target).getValue();
                n_2 ev = value instanceof n_2 ? (n_2) value : null;
                // A null from ev.f() leads to the same fragment fallback as a value that is not
                // n_2.
                z0_2 ref = ev != null ? ev.f() : null;

                // The fragment is cast only on fallback. A fragment of the wrong class goes
                // unnoticed until ev gives no reference.
                return ref != null ? ref : ((BinaryReadTestFragment) this.fragment).f();
            }
            case 1 : {
                d1_2 value = (d1_2) ((c6.b_2) this.target).getValue();
                n_2 ev = value instanceof n_2 ? (n_2) value : null;
                z0_2 ref = ev != null ? ev.f() : null;

                return ref != null ? ref : ((RestablecimientoCtrlVelRalFragment) this.fragment).f();
            }

            case 2 : {
                d1_2 value = (d1_2) ((c6.b_2) this.target).getValue();
                n_2 ev = value instanceof n_2 ? (n_2) value : null;
                z0_2 ref = ev != null ? ev.f() : null;

                return ref != null ? ref : ((RestablecimientoEcmFragment) this.fragment).f();
            }
            default : {
                d1_2 value = (d1_2) ((c6.b_2) this.target).getValue();
                n_2 ev = value instanceof n_2 ? (n_2) value : null;
                z0_2 ref = ev != null ? ev.f() : null;

                return ref != null ? ref : ((RestablecimientoRieFragment) this.fragment).f();
            }

        }
    }
}
