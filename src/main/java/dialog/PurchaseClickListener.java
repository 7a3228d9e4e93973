package dialog;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.billing.VehicleSkuViewModel;

import tasks.AbstractTask;
import tasks.CoroutineHelper;
import tasks.Dispatchers;
import tasks.ScopedTask;
import tasks.StartMode;

import flow.ValueFlow;
import flow.ValueFlowImpl;

import coroutines.ContinuationInterceptorKey;
import coroutines.CoroutineContext;
import coroutines.EmptyContext;

import dispatch.CoroutineDispatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mx.com.garrevan.ComprasFragment;

import purchases.BillingManager;
import purchases.PurchaseFlowTask;
import purchases.PurchaseRepository;

import checks.Preconditions;

import helpers.UpdateOptions;

import params.ParamsBuilder;

import util.CollectionUtils;

import products.ProductDetails;
import products.ProductParams;

/**
 * Kind 0 runs the purchase for the owner's sku. Any other kind only dismisses the dialog.
 */
public final class PurchaseClickListener implements View.OnClickListener {
    public final int kind;
    public final PurchaseDialog owner;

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
                    // The owner's fragment and sku must be set before the buy button is clicked.
                    Preconditions.checkNotNull(viewModel);
                    FragmentActivity activity = fragment.requireActivity();
                    PurchaseRepository repository = viewModel.repository;
                    BillingManager billingManager = repository.billingManager;
                    String[] extras = new String[0];
                    // Details come from the billing manager's per-sku flow. An unknown sku or an
                    // empty flow leads to the error log instead of a purchase.
                    ValueFlow detailsFlow = (ValueFlow) billingManager.productDetailsFlows.get(sku);
                    EmptyContext context = null;
                    ProductDetails productDetails;
                    if (detailsFlow != null) {
                        productDetails = (ProductDetails) ((ValueFlowImpl) detailsFlow).getValue();
                    } else {
                        productDetails = null;
                    }
                    if (productDetails != null) {
                        ParamsBuilder productParams = new ParamsBuilder(10, false);
                        productParams.payload = productDetails;
                        // The offer token is added only when the product has offer details with a
                        // non-null token.
                        if (productDetails.offerDetails() != null) {
                            String token = productDetails.offerDetails().token;
                            if (token != null) {
                                productParams.option = token;
                            }
                        }
                        List list = CollectionUtils.listOf(new ProductParams(productParams));
                        ParamsBuilder flowParams = new ParamsBuilder(9, false);
                        UpdateOptions updateOptions = new UpdateOptions();
                        updateOptions.enabled = true;
                        flowParams.option = updateOptions;
                        flowParams.payload = new ArrayList<>(list);
                        String[] extrasCopy = Arrays.copyOf(extras, 0);
                        PurchaseFlowTask task = new PurchaseFlowTask(billingManager, extrasCopy, flowParams, activity, null);
                        // Starts the purchase flow on the default dispatcher
                        EmptyContext empty = EmptyContext.INSTANCE;
                        // The combined context is built from the empty context alone.
                        CoroutineContext combined = CoroutineHelper.newContext(empty, (3 & 1) != 0 ? empty : context, true);
                        CoroutineDispatcher dispatcher = Dispatchers.DEFAULT;
                        // The default dispatcher is added only when the context has no interceptor
                        // of its own.
                        CoroutineContext launchContext = combined != dispatcher && combined.get(ContinuationInterceptorKey.KEY) == null ? combined.plus(dispatcher) : combined;
                        AbstractTask job = new ScopedTask(launchContext, true);
                        job.start(StartMode.DEFAULT, job, task);
                    } else {
                        Log.e(BillingManager.TAG, "ProductDetails not found for: ".concat(sku));
                    }
                    // Dismisses right after starting the task, on both paths, without waiting for
                    // the purchase result.
                    dialog.dismiss();
                    return;
                }
            default:
                owner.dismiss();
                return;
        }
    }
}
