/*
 * Abstract base that is Comparable (raw type) and Serializable, adding no members.
 */
package app.model;

import java.io.Serializable;

public abstract class ComparableRecord implements Comparable, Serializable {
}
