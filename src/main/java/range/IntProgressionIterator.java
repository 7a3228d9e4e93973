/*
 * Walks an int progression one value at a time and stops when it reaches the last value. It needs
 * last to be exactly reachable from first by the step, which IntProgression guarantees. It never
 * compares with less-than, so stepping past last cannot happen.
 */
package range;

import kotlin.collections.IntIterator;

import java.util.NoSuchElementException;

public final class IntProgressionIterator extends IntIterator {
    public final int step;
    public final int last;
    public boolean notFinished;
    public int next;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        boolean z = true;
        if (this.step > 0) {
            if (first > last) {
                z = false;
            }
        } else if (first < last) {
            z = false;
        }
        this.notFinished = z;
        // An empty progression (first beyond last in the step's direction) starts finished, with
        // next parked on last so the first nextInt call throws.
        this.next = this.notFinished ? first : this.last;
    }

    @Override
    public final boolean hasNext() {
        return this.notFinished;
    }

    @Override
    public final int nextInt() {
        int value = this.next;
        // Returning last also clears the flag, and a further call on that value throws
        // NoSuchElementException. Example: 1..7 step 3 yields 1, 4, 7, then throws.
        if (value != this.last) {
            this.next += this.step;
        } else if (this.notFinished) {
            this.notFinished = false;
        } else {
            throw new NoSuchElementException();
        }
        return value;
    }
}
