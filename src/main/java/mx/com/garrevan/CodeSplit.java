/*
 * Stores a code string in two final fields that the constructor sets once: exactly seven
 * characters split as five plus two, and anything else stays whole.
 */
package mx.com.garrevan;
import kotlin.jvm.internal.Intrinsics;

public final class CodeSplit {
    public final String prefix;
    public final String suffix;

    public CodeSplit(String s) {
        Intrinsics.checkNotNullParameter(s, "s");
        // A seven-character code is split into a five-character code and a two-character suffix
        if (s.length() == 7) {
            String substring = s.substring(0, 5);
            Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
            this.prefix = substring;
            substring = s.substring(5);
            Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
            this.suffix = substring;
            return;
        }
        // Any length but seven, empty included, lands here with a null suffix, so callers must
        // check suffix before using it.
        this.prefix = s;
        this.suffix = null;
    }
}
