/*
 * Feeds a ViewPager2 with one NissanAjusteAutoFragment page for each entry of the
 * nissanajusteauto_mensajes string array, passing each page its index under the "position"
 * argument.
 */
package mx.com.garrevan;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

public final class NissanAjustePagerAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter {
    public final NissanAjusteAutoParentFragment fragment;

    public NissanAjustePagerAdapter(NissanAjusteAutoParentFragment nissan_ajuste_auto, androidx.fragment.app.FragmentManager fragmentManager, androidx.lifecycle.Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
        // A null lifecycle throws; the check runs after super, which has already received it.
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        this.fragment = nissan_ajuste_auto;
    }

    @Override
    public final androidx.fragment.app.Fragment createFragment(int position) {
        // FragmentStateAdapter expects a new instance on each call.
        androidx.fragment.app.Fragment fragment = new NissanAjusteAutoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final int getItemCount() {
        // One page per configured message
        return fragment.getResources().getStringArray(R.array.nissanajusteauto_mensajes).length;
    }
}
