/*
 * Checked exception that carries both a message and the underlying cause.
 */
package app.exception;

public final class WrappedException extends Exception {
    public WrappedException(final String msg, final Throwable exception) {
        super(msg,exception);
    }
}
