/*
 * Routes clicks from a CompraDialog's buttons by the kind given at construction. Kind 0 navigates
 * along the action from the dialog to the purchases fragment and then dismisses the dialog; any
 * other kind only dismisses it.
 */
package dialog;

import android.view.View;

import mx.com.garrevan.R;
import mx.com.garrevan.dialogs.CompraDialog;

import androidx.navigation.fragment.NavHostFragment;

public final class CompraDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final CompraDialog dialog;

    public CompraDialogClickListener(CompraDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The NavController is found from the dialog fragment, so the dialog has to be
                // inside a NavHost when clicked; navigating before dismiss keeps that lookup
                // valid.
                NavHostFragment.findNavController(this.dialog).navigate(R.id.action_compraDialog_to_comprasFragment, null);
                this.dialog.dismiss();
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
