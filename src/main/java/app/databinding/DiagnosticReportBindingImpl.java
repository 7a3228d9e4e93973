/*
 * Binds a diagnostic report layout, rooted in a RelativeLayout, to the text, image, scroll and
 * expandable-list views that DiagnosticReportBase takes. viewIds gives each of 33 view ids a slot,
 * and mapBindings fills a 34-entry array in one pass over the tree. The private constructor then
 * casts chosen slots into the base constructor's arguments. With no variables or observed fields,
 * executeBindings only clears dirtyFlags, and setVariable and onFieldChange return false.
 */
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

public final class DiagnosticReportBindingImpl extends DiagnosticReportBase {

    public static final SparseIntArray viewIds;

    static {
        final SparseIntArray sparseIntArray = new SparseIntArray();
        (viewIds = sparseIntArray).put(R.id.txt_aprobado, 1);
        DiagnosticReportBindingImpl.viewIds.put(R.id.mil, 2);
        DiagnosticReportBindingImpl.viewIds.put(R.id.div1, 3);
        DiagnosticReportBindingImpl.viewIds.put(R.id.titulo1, 4);
        DiagnosticReportBindingImpl.viewIds.put(R.id.div2, 5);
        DiagnosticReportBindingImpl.viewIds.put(R.id.Scroll1, 6);
        DiagnosticReportBindingImpl.viewIds.put(R.id.table1, 7);
        DiagnosticReportBindingImpl.viewIds.put(R.id.missfire_title, 8);
        DiagnosticReportBindingImpl.viewIds.put(R.id.missfire_state, 9);
        DiagnosticReportBindingImpl.viewIds.put(R.id.fuel_title, 10);
        DiagnosticReportBindingImpl.viewIds.put(R.id.fuel_state, 11);
        DiagnosticReportBindingImpl.viewIds.put(R.id.comprehensive_title, 12);
        DiagnosticReportBindingImpl.viewIds.put(R.id.comprehensive_state, 13);
        DiagnosticReportBindingImpl.viewIds.put(R.id.cat_ef_title, 14);
        DiagnosticReportBindingImpl.viewIds.put(R.id.cat_ef_state, 15);
        DiagnosticReportBindingImpl.viewIds.put(R.id.cat_he_title, 16);
        DiagnosticReportBindingImpl.viewIds.put(R.id.cat_he_state, 17);
        DiagnosticReportBindingImpl.viewIds.put(R.id.evap_title, 18);
        DiagnosticReportBindingImpl.viewIds.put(R.id.evap_state, 19);
        DiagnosticReportBindingImpl.viewIds.put(R.id.air_sec_title, 20);
        DiagnosticReportBindingImpl.viewIds.put(R.id.air_sec_state, 21);
        DiagnosticReportBindingImpl.viewIds.put(R.id.ac_title, 22);
        // ac_satate is the id as the layout spells it; it fills slot 23 and is the second
        // constructor argument.
        DiagnosticReportBindingImpl.viewIds.put(R.id.ac_satate, 23);
        DiagnosticReportBindingImpl.viewIds.put(R.id.o2_title, 24);
        DiagnosticReportBindingImpl.viewIds.put(R.id.o2_state, 25);
        DiagnosticReportBindingImpl.viewIds.put(R.id.o2_he_title, 26);
        DiagnosticReportBindingImpl.viewIds.put(R.id.o2_he_state, 27);
        DiagnosticReportBindingImpl.viewIds.put(R.id.egr_title, 28);
        DiagnosticReportBindingImpl.viewIds.put(R.id.egr_state, 29);
        DiagnosticReportBindingImpl.viewIds.put(R.id.div3, 30);
        DiagnosticReportBindingImpl.viewIds.put(R.id.titulo2, 31);
        DiagnosticReportBindingImpl.viewIds.put(R.id.div4, 32);
        DiagnosticReportBindingImpl.viewIds.put(R.id.dtc_list, 33);
    }

    /**
     * Only the value 1 is ever stored besides 0: it is set on construction and by invalidateAll,
     * and cleared by executeBindings.
     */
    public long dirtyFlags;

    public DiagnosticReportBindingImpl(final View view) {
        // 34 is root slot 0 plus the 33 mapped ids.
        this(view, mapBindings(null, view, 34, null, DiagnosticReportBindingImpl.viewIds));
    }

    // Views are looked up once and indexed as in viewIds; index 0 is the root
    private DiagnosticReportBindingImpl(final View view, final Object[] bindings) {
        // Arguments follow the id names in ASCII order, with each *_state ahead of its *_title,
        // not slot order. The ScrollView from slot 6 comes first, ac_satate (23) comes before
        // ac_title (22), and txt_aprobado (1) comes last. The second-last argument is null because
        // no id in viewIds supplies that view.
        super(view, (ScrollView) bindings[6], (TextView) bindings[23], (TextView) bindings[22], (TextView) bindings[21], (TextView) bindings[20], (TextView) bindings[15], (TextView) bindings[14], (TextView) bindings[17], (TextView) bindings[16], (TextView) bindings[13], (TextView) bindings[12], (ExpandableListView) bindings[33], (TextView) bindings[29], (TextView) bindings[28], (TextView) bindings[19], (TextView) bindings[18], (TextView) bindings[11], (TextView) bindings[10], (ImageView) bindings[2], (TextView) bindings[9], (TextView) bindings[8], (TextView) bindings[27], (TextView) bindings[26], (TextView) bindings[25], (TextView) bindings[24], null, (TextView) bindings[1]);
        this.dirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag((Object) null);
        this.setRootTag(view);
        // The lock keeps this write from interleaving with executeBindings or invalidateAll on
        // another thread. Setting 1 and calling requestRebind schedules the first executeBindings
        // pass.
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
     * True from construction or invalidateAll until executeBindings has reset the flags.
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

	/**
	 * Accepts no variable id, so false is returned for every one.
	 */
	@Override
	public boolean setVariable(int variableId, Object variable) {
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 1L;
		}
		requestRebind();
	}
}
