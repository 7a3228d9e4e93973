/*
 * Exposes a ViewPager2 and a TabLayout from one inflated layout as final fields, with no
 * observable data tracked.
 */
package app.databinding;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

public abstract class ViewPagerTabsBinding extends ViewDataBinding {

    public final ViewPager2 pager;
    public final TabLayout tabs;

    public ViewPagerTabsBinding(final View view, final ViewPager2 pager, final TabLayout tabs) {
        super(null, view, 0);
        this.pager = pager;
        this.tabs = tabs;
    }
}
