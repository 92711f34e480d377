/*
 * Robolectric tests of HomeActivity: its eight-entry grid and where each entry leads, the consent
 * form flow driven through the consent_status preference, and how billing answers and a row in the
 * purchase database switch HomeActivity.adsRemoved. The helpers count purchase rows, read or force
 * the consent status, and build BillingResult and Purchase values that are fed straight into the
 * listeners.
 */
package com.calroro.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.calroro.background.WallpapersActivity;
import com.calroro.providers.PurchaseDbHelper;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.theme.redmagic8.computer.theme.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.callbacks.BillingSetupListener;
import app.callbacks.ConsentFormFailureListener;
import app.callbacks.ConsentFormLoadListener;
import app.callbacks.ConsentInfoFailureListener;
import app.callbacks.HomePurchaseListener;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Set by start() so the helpers below can reach the activity under test.
     */
    private HomeActivity a;

    @Before
    public void setUp() {
        // adsRemoved is static, so it is reset here to keep one test's purchase from leaking into
        // the next.
        HomeActivity.adsRemoved = false;
    }

    private HomeActivity start() {
        return a = Robolectric.setupActivity(HomeActivity.class);
    }

    private long purchaseRows() {
        // Opens the same database name and version as HomeActivity, counts the purchaseTable rows,
        // and closes the handle each time.
        SQLiteDatabase db = new PurchaseDbHelper(a, HomeActivity.PURCHASE_DB, null, 1).getReadableDatabase();
        long n = DatabaseUtils.queryNumEntries(db, "purchaseTable");
        db.close();
        return n;
    }

    private int consentStatus() {
        // Defaults to 1; the tests read 1 as REQUIRED and 2 as OBTAINED.
        return a.getSharedPreferences("ump_stand_in", Context.MODE_PRIVATE).getInt("consent_status", 1);
    }

    private void setConsentRequired() {
        a.getSharedPreferences("ump_stand_in", Context.MODE_PRIVATE).edit().putInt("consent_status", 1).commit();
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    private static Purchase purchase(int state) throws Exception {
        // A purchaseState of 0 is read as purchased and 4 as pending; the product is remove_ads
        // and is already acknowledged.
        return new Purchase("{\"productIds\":[\"remove_ads\"],\"purchaseToken\":\"t\",\"acknowledged\":true,"
                + "\"purchaseState\":" + state + "}", "sig");
    }

    /**
     * Clicks each entry in turn, checks its title and span, and reads the next started activity;
     * the remove ads entry is expected to open nothing.
     */
    @Test
    public void homeGridOpensEverySection() {
        start();
        RecyclerView grid = a.findViewById(R.id.rv_home);
        GridLayoutManager lm = (GridLayoutManager) grid.getLayoutManager();
        // Entries 2 to 5 all open ThemesActivity and are told apart by the tab_pos extra, which is
        // i - 2, giving 0 to 3.
        Class<?>[] targets = {LauncherGridActivity.class, PreviewThemeActivity.class, ThemesActivity.class,
                ThemesActivity.class, ThemesActivity.class, ThemesActivity.class, WallpapersActivity.class, null};
        String[] titles = {"Launchers", "Preview", "Themes", "Lock Screens", "Apps", "Control Centers", "Wallpapers", "Remove ads"};
        assertEquals(8, grid.getChildCount());
        for (int i = 0; i < 8; i++) {
            View entry = grid.getChildAt(i);
            assertEquals(titles[i], ((TextView) entry.findViewById(R.id.tv_home_entry)).getText().toString());
            // Six sections share one row; Wallpapers and Remove ads get a row each.
            assertEquals(i < 6 ? 1 : 6, lm.getSpanSizeLookup().getSpanSize(i));
            entry.performClick();
            // Idling lets the ad's show and dismissal callbacks run, since an entry opens only
            // after the interstitial is closed.
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(a).getNextStartedActivity();
            if (targets[i] == null) {
                // No store here, so no product details: the remove ads entry opens nothing.
                assertNull(next);
                continue;
            }
            // Class names are compared because the started intent holds a component, not a class.
            assertEquals(targets[i].getName(), next.getComponent().getClassName());
            if (targets[i] == ThemesActivity.class) assertEquals(i - 2, next.getIntExtra("tab_pos", -1));
        }
        // Billing has answered, so the loading indicator is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.pb_home_loading).getVisibility());
    }

    @Test
    public void consentFormShownWhileRequiredAndButtonReopensIt() {
        start();
        // At start consent is REQUIRED: the form was loaded, shown (stand-in records OBTAINED), and the button shown.
        assertEquals(2, consentStatus());
        assertEquals(View.VISIBLE, a.consentButton.getVisibility());
        // Kept to prove that a new instance replaces it after dismissal.
        ConsentForm first = a.consentForm;
        assertNotNull(first);
        // Forced back to REQUIRED, so the button click has to show the form again and record
        // OBTAINED.
        setConsentRequired();
        a.consentButton.performClick();
        assertEquals(2, consentStatus());
        ShadowLooper.idleMainLooper();
        // Dismissal loads a fresh form, since a shown one cannot be reused.
        assertNotNull(a.consentForm);
        assertNotSame(first, a.consentForm);
    }

    /**
     * Drives the consent listeners directly instead of going through the activity's own request.
     */
    @Test
    public void consentAnswers() {
        start();
        ConsentForm form = new ConsentForm();
        setConsentRequired();
        new ConsentFormLoadListener(a).onConsentFormLoadSuccess(form);
        // REQUIRED: kept and shown at once.
        assertSame(form, a.consentForm);
        assertEquals(2, consentStatus());
        // The first idle runs the dismissal of the shown form, which starts a reload.
        ShadowLooper.idleMainLooper();
        // Its dismissal reloaded a form, which is kept but not shown now that consent is OBTAINED.
        ConsentForm reloaded = a.consentForm;
        assertNotSame(form, reloaded);
        // The second idle runs the reload's answer; the status is now OBTAINED, so the form is
        // only stored, not shown.
        ShadowLooper.idleMainLooper();
        assertSame(reloaded, a.consentForm);
        // Failures are ignored: the form and the button stay as they were.
        new ConsentFormFailureListener().onConsentFormLoadFailure(new FormError());
        new ConsentInfoFailureListener().onConsentInfoUpdateFailure(new FormError());
        assertSame(reloaded, a.consentForm);
        assertEquals(View.VISIBLE, a.consentButton.getVisibility());
    }

    @Test
    public void removeAdsComesBackUnpaidWithoutStore() {
        start();
        // The real billing library finds no store: setup fails, ads stay on.
        assertFalse(HomeActivity.adsRemoved);
        assertEquals(0, purchaseRows());
        assertNull(a.productDetails);
        assertNotNull(a.interstitialAd);
        assertEquals(View.GONE, a.loadingProgress.getVisibility());
    }

    /**
     * Feeds the billing callbacks directly and in order, since each step depends on the flag and
     * rows left by the step before.
     */
    @Test
    public void billingAnswers() throws Exception {
        start();
        // A setup error leaves ads on and hides the indicator.
        a.setLoadingVisible(true);
        BillingSetupListener setup = new BillingSetupListener(a);
        setup.onBillingSetupFinished(result(BillingResponseCode.ERROR));
        assertFalse(HomeActivity.adsRemoved);
        assertEquals(0, purchaseRows());
        assertEquals(View.GONE, a.loadingProgress.getVisibility());
        HomePurchaseListener owned = new HomePurchaseListener(a);
        // A pending purchase changes nothing.
        owned.onQueryPurchasesResponse(result(BillingResponseCode.OK), Collections.singletonList(purchase(4)));
        assertFalse(HomeActivity.adsRemoved);
        assertEquals(0, purchaseRows());
        // A purchased one removes ads and is stored as one row.
        owned.onQueryPurchasesResponse(result(BillingResponseCode.OK), Collections.singletonList(purchase(0)));
        assertTrue(HomeActivity.adsRemoved);
        assertEquals(1, purchaseRows());
        // A cancelled billing flow has no list and changes nothing.
        a.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
        assertTrue(HomeActivity.adsRemoved);
        // An empty owned list puts ads back on.
        owned.onQueryPurchasesResponse(result(BillingResponseCode.OK), Collections.emptyList());
        assertFalse(HomeActivity.adsRemoved);
        // The stored row is deleted as well, so the purchase rows follow the owned list.
        assertEquals(0, purchaseRows());
        // A purchase from the flow is handled like an owned one.
        a.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchase(0)));
        assertTrue(HomeActivity.adsRemoved);
        // Only an OK acknowledgement shows the toast.
        setup.onAcknowledgePurchaseResponse(result(BillingResponseCode.ERROR));
        // No toast at all has been shown at this point, so getLatestToast returns null.
        assertNull(ShadowToast.getLatestToast());
        setup.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK));
        assertEquals(a.getString(R.string.purchase_successful), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedPurchaseReadBackAtStart() {
        // A plain Activity serves as context to create the database and the row before
        // HomeActivity exists.
        SQLiteDatabase db = new PurchaseDbHelper(Robolectric.setupActivity(android.app.Activity.class),
                HomeActivity.PURCHASE_DB, null, 1).getWritableDatabase();
        // A single row in purchaseTable is enough for start-up to skip loading an ad.
        db.execSQL("INSERT INTO purchaseTable (id) VALUES (1)");
        db.close();
        start();
        // The stored row was read before any ad was asked for, so none was loaded.
        assertNull(a.interstitialAd);
        // With no ad, the entry opens at once, without idling the looper.
        a.openEntry(0);
        assertEquals(LauncherGridActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
