/*
 * Holds a loading flag, optional key arrays and an optional error, with equality and hashing that
 * compare the nested key arrays by content instead of by reference.
 */
package app.billing

data class UiState(
    val isLoading: Boolean = true,
    val keys: Array<IntArray>? = null,
    val error: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UiState

        if (isLoading != other.isLoading) return false
        // Compares each inner IntArray element by element, so separately built but equal arrays
        // match, and two null key fields also count as equal.
        if (!keys.contentDeepEquals(other.keys)) return false
        if (error != other.error) return false

        return true
    }

    override fun hashCode(): Int {
        var result = isLoading.hashCode()
        result = 31 * result + (keys?.contentDeepHashCode() ?: 0)
        result = 31 * result + (error?.hashCode() ?: 0)
        return result
    }
}
