/*
 * Supplies either the view-model store or the default creation extras of the owner held in a Lazy,
 * with the kind picking which. Kinds 0, 2, 4 and 6 return the store; 1, 3, 5 and every other kind,
 * including 8 and negatives, return the extras. The owner is fetched through getValue() at call
 * time, not at construction.
 */
package app.handlers;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Used as a no-argument function, which is why the arity passed to Lambda is 0.
 */
public final class ResultValueSource extends Lambda implements Function0 {
    public final int kind;
    /**
     * Declared as Object, but the constructor only accepts a Lazy, and every branch casts it back.
     */
    public final Object target;

    // Even kinds return the held value's view-model store; odd kinds return its default creation
    // extras, or CreationExtras.Empty when it offers none
    public ResultValueSource(Lazy captured, int targetKind) {
        super(0);
        this.kind = targetKind;
        this.target = captured;
    }

    @Override

    public final Object invoke() {

        // The branches repeat in pairs, so adding a kind means choosing which of the two results
        // it needs.
        switch (this.kind) {
            case 0 :
                // getValue() is read on every call, so a value replaced later is seen. A value
                // that is not a ViewModelStoreOwner throws ClassCastException.
                return ((ViewModelStoreOwner) ((Lazy) this.target).getValue()).getViewModelStore();

            case 1 : {
                // Only the cast to ViewModelStoreOwner can fail; a held value of another class
                // throws ClassCastException before the extras check.
                ViewModelStoreOwner value = (ViewModelStoreOwner) ((Lazy) this.target).getValue();
                // An owner without default extras returns CreationExtras.Empty instead of failing.
                HasDefaultViewModelProviderFactory ev = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
                return ev != null ? ev.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            }
            case 2 :
                return ((ViewModelStoreOwner) ((Lazy) this.target).getValue()).getViewModelStore();

            case 3 : {
                ViewModelStoreOwner value = (ViewModelStoreOwner) ((Lazy) this.target).getValue();
                HasDefaultViewModelProviderFactory ev = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
                return ev != null ? ev.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            }
            case 4 :
                return ((ViewModelStoreOwner) ((Lazy) this.target).getValue()).getViewModelStore();

            case 5 : {
                ViewModelStoreOwner value = (ViewModelStoreOwner) ((Lazy) this.target).getValue();
                HasDefaultViewModelProviderFactory ev = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
                return ev != null ? ev.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            }
            case 6 :
                return ((ViewModelStoreOwner) ((Lazy) this.target).getValue()).getViewModelStore();

            // Any unlisted kind lands here and returns extras, never the store.
            default : {
                ViewModelStoreOwner value = (ViewModelStoreOwner) ((Lazy) this.target).getValue();
                HasDefaultViewModelProviderFactory ev = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
                return ev != null ? ev.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            }

        }
    }
}
