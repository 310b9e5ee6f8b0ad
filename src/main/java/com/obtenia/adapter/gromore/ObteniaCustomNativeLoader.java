/*
 * Bridges Obtenia native ads into the mediation native loader. Each load clears mNativeAdList,
 * checks its inputs with the failure codes -1, -3 and -4, and then on AdThreadPool creates a
 * NativeAd2. It wraps that ad in an ObteniaExpressNativeAd tied to this loader, stores the
 * wrapper, has it install its listener and starts the load. mNativeAdList also serves as the lock
 * shared by the load task and onDestroy, and it guards mDestroyed.
 */
package com.obtenia.adapter.gromore;

import ad.render.AdThreadPool;
import com.obtenia.adapter.tobid.ObteniaAdapterLogger;
import android.content.Context;

import app.ad.nativead.NativeAd2;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

public class ObteniaCustomNativeLoader extends MediationCustomNativeLoader {

    private final String TAG = ObteniaCustomNativeLoader.class.getSimpleName();

    // 信息流广告
    private NativeAd2 mNativeAd;

    /**
     * Holds the wrappers from the current load and doubles as the monitor for mDestroyed.
     */
    private final ArrayList<MediationCustomNativeAd> mNativeAdList = new ArrayList<>();

    /**
     * Set by onDestroy under the list lock so that a pending load task creates no ad.
     */
    private boolean mDestroyed;

    /**
     * Returns the field itself, so changes made by load and onDestroy show through it.
     */
    public ArrayList<MediationCustomNativeAd> getNativeAdList() {
        return mNativeAdList;
    }

    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    public boolean isServerBidding() {
        return getBiddingType() == 2;
    }

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {

        // Cleared under the lock before validation, so a failing load leaves no wrapper from an
        // earlier load in the list.
        synchronized (mNativeAdList) {
            mNativeAdList.clear();
        }

        if (context == null) {
            String errMsg = "context is null.";
            ObteniaAdapterLogger.e(TAG, "load: error = " + errMsg);
            callLoadFail(-1, errMsg);
            return;
        }

        if (serviceConfig == null) {
            String errMsg = "serviceConfig is null.";
            ObteniaAdapterLogger.e(TAG, "load: error = " + errMsg);
            callLoadFail(-3, errMsg);
            return;
        }

        String adnNetworkName = serviceConfig.getADNNetworkName();
        final String adnNetworkSlotId = serviceConfig.getADNNetworkSlotId();
        int adStyleType = serviceConfig.getAdStyleType();
        String customAdapterJson = serviceConfig.getCustomAdapterJson();

        ObteniaAdapterLogger.d(TAG, "load: adnNetworkName = " + adnNetworkName
                + ", placementId = " + adnNetworkSlotId + ", adStyleType = " + adStyleType
                + ", customAdapterJson = " + customAdapterJson);

        // A null or empty slot id fails with -4 and starts no task.
        if (adnNetworkSlotId == null || adnNetworkSlotId.isEmpty()) {
            String errMsg = "placementId is unavailable.";
            callLoadFail(-4, errMsg);
            return;
        }

        AdThreadPool.getInstance().execute(() -> {
            synchronized (mNativeAdList) {
                if (mDestroyed) {
                    return;
                }
                mNativeAd = new NativeAd2(context, adnNetworkSlotId);
                // Inside the lambda, this is the loader itself, because lambdas do not bind their
                // own this.
                ObteniaExpressNativeAd obteniaExpressNativeAd = new ObteniaExpressNativeAd(mNativeAd, this);
                mNativeAdList.add(obteniaExpressNativeAd);

                // The wrapper's listener is installed before load() so that callbacks from the
                // load reach it.
                obteniaExpressNativeAd.setAdListener();

                mNativeAd.load();
            }
        });

    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extraOffer) {
        super.receiveBidResult(win, winnerPrice, loseReason, extraOffer);
        ObteniaAdapterLogger.d(TAG, "receiveBidResult: win = " + win + ", winnerPrice = "
                + winnerPrice + ", loseReason = " + loseReason + ", extra = " + extraOffer);
    }

    @Override
    public void onResume() {
        ObteniaAdapterLogger.i(TAG, "onResume");
    }

    @Override
    public void onPause() {
        ObteniaAdapterLogger.i(TAG, "onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ArrayList<MediationCustomNativeAd> nativeAdList;
        synchronized (mNativeAdList) {
            mDestroyed = true;
            if (mNativeAdList.isEmpty()) return;
            nativeAdList = new ArrayList<>(mNativeAdList);
        }

        for (MediationCustomNativeAd nativeAd : nativeAdList) {
            // Null entries are skipped; the list itself is not cleared here.
            if (Objects.nonNull(nativeAd)) {
                nativeAd.onDestroy();
            }
        }
    }
}
