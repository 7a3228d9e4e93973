/*
 * Binds a LinearLayout-rooted dialog layout to SpinnerDialogBaseBinding's three buttons and
 * spinner: mapBindings fills six slots from viewIds, the private constructor casts them into the
 * base's parameter order, clears the root's tag and marks the binding dirty, and requestRebind
 * schedules executeBindings, which only resets mDirtyFlags because no variables or observed fields
 * exist.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

public final class ModuleDialogBinding extends SpinnerDialogBaseBinding {

      public static final SparseIntArray viewIds;
          static {
              viewIds = new SparseIntArray();
              viewIds.put(mx.com.garrevan.R.id.fct_tvInfo, 1);
              viewIds.put(mx.com.garrevan.R.id.ldb_spModulo, 2);
              viewIds.put(mx.com.garrevan.R.id.ldb_all, 3);
              viewIds.put(mx.com.garrevan.R.id.ldb_justone, 4);
              viewIds.put(mx.com.garrevan.R.id.ldb_cancel, 5);
          }

      public ModuleDialogBinding(View root) {
          // Six slots: the root at 0 and the five mapped ids at 1 to 5.
          this(root, mapBindings(null, root, 6, null, viewIds));
      }
      private ModuleDialogBinding(View root, Object[] bindings) {
          // Base order is not slot order: firstButton gets ldb_all (slot 3), secondButton
          // ldb_cancel (slot 5), thirdButton ldb_justone (slot 4) and spinner ldb_spModulo (slot
          // 2).
          super(root
              , (android.widget.Button) bindings[3]
              , (android.widget.Button) bindings[5]
              , (android.widget.Button) bindings[4]
              , (android.widget.Spinner) bindings[2]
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
