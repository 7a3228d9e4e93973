package mx.com.garrevan;

import android.text.SpannableString;

import g1.g0_2;
import g1.h;
import g1.h0_2;
import g1.i0_2;

// Publishes the text as a SpannableString once both the text and the flag have values.
public final class ComprasObserver implements i0_2 {
    public final int kind;
    public final ComprasFragment fragment;
    public final g0_2 spannedData;
    public final h0_2 textData;
    public final h flagData;

    public ComprasObserver(ComprasFragment comprasFragment, g0_2 spannedData, h0_2 textData, h flagData, String option, int i) {
        this.kind = i;
        this.fragment = comprasFragment;
        this.spannedData = spannedData;
        this.textData = textData;
        this.flagData = flagData;
    }

    @Override
    public final void a(Object obj) {
        // Both kinds act the same: the published text always comes from textData, not from obj, so
        // whichever source fires last triggers the publish.
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                String text = (String) this.textData.d();
                Boolean flag = (Boolean) this.flagData.d();
                // Nothing is published while either source is null; the flag's value, true or
                // false, does not matter.
                if (text != null && flag != null) {
                    // A new SpannableString is built on every emission, even for unchanged text.
                    SpannableString spannableString = new SpannableString(text);
                    this.spannedData.k(spannableString);
                }
                return;
            default:
                Boolean bool = (Boolean) obj;
                String text2 = (String) this.textData.d();
                Boolean flag2 = (Boolean) this.flagData.d();
                if (text2 != null && flag2 != null) {
                    SpannableString spannableString2 = new SpannableString(text2);
                    this.spannedData.k(spannableString2);
                }
                return;
        }
    }
}
