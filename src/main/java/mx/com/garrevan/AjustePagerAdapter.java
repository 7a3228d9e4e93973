/*
 * Supplies a ViewPager2 with one of two fragment kinds, fixed by pageType: 0 gives
 * AjusteChevroletFragment pages and any other value gives AjusteChryslerFragment pages. Each
 * fragment receives its page index under the "position" argument key. Both kinds report three
 * pages.
 */
package mx.com.garrevan;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * Adaptador para clase ViewPager2.
 */
public final class AjustePagerAdapter extends FragmentStateAdapter {

    public final int pageType;

    public AjustePagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, int pageType) {
        super(fragmentManager, lifecycle);
        this.pageType = pageType;
    }

    @Override
    public Fragment createFragment(int position) {
        // Every pageType except 0 falls to default, so 1 and 7 both give Chrysler pages; for
        // position 2 the new fragment's arguments hold position=2.
        switch (pageType) {
            case 0:
                Fragment fragment = new AjusteChevroletFragment();
                Bundle arguments = new Bundle();
                arguments.putInt("position", position);
                fragment.setArguments(arguments);

                return fragment;
            default:
                Fragment fragment1 = new AjusteChryslerFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                fragment1.setArguments(bundle);

                return fragment1;
        }
    }

    @Override
    public int getItemCount() {
        // Both branches return 3, so createFragment is only asked for positions 0 to 2.
        switch (pageType) {
            case 0:
                return 3;
            default:
                return 3;
        }
    }
}
