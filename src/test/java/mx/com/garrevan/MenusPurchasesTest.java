package mx.com.garrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.navigation.NavigationView;
import com.vorlonsoft.android.rate.AppRate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.inventory.adapter.ConductorViewHolder;
import app.inventory.adapter.DiagnosticoViewHolder;
import app.inventory.adapter.InventoryViewHolder;
import billing.PurchaseState;
import dialog.PurchaseDialog;
import inapp.InAppRepository;
import mx.com.garrevan.adapters.MyCardView;
import mx.com.garrevan.dialogs.CompraDialog;
import mx.com.garrevan.dialogs.ConectarDialog;
import mx.com.garrevan.dialogs.PruebaOCompraDialog;
import mx.com.garrevan.ui.MenuConductorFragment;
import mx.com.garrevan.ui.MenuDiagnosticoFragment;

/**
 * The menus and purchases as a new user tries them: the drawer, the rating prompt, the diagnostic
 * menu and its purchase and connection gates, the purchases screen and the driver menu, all
 * through MainActivity. Billing is the real Play Billing client, which finds no Play Store here:
 * every package reads as not bought unless a test hands it a purchase (PaidSku).
 */
@RunWith(RobolectricTestRunner.class)
public class MenusPurchasesTest extends AppTestBase {

    /** The drawer's three items open their screens from the home screen and close the drawer. */
    @Test
    public void drawerItemsOpenDiagnosticDriverAndPurchaseScreens() {
        assertEquals(R.id.mainFragment, destination());

        pickDrawerItem(R.id.nav_diagnostico);
        assertEquals(R.id.menuDiagnosticoFragment, destination());
        assertTrue(current() instanceof MenuDiagnosticoFragment);
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));

        // from another screen the drawer first goes back to the home screen
        pickDrawerItem(R.id.nav_conductor);
        assertEquals(R.id.menuConductorFragment2, destination());
        assertTrue(current() instanceof MenuConductorFragment);

        pickDrawerItem(R.id.nav_compras);
        assertEquals(R.id.comprasFragment, destination());
        assertTrue(current() instanceof ComprasFragment);

        nav().popBackStack();
        idle();
        assertEquals(R.id.mainFragment, destination());
    }

    /**
     * Once the rating prompt's own conditions (10 days, 50 launches) are met, the start shows
     * it: Play Services answers "invalid" here, not "missing" (1), which the start lets through.
     */
    @Test
    public void ratingPromptShowsOnceItsConditionsAreMet() {
        // AppRate is a process-wide singleton: drop the one an earlier test built on its own app
        ReflectionHelpers.setStaticField(AppRate.class, "singleton", null);
        // a user who installed long ago and opened the app many times
        store.AppRateUtils.getPrefsEditor(app).putLong("androidrate_install_date", 1L)
                .putInt("androidrate_launch_times", 100).commit();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        assertTrue(AppRate.with(again).isShowingRateDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(R.id.mainFragment, again.navController.getCurrentDestination().getId());
    }

    /**
     * OBD-II is free and enabled, the paid makes are locked; a locked make asks to buy, a
     * Chrysler row offers try-or-buy, and OBD-II while disconnected asks to connect.
     */
    @Test
    public void diagnosticMenuGatesRowsByPurchaseAndConnection() {
        pickDrawerItem(R.id.nav_diagnostico);
        MenuDiagnosticoFragment menu = (MenuDiagnosticoFragment) current();
        RecyclerView rows = layoutAll(menu.binding.recyclerView);
        assertEquals(11, rows.getAdapter().getItemCount());
        assertTrue(diagnosticCard(rows, 0).isEnabled());
        for (int i = 1; i <= 10; i++) assertFalse("row " + i, diagnosticCard(rows, i).isEnabled());

        // a locked make (Chevrolet) -> buy dialog -> purchases screen
        diagnosticCard(rows, 6).performClick();
        idle();
        assertEquals(R.id.compraDialog, destination());
        CompraDialog buy = (CompraDialog) dialogOnTop();
        assertEquals(activity.getString(R.string.compra_dialogo_mensaje), buy.binding.textView.getText().toString());
        buy.binding.secondButton.performClick();
        idle();
        assertEquals(R.id.comprasFragment, destination());
        nav().popBackStack();
        idle();

        // a Chrysler row -> try-or-buy, whose "try" leads to the Chrysler test screen
        rows = layoutAll(((MenuDiagnosticoFragment) current()).binding.recyclerView);
        diagnosticCard(rows, 2).performClick();
        idle();
        assertEquals(R.id.pruebaOCompraDialog, destination());
        assertEquals(R.id.action_pruebaOCompraDialog_to_chryslerTestFragment,
                nav().getCurrentBackStackEntry().getArguments().getInt("route"));
        assertTrue(dialogOnTop() instanceof PruebaOCompraDialog);
        nav().popBackStack();
        idle();
        // the Nissan row routes its trial to the Nissan test screen
        rows = layoutAll(((MenuDiagnosticoFragment) current()).binding.recyclerView);
        diagnosticCard(rows, 5).performClick();
        idle();
        assertEquals(R.id.action_pruebaOCompraDialog_to_nissanTestFragment,
                nav().getCurrentBackStackEntry().getArguments().getInt("route"));
        nav().popBackStack();
        idle();

        // OBD-II while the interface is not connected: its menu opens, a row asks to connect
        menu = (MenuDiagnosticoFragment) current();
        rows = layoutAll(menu.binding.recyclerView);
        diagnosticCard(rows, 0).performClick();
        idle();
        assertEquals(R.id.menuOBDII, destination());
        MenuOBDII obd = (MenuOBDII) current();
        waitFor(() -> obd.getBluetoothService() != null);
        tapRow(obd.getListView(), 0);
        ConectarDialog connect = (ConectarDialog) dialogOnTop(activity.getSupportFragmentManager());
        assertTrue(connect.requireDialog().isShowing());
        assertEquals(activity.getString(R.string.dialogo_conexion), connect.binding.textView.getText().toString());
        connect.binding.secondButton.performClick();
        idle();
        assertEquals(R.id.conexionFragment, destination());
    }

    /** The purchases screen lists every package, none bought; a buy attempt ends without a purchase. */
    @Test
    public void purchasesScreenListsPackagesNoneBoughtAndBuyingEndsWithoutPurchase() {
        pickDrawerItem(R.id.nav_compras);
        ComprasFragment screen = (ComprasFragment) current();
        RecyclerView rows = layoutAll(findRecycler(screen.requireView()));
        assertEquals(14, rows.getAdapter().getItemCount());
        InventoryViewHolder header = (InventoryViewHolder) rows.findViewHolderForAdapterPosition(0);
        assertEquals(activity.getString(R.string.header_purchase_chevrolet), header.headerBinding.textView.getText().toString());
        InventoryViewHolder chevrolet = (InventoryViewHolder) rows.findViewHolderForAdapterPosition(1);
        assertNotNull(chevrolet.itemBinding);
        // Play sent no details: the card shows the not-found texts and cannot be bought
        assertEquals(activity.getString(R.string.debug_price_not_found), chevrolet.itemBinding.priceText.getText().toString());
        assertFalse(chevrolet.itemBinding.cardView.isEnabled());

        InAppRepository repository = PaidSku.repository(app);
        for (String sku : InAppRepository.INAPP_SKUS) {
            assertEquals(sku, PurchaseState.PRODUCT_STATE_UNPURCHASED, repository.dataSource.skuStateFlows.get(sku).getValue());
        }

        // tapping the card anyway: the confirmation dialog, then "buy" -> no product, no purchase
        chevrolet.itemBinding.cardView.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PurchaseDialog);
        assertEquals(activity.getString(R.string.compras_advertencia), ((PurchaseDialog) dialog).messageView.getText().toString());
        ((PurchaseDialog) dialog).buyButton.performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(repository.dataSource.getBillingFlowInProcess().getValue());
        for (String sku : InAppRepository.INAPP_SKUS) {
            assertEquals(sku, PurchaseState.PRODUCT_STATE_UNPURCHASED, repository.dataSource.skuStateFlows.get(sku).getValue());
        }
    }

    /** A purchase Play reports (handed in from test code) shows its package's message. */
    @Test
    public void purchaseReportedByPlayShowsItsMessage() {
        pickDrawerItem(R.id.nav_compras);
        PaidSku.deliver(app, PaidSku.purchase(false, 0, "garrevan_preverifica"));
        waitFor(() -> activity.getString(R.string.compra_preverifica).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Voltmeter, efficiency and VIN are free; live tests are locked and ask to buy. */
    @Test
    public void driverMenuLocksLiveTestsOnly() {
        pickDrawerItem(R.id.nav_conductor);
        MenuConductorFragment menu = (MenuConductorFragment) current();
        RecyclerView rows = layoutAll(menu.binding.recyclerView);
        assertEquals(4, rows.getAdapter().getItemCount());
        assertFalse(driverCard(rows, 0).isEnabled());
        assertTrue(driverCard(rows, 1).isEnabled());
        assertTrue(driverCard(rows, 2).isEnabled());
        assertTrue(driverCard(rows, 3).isEnabled());

        driverCard(rows, 0).performClick();
        idle();
        assertEquals(R.id.compraDialog, destination());
        nav().popBackStack();
        idle();

        // a free row opens its screen, which needs the interface itself
        menu = (MenuConductorFragment) current();
        rows = layoutAll(menu.binding.recyclerView);
        driverCard(rows, 1).performClick();
        idle();
        assertEquals(R.id.voltajeFragment2, destination());
    }

    /** A package Play reports bought (marked from test code only) unlocks its rows, and only them. */
    @Test
    public void skuMarkedPaidFromTestCodeEnablesItsRows() {
        PaidSku.markPaid(app, "garrevan_chrysler_especifico");
        assertEquals(PurchaseState.PRODUCT_STATE_PURCHASED_AND_ACKNOWLEDGED,
                PaidSku.repository(app).dataSource.skuStateFlows.get("garrevan_chrysler_especifico").getValue());

        pickDrawerItem(R.id.nav_diagnostico);
        RecyclerView rows = layoutAll(((MenuDiagnosticoFragment) current()).binding.recyclerView);
        assertTrue(diagnosticCard(rows, 0).isEnabled());
        assertFalse(diagnosticCard(rows, 1).isEnabled());
        assertTrue(diagnosticCard(rows, 2).isEnabled());   // Chrysler
        assertTrue(diagnosticCard(rows, 3).isEnabled());   // Dodge
        assertTrue(diagnosticCard(rows, 4).isEnabled());   // Jeep
        for (int i = 5; i <= 10; i++) assertFalse("row " + i, diagnosticCard(rows, i).isEnabled());

        // bought: the row opens its menu instead of offering the purchase
        diagnosticCard(rows, 2).performClick();
        idle();
        assertEquals(R.id.chryslerMenu, destination());
    }

    /** Connected and bought: the Chrysler row opens the Chrysler menu, OBD-II the OBD-II menu. */
    @Test
    public void connectedEnabledRowsOpenTheirMenus() {
        PaidSku.markPaid(app, "garrevan_chrysler_especifico");
        connect();

        pickDrawerItem(R.id.nav_diagnostico);
        MenuDiagnosticoFragment menu = (MenuDiagnosticoFragment) current();
        waitFor(() -> menu.getBluetoothService() != null);
        RecyclerView rows = layoutAll(menu.binding.recyclerView);
        diagnosticCard(rows, 2).performClick();
        idle();
        assertEquals(R.id.chryslerMenu, destination());
        nav().popBackStack();
        idle();

        MenuDiagnosticoFragment again = (MenuDiagnosticoFragment) current();
        waitFor(() -> again.getBluetoothService() != null);
        rows = layoutAll(again.binding.recyclerView);
        diagnosticCard(rows, 0).performClick();
        idle();
        assertEquals(R.id.menuOBDII, destination());
    }

    /** An OBD-II row tapped before the menu's service connection arrives asks to connect. */
    @Test
    public void obdRowTappedBeforeTheServiceConnectsAsksToConnect() {
        pickDrawerItem(R.id.nav_diagnostico);
        diagnosticCard(layoutAll(((MenuDiagnosticoFragment) current()).binding.recyclerView), 0).performClick();
        MenuOBDII obd = resumedBeforeItsService(MenuOBDII.class);
        assertNull(obd.getBluetoothService());
        tapRow(obd.getListView(), 0);
        assertTrue(dialogOnTop(activity.getSupportFragmentManager()) instanceof ConectarDialog);
    }

    /** A bought pre-check region tapped before the menu's service connection arrives asks to connect. */
    @Test
    public void precheckRegionTappedBeforeTheServiceConnectsAsksToConnect() {
        PaidSku.markPaid(app, "garrevan_preverifica");
        pickDrawerItem(R.id.nav_diagnostico);
        diagnosticCard(layoutAll(((MenuDiagnosticoFragment) current()).binding.recyclerView), 1).performClick();
        MenuPreverificacion regions = resumedBeforeItsService(MenuPreverificacion.class);
        assertNull(regions.bluetoothService);
        tapRow(regions.getListView(), 0);
        assertTrue(dialogOnTop() instanceof ConectarDialog);
        assertEquals(R.id.menuPreverificacion, destination());
    }

    // ------------------------------------------------------------------ helpers

    /** Runs the main looper only until the opened screen is resumed, before its service connection is delivered. */
    private <T extends Fragment> T resumedBeforeItsService(Class<T> type) {
        FragmentManager fm = activity.getSupportFragmentManager().findFragmentById(R.id.main_flContent).getChildFragmentManager();
        for (int i = 0; i < 1000; i++) {
            Fragment f = fm.getPrimaryNavigationFragment();
            if (type.isInstance(f) && f.isResumed()) return type.cast(f);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        throw new AssertionError(type.getSimpleName() + " was not resumed");
    }


    private void pickDrawerItem(int itemId) {
        activity.drawerLayout.openDrawer(GravityCompat.START);
        idle();
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        assertTrue(drawer.getMenu().performIdentifierAction(itemId, 0));
        idle();
    }

    /** These tests navigate through MainActivity's own controller rather than the host fragment's. */
    @Override
    protected NavController nav() {
        return activity.navController;
    }

    private int destination() {
        idle();
        return nav().getCurrentDestination().getId();
    }

    private DialogFragment dialogOnTop() {
        return dialogOnTop(activity.getSupportFragmentManager().findFragmentById(R.id.main_flContent).getChildFragmentManager());
    }

    private static DialogFragment dialogOnTop(FragmentManager fm) {
        DialogFragment top = null;
        for (Fragment f : fm.getFragments()) {
            if (f instanceof DialogFragment) top = (DialogFragment) f;
        }
        assertNotNull(top);
        return top;
    }

    /** Lays the list out tall enough that every row has its view holder. */
    private static RecyclerView layoutAll(RecyclerView rows) {
        layOutTall(rows);
        idle();
        return rows;
    }

    private static MyCardView diagnosticCard(RecyclerView rows, int position) {
        return ((DiagnosticoViewHolder) rows.findViewHolderForAdapterPosition(position)).binding.card;
    }

    private static MyCardView driverCard(RecyclerView rows, int position) {
        return ((ConductorViewHolder) rows.findViewHolderForAdapterPosition(position)).binding.cardView;
    }
}
