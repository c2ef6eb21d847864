package app.manager;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;

import java.util.List;

import app.core.task.AsyncRequest;
import e.b.a.a.i_2;

/**
 * The user's subscription: the purchase check and the purchase of the monthly plan.
 */
public class AccountManager {
    /** Where the purchase came from; sent with the purchase. */
    public static String channel;
    public static AccountManager instance;

    public final BillingClient billingClient = new BillingClient();
    public boolean subscribed;

    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    /** Asks the store for the user's purchases; the result is whether the user is subscribed. */
    public AsyncRequest<Boolean> getPurchaseCheck() {
        AsyncRequest<Boolean> request = new AsyncRequest<>();
        billingClient.queryPurchasesAsync((responseCode, purchases) -> {
            if (responseCode != BillingClient.OK) {
                request.fail();
                return;
            }
            subscribed = !purchases.isEmpty();
            request.complete(subscribed);
        });
        return request;
    }

    /** Buys the monthly plan; succeeds with the purchases, fails when nothing was paid. */
    public AsyncRequest<List<i_2>> subscribe(Activity activity) {
        AsyncRequest<List<i_2>> request = new AsyncRequest<>();
        billingClient.launchBillingFlow(activity, PriceConfig.monthlyPlan.sku, channel, (responseCode, purchases) -> {
            if (responseCode == BillingClient.OK && purchases != null && !purchases.isEmpty()) {
                subscribed = true;
                request.complete(purchases);
            } else {
                request.fail();
            }
        });
        return request;
    }
}
