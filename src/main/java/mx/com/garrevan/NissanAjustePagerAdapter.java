package mx.com.garrevan;

import android.os.Bundle;

/**
 * Pager adapter with one NissanAjusteAutoFragment page per entry in nissanajusteauto_mensajes.
 */
public final class NissanAjustePagerAdapter extends p2.b_2 {
    public final NissanAjusteAutoParentFragment fragment;

    public NissanAjustePagerAdapter(NissanAjusteAutoParentFragment nissan_ajuste_auto, d1.s0_2 fragmentManager, g1.y_2 lifecycle) {
        super(fragmentManager, lifecycle);
        r6.g_2.e(lifecycle, "lifecycle");
        this.fragment = nissan_ajuste_auto;
    }

    @Override
    public final d1.y_2 n(int position) {
        // A new page fragment is created on each call, and its page index travels in the Bundle
        // under "position".
        d1.y_2 fragment = new NissanAjusteAutoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.Z(bundle);
        return fragment;
    }

    @Override
    public final int a() {
        // One page per configured message
        return fragment.p().getStringArray(R.array.nissanajusteauto_mensajes).length;
    }
}
