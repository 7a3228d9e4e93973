package mx.com.garrevan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import obd.standin.Elm327;
import obd.standin.ObdStandIn;

/**
 * The steps every MainActivity test shares: grant the Bluetooth permissions, install the stand-in
 * interface, start MainActivity; then navigate, connect the stand-in and let the background
 * threads' messages reach the main looper. Subclasses (ObdTestBase, MakeTestBase,
 * LiveTestBase) add their own screens on top.
 */
public abstract class AppTestBase {
    /** How long {@link #waitFor(BooleanSupplier)} waits before failing. */
    protected static final Duration WAIT = Duration.ofSeconds(10);
    /** How often {@link #waitFor(BooleanSupplier)} looks at its condition. */
    protected static final Duration POLL = Duration.ofMillis(10);

    protected Application app;
    protected MainActivity activity;
    protected Elm327 elm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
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

    /** The poll interval of the waits inside the shared steps ({@link #connect()}); a subclass may poll faster. */
    protected Duration pollInterval() {
        return POLL;
    }

    /** Home logo -> connection screen -> tap the paired stand-in; back home once the interface is configured. */
    protected void connect() {
        openConfiguration();
        nav().popBackStack(R.id.mainFragment, false);
        idle();
    }

    /**
     * Home logo -> connection screen -> tap the paired stand-in: once connected, the interface
     * configuration screen opens; returned when it has checked the interface and searched the car.
     */
    protected ConfiguracionInterfazFragment2 openConfiguration() {
        tapDevice(openConnectionScreen(), ObdStandIn.NAME);
        waitFor(() -> current() instanceof ConfiguracionInterfazFragment2, WAIT, pollInterval());
        ConfiguracionInterfazFragment2 setup = (ConfiguracionInterfazFragment2) current();
        waitFor(() -> setup.bluetoothService != null
                && (!setup.connecting || setup.retryButton.getVisibility() == View.VISIBLE), WAIT, pollInterval());
        return setup;
    }

    /** Home logo -> connection screen, once it is bound to the Bluetooth service. */
    protected ConexionFragment openConnectionScreen() {
        activity.findViewById(R.id.main_ivBluetooth).performClick();
        idle();
        ConexionFragment screen = (ConexionFragment) current();
        waitFor(() -> screen.bluetoothService != null, WAIT, pollInterval());
        return screen;
    }

    /** Taps the paired device of that name in the connection screen's list. */
    protected static void tapDevice(ConexionFragment screen, String name) {
        ListView list = screen.deviceList;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((String) list.getAdapter().getItem(i)).startsWith(name + "\n")) {
                tapRow(list, i);
                return;
            }
        }
        throw new AssertionError(name + " is not in the paired list");
    }

    /** Lays a list out 1080 x 20000 px, tall enough that every row has its view holder (no idle). */
    protected static RecyclerView layOutTall(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 20000);
        return rows;
    }

    protected static RecyclerView findRecycler(View v) {
        return find(v, RecyclerView.class);
    }

    /** The first view of that type in v's tree (v itself included), depth first. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    protected static List<String> rows(ListAdapter adapter) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) rows.add(String.valueOf(adapter.getItem(i)));
        return rows;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The link and Room run on background threads: let their results reach the main looper. */
    protected static void waitFor(BooleanSupplier condition) {
        waitFor(condition, WAIT, POLL);
    }

    /** As {@link #waitFor(BooleanSupplier)}, with the given time limit and poll interval. */
    protected static void waitFor(BooleanSupplier condition, Duration timeout, Duration poll) {
        long end = System.currentTimeMillis() + timeout.toMillis();
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(poll.toMillis());
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
