/*
 * Splits a code string into a five-character code and a two-character suffix. This happens only
 * when the string is seven characters long and its last two characters parse as a hexadecimal
 * number; otherwise the whole string is the code and suffix is null.
 */
package mx.com.garrevan;
import kotlin.jvm.internal.Intrinsics;

import android.util.Log;

public final class NissanDtcCode {
    public final String code;
    public final String suffix;

    public NissanDtcCode(String str) {
        // A 7 character code carries a two digit hexadecimal suffix.
        boolean hexSuffix;
        try {
            if (str.length() == 7) {
                String substring = str.substring(5, 7);
                Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                kotlin.text.CharsKt.checkRadix(16);
                // A leading sign also parses, so "ABCDE-1" splits into "ABCDE" and "-1", just as
                // "ABCDE1F" gives "ABCDE" and "1F". "ABCDEXY" throws here and is kept whole.
                Integer.parseInt(substring, 16);
                hexSuffix = true;
            } else {
                hexSuffix = false;
            }
        } catch (NumberFormatException e) {
            Log.e("DTCNissanFragment", "Error", e);
            hexSuffix = false;
        }
        if (str.length() == 7 && hexSuffix) {
            this.code = kotlin.text.StringsKt.take(str, 5);
            String substring2 = str.substring(5);
            Intrinsics.checkNotNullExpressionValue(substring2, "substring(...)");
            this.suffix = substring2;
            return;
        }
        this.code = str;
        this.suffix = null;
    }
}
