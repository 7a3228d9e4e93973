/*
 * Represents an arithmetic progression of ints: a first value, a step and an end adjusted so that
 * stepping from the first value lands exactly on it. Construction does the adjustment once, and
 * iteration hands the three values to IntProgressionIterator. That iterator stops by equality with
 * the last value, so it depends on this exact alignment.
 */
package range;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;

public abstract class IntProgression implements Iterable, KMappedMarker {
    public final int first;
    public final int last;
    public final int step;

    /**
     * Rejecting MIN_VALUE matters because -step would overflow back to MIN_VALUE in the descending
     * branch.
     */
    public IntProgression(int start, int endInclusive, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        } else if (step == Integer.MIN_VALUE) {
            throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
        } else {
            this.first = start;
            // Moves the end back onto the last value reachable from the start by whole steps
            if (step > 0) {
                if (start < endInclusive) {
                    // Both remainders are normalised into 0..step-1 because Java's % keeps the
                    // sign of the dividend. Example: start 0, end 10, step 3 gives endMod 1 and
                    // startMod 0, so 1 is taken off and last becomes 9, giving 0, 3, 6, 9.
                    int endMod = endInclusive % step;
                    if (endMod < 0) {
                        endMod += step;
                    }
                    int startMod = start % step;
                    if (startMod < 0) {
                        startMod += step;
                    }
                    int difference = (endMod - startMod) % step;
                    endInclusive -= difference < 0 ? difference + step : difference;
                }
            } else if (step >= 0) {
                throw new IllegalArgumentException("Step is zero.");
            } else if (start > endInclusive) {
                // Descending case works on the positive step. Example: start 10, end 0, step -3
                // gives startMod 1 and endMod 0, so end rises by 1 to 1, giving 10, 7, 4, 1.
                int negatedStep = -step;
                int startMod = start % negatedStep;
                if (startMod < 0) {
                    startMod += negatedStep;
                }
                int endMod = endInclusive % negatedStep;
                if (endMod < 0) {
                    endMod += negatedStep;
                }
                int difference = (startMod - endMod) % negatedStep;
                endInclusive += difference < 0 ? difference + negatedStep : difference;
            }
            this.last = endInclusive;
            this.step = step;
        }
    }

    @Override
    public final Iterator iterator() {
        return new IntProgressionIterator(this.first, this.last, this.step);
    }
}
