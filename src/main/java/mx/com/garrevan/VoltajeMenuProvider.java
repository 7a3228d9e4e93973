/*
 * Drives the voltage screen's options menu and switches that screen between a graph layout and a
 * value-only layout. graficaVisible, held here, decides which items onPrepareMenu shows. Each mode
 * switch sets it and then calls invalidateOptionsMenu so the menu is prepared again. The
 * fragment's autoScroll flag records which layout is in place, and views move only when that flag
 * says the other layout is current, so choosing the active mode again leaves the views as they
 * are. Whenever views move, the fragment's layout, lArriba, voltajeTexto and voltajeGrafica must
 * be set or UninitializedPropertyAccessException is thrown.
 */
package mx.com.garrevan;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.androidplot.xy.XYPlot;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuProvider;
import kotlin.jvm.internal.Intrinsics;

public final class VoltajeMenuProvider implements MenuProvider {
    /**
     * Starts true, so the first prepare shows items 1 and 2 and hides item 0; it is kept apart
     * from the fragment's autoScroll flag.
     */
    public boolean graficaVisible = true;
    public final VoltajeFragment2 fragment;

    public VoltajeMenuProvider(VoltajeFragment2 voltajeFragment2) {
        this.fragment = voltajeFragment2;
    }

    @Override
    public final void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(menuInflater, "menuInflater");
        // onPrepareMenu addresses items by position 0 to 2, so the inflated menu needs at least
        // three items in that order or getItem throws.
        menuInflater.inflate(R.menu.fragment_voltaje, menu);
    }

    // Items 1 and 2 show while the graph is visible, item 0 otherwise.
    @Override
    public final void onPrepareMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        menu.getItem(2).setVisible(this.graficaVisible);
        menu.getItem(1).setVisible(this.graficaVisible);
        menu.getItem(0).setVisible(!this.graficaVisible);
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "menuItem");
        new VoltajeFragment2.Dialogo();
        int itemId = menuItem.getItemId();
        // Id 16908332 skips every branch and reaches the final return true, consuming the
        // selection with no other action.
        if (itemId != 16908332) {
            if (itemId == R.id.fv_solovalor) {
                // The menu state changes even when the views are already in value-only mode.
                this.graficaVisible = false;
                this.fragment.requireActivity().invalidateOptionsMenu();
                // autoScroll true means the graph layout is in place, so only then are views
                // moved.
                if (this.fragment.autoScroll) {
                    ViewGroup viewGroup = this.fragment.layout;
                    if (viewGroup == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("layout");
                        throw null;
                    }
                    XYPlot xYPlot = this.fragment.voltajeGrafica;
                    if (xYPlot != null) {
                        viewGroup.removeView(xYPlot);
                        ViewGroup viewGroup2 = this.fragment.lArriba;
                        if (viewGroup2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("lArriba");
                            throw null;
                        }
                        TextView textView = this.fragment.voltajeTexto;
                        if (textView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("voltajeTexto");
                            throw null;
                        }
                        // The text view leaves lArriba before it is added to layout; a view that
                        // still has a parent cannot be added to another ViewGroup, and addView
                        // would throw IllegalStateException.
                        viewGroup2.removeView(textView);
                        ViewGroup viewGroup3 = this.fragment.layout;
                        if (viewGroup3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("layout");
                            throw null;
                        }
                        TextView textView2 = this.fragment.voltajeTexto;
                        if (textView2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("voltajeTexto");
                            throw null;
                        }
                        viewGroup3.addView(textView2);
                        TextView textView3 = this.fragment.voltajeTexto;
                        if (textView3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("voltajeTexto");
                            throw null;
                        }
                        // -1 for both sizes is MATCH_PARENT, so the value fills the area the plot
                        // left, with its text raised to 35.
                        textView3.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                        TextView textView4 = this.fragment.voltajeTexto;
                        if (textView4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("voltajeTexto");
                            throw null;
                        }
                        textView4.setTextSize(35.0f);
                        // Marks the value-only layout, so choosing this item again skips the
                        // moves.
                        this.fragment.autoScroll = false;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("voltajeGrafica");
                        throw null;
                    }
                }
            } else if (itemId == R.id.fv_grafica) {
                this.graficaVisible = true;
                this.fragment.requireActivity().invalidateOptionsMenu();
                // Views move back only when the value-only layout is in place.
                if (!this.fragment.autoScroll) {
                    ViewGroup viewGroup4 = this.fragment.layout;
                    if (viewGroup4 != null) {
                        TextView textView5 = this.fragment.voltajeTexto;
                        if (textView5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("voltajeTexto");
                            throw null;
                        }
                        // The text returns to lArriba and the plot is then appended at the end of
                        // layout, reversing the value-only move.
                        viewGroup4.removeView(textView5);
                        ViewGroup viewGroup5 = this.fragment.lArriba;
                        if (viewGroup5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("lArriba");
                            throw null;
                        }
                        TextView textView6 = this.fragment.voltajeTexto;
                        if (textView6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("voltajeTexto");
                            throw null;
                        }
                        viewGroup5.addView(textView6);
                        ViewGroup viewGroup6 = this.fragment.layout;
                        if (viewGroup6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("layout");
                            throw null;
                        }
                        XYPlot xYPlot2 = this.fragment.voltajeGrafica;
                        if (xYPlot2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("voltajeGrafica");
                            throw null;
                        }
                        viewGroup6.addView(xYPlot2);
                        TextView textView7 = this.fragment.voltajeTexto;
                        if (textView7 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("voltajeTexto");
                            throw null;
                        }
                        // MATCH_PARENT width with WRAP_CONTENT (-2) height and text size 20
                        // restore the graph-mode sizing.
                        textView7.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                        TextView textView8 = this.fragment.voltajeTexto;
                        if (textView8 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("voltajeTexto");
                            throw null;
                        }
                        textView8.setTextSize(20.0f);
                        // Marks the graph layout as current, so choosing the graph item again
                        // skips the moves.
                        this.fragment.autoScroll = true;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("layout");
                        throw null;
                    }
                }
            } else {
                VoltajeFragment2 voltajeFragment22 = this.fragment;
                if (itemId == R.id.fv_calibrar) {
                    // Clears the fragment's running flag before showing the calibration dialog;
                    // nothing in this class sets it back to true.
                    voltajeFragment22.running = false;
                    // The dialog is shown through the fragment's child fragment manager under the
                    // tag "Dialogo".
                    new VoltajeFragment2.Dialogo().show(this.fragment.getChildFragmentManager(), "Dialogo");
                } else {
                    VoltajeFragment2 voltajeFragment23 = this.fragment;
                    if (itemId == R.id.fv_definiciones) {
                        // The fragment's activity must be non-null here; checkNotNull throws
                        // otherwise.
                        Activity activity = voltajeFragment23.activity;
                        Intrinsics.checkNotNull(activity);
                        LayoutInflater layoutInflater = activity.getLayoutInflater();
                        Intrinsics.checkNotNullExpressionValue(layoutInflater, "getLayoutInflater(...)");
                        // The definitions layout is inflated without a parent and becomes the
                        // dialog's content view.
                        View inflate = layoutInflater.inflate(R.layout.layout_dialogo_definiciones, (ViewGroup) null);
                        AppCompatActivity appCompatActivity = this.fragment.activity;
                        Intrinsics.checkNotNull(appCompatActivity);
                        AlertDialog.Builder builder = new AlertDialog.Builder(appCompatActivity, android.R.style.Theme_DeviceDefault_Dialog);
                        builder.setView(inflate);
                        builder.setTitle(R.string.menu_voltaje_definiciones);
                        // The positive button uses string resource 17039370 and a null listener,
                        // so pressing it only closes the dialog.
                        builder.setPositiveButton(this.fragment.getString(17039370), null);
                        builder.create().show();
                    } else {
                        // Unknown ids return false, leaving the selection to other menu handlers.
                        return false;
                    }
                }
            }
        }
        // Every handled path ends here with true, including the home id and a repeated mode choice
        // that moved nothing.
        return true;
    }
}
