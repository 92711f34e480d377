/*
 * Runs the home screen. onCreate builds the six-span grid, reads the stored purchase row into
 * adsRemoved before the interstitial is loaded, requests consent info, and connects billing.
 * openEntry routes grid taps, showing the interstitial before the launcher and preview screens. Ad
 * removal follows launchRemoveAdsFlow, then onPurchasesUpdated, then handlePurchase, and finally
 * setAdsRemoved, which persists it. adsRemoved is static, so every instance in the process shares
 * it.
 */
package com.calroro.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.calroro.background.WallpapersActivity;
import com.calroro.providers.PurchaseDbHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.theme.redmagic8.computer.theme.R;

import app.callbacks.AdLoadCallback;
import app.callbacks.BillingSetupListener;
import app.callbacks.ConsentDismissReloadListener;
import app.callbacks.ConsentInfoFailureListener;
import app.callbacks.GridSpanLookup;
import app.callbacks.HomeAdCallback;
import app.callbacks.HomeConsentInfoListener;
import app.callbacks.HomePurchaseListener;
import app.launcher.HomeAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Launcher screen: a grid of entries for every section, the consent button, the remove_ads
 * purchase, and the interstitial shown before the launcher list and the theme preview.
 */
public class HomeActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    /**
     * Changed only by setAdsRemoved: from a purchase, or from the stored purchase row at start.
     */
    public static boolean adsRemoved;
    /**
     * Product queried by queryProductDetails; launchRemoveAdsFlow buys the first details that
     * query returned.
     */
    public static final String PRODUCT_ID = "remove_ads";
    /**
     * onCreate and setAdsRemoved open the same database by this name, so both read and write one
     * purchaseTable.
     */
    public static final String PURCHASE_DB = "purchases.db";
    public HomeActivity activity;
    /**
     * openEntry starts the target screen directly while this is null; onDestroy clears it.
     */
    public InterstitialAd interstitialAd;
    public BillingClient billingClient;
    public List<ProductDetails> productDetails;
    public ConsentInformation consentInformation;
    /**
     * The consent button's click does nothing while this is null.
     */
    public ConsentForm consentForm;
    public Button consentButton;
    public HomeAdapter adapter;
    public ProgressBar loadingProgress;
    public ActivityResultLauncher<Intent> wallpapersLauncher;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_home);
        activity = this;
        Window window = getWindow();
        // A light status bar gives dark icons, suited to content that EdgeToEdge draws under the
        // bar.
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(true);
        loadingProgress = findViewById(R.id.pb_home_loading);
        consentButton = findViewById(R.id.btn_consent);
        // The button is shown only once a form is available, but the form may still be loading.
        consentButton.setOnClickListener(v -> {
            if (consentForm != null) consentForm.show(this, new ConsentDismissReloadListener(this));
        });

        adapter = new HomeAdapter(this);
        // Six spans per row; GridSpanLookup decides how many of them each entry takes.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 6);
        layoutManager.setSpanSizeLookup(new GridSpanLookup(this, adapter.getItemCount()));
        RecyclerView grid = findViewById(R.id.rv_home);
        grid.setLayoutManager(layoutManager);
        grid.setAdapter(adapter);
        // WallpapersActivity passes on isRemoveAds when a paid wallpaper needs the ads removed.
        wallpapersLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::onWallpapersResult);

        // The stored purchase row is read back before any ad is requested.
        SQLiteDatabase db = new PurchaseDbHelper(this, PURCHASE_DB, null, 1).getReadableDatabase();
        // Any row means ads are removed; setAdsRemoved keeps at most one row, so the count is 0 or
        // 1.
        adsRemoved = DatabaseUtils.queryNumEntries(db, "purchaseTable") > 0;
        db.close();
        // loadInterstitialAd checks adsRemoved itself, so nothing is requested once the row
        // exists.
        loadInterstitialAd();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // Asked on every launch; HomeConsentInfoListener receives the answer, and a failure goes
        // to ConsentInfoFailureListener.
        consentInformation.requestConsentInfoUpdate(this, new ConsentRequestParameters.Builder().build(),
                new HomeConsentInfoListener(this), new ConsentInfoFailureListener());

        // BillingSetupListener hides the indicator once setup has answered or the service dropped.
        setLoadingVisible(true);
        // setListener routes billing-flow results to onPurchasesUpdated; the billing library
        // refuses to build a client without pending-purchase support enabled.
        billingClient = BillingClient.newBuilder(this).setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        // Asynchronous: queries and purchases depend on BillingSetupListener being told the
        // connection is ready.
        billingClient.startConnection(new BillingSetupListener(this));
    }

    @Override
    public final void onDestroy() {
        // Releases the billing service connection this activity opened.
        billingClient.endConnection();
        if (interstitialAd != null) {
            // Dropping the callback releases the HomeAdCallback that refers back to this activity.
            interstitialAd.setFullScreenContentCallback(null);
            interstitialAd = null;
        }
        super.onDestroy();
    }

    /** Positions as in HomeAdapter.TITLES. */
    public final void openEntry(int position) {
        // Example: position 4 opens ThemesActivity on tab 2, and position 7 falls to default and
        // starts the purchase flow.
        switch (position) {
            case 0:
            case 1:
                // HomeAdCallback mode 0 opens the launcher list, mode 1 the preview, once the ad closes.
                if (interstitialAd != null && !adsRemoved) {
                    interstitialAd.setFullScreenContentCallback(new HomeAdCallback(this, position));
                    interstitialAd.show(this);
                } else {
                    // 0 opens LauncherGridActivity, and 1 opens PreviewThemeActivity with no
                    // extras.
                    startActivity(new Intent(this, position == 0 ? LauncherGridActivity.class : PreviewThemeActivity.class));
                }
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                // tab_pos 0 to 3 matches the pager indices NavListener uses: themes, lock screens,
                // apps, control centers.
                startActivity(new Intent(this, ThemesActivity.class).putExtra("tab_pos", position - 2));
                break;
            case 6:
                // Started through the launcher so that onWallpapersResult receives its result.
                wallpapersLauncher.launch(new Intent(this, WallpapersActivity.class));
                break;
            default:
                launchRemoveAdsFlow();
                break;
        }
    }

    public final void onWallpapersResult(ActivityResult result) {
        Intent data = result.getData();
        // No result data, or the extra absent or false, leaves things as they are.
        if (data != null && data.getBooleanExtra("isRemoveAds", false)) launchRemoveAdsFlow();
    }

    public final void loadInterstitialAd() {
        if (!adsRemoved) {
            InterstitialAd.load(this, getString(R.string.ads_interstitial), new AdRequest.Builder().build(),
                    new AdLoadCallback(this, 0));
        }
    }

    public final void setLoadingVisible(boolean visible) {
        loadingProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Asks for the remove_ads details; HomePurchaseListener stores them in productDetails. */
    public final void queryProductDetails() {
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(PRODUCT_ID).setProductType(BillingClient.ProductType.INAPP).build();
        billingClient.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(product)).build(),
                new HomePurchaseListener(this));
    }

    /** Does nothing until the product details are known. */
    public final void launchRemoveAdsFlow() {
        if (productDetails != null && !productDetails.isEmpty()) {
            BillingFlowParams.ProductDetailsParams item = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails.get(0)).build();
            billingClient.launchBillingFlow(this,
                    BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(item)).build());
        }
    }

    /** Purchases from the billing flow. A cancelled or failed flow has no list. */
    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Any other response code, such as a user cancel, is ignored.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase p : purchases) handlePurchase(p);
        }
    }

    /**
     * A purchased item removes ads; a pending one changes nothing. The purchase is acknowledged
     * once, and BillingSetupListener shows the toast.
     */
    public final void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Set before the acknowledgement, so ads stop even if that call fails.
            setAdsRemoved(true);
            // A purchase that is already acknowledged is not acknowledged again.
            if (!purchase.isAcknowledged()) {
                billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build(), new BillingSetupListener(this));
            }
        }
    }

    /** Sets the flag and keeps it in purchaseTable: one row while ads are removed, none otherwise. */
    public final void setAdsRemoved(boolean removed) {
        adsRemoved = removed;
        SQLiteDatabase db = new PurchaseDbHelper(this, PURCHASE_DB, null, 1).getWritableDatabase();
        // Every row is deleted first, so repeated calls never pile up rows; removed false leaves
        // the table empty, and onCreate then reads false.
        db.delete("purchaseTable", null, null);
        if (removed) {
            ContentValues row = new ContentValues();
            // Fixed id 1: only whether a row exists matters.
            row.put("id", 1);
            db.insert("purchaseTable", null, row);
        }
        db.close();
    }
}
