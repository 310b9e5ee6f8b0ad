// Stand-in for the Pangle/GroMore SDK (com.bytedance.*), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after TTAdSdk.setStandInNoFill(true).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class CSJSplashAd {
    /** closeType of onSplashAdClose: the countdown ended. */
    static final int CLOSE_COUNTDOWN = 2;
    private final View splashView;
    private final MediationBaseManager manager = new MediationBaseManager();
    private SplashAdListener listener;

    CSJSplashAd(Context context) {
        splashView = new View(context);
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public View getSplashView() {
        return splashView;
    }

    void play() {
        if (listener == null || !manager.isReady()) return;
        SplashAdListener l = listener;
        manager.markShown();
        l.onSplashAdShow(this);
        TTAdSdk.post(() -> l.onSplashAdClose(this, CLOSE_COUNTDOWN));
    }
}
