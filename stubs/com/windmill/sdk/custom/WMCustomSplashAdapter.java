// Stand-in for the WindMill/ToBid SDK (com.windmill.sdk), which no registry serves: called members only.
// Custom-network adapter API: ToBid creates adapters by class name and listens to their call* reports; this
// stand-in keeps what each adapter last reported.
package com.windmill.sdk.custom;

import android.app.Activity;
import android.view.ViewGroup;

import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.models.BidPrice;

import java.util.Map;

public abstract class WMCustomSplashAdapter {
    /** 0 = waterfall, 1 = client bidding. */
    private int biddingType;
    protected boolean loaded;
    protected BidPrice bidPrice;
    protected WMAdapterError lastError;

    public int getBiddingType() {
        return biddingType;
    }

    public void setBiddingType(int biddingType) {
        this.biddingType = biddingType;
    }

    public boolean isReady() {
        return loaded;
    }

    public void destroyAd() {
        loaded = false;
    }

    public void notifyBiddingResult(boolean win, String extra) {
    }

    public void callLoadSuccess() {
        loaded = true;
    }

    public void callLoadBiddingSuccess(BidPrice price) {
        bidPrice = price;
    }

    public void callLoadFail(WMAdapterError error) {
        loaded = false;
        lastError = error;
    }

    public AdInfo getAdInFo() {
        return new AdInfo(getClass().getSimpleName());
    }

    public void loadAd(Activity activity, ViewGroup container, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
    }

    public void showAd(Activity activity, ViewGroup container, Map<String, Object> localExtra) {
    }

    public void callSplashAdShow() {
    }

    public void callSplashAdClick() {
    }

    public void callSplashAdClosed() {
        loaded = false;
    }

    public void callSplashAdShowError(WMAdapterError error) {
        lastError = error;
    }
}
