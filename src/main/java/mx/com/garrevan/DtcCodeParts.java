package mx.com.garrevan;

public final class DtcCodeParts {
    public final String prefix;
    public final String suffix;

    /**
     * Only a 7 character code is split. "ABCDEFG" gives prefix "ABCDE" and suffix "FG"; any other
     * length keeps the whole string as prefix with a null suffix.
     */
    public DtcCodeParts(String s) {
        r6.g_2.e(s, "s");
        if (s.length() == 7) {
            String substring = s.substring(0, 5);
            r6.g_2.d(substring, "substring(...)");
            this.prefix = substring;
            String substring2 = s.substring(5);
            r6.g_2.d(substring2, "substring(...)");
            this.suffix = substring2;
            return;
        }
        this.prefix = s;
        this.suffix = null;
    }
}
