// Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing is not on
// Maven Central). The store behind it holds no purchase of this user and knows no product price:
// every purchase flow ends unpaid. Nothing in the app adds a purchase; only a test's own call to
// purchases.add(...) does. Answers arrive on the main thread, as the real client's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import e.b.a.a.i_2;

public class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;

    /** The user's purchases in the store. */
    public static final List<i_2> purchases = new ArrayList<>();

    public interface PurchasesListener {
        void onPurchasesResult(int responseCode, List<i_2> purchases);
    }

    public void queryPurchasesAsync(PurchasesListener listener) {
        List<i_2> found = new ArrayList<>(purchases);
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesResult(OK, found));
    }

    /** The purchase flow: the user pays nothing, so it ends cancelled without a purchase. */
    public void launchBillingFlow(Activity activity, String sku, String accountId, PurchasesListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesResult(USER_CANCELED, null));
    }

    /** The price text of a product; the store here gives none. */
    public String getPrice(String sku) {
        return null;
    }
}
