package app.handlers;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import mx.com.garrevan.RestablecimientoCtrlVelRalFragment;
import mx.com.garrevan.RestablecimientoEcmFragment;
import mx.com.garrevan.RestablecimientoRieFragment;
import mx.com.garrevan.ui.BinaryReadTestFragment;

/**
 * A supplier whose result depends on kind. Kinds 0, 2, 4 and 6 return the captured fragment cast
 * to its class. Every other kind asks a nested FragmentSource and casts its result to
 * ViewModelStoreOwner.
 */
public final class FragmentSource extends Lambda implements Function0 {
    public final int kind;
    public final Object target;

    // kind selects whether the captured fragment is returned as is or another FragmentSource is asked for its value
    public FragmentSource(int targetKind, Object captured) {
        super(0);
        this.kind = targetKind;
        this.target = captured;
    }

    @Override

    public final Object invoke() {

        // A target that does not match its kind is not caught at construction. It fails with
        // ClassCastException only when invoke() runs.
        switch (this.kind) {
            case 0 :
                return (BinaryReadTestFragment) this.target;

            case 1 : {
                FragmentSource providerFn = (FragmentSource) this.target;
                ViewModelStoreOwner valueInstance = (ViewModelStoreOwner) providerFn.invoke();
                return valueInstance;
            }

            case 2 :
                return (RestablecimientoCtrlVelRalFragment) this.target;

            case 3 : {
                FragmentSource providerFn = (FragmentSource) this.target;

                ViewModelStoreOwner defaultVal = (ViewModelStoreOwner) providerFn.invoke();

                return defaultVal;
            }
            case 4 :
                return (RestablecimientoEcmFragment) this.target;

            case 5 : {
                FragmentSource providerFn = (FragmentSource) this.target;

                ViewModelStoreOwner defaultVal = (ViewModelStoreOwner) providerFn.invoke();

                return defaultVal;
            }
            case 6 :
                return (RestablecimientoRieFragment) this.target;

            // Kind 7 and every unlisted or negative kind land here and delegate. So target must be
            // a FragmentSource whose invoke() yields a ViewModelStoreOwner.
            default : {
                FragmentSource providerFn = (FragmentSource) this.target;

                ViewModelStoreOwner defaultVal = (ViewModelStoreOwner) providerFn.invoke();

                return defaultVal;
            }

        }
    }
}
