/*
 * Helpers for the paid-make tests. markPaid hands the billing data source a purchase as Play would
 * report one, which unlocks that make's card in the diagnostic menu. openRow then opens the card
 * through clickCard, waits for the make menu's service binding and taps a row. tryOrBuy instead
 * takes the trial path for a package not bought, and findDialog and page look up fragments the
 * screens show.
 */
package mx.com.garrevan;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.ListFragment;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the tests of the paid makes (GM, Chrysler, Nissan) (start, connect: AppTestBase): buy a make, open its screens. */
public abstract class MakeTestBase extends AppTestBase {

    /** Marks a package bought the way Play reports a purchase (test code only). */
    protected void markPaid(String sku) {
        GarrevanApplication app = (GarrevanApplication) RuntimeEnvironment.getApplication();
        // The order id and token carry the sku, so each package gets its own purchase.
        String json = "{\"orderId\":\"GPA.0000-" + sku + "\",\"packageName\":\"" + app.getPackageName()
                + "\",\"productId\":\"" + sku + "\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"token-"
                + sku + "\",\"acknowledged\":true}";
        try {
            // Response code 0 is Play Billing's OK, so the list is handled as a successful
            // purchase update.
            app.appContainer.repository.dataSource.onPurchasesUpdated(
                    com.android.billingclient.api.BillingResult.newBuilder().setResponseCode(0).build(),
                    new ArrayList<>(List.of(new com.android.billingclient.api.Purchase(json, "sig"))));
        } catch (org.json.JSONException e) {
            // The Purchase constructor parses the JSON; a parse failure fails the test instead of
            // being declared.
            throw new AssertionError(e);
        }
        // Lets the new package state reach the screens before the caller navigates.
        idle();
    }

    /** Diagnostic menu -> the make's card (package bought) -> the make's menu row. */
    protected Fragment openRow(int makeAction, int row) {
        // Any action other than the Chrysler one is treated as Nissan: it buys the Nissan package
        // and taps card 5, where Chrysler taps card 2.
        boolean chrysler = makeAction == R.id.action_menuDiagnosticoFragment_to_chryslerMenu;
        markPaid(chrysler ? "garrevan_chrysler_especifico" : "garrevan_nissan_especifico");
        clickCard(chrysler ? 2 : 5);
        Fragment menu = current();
        assertTrue(String.valueOf(menu), chrysler ? menu instanceof ChryslerMenu : menu instanceof NissanMenu);
        // Rows tapped before the menu's service binding arrives take the not-connected path, so
        // the tap waits for it.
        waitFor(() -> menu instanceof ChryslerMenu ? ((ChryslerMenu) menu).getBluetoothService() != null
                : ((NissanMenu) menu).getBluetoothService() != null);
        ListView list = ((ListFragment) menu).getListView();
        // The adapter builds the row's view here, so the click needs no laid-out list; row serves
        // as both position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return current();
    }

    /** Opens the diagnostic menu from the home screen and taps the card of that row. */
    protected void clickCard(int position) {
        nav().navigate(R.id.action_mainFragment_to_menuDiagnosticoFragment);
        idle();
        androidx.recyclerview.widget.RecyclerView cards = findRecycler(current().requireView());
        // Scrolling first creates the view holder at that position; otherwise
        // findViewHolderForAdapterPosition can return null.
        cards.scrollToPosition(position);
        idle();
        cards.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Diagnostic menu row of a package not bought -> try-or-buy dialog -> try. */
    protected void tryOrBuy(int position) {
        clickCard(position);
        // The try-or-buy dialog is the first DialogFragment among the nav host's child fragments;
        // orElseThrow fails the test when none shows.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_flContent)
                .getChildFragmentManager().getFragments().stream().filter(f -> f instanceof DialogFragment)
                .findFirst().orElseThrow();
        dialog.requireDialog().findViewById(R.id.btnPrueba).performClick();
        idle();
    }

    protected DialogFragment findDialog(String tag) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Dialogs may sit in the activity's manager or the nav host's, so both are searched.
        if (f == null) {
            f = activity.getSupportFragmentManager().findFragmentById(R.id.main_flContent)
                    .getChildFragmentManager().findFragmentByTag(tag);
        }
        assertNotNull(tag, f);
        return (DialogFragment) f;
    }

    protected static Fragment page(FragmentManager fm, Class<?> type, int position) {
        for (Fragment f : fm.getFragments()) {
            // requireArguments throws for a fragment without arguments, so every fragment of the
            // given type must carry a position.
            if (type.isInstance(f) && f.requireArguments().getInt("position") == position) return f;
        }
        throw new AssertionError("no page " + position);
    }
}
