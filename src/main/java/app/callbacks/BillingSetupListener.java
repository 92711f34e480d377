/*
 * Reacts to the Play Billing connection for HomeActivity. When setup succeeds, it asks the
 * activity to load product details and queries the user's one-time purchases, which are handed to
 * HomePurchaseListener. A failed setup marks ads as not removed. Both setup outcomes and a dropped
 * connection hide the activity's loading indicator, and this class also receives purchase
 * acknowledgement results.
 */
package app.callbacks;

import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.calroro.activities.HomeActivity;
import com.theme.redmagic8.computer.theme.R;

public final class BillingSetupListener
        implements BillingClientStateListener, AcknowledgePurchaseResponseListener {
    public final HomeActivity activity;

    public BillingSetupListener(HomeActivity activity) { this.activity = activity; }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            activity.queryProductDetails();
            // Only INAPP (one-time) products are queried, so subscriptions are not seen by this
            // listener.
            QueryPurchasesParams queryPurchasesParams =
                    QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build();
            activity.billingClient.queryPurchasesAsync(queryPurchasesParams,
                    new HomePurchaseListener(activity));
        } else {
            activity.setAdsRemoved(false);
        }
        // This runs after both branches, so the indicator goes away whether setup worked or not.
        activity.setLoadingVisible(false);
    }
    @Override
    public void onBillingServiceDisconnected() {
        activity.setLoadingVisible(false);
    }
    @Override
    public void onAcknowledgePurchaseResponse(BillingResult result) {
        // A non-OK acknowledgement shows nothing to the user.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK)
            Toast.makeText(activity, R.string.purchase_successful, Toast.LENGTH_LONG).show();
    }
}
