package mx.com.garrevan;
import kotlin.jvm.internal.Intrinsics;

public final class DtcCodeParts {
    public final String label;
    public final String suffix;

    /**
     * Only a 7 character code is split. "ABCDEFG" gives label "ABCDE" and suffix "FG"; any other
     * length keeps the whole string as label with a null suffix.
     */
    public DtcCodeParts(String s) {
        Intrinsics.checkNotNullParameter(s, "s");
        if (s.length() == 7) {
            String substring = s.substring(0, 5);
            Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
            this.label = substring;
            String substring2 = s.substring(5);
            Intrinsics.checkNotNullExpressionValue(substring2, "substring(...)");
            this.suffix = substring2;
            return;
        }
        this.label = s;
        this.suffix = null;
    }
}
