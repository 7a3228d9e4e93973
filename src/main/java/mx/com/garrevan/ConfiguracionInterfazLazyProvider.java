package mx.com.garrevan;

import g1.z0_2;
import q6.a_2;
import r6.g_2;
import r6.h;

/**
 * Supplies one of three values from T() when asked. Types 0 and 1 pick the first two, and any
 * other type takes the default branch and returns the factory.
 */
public final class ConfiguracionInterfazLazyProvider extends h implements a_2 {

    public final int type;
    public final ConfiguracionInterfazFragment2 fragment;

    public ConfiguracionInterfazLazyProvider(ConfiguracionInterfazFragment2 fragment, int type) {
        super(0);
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final Object a() {
        switch (this.type) {
            case 0:
                return this.fragment.T().i();

            case 1:
                return this.fragment.T().g();

            default:
                z0_2 factory = this.fragment.T().f();
                g_2.d(factory, "requireActivity().defaultViewModelProviderFactory");
                return factory;
        }
    }
}
