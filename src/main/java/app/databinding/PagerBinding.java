/*
 * Binds a RelativeLayout-rooted layout to PagerBaseBinding's pager and tabs: mapBindings fills
 * three slots through viewIds, the private constructor casts slot 1 to ViewPager2 and slot 2 to
 * TabLayout, clears the root's tag and marks the binding dirty, then requestRebind schedules
 * executeBindings, which only resets mDirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

public final class PagerBinding extends PagerBaseBinding {

      public static final SparseIntArray viewIds;
          static {
              viewIds = new SparseIntArray();
              viewIds.put(mx.com.garrevan.R.id.facp_vpPager, 1);
              viewIds.put(mx.com.garrevan.R.id.tab2Dots, 2);
          }

      public PagerBinding(View root) {
          // Three slots: the root at 0, facp_vpPager at 1, tab2Dots at 2.
          this(root, mapBindings(null, root, 3, null, viewIds));
      }
      private PagerBinding(View root, Object[] bindings) {
          super(root
              , (androidx.viewpager2.widget.ViewPager2) bindings[1]
              , (com.google.android.material.tabs.TabLayout) bindings[2]
              );
          ((android.widget.RelativeLayout) bindings[0]).setTag(null);
          setRootTag(root);
          // mark everything dirty and schedule a rebind
          synchronized(this) {
              mDirtyFlags = 0x1L;
          }
          requestRebind();
      }
      @Override
      public final void executeBindings() {
          synchronized(this) {
              mDirtyFlags = 0;
          }
      }
      @Override
      public final boolean hasPendingBindings() {
          synchronized(this) {
              if (mDirtyFlags != 0) {
                  return true;
              }
          }
          return false;
      }

      /**
       * Always false: the base was given zero local fields, so nothing is observed.
       */
      @Override
      public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
      }

      // dirty flag
      public long mDirtyFlags = 0xffffffffffffffffL;

	@Override
	public boolean setVariable(int variableId, Object variable) {
		return false;
	}

	/**
	 * Sets one dirty bit under the lock, then schedules a rebind outside it.
	 */
	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x1L;
		}
		requestRebind();
	}
}
