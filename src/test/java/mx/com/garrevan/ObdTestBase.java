package mx.com.garrevan;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;
import androidx.recyclerview.widget.RecyclerView;

/** Shared steps of the OBD-II menu tests (start, connect: AppTestBase): open the OBD-II menu rows. */
public abstract class ObdTestBase extends AppTestBase {

    /** Home -> diagnostic menu -> OBD-II card -> the OBD-II menu row (0 codes, 1 data graph). */
    protected Fragment openObdRow(int row) {
        nav().navigate(R.id.action_mainFragment_to_menuDiagnosticoFragment);
        idle();
        RecyclerView cards = findRecycler(current().requireView());
        cards.scrollToPosition(0);
        idle();
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        Fragment menu = current();
        assertTrue(String.valueOf(menu), menu instanceof MenuOBDII);
        waitFor(() -> ((MenuOBDII) menu).getBluetoothService() != null);
        ListView list = ((ListFragment) menu).getListView();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return current();
    }
}
