/*
 * Connects the SDK's NativeAd2 to WindMill's custom native adapter. loadAd clears the data list,
 * resolves serverExtra and picks an ad code as the other adapters do. It then creates a NativeAd2
 * and wraps it with this adapter in an ObteniaExpressAdData. The wrapper is added to the list and
 * its setAdListener is called before load() starts. The framework reads the list through
 * getNativeAdDataList, and destroyAd destroys each non-null entry.
 */
package com.obtenia.adapter.tobid;

import android.content.Context;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.custom.WMCustomNativeAdapter;
import com.windmill.sdk.natives.WMNativeAdData;

import app.ad.nativead.NativeAd2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ObteniaCustomNativeAdapter extends WMCustomNativeAdapter {

    private final String TAG = ObteniaCustomNativeAdapter.class.getSimpleName();

    /**
     * The same instance is returned to the framework, so clears and adds here are visible there.
     * After a loadAd it holds zero entries if that load failed early, otherwise one.
     */
    private final ArrayList<WMNativeAdData> mNativeAdDataList = new ArrayList<>();

    private NativeAd2 mNativeAd;

    @Override
    public void destroyAd() {
        // Entries are destroyed but stay in the list, and mNativeAd is kept; the next loadAd
        // clears the list.
        if (!mNativeAdDataList.isEmpty()) {
            for (WMNativeAdData mNativeAdData : mNativeAdDataList) {
                if (Objects.nonNull(mNativeAdData))
                    mNativeAdData.destroy();
            }
        }
    }

    @Override
    public List<WMNativeAdData> getNativeAdDataList() {
        return mNativeAdDataList;
    }

    @Override
    public boolean isReady() {
        return Objects.nonNull(mNativeAd) && mNativeAd.isReady();
    }

    @Override
    public void loadAd(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        // Clearing first means an early failure leaves an empty list rather than the previous
        // load's data.
        mNativeAdDataList.clear();
        serverExtra = ObteniaServerExtraHelper.getExtra(TAG, localExtra, serverExtra);
        if (serverExtra.isEmpty()) {
            String errMsg = "serverExtra unavailable.";
            ObteniaAdapterLogger.e(TAG, "loadAd: error = " + errMsg);
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), errMsg));
            return;
        }

        Object codeId = serverExtra.get("codeId");
        Object placementId = serverExtra.get("placementId");
        serverExtra.get("isExpressAd");

        if (codeId == null && placementId == null) {
            String errMsg = "codeId and placementId unavailable.";
            ObteniaAdapterLogger.e(TAG, "loadAd: error = " + errMsg);
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), errMsg));
            return;
        }

        // codeId wins over placementId, and a non-String value throws ClassCastException.
        String adCode = Objects.nonNull(codeId) ? (String) codeId : (String) placementId;

        // The ad is stored before wrapping so isReady and the wrapper refer to the same object.
        mNativeAd = new NativeAd2(context, adCode);

        ObteniaExpressAdData mNativeAdData = new ObteniaExpressAdData(mNativeAd, ObteniaCustomNativeAdapter.this);
        mNativeAdDataList.add(mNativeAdData);
        // The wrapper's listener is set after it joins the list and before load() starts.
        mNativeAdData.setAdListener();

        mNativeAd.load();
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String extraJson) {
        super.notifyBiddingResult(isWin, extraJson);
        ObteniaAdapterLogger.d(TAG, "notifyBiddingResult: isWin = " + isWin + ", price = " + extraJson);
    }
}
