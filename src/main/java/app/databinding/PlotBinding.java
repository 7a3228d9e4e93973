/*
 * Binds a RelativeLayout-rooted layout to PlotBaseBinding's text view and XYPlot: mapBindings
 * fills three slots through viewIds, the private constructor casts slots 1 and 2, clears the
 * root's tag and marks the binding dirty, then requestRebind schedules executeBindings, which only
 * resets mDirtyFlags since nothing is bound to data.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

public final class PlotBinding extends PlotBaseBinding {

      public static final SparseIntArray viewIds;
          static {
              viewIds = new SparseIntArray();
              viewIds.put(mx.com.garrevan.R.id.fr_tvInfo, 1);
              viewIds.put(mx.com.garrevan.R.id.fr_xyplot, 2);
          }

      public PlotBinding(View root) {
          // Three slots: root at 0, fr_tvInfo at 1, fr_xyplot at 2.
          this(root, mapBindings(null, root, 3, null, viewIds));
      }
      private PlotBinding(View root, Object[] bindings) {
          // Slot 2 must be an XYPlot view, or the cast throws ClassCastException.
          super(root
              , (android.widget.TextView) bindings[1]
              , (com.androidplot.xy.XYPlot) bindings[2]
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
      /**
       * True from construction until executeBindings clears the flag.
       */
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
