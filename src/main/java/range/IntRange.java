/*
 * An ascending progression with value equality. Every empty range counts as equal to every other
 * and hashes to -1. Non-empty ranges compare and hash by first and last only.
 */
package range;

public final class IntRange extends IntProgression {
    /**
     * 1..0 with step 1 is empty because first exceeds last.
     */
    public static final IntRange EMPTY = new IntRange(1, 0, 1);

    public IntRange(int start, int endInclusive, int step) {
        super(start, endInclusive, step);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof IntRange)) {
            return false;
        }
        // The bound check is skipped only when both ranges are empty. Otherwise first and last
        // must match exactly, and step is never compared.
        if (!(isEmpty() && ((IntRange) obj).isEmpty())) {
            IntRange intRange = (IntRange) obj;
            if (!(this.first == intRange.first && this.last == intRange.last)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: 2..5 hashes to 2*31+5 = 67. Equal ranges get equal hashes because empty ones
        // all share -1.
        return isEmpty() ? -1 : (this.first * 31) + this.last;
    }

    public final boolean isEmpty() {
        return this.first > this.last;
    }

    @Override
    public final String toString() {
        return this.first + ".." + this.last;
    }
}
