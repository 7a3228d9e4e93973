package mx.com.garrevan;

import android.app.Application;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import inapp.InAppRepository;

/**
 * TEST CODE ONLY: marks packages bought the way Google Play does it, by handing the billing data
 * source (the BillingClient's PurchasesUpdatedListener) an OK result with a purchase of them.
 * Nothing in the app fabricates purchases; under Robolectric Play answers "billing unavailable",
 * so without this every package stays unbought.
 */
public final class PaidSku {
    private PaidSku() {
    }

    public static InAppRepository repository(Application app) {
        return ((GarrevanApplication) app).appContainer.repository;
    }

    /** A Play purchase record of the SKUs, in the JSON form Play returns. */
    public static Purchase purchase(boolean acknowledged, int jsonPurchaseState, String... skus) {
        StringBuilder ids = new StringBuilder();
        for (String sku : skus) {
            if (ids.length() > 0) ids.append(',');
            ids.append('"').append(sku).append('"');
        }
        String json = "{\"orderId\":\"GPA.0000-TEST\",\"packageName\":\"mx.com.garrevan\","
                + "\"productIds\":[" + ids + "],\"purchaseTime\":1700000000000,"
                + "\"purchaseState\":" + jsonPurchaseState + ",\"purchaseToken\":\"test-token-" + skus[0] + "\","
                + "\"quantity\":1,\"acknowledged\":" + acknowledged + "}";
        try {
            return new Purchase(json, "test-signature");
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Play reports these packages bought (and acknowledged) to the app. */
    public static void markPaid(Application app, String... skus) {
        deliver(app, purchase(true, 0, skus));
    }

    public static void deliver(Application app, Purchase... purchases) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase p : purchases) list.add(p);
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        repository(app).dataSource.onPurchasesUpdated(ok, list);
    }
}
