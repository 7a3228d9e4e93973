package mx.com.garrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.ListFragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mx.com.garrevan.dialogs.SeleccionaBorradoNissan;
import mx.com.garrevan.services.NissanAjusteAutoService;
import obd.standin.ChryslerNissanModules;
import obd.standin.Elm327;
import obd.standin.ObdStandIn;

/** Shared steps of group H's tests: start MainActivity, connect the stand-in, open the screens. */
public abstract class HTestBase {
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

    // ------------------------------------------------------------------ helpers

    protected NavController nav() {
        return ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_flContent)).getNavController();
    }

    protected Fragment current() {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_flContent)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Connects the interface from the connection screen, as CConexionTest does, and comes back. */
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

    /** Marks a package bought the way Play reports a purchase (test code only). */
    protected void markPaid(String sku) {
        GarrevanApplication app = (GarrevanApplication) RuntimeEnvironment.getApplication();
        String json = "{\"orderId\":\"GPA.0000-" + sku + "\",\"packageName\":\"" + app.getPackageName()
                + "\",\"productId\":\"" + sku + "\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"token-"
                + sku + "\",\"acknowledged\":true}";
        try {
            app.appContainer.repository.dataSource.onPurchasesUpdated(
                    com.android.billingclient.api.BillingResult.newBuilder().setResponseCode(0).build(),
                    new ArrayList<>(List.of(new com.android.billingclient.api.Purchase(json, "sig"))));
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** Diagnostic menu -> the make's card (package bought) -> the make's menu row. */
    protected Fragment openRow(int makeAction, int row) {
        boolean chrysler = makeAction == R.id.action_menuDiagnosticoFragment_to_chryslerMenu;
        markPaid(chrysler ? "garrevan_chrysler_especifico" : "garrevan_nissan_especifico");
        clickCard(chrysler ? 2 : 5);
        Fragment menu = current();
        assertTrue(String.valueOf(menu), chrysler ? menu instanceof ChryslerMenu : menu instanceof NissanMenu);
        waitFor(() -> menu instanceof ChryslerMenu ? ((ChryslerMenu) menu).getBluetoothService() != null
                : ((NissanMenu) menu).getBluetoothService() != null);
        ListView list = ((ListFragment) menu).getListView();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return current();
    }

    /** Opens the diagnostic menu from the home screen and taps the card of that row. */
    protected void clickCard(int position) {
        nav().navigate(R.id.action_mainFragment_to_menuDiagnosticoFragment);
        idle();
        androidx.recyclerview.widget.RecyclerView cards = findRecycler(current().requireView());
        cards.scrollToPosition(position);
        idle();
        cards.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Diagnostic menu row of a package not bought -> try-or-buy dialog -> try. */
    protected void tryOrBuy(int position) {
        clickCard(position);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_flContent)
                .getChildFragmentManager().getFragments().stream().filter(f -> f instanceof DialogFragment)
                .findFirst().orElseThrow();
        dialog.requireDialog().findViewById(R.id.btnPrueba).performClick();
        idle();
    }

    protected static androidx.recyclerview.widget.RecyclerView findRecycler(View v) {
        if (v instanceof androidx.recyclerview.widget.RecyclerView) return (androidx.recyclerview.widget.RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                androidx.recyclerview.widget.RecyclerView r = findRecycler(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    protected DialogFragment findDialog(String tag) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (f == null) {
            f = activity.getSupportFragmentManager().findFragmentById(R.id.main_flContent)
                    .getChildFragmentManager().findFragmentByTag(tag);
        }
        assertNotNull(tag, f);
        return (DialogFragment) f;
    }

    protected static Fragment page(FragmentManager fm, Class<?> type, int position) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.requireArguments().getInt("position") == position) return f;
        }
        throw new AssertionError("no page " + position);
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

    /** The link runs on background threads: let their messages reach the main looper. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + Duration.ofSeconds(10).toMillis();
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
