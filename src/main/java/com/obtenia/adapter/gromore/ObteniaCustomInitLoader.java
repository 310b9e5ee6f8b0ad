/*
 * Starts the Obtenia SDK on behalf of the mediation layer. initializeADN returns at once when
 * isInit() already reports true or when the context is not an Application. Otherwise it moves work
 * to AdThreadPool, which builds a config from the mediation app ID and the app's label and calls
 * ObteniaAdSdk.init, with callInitSuccess reached only from the listener's onSucceed.
 */
package com.obtenia.adapter.gromore;

import ad.render.AdThreadPool;
import com.obtenia.adapter.tobid.ObteniaAdapterLogger;
import android.app.Application;
import android.content.Context;

import com.obtenia.sdk.ObteniaAdSdk;
import com.obtenia.sdk.InitialListener;
import com.obtenia.sdk.config.ObteniaAdConfig;
import com.obtenia.sdk.config.ObteniaDefaultCustomController;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;

import java.util.Map;

/**
 * Registers the Obtenia SDK as a custom network with the mediation layer. Success is reported only
 * once the SDK confirms it.
 */
public class ObteniaCustomInitLoader extends MediationCustomInitLoader {

    private final String TAG = ObteniaCustomInitLoader.class.getSimpleName();

    /**
     * Reports the Obtenia SDK's own version name, not the adapter's.
     */
    @Override
    public String getNetworkSdkVersion() {
        return ObteniaAdSdk.getSdkVersionName();
    }

    @Override
    public void initializeADN(final Context context, MediationCustomInitConfig config, Map<String, Object> map) {

        boolean isInit = isInit();
        ObteniaAdapterLogger.d(TAG, "initializeADN: init = " + isInit);

        // Guards against repeated calls, so the SDK is started once even if the mediation layer
        // asks again.
        if (isInit) return;

        // A non-Application context is logged and dropped, and no callback follows, so the
        // mediation layer hears neither success nor failure.
        if (!(context instanceof Application)) {
            final String errMsg = "context requires application type.";
            ObteniaAdapterLogger.e(TAG, "initializeADN: error = " + errMsg);
            return;
        }

        // The label lookup through PackageManager and the SDK start both run on a pool thread, not
        // on the caller's thread.
        AdThreadPool.getInstance().execute(() -> {
            String appID = config.getAppId();
            Application application = (Application) context;
            String appName = application.getApplicationInfo().loadLabel(context.getPackageManager()).toString();

            ObteniaDefaultCustomController customController = new ObteniaDefaultCustomController();

            // Uses debug off, notifications allowed and a default custom controller; the app name
            // comes from the application label looked up above.
            ObteniaAdSdk.init(application,
                    new ObteniaAdConfig.Builder()
                            .withAppId(appID)
                            .withAppName(appName)
                            .withDebug(false)
                            .withCustomController(customController)
                            .withAllowNotify(true)
                            .build(),
                    new InitialListener() {
                        // Init errors are only logged and not passed to the mediation layer.
                        @Override
                        public void onError(String errMsg) {
                            ObteniaAdapterLogger.e(TAG, "initializeADN: error = " + errMsg);
                        }

                        @Override
                        public void onSucceed() {
                            ObteniaAdapterLogger.d(TAG, "initializeADN: onSucceed");
                            callInitSuccess();
                        }
                    });
        });
    }
}
