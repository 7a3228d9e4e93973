/*
 * Binds a LinearLayout-rooted layout holding one ListView: the public constructor has mapBindings
 * fill a two-slot array from viewIds, and the private one passes slot 1 to GraphListBaseBinding,
 * clears the root's tag, records the binding on the root and schedules a rebind. executeBindings
 * only resets mDirtyFlags, the flag hasPendingBindings reports and invalidateAll sets, all under
 * the object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

public final class GraphListBinding extends GraphListBaseBinding {

      public static final SparseIntArray viewIds;
          static {
              viewIds = new SparseIntArray();
              viewIds.put(mx.com.garrevan.R.id.cdf_lvGraficas, 1);
          }

      public GraphListBinding(View root) {
          // Two slots: the root at 0 and cdf_lvGraficas at 1.
          this(root, mapBindings(null, root, 2, null, viewIds));
      }
      private GraphListBinding(View root, Object[] bindings) {
          super(root
              , (android.widget.ListView) bindings[1]
              );
          ((android.widget.LinearLayout) bindings[0]).setTag(null);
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
		// Always false: the class has no variables, so no variable id is accepted.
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
