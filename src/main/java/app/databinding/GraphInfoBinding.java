/*
 * Binds a RelativeLayout-rooted layout to InfoBaseBinding's layout and text view fields:
 * mapBindings fills three slots through viewIds, the private constructor casts slots 2 and 1,
 * clears the root's tag and marks the binding dirty, then requestRebind schedules executeBindings,
 * which only resets mDirtyFlags because the class takes no variables and observes no fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

public final class GraphInfoBinding extends InfoBaseBinding {

      public static final SparseIntArray viewIds;
          static {
              viewIds = new SparseIntArray();
              viewIds.put(mx.com.garrevan.R.id.fg_tvInfo, 1);
              viewIds.put(mx.com.garrevan.R.id.fg_llGraficas, 2);
          }

      public GraphInfoBinding(View root) {
          // Three slots: 0 for the root, 1 for fg_tvInfo, 2 for fg_llGraficas.
          this(root, mapBindings(null, root, 3, null, viewIds));
      }
      private GraphInfoBinding(View root, Object[] bindings) {
          // Slot 2 must be a LinearLayout and slot 1 a TextView, or the cast throws
          // ClassCastException.
          super(root
              , (android.widget.LinearLayout) bindings[2]
              , (android.widget.TextView) bindings[1]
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
