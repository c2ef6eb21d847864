package app.manager;

/**
 * The subscription products; their price text comes from the store.
 */
public class PriceConfig {
    public static final Plan monthlyPlan = new Plan("fxcamera_monthly");
    public static final Plan yearly = new Plan("fxcamera_yearly");

    public static class Plan {
        public final String sku;

        public Plan(String sku) {
            this.sku = sku;
        }

        /** The store's price text, or null while the store has given none. */
        public String getPrice() {
            return AccountManager.getInstance().billingClient.getPrice(sku);
        }
    }
}
