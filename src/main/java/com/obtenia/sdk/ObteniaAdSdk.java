package com.obtenia.sdk;

import android.app.Application;
import android.content.Context;

import com.obtenia.sdk.config.ObteniaAdConfig;
import com.obtenia.sdk.tools.ActivityManager;

import ad.fetch.FetchAdHelper;
import ad.render.AdTemplateLoader;
import ad.render.StoragePaths;
import ad.render.StringUtils;
import app.support.log.Logger;

/**
 * Entry of the Obtenia ad SDK. init runs once per process (the app, the ToBid and the GroMore
 * adapters may each call it): it keeps the application and the config, tracks activities, and
 * starts the config fetch, the template download and the public IP lookup.
 */
public final class ObteniaAdSdk {
    private static final String TAG = "ObteniaAdSdk";
    private static final String SDK_VERSION_NAME = "1.0.0";
    private static final int SDK_VERSION_CODE = 100;

    private static volatile Context sContext;
    private static volatile ObteniaAdConfig sAdConfig = new ObteniaAdConfig.Builder().build();
    private static boolean sInitialized;

    private ObteniaAdSdk() {
    }

    public static void init(Application application, ObteniaAdConfig adConfig, InitialListener listener) {
        synchronized (ObteniaAdSdk.class) {
            if (application == null || adConfig == null) {
                if (listener != null) listener.onError("application or config is null.");
                return;
            }
            if (StringUtils.isEmpty(adConfig.getAppId())) {
                if (listener != null) listener.onError("app id is empty.");
                return;
            }
            // The context is always the application given: a process has one, a test host makes
            // one per test. The config and the start-up requests are the first caller's.
            sContext = application;
            StoragePaths.init(application);
            ActivityManager.getInstance().init(application);
            if (!sInitialized) {
                sAdConfig = adConfig;
                sInitialized = true;
                Logger.d(TAG, "init: appId = " + adConfig.getAppId());

                FetchAdHelper fetchAdHelper = new FetchAdHelper();
                fetchAdHelper.loadAdConfig();
                fetchAdHelper.fetchPublicIpv4();
                AdTemplateLoader.loadAdTemplate(application);
            }
        }
        if (listener != null) listener.onSucceed();
    }

    public static Context getContext() {
        return sContext;
    }

    public static ObteniaAdConfig getAdConfig() {
        return sAdConfig;
    }

    public static String getSdkVersionName() {
        return SDK_VERSION_NAME;
    }

    public static int getSdkVersionCode() {
        return SDK_VERSION_CODE;
    }
}
