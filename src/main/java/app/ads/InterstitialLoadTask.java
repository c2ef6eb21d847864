/*
 * Runnable that builds a default ad request and loads it into the owner's interstitial ad; the
 * manager posts it after a close or a failed load.
 */
package app.ads;

import com.google.android.gms.ads.AdRequest;

public class InterstitialLoadTask implements Runnable {

    public final InterstitialAdManager owner;

    public InterstitialLoadTask(InterstitialAdManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AdRequest request = new AdRequest.Builder().build();
        owner.interstitialAd.loadAd(request);
    }
}
