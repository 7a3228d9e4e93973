/*
 * Routes clicks from a ConectarDialog's buttons by the kind given at construction. Kind 0 opens
 * the connection destination and then dismisses the dialog; any other kind only dismisses it.
 */
package dialog;

import android.view.View;

import mx.com.garrevan.R;
import mx.com.garrevan.dialogs.ConectarDialog;

import androidx.navigation.fragment.NavHostFragment;

public final class ConectarDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final ConectarDialog dialog;

    public ConectarDialogClickListener(ConectarDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // Navigates straight to a destination id rather than through an action, so it
                // works wherever that destination is in the graph.
                NavHostFragment.findNavController(this.dialog).navigate(R.id.conexionFragment, null);
                this.dialog.dismiss();
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
