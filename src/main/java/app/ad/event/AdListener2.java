package app.ad.event;

public interface AdListener2 {
    void onAdLoaded();               // 广告加载完成
    void onAdShown();                // 广告展示时回调
    void onAdClicked();              // 广告点击时回调
    void onAdDismissed();            // 广告关闭时回调
    /**
     * Unlike the other callbacks, failure carries no error code or message.
     */
    void onAdFailed();

    void onInterstitialAdClose();   // for interstitial ad

    void onRewardVerify();  // for reward ad. 当激励视频广告播放完成或用户获得激励时回调。
}
