package app.inject;

/**
 * Adds no members to javax.inject.Provider. ScopedProvider implements this type and also wraps instances of it.
 */
public interface ScopedSupplier extends javax.inject.Provider<Object> {
}
