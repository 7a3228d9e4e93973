/*
 * Checks the purchase gate with Robolectric. Each test gets an InAppRepository from
 * PaidSku.repository for the test application, plus that repository's BillingDataSource, whose
 * flows the assertions read. Purchases come in through PaidSku.deliver, PaidSku.markPaid or a
 * direct onPurchasesUpdated call. The repository's Boolean flows are then read once each through
 * first. The last test checks MyCardView's click routing on its own, with no billing involved.
 */
package mx.com.garrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import billing.BillingDataSource;
import billing.PurchaseState;
import inapp.InAppRepository;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import mx.com.garrevan.adapters.MyCardView;

/** The purchase-gate rules the menus rest on: what counts as bought, and a locked card's click. */
@RunWith(RobolectricTestRunner.class)
public class BillingRulesTest {
    /**
     * The two product ids the purchase tests deliver and check; an id the data source does not
     * track gets no entry in skuStateFlows.
     */
    private static final String CHRYSLER = "garrevan_chrysler_especifico";
    private static final String NISSAN = "garrevan_nissan_especifico";

    private Application app;
    private InAppRepository repository;
    private BillingDataSource source;

    @Before
    public void setUp() {
        // Runs before every test. The data source is taken from the repository, so the flows the
        // assertions read belong to the same object the repository answers from.
        app = RuntimeEnvironment.getApplication();
        repository = PaidSku.repository(app);
        source = repository.dataSource;
    }

    @Test
    public void withoutPlayStoreNothingIsBoughtOrBuyable() {
        // With nothing delivered, every listed product must read as neither bought nor buyable,
        // and its sku flow must still hold null; the billing client also reports not ready.
        for (String sku : InAppRepository.INAPP_SKUS) {
            assertFalse(sku, first(repository.isPurchased(sku)));
            assertFalse(sku, first(repository.canPurchase(sku)));
            assertNull(source.skuFlows.get(sku).getValue());
        }
        assertFalse(source.billingClient.isReady());
    }

    @Test
    public void onlyAnAcknowledgedPurchaseCountsAsBought() {
        // The trailing note marks this purchase as pending; its state flow shows
        // PRODUCT_STATE_PENDING while isPurchased still emits false.
        PaidSku.deliver(app, PaidSku.purchase(true, 4, NISSAN));          // pending
        assertEquals(PurchaseState.PRODUCT_STATE_PENDING, source.skuStateFlows.get(NISSAN).getValue());
        assertFalse(first(repository.isPurchased(NISSAN)));

        // bought but not yet acknowledged: the acknowledgement cannot reach Play here, so it stays unbought
        PaidSku.deliver(app, PaidSku.purchase(false, 0, CHRYSLER));
        assertEquals(PurchaseState.PRODUCT_STATE_PURCHASED, source.skuStateFlows.get(CHRYSLER).getValue());
        assertFalse(first(repository.isPurchased(CHRYSLER)));
        assertFalse(first(repository.observeState(CHRYSLER)));

        // Delivering the same product with the first flag set to true makes both isPurchased and
        // observeState emit true, and canPurchase turns false, so a bought product is not offered
        // again.
        PaidSku.deliver(app, PaidSku.purchase(true, 0, CHRYSLER));
        assertTrue(first(repository.isPurchased(CHRYSLER)));
        assertTrue(first(repository.observeState(CHRYSLER)));
        assertFalse(first(repository.canPurchase(CHRYSLER)));
    }

    @Test
    public void onePurchaseOfSeveralPackagesUnlocksEachUnknownOnesAreIgnored() {
        // One markPaid call with three ids unlocks both known products. The unknown id leaves no
        // state flow, and a product that was never named stays unbought.
        PaidSku.markPaid(app, CHRYSLER, NISSAN, "garrevan_unknown_package");
        assertTrue(first(repository.isPurchased(CHRYSLER)));
        assertTrue(first(repository.isPurchased(NISSAN)));
        assertFalse(first(repository.isPurchased("garrevan_matiz")));
        assertFalse(source.skuStateFlows.containsKey("garrevan_unknown_package"));
    }

    @Test
    public void aCanceledOrFailedBillingFlowBuysNothing() {
        // The in-process flag is set by hand first, so the test can see onPurchasesUpdated reset
        // it to false even though the result is USER_CANCELED and carries a purchase.
        source.getBillingFlowInProcess().setValue(true);
        BillingResult canceled = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED).build();
        List<com.android.billingclient.api.Purchase> purchases = new ArrayList<>(Collections.singletonList(PaidSku.purchase(true, 0, CHRYSLER)));
        source.onPurchasesUpdated(canceled, purchases);
        assertFalse(first(repository.isPurchased(CHRYSLER)));
        assertFalse(source.getBillingFlowInProcess().getValue());
    }

    @Test
    public void aLockedCardClickRunsOnlyItsPurchaseListener() {
        // Built with a null attribute set. While disabled, a click must reach only the listener
        // from setOnDisableClickListener; once enabled, only the ordinary click listener runs.
        MyCardView card = new MyCardView(app, null);
        List<String> calls = new ArrayList<>();
        card.setOnClickListener(v -> calls.add("open"));
        card.setOnDisableClickListener(v -> calls.add("buy"));
        card.setEnabled(false);
        card.performClick();
        assertEquals(Collections.singletonList("buy"), calls);

        // Clearing the list makes the second check cover the enabled click alone, not both clicks
        // together.
        calls.clear();
        card.setEnabled(true);
        card.performClick();
        assertEquals(Collections.singletonList("open"), calls);
    }

    /**
     * Blocks the test thread in runBlocking until the flow's first value arrives, so a flow that
     * never emits would hang the test. An interrupt becomes an AssertionError, so the test fails
     * and callers need not declare InterruptedException.
     */
    private static boolean first(Flow<Boolean> flow) {
        try {
            return (Boolean) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> FlowKt.first(flow, continuation));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
