/*
 * Static helpers that build an android.graphics.Insets from four edge values and switch layout
 * suppression on or off for a ViewGroup.
 */
package viewutil;

import android.graphics.Insets;
import android.view.ViewGroup;

public abstract class ViewUtils {
    public static Insets makeInsets(int left, int top, int right, int bottom) {
        return Insets.of(left, top, right, bottom);
    }

    public static void setLayoutSuppressed(ViewGroup layout, boolean suppress) {
        layout.suppressLayout(suppress);
    }
}
