/*
 * Binds a large diagnostic layout rooted in a RelativeLayout to DiagnosticReportBase: viewIds
 * assigns 34 resource ids to slots 1 to 34, mapBindings collects the matching views, and the
 * private constructor casts 27 of them to their widget types, passes them to the base, clears the
 * root's tag and schedules a rebind. No variables or observed fields exist, so executeBindings
 * only resets mDirtyFlags; hasPendingBindings and invalidateAll read and write that flag under the
 * object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

public final class FragmentPreverificacionXlargeBinding extends DiagnosticReportBase {

      /**
       * Maps each resource id to its slot; the slots are distinct and run 1 to 34 with none
       * skipped, while slot 0 stays for the root view.
       */
      public static final SparseIntArray viewIds;
          static {
              viewIds = new SparseIntArray();
              viewIds.put(mx.com.garrevan.R.id.txt_aprobado, 1);
              viewIds.put(mx.com.garrevan.R.id.mil, 2);
              viewIds.put(mx.com.garrevan.R.id.div1, 3);
              viewIds.put(mx.com.garrevan.R.id.titulo1, 4);
              viewIds.put(mx.com.garrevan.R.id.div2, 5);
              viewIds.put(mx.com.garrevan.R.id.Scroll1, 6);
              viewIds.put(mx.com.garrevan.R.id.table1, 7);
              viewIds.put(mx.com.garrevan.R.id.pv_titulo_mon, 8);
              viewIds.put(mx.com.garrevan.R.id.missfire_title, 9);
              viewIds.put(mx.com.garrevan.R.id.missfire_state, 10);
              viewIds.put(mx.com.garrevan.R.id.fuel_title, 11);
              viewIds.put(mx.com.garrevan.R.id.fuel_state, 12);
              viewIds.put(mx.com.garrevan.R.id.comprehensive_title, 13);
              viewIds.put(mx.com.garrevan.R.id.comprehensive_state, 14);
              viewIds.put(mx.com.garrevan.R.id.cat_ef_title, 15);
              viewIds.put(mx.com.garrevan.R.id.cat_ef_state, 16);
              viewIds.put(mx.com.garrevan.R.id.cat_he_title, 17);
              viewIds.put(mx.com.garrevan.R.id.cat_he_state, 18);
              viewIds.put(mx.com.garrevan.R.id.evap_title, 19);
              viewIds.put(mx.com.garrevan.R.id.evap_state, 20);
              viewIds.put(mx.com.garrevan.R.id.air_sec_title, 21);
              viewIds.put(mx.com.garrevan.R.id.air_sec_state, 22);
              viewIds.put(mx.com.garrevan.R.id.ac_title, 23);
              viewIds.put(mx.com.garrevan.R.id.ac_satate, 24);
              viewIds.put(mx.com.garrevan.R.id.o2_title, 25);
              viewIds.put(mx.com.garrevan.R.id.o2_state, 26);
              viewIds.put(mx.com.garrevan.R.id.o2_he_title, 27);
              viewIds.put(mx.com.garrevan.R.id.o2_he_state, 28);
              viewIds.put(mx.com.garrevan.R.id.egr_title, 29);
              viewIds.put(mx.com.garrevan.R.id.egr_state, 30);
              viewIds.put(mx.com.garrevan.R.id.div3, 31);
              viewIds.put(mx.com.garrevan.R.id.titulo2, 32);
              viewIds.put(mx.com.garrevan.R.id.div4, 33);
              viewIds.put(mx.com.garrevan.R.id.dtc_list, 34);
          }

      public FragmentPreverificacionXlargeBinding(View root) {
          // 35 slots: the highest mapped slot is 34 (dtc_list), plus slot 0 for the root, so
          // indices 0 to 34 all exist.
          this(root, mapBindings(null, root, 35, null, viewIds));
      }
      private FragmentPreverificacionXlargeBinding(View root, Object[] bindings) {
          // Arguments follow DiagnosticReportBase's parameter order, not slot order: slot 6
          // (Scroll1, a ScrollView) comes first, slot 34 (dtc_list) is the one ExpandableListView,
          // slot 2 (mil) the one ImageView, and slot 1 (txt_aprobado) comes last. A mapped view of
          // another widget type makes its cast throw ClassCastException, so a type change in the
          // layout has to be matched here and in the base parameter.
          super(root
              , (android.widget.ScrollView) bindings[6]
              , (android.widget.TextView) bindings[24]
              , (android.widget.TextView) bindings[23]
              , (android.widget.TextView) bindings[22]
              , (android.widget.TextView) bindings[21]
              , (android.widget.TextView) bindings[16]
              , (android.widget.TextView) bindings[15]
              , (android.widget.TextView) bindings[18]
              , (android.widget.TextView) bindings[17]
              , (android.widget.TextView) bindings[14]
              , (android.widget.TextView) bindings[13]
              , (android.widget.ExpandableListView) bindings[34]
              , (android.widget.TextView) bindings[30]
              , (android.widget.TextView) bindings[29]
              , (android.widget.TextView) bindings[20]
              , (android.widget.TextView) bindings[19]
              , (android.widget.TextView) bindings[12]
              , (android.widget.TextView) bindings[11]
              , (android.widget.ImageView) bindings[2]
              , (android.widget.TextView) bindings[10]
              , (android.widget.TextView) bindings[9]
              , (android.widget.TextView) bindings[28]
              , (android.widget.TextView) bindings[27]
              , (android.widget.TextView) bindings[26]
              , (android.widget.TextView) bindings[25]
              , (android.widget.TextView) bindings[8]
              , (android.widget.TextView) bindings[1]
              );
          ((android.widget.RelativeLayout) bindings[0]).setTag(null);
          // Stores this binding on the root view so the binding can later be found from that view.
          setRootTag(root);
          // mark everything dirty and schedule a rebind
          synchronized(this) {
              mDirtyFlags = 0x1L;
          }
          // Called after the lock is released, so the rebind is scheduled without holding this
          // object's monitor.
          requestRebind();
      }
      @Override
      public final void executeBindings() {
          synchronized(this) {
              // Clearing the flag under the lock is all a rebind does here; no view is updated.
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
