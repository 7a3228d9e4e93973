/*
 * Mutable pair: index defaults to 0, label to null.
 */
package mx.com.garrevan;

public final class ParamEntry {
    public int index;
    public String label;
}
