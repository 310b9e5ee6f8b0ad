/*
 * Initializes the ad SDK for the WindMill mediation framework and reports its version.
 * initializeADN reads the appId from a JSON string stored under "custom_info", requires the
 * context to be an Application, takes the app name from the app's label, and then calls
 * ObteniaAdSdk.init with a fixed config. The result goes back to the framework through
 * callInitSuccess or callInitFail. That happens asynchronously from the InitialListener, or at
 * once when the context check fails or anything throws.
 */
package com.obtenia.adapter.tobid;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.obtenia.sdk.ObteniaAdSdk;
import com.obtenia.sdk.InitialListener;
import com.obtenia.sdk.config.ObteniaAdConfig;
import com.obtenia.sdk.config.ObteniaDefaultCustomController;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.custom.WMCustomAdapterProxy;

import java.util.Map;

import org.json.JSONObject;

public class ObteniaCustomAdapterProxy extends WMCustomAdapterProxy {

    private final String TAG = ObteniaCustomAdapterProxy.class.getSimpleName();

    /**
     * Left empty, so privacy status changes are not passed on to the SDK.
     */
    @Override
    public void notifyPrivacyStatusChange() {
    }

    @Override
    public String getNetworkSdkVersion() {
        /*
         * Get the SDK version
         */
        return ObteniaAdSdk.getSdkVersionName();
    }

    @Override
    public int baseOnToBidCustomAdapterVersion() {
        // A fixed value reported to the framework as the custom adapter version this class is
        // built against.
        return 2;
    }

    @Override
    public void initializeADN(Context context, Map<String, Object> extra) {
        try {
            // A non-String value fails the cast and non-JSON text makes JSONObject throw; both
            // land in the catch below as an init failure.
            String customInfo = (String) extra.get("custom_info");
            // optString yields an empty string when the key is absent, and init still goes ahead
            // with it.
            String appId = new JSONObject(customInfo).optString("appId");

            Log.d(TAG, "initializeADN: appId = " + appId);

            // The SDK's init takes an Application, so other contexts such as an Activity are
            // rejected with code -1 rather than unwrapped.
            if (!(context instanceof Application)) {
                String errMsg = "context requires application type.";
                ObteniaAdapterLogger.e(TAG, "initializeADN: error = " + errMsg);
                callInitFail(-1, errMsg);
                return;
            }
            Application application = (Application) context;

            // The app name is the manifest label resolved through the PackageManager.
            String appName = application.getApplicationInfo()
                    .loadLabel(context.getPackageManager())
                    .toString();

            // The config turns debug off and allows notify. Success or failure arrives later
            // through the listener below, not from this call.
            ObteniaAdSdk.init(
                    application,
                    new ObteniaAdConfig.Builder()
                            .withAppId(appId)
                            .withAppName(appName)
                            .withDebug(false)
                            .withAllowNotify(true)
                            .withCustomController(new ObteniaDefaultCustomController()).build(),
                    new InitialListener() {
                        @Override
                        public void onError(String errMsg) {
                            ObteniaAdapterLogger.e(TAG, "initializeADN: error = " + errMsg);
                            callInitFail(-1, errMsg);
                        }

                        @Override
                        public void onSucceed() {
                            ObteniaAdapterLogger.d(TAG, "initializeADN: onSucceed.");
                            callInitSuccess();
                        }
                    }
            );
        } catch (Throwable throwable) {
            // Throwable covers the cast, JSON parsing and init itself. It is reported with the
            // adapter load error code and the throwable's message, which may be null.
            throwable.printStackTrace();
            callInitFail(
                    WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                    throwable.getMessage()
            );
        }
    }
}
