/*
 * Binds a ConstraintLayout-rooted dialog with a text in slot 1 and three buttons in slots 2 to 4,
 * found by id through mapBindings. The buttons go to TripleButtonBaseBinding, and the root is
 * tagged so the binding can be found from it again. Since no variables or observables exist, the
 * dirty bit set at construction or by invalidateAll is simply cleared by executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import mx.com.garrevan.R;

public final class PurchaseDialogBinding2 extends TripleButtonBaseBinding {
  /**
   * Four ids take slots 1 to 4 after the root in slot 0, so five slots are mapped.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.dialogText, 1);
    sViewsWithIds.put(R.id.btnPrueba, 2);
    sViewsWithIds.put(R.id.btnCompra, 3);
    sViewsWithIds.put(R.id.btnCancela, 4);
  }

  public PurchaseDialogBinding2(View root) {
    // The count must equal the highest index in sViewsWithIds plus one (4 + 1 = 5).
    this(root, mapBindings(null, root, 5, null, sViewsWithIds));
  }

  private PurchaseDialogBinding2(View root, Object[] bindings) {
    // The buttons are passed in reverse slot order (4, 3, 2) to match the base constructor's
    // parameters. Each must be a Button or the cast fails.
    super(root, (Button) bindings[4], (Button) bindings[3], (Button) bindings[2]);
    TextView dialogText = (TextView) bindings[1];
    ((ConstraintLayout) bindings[0]).setTag(null);
    // Tags the root with this binding so the binding can be looked up again from the view.
    setRootTag(root);
    synchronized (this) {
      // One pending bit keeps hasPendingBindings true until the pass scheduled next clears it.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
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

  @Override
  public final void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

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
