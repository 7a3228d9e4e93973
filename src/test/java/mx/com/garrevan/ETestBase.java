package mx.com.garrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.AllVariablesAvailabilityViewModel;

/** Group E's shared steps (start, connect: AppTestBase): open the OBD-II menu rows, configure the interface. */
public abstract class ETestBase extends AppTestBase {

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

    /**
     * The interface configuration screen (J19) searches the bus, stores the protocol ("Protocolo")
     * and the variables the car answers, which the code and graph screens rely on; then home.
     */
    protected AllVariablesAvailabilityViewModel configureInterface() {
        nav().navigate(R.id.configuracionInterfazFragment2);
        AllVariablesAvailabilityViewModel variables = new ViewModelProvider(activity).get(AllVariablesAvailabilityViewModel.class);
        waitFor(() -> variables.events.getValue() != null && !variables.events.getValue().isEmpty());
        assertEquals(6, PreferenceManager.getDefaultSharedPreferences(activity).getInt("Protocolo", 0));
        nav().popBackStack(R.id.mainFragment, false);
        idle();
        return variables;
    }
}
