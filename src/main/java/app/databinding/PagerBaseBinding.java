/*
 * Abstract holder for a ViewPager2 and a TabLayout, both final and set once by the subclass
 * constructor; ViewDataBinding gets no binding component and zero observed local fields.
 */
package app.databinding;
import androidx.databinding.ViewDataBinding;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public abstract class PagerBaseBinding extends ViewDataBinding {
    public final ViewPager2 pager;
    public final TabLayout tabs;
  public PagerBaseBinding(View _root
        , ViewPager2 pager, TabLayout tabs) {
      super(null, _root, 0);
          this.pager = pager;
          this.tabs = tabs;
  }
}
