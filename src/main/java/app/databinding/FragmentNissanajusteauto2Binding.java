/*
 * Binds the Nissan idle-learning pager screen: a ViewPager2 for the steps and a TabLayout used as
 * its page dots, under a root LinearLayout. The public constructor maps the tree into three slots.
 * The private constructor stores the pager and the tabs, tags the root and schedules a rebind.
 * Linking the tabs to the pager is left to the code that holds the binding, since nothing here
 * connects them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

import mx.com.garrevan.R;

/** Binding for fragment_nissanajusteauto2: the pager of Nissan idle-learning steps and its dots. */
public final class FragmentNissanajusteauto2Binding extends ViewDataBinding {
  /** View id to slot in the bindings array; slot 0 is the root (tagged "layout/fragment_nissanajusteauto2_0"). */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The pager takes slot 1 and the dots take slot 2; the constructor reads them back at these
    // indexes.
    sViewsWithIds.put(R.id.fnaa_vpPager, 1);
    sViewsWithIds.put(R.id.tabDots, 2);
  }

  public final ViewPager2 fnaaVpPager;
  public final TabLayout tabDots;

  public long mDirtyFlags = -1L;

  public FragmentNissanajusteauto2Binding(View root) {
    // 3 slots: the root plus the pager and the dots.
    this(root, mapBindings(null, root, 3, null, sViewsWithIds));
  }

  /**
   * The super call must come first in Java, so the fields are assigned after ViewDataBinding has
   * set up the root.
   */
  private FragmentNissanajusteauto2Binding(View root, Object[] bindings) {
    super(null, root, 0);
    this.fnaaVpPager = (ViewPager2) bindings[1];
    this.tabDots = (TabLayout) bindings[2];
    ((LinearLayout) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    // Schedules executeBindings, which here only sets mDirtyFlags back to 0.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
