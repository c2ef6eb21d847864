// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not on Maven
// Central): an ad network that always fills. Called members only.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
