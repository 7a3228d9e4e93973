/*
 * Holds the views of the emissions pre-check screen as public final fields for the code that fills
 * them. Subclasses find the views and pass them to the single constructor, which stores each one
 * as given. The base binds no data and observes nothing. Each readiness monitor is a pair of a
 * title TextView and a state TextView, set beside the MIL image, the verdict text and an
 * expandable list of stored codes.
 */
package app.databinding;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base for fragment_preverificacion (all screen-size variants): the emissions readiness monitors,
 * each a title and a state text, the MIL lamp, the verdict text and the stored-code list.
 */
public abstract class DiagnosticReportBase extends ViewDataBinding {
  public final ScrollView Scroll1;
  /**
   * Spelled acSatate as the field stands; renaming it means changing every caller that reads it.
   */
  public final TextView acSatate;
  public final TextView acTitle;
  public final TextView airSecState;
  public final TextView airSecTitle;
  public final TextView catEfState;
  public final TextView catEfTitle;
  public final TextView catHeState;
  public final TextView catHeTitle;
  public final TextView comprehensiveState;
  public final TextView comprehensiveTitle;
  public final ExpandableListView dtcList;
  public final TextView egrState;
  public final TextView egrTitle;
  public final TextView evapState;
  public final TextView evapTitle;
  public final TextView fuelState;
  public final TextView fuelTitle;
  /**
   * The MIL lamp is an ImageView rather than text, so its state is shown by the image set on it.
   */
  public final ImageView mil;
  public final TextView missfireState;
  public final TextView missfireTitle;
  public final TextView o2HeState;
  public final TextView o2HeTitle;
  public final TextView o2State;
  public final TextView o2Title;
  /** Title over the monitors table (id pv_titulo_mon); only the large layouts have it. */
  @Nullable public final TextView tableMonitors;
  public final TextView txtAprobado;

  /**
   * Parameters follow the field order, which is alphabetical and puts Scroll1 before acSatate. A
   * subclass that builds its argument list by position must keep the same order, or views end up
   * in the wrong fields with the wrong types.
   */
  public DiagnosticReportBase(View root, ScrollView Scroll1, TextView acSatate, TextView acTitle,
        TextView airSecState, TextView airSecTitle, TextView catEfState, TextView catEfTitle,
        TextView catHeState, TextView catHeTitle, TextView comprehensiveState, TextView
        comprehensiveTitle, ExpandableListView dtcList, TextView egrState, TextView egrTitle,
        TextView evapState, TextView evapTitle, TextView fuelState, TextView fuelTitle, ImageView
        mil, TextView missfireState, TextView missfireTitle, TextView o2HeState, TextView
        o2HeTitle, TextView o2State, TextView o2Title, TextView tableMonitors, TextView
        txtAprobado) {
    // Passing a null component and zero observed fields means no listeners are registered; the
    // views are only stored.
    super(null, root, 0);
    this.Scroll1 = Scroll1;
    this.acSatate = acSatate;
    this.acTitle = acTitle;
    this.airSecState = airSecState;
    this.airSecTitle = airSecTitle;
    this.catEfState = catEfState;
    this.catEfTitle = catEfTitle;
    this.catHeState = catHeState;
    this.catHeTitle = catHeTitle;
    this.comprehensiveState = comprehensiveState;
    this.comprehensiveTitle = comprehensiveTitle;
    this.dtcList = dtcList;
    this.egrState = egrState;
    this.egrTitle = egrTitle;
    this.evapState = evapState;
    this.evapTitle = evapTitle;
    this.fuelState = fuelState;
    this.fuelTitle = fuelTitle;
    this.mil = mil;
    this.missfireState = missfireState;
    this.missfireTitle = missfireTitle;
    this.o2HeState = o2HeState;
    this.o2HeTitle = o2HeTitle;
    this.o2State = o2State;
    this.o2Title = o2Title;
    // On layouts without the monitors title this field is null, so any reader must check it before
    // use.
    this.tableMonitors = tableMonitors;
    this.txtAprobado = txtAprobado;
  }
}
