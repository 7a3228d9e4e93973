/*
 * Binds a RelativeLayout-rooted layout to ProgressBaseBinding's three view fields: mapBindings
 * fills a slot array from viewIds, the private constructor casts the slots and marks the binding
 * dirty, and a rebind is scheduled. With no variables or observed fields, executeBindings only
 * clears mDirtyFlags, the state that hasPendingBindings and invalidateAll share under the object's
 * lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

public final class ActionProgressBinding2 extends ProgressBaseBinding {

      public static final SparseIntArray viewIds;
          static {
              viewIds = new SparseIntArray();
              viewIds.put(mx.com.garrevan.R.id.fac_tvInfo, 1);
              viewIds.put(mx.com.garrevan.R.id.progressBar2, 2);
              viewIds.put(mx.com.garrevan.R.id.fac_bIniciar, 3);
          }

      public ActionProgressBinding2(View root) {
          // Four slots: slot 0 for the root plus slots 1 to 3 from viewIds.
          this(root, mapBindings(null, root, 4, null, viewIds));
      }
      private ActionProgressBinding2(View root, Object[] bindings) {
          // Slot 3 becomes the button, 2 the progress bar and 1 the text view; a view of another
          // type makes the cast throw ClassCastException.
          super(root
              , (android.widget.Button) bindings[3]
              , (android.widget.ProgressBar) bindings[2]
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
