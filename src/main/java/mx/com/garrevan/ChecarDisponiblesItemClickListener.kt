/*
 * Handles a tap on a row in ChecarDisponiblesFragment's list by using the row's text as the lookup
 * key for dbHelper.queryGraficaByVariable. It turns the first result row into a DataLine, adjusts
 * the view model's variableMode and variables list, and then navigates to the graphs screen. The
 * database is opened before the query and closed in the finally block on every path, including
 * when a SQLiteException is caught. If the query returns no row, the state stays unchanged and no
 * navigation happens.
 */
package mx.com.garrevan

import android.database.sqlite.SQLiteException
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import model.DataLine
import androidx.navigation.fragment.findNavController

class ChecarDisponiblesItemClickListener(private val fragment: ChecarDisponiblesFragment):
    AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, rowId: Long) {
        // The cast assumes each list row is a TextView; any other view type throws
        // ClassCastException before the database is touched.
        val stringVariable = (view as TextView).text.toString()
        try {
            fragment.dbHelper.openDatabase()
            val query = fragment.dbHelper.queryGraficaByVariable(stringVariable)
            // Only the first matching row is read; extra rows are ignored.
            if (query.moveToFirst()) {
                val map01 = query.getString(0)
                val map04 = query.getString(1)
                val map05 = query.getString(2)
                val map06 = query.getString(3)
                val map07 = query.getString(4)
                val map08_ayb = query.getString(5)
                val map09_ayb = query.getString(6)
                val map0A_ayb = query.getString(7)
                val map0B = query.getString(8)
                // Columns 9 to 13 may be SQL NULL and reach DataLine as null, while columns 0 to 8
                // are read with getString directly.
                val map0C: String? = if (query.isNull(9)) null else query.getString(9)
                val map0D: String? = if (query.isNull(10)) null else query.getString(10)
                val map0E: String? = if (query.isNull(11)) null else query.getString(11)
                val map0F: String? = if (query.isNull(12)) null else query.getString(12)
                val map10: String? = if (query.isNull(13)) null else query.getString(13)
                val dataLineVariable = DataLine(
                    map01,
                    map04,
                    map05,
                    map06,
                    map07,
                    map08_ayb,
                    map09_ayb,
                    map0A_ayb,
                    map0B,
                    map0C,
                    map0D,
                    map0E,
                    map0F,
                    map10
                )
                // Mode 0 becomes 1 and mode 2 becomes 3; any other value is left as is. The !!
                // throws if variableMode has no value yet.
                when (fragment.viewModel.variableMode.value!!) {
                    0 -> {
                        fragment.viewModel.variableMode.value = 1
                    }
                    2 -> {
                        fragment.viewModel.variableMode.value = 3
                    }
                }
                // Before addDataLine runs, a list with more than one entry loses its last one,
                // e.g. [A, B] becomes [A], while [A] or an empty list is left alone.
                if (fragment.viewModel.variables.value!!.size > 1) {
                    fragment.viewModel.variables.value?.removeLast()
                }
                fragment.viewModel.addDataLine(dataLineVariable)
                Log.d("ChecarDispFragment", "String: $stringVariable, dataLineVariable: $dataLineVariable, variables: ${fragment.viewModel.variables.value}")
                // Navigation runs only after the view model has been updated, so the graphs screen
                // sees the new data line.
                fragment.findNavController().navigate(R.id.action_checarDisponiblesFragment_to_graficasFragment, null)
            }
            query.close()
        } catch (e: SQLiteException) {
            // SQLite failures are only logged, so the tap then does nothing visible.
            Log.e("ChDF", e.toString())
        } finally {
            fragment.dbHelper.close()
        }
    }
}
