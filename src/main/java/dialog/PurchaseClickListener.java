/*
 * Handles the buy and cancel buttons of a PurchaseDialog. On buy, it takes the SKU and the
 * ComprasFragment stored in the dialog and follows the fragment's view model to its repository and
 * billing data source. It reads the cached ProductDetails for that SKU from the data source's
 * per-SKU state flows and builds billing flow parameters from it. It then launches a
 * PurchaseFlowTask that runs the purchase with the activity. If no details are cached, only an
 * error is logged. The dialog is dismissed in every case.
 */
package dialog;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.billing.VehicleSkuViewModel;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import kotlinx.coroutines.flow.StateFlow;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mx.com.garrevan.ComprasFragment;

import billing.BillingDataSource;
import inapp.InAppRepository;
import purchases.PurchaseFlowTask;

import dagger.internal.Preconditions;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;

public final class PurchaseClickListener implements View.OnClickListener {
    public final int kind;
    public final PurchaseDialog owner;

    /**
     * kind 0 is the buy action and any other value cancels, matching how PurchaseDialog wires its
     * two buttons.
     */
    public PurchaseClickListener(PurchaseDialog dialog, int kind) {
        this.kind = kind;
        this.owner = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                {
                    PurchaseDialog dialog = this.owner;
                    ComprasFragment fragment = dialog.fragment;
                    String sku = dialog.sku;
                    VehicleSkuViewModel viewModel = fragment.viewModel;
                    // Throws immediately if the fragment has no view model yet, before any billing
                    // work starts.
                    Preconditions.checkNotNull(viewModel);
                    FragmentActivity activity = fragment.requireActivity();
                    InAppRepository repository = viewModel.repository;
                    BillingDataSource billingManager = repository.dataSource;
                    String[] extras = new String[0];
                    // skuFlows maps a SKU to a StateFlow holding its latest ProductDetails. A SKU
                    // never queried has no entry and a queried one may still hold null, so both
                    // cases end in the log branch below.
                    StateFlow detailsFlow = (StateFlow) billingManager.skuFlows.get(sku);
                    ProductDetails productDetails;
                    if (detailsFlow != null) {
                        productDetails = (ProductDetails) detailsFlow.getValue();
                    } else {
                        productDetails = null;
                    }
                    if (productDetails != null) {
                        BillingFlowParams.ProductDetailsParams.Builder productParams = BillingFlowParams.ProductDetailsParams.newBuilder();
                        productParams.setProductDetails(productDetails);
                        // Only products with subscription offers get an offer token, and the first
                        // offer in the list is used. Products without offers are bought with the
                        // product details alone.
                        if (productDetails.getSubscriptionOfferDetails() != null && !productDetails.getSubscriptionOfferDetails().isEmpty()) {
                            String token = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
                            if (token != null) {
                                productParams.setOfferToken(token);
                            }
                        }
                        List list = Collections.singletonList(productParams.build());
                        BillingFlowParams.Builder flowParams = BillingFlowParams.newBuilder();
                        flowParams.setProductDetailsParamsList(list);
                        // An empty extras array is copied and handed to the task together with the
                        // unbuilt flow-params builder. The task receives the builder, not finished
                        // BillingFlowParams.
                        String[] extrasCopy = Arrays.copyOf(extras, 0);
                        PurchaseFlowTask task = new PurchaseFlowTask(billingManager, extrasCopy, flowParams, activity, null);
                        // Starts the purchase flow on the default dispatcher, outside any screen's
                        // scope (GlobalScope.launch).
                        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getDefault(), CoroutineStart.DEFAULT, task);
                    } else {
                        Log.e(BillingDataSource.TAG, "ProductDetails not found for: ".concat(sku));
                    }
                    // Dismissal happens whether or not a purchase was launched, so a missing
                    // product closes the dialog with only a log entry as trace.
                    dialog.dismiss();
                    return;
                }
            default:
                owner.dismiss();
                return;
        }
    }
}
