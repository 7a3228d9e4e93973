package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import mx.com.garrevan.R;

public final class DiagnosticReportBindingImplV2 extends DiagnosticReportBase {

    public static final SparseIntArray viewIds;

    static {
        final SparseIntArray sparseIntArray = new SparseIntArray();
        (viewIds = sparseIntArray).put(R.id.txt_aprobado, 1);
        DiagnosticReportBindingImplV2.viewIds.put(R.id.mil, 2);
        DiagnosticReportBindingImplV2.viewIds.put(R.id.div1, 3);
        DiagnosticReportBindingImplV2.viewIds.put(R.id.titulo1, 4);
        DiagnosticReportBindingImplV2.viewIds.put(R.id.div2, 5);
        DiagnosticReportBindingImplV2.viewIds.put(R.id.Scroll1, 6);
        DiagnosticReportBindingImplV2.viewIds.put(R.id.table1, 7);
        // pv_titulo_mon takes slot 8, which moves every later id up by one: missfire_title is slot
        // 9 and dtc_list is slot 34.
        DiagnosticReportBindingImplV2.viewIds.put(R.id.pv_titulo_mon, 8);
        DiagnosticReportBindingImplV2.viewIds.put(R.id.missfire_title, 9);
        DiagnosticReportBindingImplV2.viewIds.put(R.id.missfire_state, 10);
        DiagnosticReportBindingImplV2.viewIds.put(R.id.fuel_title, 11);
        DiagnosticReportBindingImplV2.viewIds.put(R.id.fuel_state, 12);
        DiagnosticReportBindingImplV2.viewIds.put(R.id.comprehensive_title, 13);
        DiagnosticReportBindingImplV2.viewIds.put(R.id.comprehensive_state, 14);
        DiagnosticReportBindingImplV2.viewIds.put(R.id.cat_ef_title, 15);
        DiagnosticReportBindingImplV2.viewIds.put(R.id.cat_ef_state, 16);
        DiagnosticReportBindingImplV2.viewIds.put(R.id.cat_he_title, 17);
        DiagnosticReportBindingImplV2.viewIds.put(R.id.cat_he_state, 18);
        DiagnosticReportBindingImplV2.viewIds.put(R.id.evap_title, 19);
        DiagnosticReportBindingImplV2.viewIds.put(R.id.evap_state, 20);
        DiagnosticReportBindingImplV2.viewIds.put(R.id.air_sec_title, 21);
        DiagnosticReportBindingImplV2.viewIds.put(R.id.air_sec_state, 22);
        DiagnosticReportBindingImplV2.viewIds.put(R.id.ac_title, 23);
        DiagnosticReportBindingImplV2.viewIds.put(R.id.ac_satate, 24);
        DiagnosticReportBindingImplV2.viewIds.put(R.id.o2_title, 25);
        DiagnosticReportBindingImplV2.viewIds.put(R.id.o2_state, 26);
        DiagnosticReportBindingImplV2.viewIds.put(R.id.o2_he_title, 27);
        DiagnosticReportBindingImplV2.viewIds.put(R.id.o2_he_state, 28);
        DiagnosticReportBindingImplV2.viewIds.put(R.id.egr_title, 29);
        DiagnosticReportBindingImplV2.viewIds.put(R.id.egr_state, 30);
        DiagnosticReportBindingImplV2.viewIds.put(R.id.div3, 31);
        DiagnosticReportBindingImplV2.viewIds.put(R.id.titulo2, 32);
        DiagnosticReportBindingImplV2.viewIds.put(R.id.div4, 33);
        DiagnosticReportBindingImplV2.viewIds.put(R.id.dtc_list, 34);
    }

    /**
     * Holds 1 while a pass is pending and 0 once executeBindings has run.
     */
    public long dirtyFlags;

    public DiagnosticReportBindingImplV2(final View view) {
        // 35 is root slot 0 plus the 34 mapped ids.
        this(view, mapBindings(null, view, 35, null, DiagnosticReportBindingImplV2.viewIds));
    }

    // Views are looked up once and indexed as in viewIds; index 0 is the root
    private DiagnosticReportBindingImplV2(final View view, final Object[] bindings) {
        // Arguments go in the ASCII order of the id names, each *_state ahead of its *_title, so
        // slots appear out of sequence. The ScrollView (6) is first, ac_satate (24) precedes
        // ac_title (23), pv_titulo_mon (8) is second-last and txt_aprobado (1) is last. The
        // ExpandableListView comes from slot 34 and the mil ImageView from slot 2.
        super(view, (ScrollView) bindings[6], (TextView) bindings[24], (TextView) bindings[23], (TextView) bindings[22], (TextView) bindings[21], (TextView) bindings[16], (TextView) bindings[15], (TextView) bindings[18], (TextView) bindings[17], (TextView) bindings[14], (TextView) bindings[13], (ExpandableListView) bindings[34], (TextView) bindings[30], (TextView) bindings[29], (TextView) bindings[20], (TextView) bindings[19], (TextView) bindings[12], (TextView) bindings[11], (ImageView) bindings[2], (TextView) bindings[10], (TextView) bindings[9], (TextView) bindings[28], (TextView) bindings[27], (TextView) bindings[26], (TextView) bindings[25], (TextView) bindings[8], (TextView) bindings[1]);
        this.dirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag((Object) null);
        this.setRootTag(view);
        // Writing under the same lock as executeBindings and invalidateAll keeps the flag
        // consistent across threads; requestRebind then schedules the first pass.
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    /**
     * Stays true until the scheduled pass clears the flag.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }

	@Override
	public boolean setVariable(int variableId, Object variable) {
		return false;
	}

	/**
	 * Re-marks the binding dirty so one more empty pass runs.
	 */
	@Override
	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 1L;
		}
		requestRebind();
	}
}
