package repository

/** Gives the keys table of [dataSource] (MatizDataSource) to the use case. */
class MatizRepository(private val dataSource: MatizDataSource) {
    fun getKeys(): Array<IntArray> = dataSource.readKeys()
}
