/*
 * Binds a layout rooted in a ConstraintLayout to ActionBaseBinding's button, progress bar and text
 * view: mapBindings collects views by the ids in viewIds, the private constructor casts them and
 * leaves one dirty bit set, and requestRebind schedules executeBindings, which only resets
 * mDirtyFlags since the class has no variables or observed fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

public final class DsfItemBinding extends ActionBaseBinding {

      public static final SparseIntArray viewIds;
          static {
              viewIds = new SparseIntArray();
              viewIds.put(mx.com.garrevan.R.id.tv_dsf, 1);
              viewIds.put(mx.com.garrevan.R.id.pb_dsf, 2);
              viewIds.put(mx.com.garrevan.R.id.btn_dsf, 3);
          }

      public DsfItemBinding(View root) {
          // Four slots: the root at 0 and the three mapped views at 1 to 3.
          this(root, mapBindings(null, root, 4, null, viewIds));
      }
      private DsfItemBinding(View root, Object[] bindings) {
          super(root
              , (android.widget.Button) bindings[3]
              , (android.widget.ProgressBar) bindings[2]
              , (android.widget.TextView) bindings[1]
              );
          ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
          setRootTag(root);
          // mark everything dirty and schedule a rebind
          synchronized(this) {
              // The all-ones initializer of mDirtyFlags runs as soon as super returns, before this
              // body, so this store of 1 is the value left once construction ends.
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
