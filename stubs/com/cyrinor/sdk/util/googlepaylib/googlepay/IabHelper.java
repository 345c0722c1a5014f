// Stand-in for the Play billing helper: setup succeeds and every call answers at once. A purchase
// answers unpaid (response 1, cancelled) unless a test's own call to setPaying(true) has set it to
// pay; a paid purchase is owned, and listed in the inventory, until it is consumed.
package com.cyrinor.sdk.util.googlepaylib.googlepay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    private static final List<Purchase> owned = new ArrayList<Purchase>();
    private static boolean paying;

    /**
     * Context and key are ignored, so purchases are never verified against the key, unlike the
     * billing helper.
     */
    public IabHelper(Context context, String publicKey) {
    }

    public static void setPaying(boolean paying) {
        IabHelper.paying = paying;
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(0));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(0), new Inventory(new ArrayList<Purchase>(owned)));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        if (!paying) {
            listener.onIabPurchaseFinished(new IabResult(1), null);
            return;
        }
        Purchase purchase = new Purchase(sku, extraData);
        owned.add(purchase);
        listener.onIabPurchaseFinished(new IabResult(0), purchase);
    }

    public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) {
        owned.removeAll(purchases);
        listener.onConsumeMultiFinished(purchases, new ArrayList<IabResult>());
    }

    /**
     * Always false; purchases here finish inside launchPurchaseFlow, not through this result as in
     * the billing helper.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
