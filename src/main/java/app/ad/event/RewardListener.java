/*
 * Callbacks for a reward ad's load, show, close and reward events.
 */
package app.ad.event;

public interface RewardListener {
    void onRewardAdLoaded();
    void onRewardAdShown();
    void onRewardAdClosed();
    void onRewarded();
}
