package mx.com.garrevan;

import android.os.Bundle;

/**
 * Adaptador para clase ViewPager2.
 */
public final class AjustePagerAdapter extends p2.b_2 {

    /**
     * 0 selects Chevrolet pages; any other value selects Chrysler.
     */
    public final int pageType;

    public AjustePagerAdapter(d1.s0_2 fragmentManager, g1.y_2 lifecycle, int pageType) {
        super(fragmentManager, lifecycle);
        this.pageType = pageType;
    }

    @Override
    public d1.y_2 n(int position) {
        switch (pageType) {
            case 0:
                d1.y_2 fragment = new AjusteChevroletFragment();
                Bundle arguments = new Bundle();
                // The page index is passed under "position" so that each new fragment knows which
                // page it is.
                arguments.putInt("position", position);
                fragment.Z(arguments);

                return fragment;
            default:
                d1.y_2 fragment1 = new AjusteChryslerFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                fragment1.Z(bundle);

                return fragment1;
        }
    }

    @Override
    public int a() {
        // Both page types have three pages, so positions run from 0 to 2.
        switch (pageType) {
            case 0:
                return 3;
            default:
                return 3;
        }
    }
}
