// Stand-in for the WindMill/ToBid SDK (com.windmill.sdk), which no registry serves: called members only.
// Custom-network adapter API: ToBid creates adapters by class name and listens to their call* reports; this
// stand-in keeps what each adapter last reported.
package com.windmill.sdk.custom;

import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.models.BidPrice;

/** What every custom ad adapter shares: bidding type, load state, bid price and the last error. */
abstract class WMCustomAdAdapter {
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
}
