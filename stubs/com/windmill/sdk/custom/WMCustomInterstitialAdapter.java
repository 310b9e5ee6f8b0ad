// Stand-in for the WindMill/ToBid SDK (com.windmill.sdk), which no registry serves: called members only.
// Custom-network adapter API: ToBid creates adapters by class name and listens to their call* reports; this
// stand-in keeps what each adapter last reported.
package com.windmill.sdk.custom;

import android.app.Activity;

import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.models.BidPrice;

import java.util.HashMap;
import java.util.Map;

public abstract class WMCustomInterstitialAdapter {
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

    public void loadAd(Activity activity, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
    }

    public void showAd(Activity activity, HashMap<String, String> localExtra, Map<String, Object> serverExtra) {
    }

    public void callVideoAdShow() {
    }

    public void callVideoAdClick() {
    }

    public void callVideoAdPlayComplete() {
    }

    public void callVideoAdClosed() {
        loaded = false;
    }

    public void callVideoAdPlayError(WMAdapterError error) {
        lastError = error;
    }
}
