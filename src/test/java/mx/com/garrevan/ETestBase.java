package mx.com.garrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.billing.AllVariablesAvailabilityViewModel;

import obd.standin.Elm327;
import obd.standin.ObdStandIn;

/** Group E's shared steps: start MainActivity, connect the stand-in, open the OBD-II menu rows. */
public abstract class ETestBase {
    protected MainActivity activity;
    protected Elm327 elm;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        elm = ObdStandIn.install();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    protected NavController nav() {
        return ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_flContent)).getNavController();
    }

    protected Fragment current() {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_flContent)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Home logo -> connection screen -> tap the paired interface; back home once connected. */
    protected void connect() {
        activity.findViewById(R.id.main_ivBluetooth).performClick();
        idle();
        ConexionFragment screen = (ConexionFragment) current();
        waitFor(() -> screen.bluetoothService != null);
        ListView list = screen.deviceList;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((String) list.getAdapter().getItem(i)).startsWith(ObdStandIn.NAME + "\n")) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                break;
            }
        }
        waitFor(() -> screen.bluetoothService.getState() == 3);
        nav().popBackStack(R.id.mainFragment, false);
        idle();
    }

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

    protected static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = findRecycler(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The link and Room run on background threads: let their results reach the main looper. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
