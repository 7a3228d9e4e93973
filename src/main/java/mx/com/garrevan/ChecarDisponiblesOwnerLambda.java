/*
 * Each a() call reads the fragment's T() result again and returns one of three values from it,
 * picked by the index fixed at construction; nothing is cached.
 */
package mx.com.garrevan;

import g1.z0_2;
import q6.a_2;
import kotlin.jvm.internal.Intrinsics;
import r6.h;

// Supplies the activity's view model store, creation extras or factory.
public final class ChecarDisponiblesOwnerLambda extends h implements a_2 {
    public final int switchIndex;
    public final ChecarDisponiblesFragment fragment;

    public ChecarDisponiblesOwnerLambda(ChecarDisponiblesFragment checarDisponiblesFragment, int i) {
        super(0);
        this.switchIndex = i;
        this.fragment = checarDisponiblesFragment;
    }

    @Override
    public final Object a() {
        // 0 returns i() and 1 returns g(); any other index, negatives included, returns f(), which
        // throws if it is null.
        switch (this.switchIndex) {
            case 0:
                return this.fragment.T().i();
            case 1:
                return this.fragment.T().g();
            default:
                z0_2 factory = this.fragment.T().f();
                Intrinsics.checkNotNullExpressionValue(factory, "requireActivity().defaultViewModelProviderFactory");
                return factory;
        }
    }
}
