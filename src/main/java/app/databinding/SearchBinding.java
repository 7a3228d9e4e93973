/*
 * Binds a LinearLayout-rooted layout to SearchBaseBinding's button and edit text: mapBindings
 * fills three slots from viewIds, the private constructor casts slot 2 to Button and slot 1 to
 * EditText, clears the root's tag and marks the binding dirty, then requestRebind schedules
 * executeBindings, which only resets mDirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

public final class SearchBinding extends SearchBaseBinding {

      public static final SparseIntArray viewIds;
          static {
              viewIds = new SparseIntArray();
              viewIds.put(mx.com.garrevan.R.id.ldl_etBusqueda, 1);
              viewIds.put(mx.com.garrevan.R.id.ldl_bBusqueda, 2);
          }

      public SearchBinding(View root) {
          // Three slots: root at 0, ldl_etBusqueda at 1, ldl_bBusqueda at 2.
          this(root, mapBindings(null, root, 3, null, viewIds));
      }
      private SearchBinding(View root, Object[] bindings) {
          // The base takes the button first, so slot 2 precedes slot 1 here.
          super(root
              , (android.widget.Button) bindings[2]
              , (android.widget.EditText) bindings[1]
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

      /**
       * Always false: zero local fields were given to the base, so no field is observed.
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

	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x1L;
		}
		requestRebind();
	}
}
