/*
 * Passes each purchase returned by the query to HomeActivity.handlePurchase, or marks ads as not
 * removed when there are none. A product details result replaces the activity's product details
 * list.
 */
package app.callbacks;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.calroro.activities.HomeActivity;

import java.util.List;

/**
 * Handles the billing queries that BillingSetupListener starts for HomeActivity.
 */
public final class HomePurchaseListener
        implements PurchasesResponseListener, ProductDetailsResponseListener {
    public final HomeActivity activity;

    public HomePurchaseListener(HomeActivity activity) { this.activity = activity; }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        // An empty list, such as for a user with no one-time purchases, turns ads back on through
        // setAdsRemoved(false).
        if (purchases.size() > 0) {
            for (Purchase p : purchases) activity.handlePurchase(p);
        } else activity.setAdsRemoved(false);
    }
    @Override
    public void onProductDetailsResponse(BillingResult billingResult,
            QueryProductDetailsResult result) {
        activity.productDetails = result.getProductDetailsList();
    }
}
