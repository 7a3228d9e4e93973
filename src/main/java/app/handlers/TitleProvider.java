/*
 * Resolves a ViewModelProvider.Factory for one of four fragment classes. The owner held in a Lazy
 * is asked first, and the captured fragment's own default factory is used when that owner offers
 * none or returns null. The kind only picks which fragment class the fallback casts to; kind 3 and
 * any other unlisted value use RestablecimientoRieFragment.
 */
package app.handlers;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import mx.com.garrevan.RestablecimientoCtrlVelRalFragment;
import mx.com.garrevan.RestablecimientoEcmFragment;
import mx.com.garrevan.RestablecimientoRieFragment;
import mx.com.garrevan.ui.BinaryReadTestFragment;

/**
 * The result is a ViewModelProvider.Factory, returned as Object to fit Function0.
 */
public final class TitleProvider extends Lambda<Object> implements Function0<Object> {
    /**
     * Fallback source of the factory; it must be an instance of the class its kind casts it to.
     */
    public final Fragment fragment;
    public final int kind;
    /**
     * A Lazy whose value is read on every invoke and must be a ViewModelStoreOwner.
     */
    public final Object target;

    // Uses the held value's f() when available, otherwise falls back to the fragment's f()
    public TitleProvider(Fragment capturedFragment, Lazy captured, int targetKind) {
        // Arity 0 tells Lambda this function takes no arguments.
        super(0);
        this.kind = targetKind;
        this.fragment = capturedFragment;
        this.target = captured;
    }

    @Override
    public final Object invoke() {

        switch (this.kind) {
            case 0 : {
                ViewModelStoreOwner value = (ViewModelStoreOwner) ((Lazy) this.target).getValue();
                HasDefaultViewModelProviderFactory ev = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
                // An owner that does not implement HasDefaultViewModelProviderFactory yields null
                // here, which sends control to the fragment fallback.
                ViewModelProvider.Factory ref = ev != null ? ev.getDefaultViewModelProviderFactory() : null;

                // The fragment cast runs only when ref is null, so a fragment of the wrong class
                // fails with ClassCastException only on that path.
                return ref != null ? ref : ((BinaryReadTestFragment) this.fragment).getDefaultViewModelProviderFactory();
            }
            case 1 : {
                ViewModelStoreOwner value = (ViewModelStoreOwner) ((Lazy) this.target).getValue();
                HasDefaultViewModelProviderFactory ev = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
                ViewModelProvider.Factory ref = ev != null ? ev.getDefaultViewModelProviderFactory() : null;

                return ref != null ? ref : ((RestablecimientoCtrlVelRalFragment) this.fragment).getDefaultViewModelProviderFactory();
            }

            case 2 : {
                ViewModelStoreOwner value = (ViewModelStoreOwner) ((Lazy) this.target).getValue();
                HasDefaultViewModelProviderFactory ev = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
                ViewModelProvider.Factory ref = ev != null ? ev.getDefaultViewModelProviderFactory() : null;

                return ref != null ? ref : ((RestablecimientoEcmFragment) this.fragment).getDefaultViewModelProviderFactory();
            }
            default : {
                ViewModelStoreOwner value = (ViewModelStoreOwner) ((Lazy) this.target).getValue();
                HasDefaultViewModelProviderFactory ev = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
                ViewModelProvider.Factory ref = ev != null ? ev.getDefaultViewModelProviderFactory() : null;

                return ref != null ? ref : ((RestablecimientoRieFragment) this.fragment).getDefaultViewModelProviderFactory();
            }

        }
    }
}
