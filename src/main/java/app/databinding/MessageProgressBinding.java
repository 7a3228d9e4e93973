/*
 * Binds a RelativeLayout-rooted layout through ContainerBaseBinding, which keeps no view fields:
 * mapBindings still walks the tree with viewIds into three slots, and the private constructor
 * clears the root's tag, stores the binding on the root and schedules a rebind. executeBindings
 * only resets mDirtyFlags, which hasPendingBindings reports and invalidateAll sets, all under the
 * object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

public final class MessageProgressBinding extends ContainerBaseBinding {

      public static final SparseIntArray viewIds;
          static {
              viewIds = new SparseIntArray();
              viewIds.put(mx.com.garrevan.R.id.ipv_mensaje, 1);
              viewIds.put(mx.com.garrevan.R.id.progressBar, 2);
          }

      public MessageProgressBinding(View root) {
          // Three slots: 0 for the root, then ipv_mensaje at 1 and progressBar at 2.
          this(root, mapBindings(null, root, 3, null, viewIds));
      }
      private MessageProgressBinding(View root, Object[] bindings) {
          // No binding component and zero local fields go to the base, in line with onFieldChange,
          // which never reports a change.
          super(null, root, 0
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
