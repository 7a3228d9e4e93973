package repository

import android.content.Context

/**
 * Reads the Daewoo security-access table that ships as the plain data file
 * assets/matiz_keys.csv: one row per line, "seed,key" as 4-digit hex numbers ('#' starts a
 * comment). Each row becomes an IntArray {seed, key}.
 */
class MatizDataSource(private val context: Context) {

    fun readKeys(): Array<IntArray> =
        context.assets.open(FILE).bufferedReader().useLines { lines ->
            lines.map { it.substringBefore('#').trim() }
                .filter { it.isNotEmpty() }
                .map { line -> line.split(',').map { it.trim().toInt(16) }.toIntArray() }
                .toList()
                .toTypedArray()
        }

    companion object {
        const val FILE = "matiz_keys.csv"
    }
}
