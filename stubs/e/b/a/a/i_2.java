// Stand-in for a Google Play Billing purchase (com.android.billingclient.api.Purchase, shrunk to
// e.b.a.a.i in the original build; the billing library is not on Maven Central).
package e.b.a.a;

public class i_2 {
    public final String sku;

    public i_2(String sku) {
        this.sku = sku;
    }
}
