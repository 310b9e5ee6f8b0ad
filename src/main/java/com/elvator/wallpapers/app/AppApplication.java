package com.elvator.wallpapers.app;

import android.app.Application;
import android.content.Context;

import com.elvator.wallpapers.manager.ActivityManager;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;

import org.aspectj.lang.JoinPoint;

import ad.sdk.AdConfig;
import ad.sdk.AdSdk;
import ad.windmill.WindMillInitializer;
import app.ads.init.JdSdkInit;
import app.ads.mediation.UnionAdSdk;
import app.analytics.TalkingDataHelper;
import app.display.DisplayUtils;
import app.feature.FeatureFlags;
import app.fileutil.StorageUtils;
import app.net.core.ApiConfig;
import app.obtenia.ObteniaSdkInitializer;
import app.support.log.Logger;
import h.x.j.prefs.SignStore;

/**
 * 应用入口: starts what every screen needs, then, once the user has agreed to the privacy terms,
 * the analytics and ad SDKs (initAfterAgreement).
 */
public final class AppApplication extends Application {

    private static final String TAG = "AppApplication";

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        aroundBody(this, null);
    }

    /**
     * The body of onCreate; app/task/AppInitTask runs it when the start is woven with an aspect.
     */
    public static void aroundBody(AppApplication application, JoinPoint joinPoint) {
        context = application.getApplicationContext();
        initSdk(application);
        if (SignStore.isAgreed(application)) {
            initAfterAgreement(application);
        }
    }

    /**
     * What needs no consent: the activity stack, toasts, the lists' load-more footer, display metrics, storage, device
     * features, MMKV.
     */
    private static void initSdk(Application application) {
        ActivityManager.getInstance().init(application);
        ToastUtils.init(application);
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
        DisplayUtils.init(application);
        StorageUtils.initStoragePath(application);
        FeatureFlags.init(application);
        ApiConfig.init(application);
        try {
            MMKV.initialize(application);
        } catch (UnsatisfiedLinkError e) {
            // MMKV's native library exists only on a device; a JVM test run has none.
            Logger.e(TAG, "MMKV: " + e.getMessage());
        }
    }

    /** Started once the privacy terms are agreed (SplashActivity, or onCreate when agreed before). */
    public static void initAfterAgreement(Application application) {
        TalkingDataHelper.initSdk(application);
        UnionAdSdk.init(application);
        JdSdkInit.initApp(application);
        WindMillInitializer.initWindMill(application);
        ObteniaSdkInitializer.init(application);
        AdSdk.setContext(application);
        AdSdk.init(application, AdConfig.APP_ID, null);
    }

    public static Context getContext() {
        return context;
    }
}
