// Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing is not on
// Maven Central). The store behind it holds no purchase of this user and knows no product price:
// every purchase flow ends unpaid. Nothing in the app adds a purchase or pays; only a test's own
// call to purchases.add(...) or userPays = true does. Answers arrive on the main thread, as the real client's do.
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
    /** Whether the user pays in the next purchase flows; only a test sets it. */
    public static boolean userPays;

    public interface PurchasesListener {
        void onPurchasesResult(int responseCode, List<i_2> purchases);
    }

    public void queryPurchasesAsync(PurchasesListener listener) {
        List<i_2> found = new ArrayList<>(purchases);
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesResult(OK, found));
    }

    /** The purchase flow: unless the user pays, it ends cancelled without a purchase. */
    public void launchBillingFlow(Activity activity, String sku, String accountId, PurchasesListener listener) {
        if (!userPays) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesResult(USER_CANCELED, null));
            return;
        }
        i_2 purchase = new i_2(sku);
        purchases.add(purchase);
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesResult(OK, List.of(purchase)));
    }

    /** The price text of a product; the store here gives none. */
    public String getPrice(String sku) {
        return null;
    }
}
