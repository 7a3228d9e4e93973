/*
 * Handles the buttons of a PruebaOCompraDialog, chosen by the kind given at construction. Kind 0
 * goes to a destination supplied by the caller through the "route" argument, kind 1 follows the
 * action to the purchases fragment, and any other kind only dismisses. Only the last branch calls
 * dismiss.
 */
package dialog;

import android.view.View;

import mx.com.garrevan.R;
import mx.com.garrevan.dialogs.PruebaOCompraDialog;

import androidx.navigation.fragment.NavHostFragment;

public final class PruebaOCompraDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final PruebaOCompraDialog dialog;

    public PruebaOCompraDialogClickListener(PruebaOCompraDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // requireArguments throws if the dialog was created without arguments, and a
                // missing "route" key yields 0 from getInt.
                int destinationId = this.dialog.requireArguments().getInt("route");
                NavHostFragment.findNavController(this.dialog).navigate(destinationId, null);
                return;
            case 1:
                NavHostFragment.findNavController(this.dialog).navigate(R.id.action_pruebaOCompraDialog_to_comprasFragment, null);
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
