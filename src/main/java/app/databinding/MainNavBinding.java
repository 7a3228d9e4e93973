/*
 * Binds a ConstraintLayout-rooted layout to BottomNavBinding: mapBindings fills three slots
 * through viewIds, and the private constructor passes the BottomNavigationView in slot 2 and the
 * root in slot 0 to the base, then clears a tag through the base's container field and schedules a
 * rebind. executeBindings only resets mDirtyFlags, which hasPendingBindings and invalidateAll
 * share under the object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

public final class MainNavBinding extends BottomNavBinding {

      public static final SparseIntArray viewIds;
          static {
              viewIds = new SparseIntArray();
              viewIds.put(mx.com.garrevan.R.id.fragmentContainerView, 1);
              viewIds.put(mx.com.garrevan.R.id.bottomNavGraph, 2);
          }

      public MainNavBinding(View root) {
          this(root, mapBindings(null, root, 3, null, viewIds));
      }
      private MainNavBinding(View root, Object[] bindings) {
          super(root
              , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[2]
              , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
              );
          // container is inherited, so it can be reached only after super returns; the tag is
          // cleared through it rather than through the slot array.
          this.container.setTag(null);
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

	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x1L;
		}
		requestRebind();
	}
}
