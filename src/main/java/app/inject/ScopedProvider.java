package app.inject;

/**
 * Um {@link ScopedProvider} obtém o valor do provedor delegado apenas uma vez e
 * devolve esse mesmo valor em todas as invocações seguintes.
 */
public final class ScopedProvider implements ScopedSupplier {
    /**
     * Sentinel for "not yet computed". It lets a null result be cached like any other value.
     */
    public static final Object UNSET = new Object();

    /**
     * Retorna um provedor que sempre fornece o mesmo valor
     * inicialmente fornecido por {@code delegate}.
     */
    public static ScopedSupplier of(ScopedSupplier delegate) {
        if (delegate instanceof ScopedProvider) {
            // célula já é escopada, não preciso de outra camada de cache
            return delegate;
        }
        ScopedProvider scopedProvider = new ScopedProvider();
        scopedProvider.value = UNSET;
        scopedProvider.provider = delegate;
        return scopedProvider;
    }

    /**
     * O valor <b>volátil</b>, possivelmente {@code UNSET}. Uma vez atribuído,
     * este valor não se altera.
     */
    public volatile Object value;

    /**
     * O fornecedor delegado. Este valor é descartado depois que {@link #get()}
     * obtém o valor.
     */
    public volatile ScopedSupplier provider;

    @Override
    public final Object get() {
        Object val = value; // volatile lê uma vez no caminho rápido
        if (val == UNSET) {
            synchronized (this) {
                val = value;
                if (val == UNSET) {
                    val = provider.get();
                    // Java monitors are reentrant, so a recursive get() on the same thread can set
                    // value during provider.get(). Equal results are accepted here.
                    final Object newValue = value;
                    // o valor já foi definido por uma invocação recursiva durante provider.get()
                    if (newValue != UNSET && newValue != val) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning " +
                                "different results: " + newValue + " & " + val + ". This is likely " +
                                "due to a circular dependency.");
                    }
                    // value is set before provider is cleared, and get() reads provider only while
                    // value is UNSET.
                    value = val;
                    // liberar o delegate para que ele possa ser coletado pelo lixo antes que esta célula com escopo seja coletada pelo lixo
                    provider = null;
                }
            }
        }
        // If provider.get() throws, value stays UNSET and the next call tries again. After the
        // first success, calls return without locking.
        return val;
    }
}
