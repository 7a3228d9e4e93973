/*
 * Handles clicks in a DTCFragment2.Dialogox dialog, with the action code deciding what happens.
 * One code queues and sends the clear-codes command, one reports a cancellation, one opens dialog
 * 1, and one starts a description search. Every branch except the last reaches the parent through
 * requireParentFragment and casts it to DTCFragment2, so the dialog must be shown as a child of
 * that fragment.
 */
package app.handlers

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import app.billing.submitSearchDTCDescription
import java.util.Locale
import kotlinx.coroutines.launch
import mx.com.garrevan.R
import mx.com.garrevan.ui.DTCFragment2

class DtcDialogListener(private val dialog: DTCFragment2.Dialogox, private val action: Int): DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        when (action) {
            0 -> {
                val parent = dialog.requireParentFragment() as DTCFragment2
                // The queue is cleared first so that the clear command is the only entry when
                // flushCommands sends it.
                parent.commandQueue!!.clear()
                parent.commandQueue!!.add(dialog.getString(R.string.cmd_clear_dtcs))
                parent.flushCommands()
                parent.dataLoaded = true
            }
            1 -> {
                val parent2 = dialog.requireParentFragment() as DTCFragment2
                parent2.descripcion.setText(R.string.borrar_cancelado)
            }
            2 -> {
                val parent = dialog.requireParentFragment() as DTCFragment2
                parent.showDialog(1)
            }
            3 -> {
                // Locale.ROOT keeps the uppercasing independent of the device language, so "p0171"
                // becomes "P0171".
                val tags = dialog.searchInput!!.text.toString().uppercase(Locale.ROOT)

                // Empty or whitespace-only input skips the search and shows a prompt instead. Both
                // branches clear the field.
                if(!tags.isBlank()){
                    dialog.searchInput!!.setText("")
                    val parent = dialog.requireParentFragment() as DTCFragment2
                    val viewModel = parent.viewModel.value
                    // setDtcsTags runs before the search inside the same coroutine, and the job is
                    // cancelled if the view model is cleared.
                    viewModel.viewModelScope.launch {
                        viewModel.apply {
                            setDtcsTags(tags)
                            submitSearchDTCDescription()
                        }
                    }
                } else {
                    dialog.searchInput!!.setText("")
                    val parent = dialog.requireParentFragment() as DTCFragment2
                    parent.descripcion.setText(R.string.sert)
                }
            }
            else -> dialog.searchInput!!.setText("")
        }
    }
}
