/*
 * Splits a code string once at construction into two immutable parts: a seven-character input
 * becomes a five-character prefix and a two-character suffix, while any other length is kept
 * whole.
 */
package mx.com.garrevan;
import kotlin.jvm.internal.Intrinsics;

public final class CodePair {
    public final String prefix;
    public final String suffix;

    public CodePair(String s) {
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
        // E.g. "ABCDEF" keeps prefix "ABCDEF" with a null suffix.
        this.prefix = s;
        this.suffix = null;
    }
}
