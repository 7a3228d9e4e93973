package format;

/**
 * The string-joining helpers that the shrunk build had outlined: each one concatenates its
 * parts in order (a command and its argument, a path and its folder, a title and its body).
 */
public final class CommandFormatter {

    private CommandFormatter() {
    }

    public static String format(String... parts) {
        return concat(parts);
    }

    public static String combine(String... parts) {
        return concat(parts);
    }

    public static String join(String... parts) {
        return concat(parts);
    }

    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /** A name followed by its index, as used for per-page handler keys. */
    public static String indexed(String name, int index) {
        return name + index;
    }
}
