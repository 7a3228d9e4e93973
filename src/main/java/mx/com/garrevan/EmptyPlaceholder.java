package mx.com.garrevan;

/**
 * Declares no members, so instances carry no state or behaviour.
 */
public final class EmptyPlaceholder {
}
