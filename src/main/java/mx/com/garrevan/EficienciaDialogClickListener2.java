/*
 * Handles button clicks for dialogs of the efficiency screen, with the kind given at construction
 * choosing the action. Kind 0 opens the fragment's database, writes the user's seven velocities to
 * that user's existing efficiency row, reports the outcome in a toast and closes the database
 * again. Kinds 1 and 2, and any other value, only navigate. The index of the clicked button is not
 * used.
 */
package mx.com.garrevan;
import kotlin.jvm.internal.Intrinsics;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.navigation.fragment.NavHostFragment;

public final class EficienciaDialogClickListener2 implements DialogInterface.OnClickListener {
    public final int kind;
    public final RelacionesFragment fragment;

    public EficienciaDialogClickListener2(RelacionesFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                DtcDatabase openHelper = this.fragment.dbHelper;
                Intrinsics.checkNotNull(openHelper);
                openHelper.openDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put(DtcDatabase.NOMBRE, this.fragment.usuario);
                // vels must hold at least seven values; index i goes to column _vel(i+1), so
                // vels[0] goes to _vel1.
                for (int index = 0; index < 7; index++) {
                    String column = DtcDatabase.VELOCITY_COLUMNS[index];
                    double[] velocities = this.fragment.vels;
                    Intrinsics.checkNotNull(velocities);
                    contentValues.put(column, Double.valueOf(velocities[index]));
                }
                DtcDatabase saveHelper = this.fragment.dbHelper;
                Intrinsics.checkNotNull(saveHelper);
                // updateUserEfficiency only changes an existing row, so for a user with no row the
                // discard message is shown and nothing is saved. Toast duration 1 is LENGTH_LONG.
                if (saveHelper.updateUserEfficiency(contentValues)) {
                    Toast.makeText(this.fragment.activity, R.string.eficiencia_guardado, 1).show();
                } else {
                    Toast.makeText(this.fragment.activity, R.string.eficiencia_descartar, 1).show();
                }
                DtcDatabase closeHelper = this.fragment.dbHelper;
                Intrinsics.checkNotNull(closeHelper);
                // The database is closed after each save, so the next save opens it again.
                closeHelper.close();
                return;
            case 1:
                NavHostFragment.findNavController(this.fragment).navigate(R.id.conexionFragment, null);
                return;
            case 2:
                NavHostFragment.findNavController(this.fragment).navigateUp();
                return;
            default:
                Intrinsics.checkNotNull(dialogInterface);
                dialogInterface.dismiss();
                // The dialog is dismissed before leaving the current destination.
                NavHostFragment.findNavController(this.fragment).navigateUp();
                return;
        }
    }
}
