package app.inject;

/**
 * Adds no members to b6.a_2. ScopedProvider implements this type and also wraps instances of it.
 */
public interface ScopedSupplier extends javax.inject.Provider<Object> {
}
