/*
 * Supplies one of the three things an activity-scoped view model lookup needs, chosen by the type
 * fixed at construction. Type 0 yields the host activity's ViewModelStore, 1 its default creation
 * extras, and any other value its default ViewModelProvider factory.
 */
package mx.com.garrevan;

import androidx.lifecycle.ViewModelProvider;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ConfiguracionInterfazLazyProvider extends Lambda implements Function0 {

    public final int type;
    public final ConfiguracionInterfazFragment2 fragment;

    public ConfiguracionInterfazLazyProvider(ConfiguracionInterfazFragment2 fragment, int type) {
        super(0);
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // Every branch calls requireActivity, which throws IllegalStateException if the fragment
        // is not attached, so invoke only while it is.
        switch (this.type) {
            case 0:
                return this.fragment.requireActivity().getViewModelStore();

            case 1:
                return this.fragment.requireActivity().getDefaultViewModelCreationExtras();

            default:
                ViewModelProvider.Factory factory = this.fragment.requireActivity().getDefaultViewModelProviderFactory();
                Intrinsics.checkNotNullExpressionValue(factory, "requireActivity().defaultViewModelProviderFactory");
                return factory;
        }
    }
}
