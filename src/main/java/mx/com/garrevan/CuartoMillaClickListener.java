/*
 * Handles button clicks from CuartoMillaFragment's dialogs, with the type given at construction
 * choosing the action. Type 0 sets the service's awaitingStart flag and sends a speed request, 1
 * goes back one screen, and any other value opens the connection screen.
 */
package mx.com.garrevan;

import android.content.DialogInterface;

import mx.com.garrevan.services.CuartoMillaService;
import kotlin.jvm.internal.Intrinsics;
import androidx.navigation.fragment.NavHostFragment;

public final class CuartoMillaClickListener implements DialogInterface.OnClickListener {

    public final int type;
    public final CuartoMillaFragment fragment;

    public CuartoMillaClickListener(CuartoMillaFragment cuartoMillaFragment, int type) {
        this.type = type;
        this.fragment = cuartoMillaFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0:
                // Requires the fragment's service to be bound; if it is null, checkNotNull throws.
                CuartoMillaService cuartoMillaService = this.fragment.cuartoMillaService;
                Intrinsics.checkNotNull(cuartoMillaService);
                // The flag is set before the command is queued and sent.
                cuartoMillaService.awaitingStart = true;
                // Request the vehicle speed PID
                cuartoMillaService.commandQueue.add("010D");
                cuartoMillaService.sendNextCommand();
                return;
            case 1:
                NavHostFragment.findNavController(this.fragment).navigateUp();
                return;
            default:
                NavHostFragment.findNavController(this.fragment).navigate(R.id.conexionFragment, null);
                return;
        }
    }
}
