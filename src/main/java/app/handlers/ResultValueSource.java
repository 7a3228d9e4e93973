package app.handlers;

import g1.d1_2;
import g1.n_2;

/**
 * Behaviour depends only on parity. Unlisted or negative kinds fall to the default branch, which
 * acts like an odd kind.
 */
public final class ResultValueSource extends r6.h implements q6.a_2 {
    public final int kind;
    public final Object target;

    // Even kinds return the held value's i(); odd kinds return its g() or i1.a_2.b when it offers none
    public ResultValueSource(c6.b_2 captured, int targetKind) {
        super(0);
        this.kind = targetKind;
        this.target = captured;
    }

    @Override

    public final Object a() {

        switch (this.kind) {
            case 0 :
                // getValue() is read on every call, so a value replaced later is seen. A value
                // that is not a d1_2 throws ClassCastException.
                return ((d1_2) ((c6.b_2) this.target).getValue()).i();

            case 1 : {
                d1_2 value = (d1_2) ((c6.b_2) this.target).getValue();
                // A d1_2 that is not an n_2 returns i1.a_2.b instead of failing.
                n_2 ev = value instanceof n_2 ? (n_2) value : null;
                return ev != null ? ev.g() : i1.a_2.b;
            }
            case 2 :
                return ((d1_2) ((c6.b_2) this.target).getValue()).i();

            case 3 : {
                d1_2 value = (d1_2) ((c6.b_2) this.target).getValue();
                n_2 ev = value instanceof n_2 ? (n_2) value : null;
                return ev != null ? ev.g() : i1.a_2.b;
            }
            case 4 :
                return ((d1_2) ((c6.b_2) this.target).getValue()).i();

            case 5 : {
                d1_2 value = (d1_2) ((c6.b_2) this.target).getValue();
                n_2 ev = value instanceof n_2 ? (n_2) value : null;
                return ev != null ? ev.g() : i1.a_2.b;
            }
            case 6 :
                return ((d1_2) ((c6.b_2) this.target).getValue()).i();

            default : {
                d1_2 value = (d1_2) ((c6.b_2) this.target).getValue();
                n_2 ev = value instanceof n_2 ? (n_2) value : null;
                return ev != null ? ev.g() : i1.a_2.b;
            }

        }
    }
}
