/*
 * Runnable that reruns the owner's full load, fetching the instance and setting the listener
 * again.
 */
package app.ads;

public class RewardedLoadTask implements Runnable {

    public final RewardedAdManager owner;

    public RewardedLoadTask(RewardedAdManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.load();
    }
}
