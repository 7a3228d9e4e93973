/*
 * Binds a ConstraintLayout-rooted dialog layout to ConfirmBaseBinding's two buttons and text view:
 * mapBindings fills four slots from viewIds, the private constructor casts them into the base's
 * parameter order, clears the root's tag and marks the binding dirty, and requestRebind schedules
 * executeBindings, which only resets mDirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

public final class PurchaseDialogBinding extends ConfirmBaseBinding {

      public static final SparseIntArray viewIds;
          static {
              viewIds = new SparseIntArray();
              viewIds.put(mx.com.garrevan.R.id.dialogTextC, 1);
              viewIds.put(mx.com.garrevan.R.id.btnCompraC, 2);
              viewIds.put(mx.com.garrevan.R.id.btnCancelaC, 3);
          }

      public PurchaseDialogBinding(View root) {
          // Four slots: root at 0, then dialogTextC, btnCompraC and btnCancelaC at 1 to 3.
          this(root, mapBindings(null, root, 4, null, viewIds));
      }
      private PurchaseDialogBinding(View root, Object[] bindings) {
          // firstButton gets btnCancelaC (slot 3) and secondButton btnCompraC (slot 2), the
          // reverse of slot order; swapping the two arguments would swap the base fields.
          super(root
              , (android.widget.Button) bindings[3]
              , (android.widget.Button) bindings[2]
              , (android.widget.TextView) bindings[1]
              );
          ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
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
		// Scheduled after the lock is released.
		requestRebind();
	}
}
