/*
 * Binds a RelativeLayout-rooted layout holding one ListView: mapBindings fills two slots from
 * viewIds, the private constructor hands slot 1 to ProfileSelectBaseBinding, clears the root's tag
 * and marks the binding dirty, then requestRebind schedules executeBindings, which only resets
 * mDirtyFlags because there are no variables or observed fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

public final class ProfileSelectBinding extends ProfileSelectBaseBinding {

      public static final SparseIntArray viewIds;
          static {
              viewIds = new SparseIntArray();
              viewIds.put(mx.com.garrevan.R.id.fpd_lvProfiles, 1);
          }

      public ProfileSelectBinding(View root) {
          // Two slots: root at 0 and fpd_lvProfiles at 1.
          this(root, mapBindings(null, root, 2, null, viewIds));
      }
      private ProfileSelectBinding(View root, Object[] bindings) {
          super(root
              , (android.widget.ListView) bindings[1]
              );
          ((android.widget.RelativeLayout) bindings[0]).setTag(null);
          setRootTag(root);
          // mark everything dirty and schedule a rebind
          synchronized(this) {
              // The all-ones initializer of mDirtyFlags has already run when super returned, so
              // this 1 overwrites it.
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
