package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

/**
 * Binds fic_lvProfiles from slot 1. The root RelativeLayout is slot 0.
 */
public final class ProfileListFragmentBinding extends ProfileListBaseBinding {

      public static final SparseIntArray viewIds;
          static {
              viewIds = new SparseIntArray();
              viewIds.put(mx.com.garrevan.R.id.fic_lvProfiles, 1);
          }

      public ProfileListFragmentBinding(View root) {
          // Count 2 covers the root and the list. It must grow with viewIds.
          this(root, M(root, 2, viewIds));
      }
      private ProfileListFragmentBinding(View root, Object[] bindings) {
          super(root
              , (android.widget.ListView) bindings[1]
              );
          ((android.widget.RelativeLayout) bindings[0]).setTag(null);
          S(root);
          // mark everything dirty and schedule a rebind
          synchronized(this) {
              // Set after the field initializer has run, so P() sees 0x1.
              mDirtyFlags = 0x1L;
          }
          P();
      }
      @Override
      public final void H() {
          synchronized(this) {
              mDirtyFlags = 0;
          }
      }
      @Override
      public final boolean K() {
          synchronized(this) {
              // Any nonzero value counts, until H() resets it to 0.
              if (mDirtyFlags != 0) {
                  return true;
              }
          }
          return false;
      }

      @Override
      public final boolean N(int localFieldId, int fieldId, Object object) {
        return false;
      }

      // dirty flag
      public long mDirtyFlags = 0xffffffffffffffffL;
}
