package com.obtenia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.elvator.ads.obtenia.loader.ObteniaInterstitialAdLoader;
import com.elvator.ads.obtenia.loader.ObteniaRewardedAdLoader;
import com.elvator.ads.obtenia.loader.ObteniaSplashAdLoader;
import com.obtenia.sdk.config.ObteniaAdConfig;
import com.obtenia.sdk.http.common.AdFormatEnum;
import com.obtenia.sdk.http.entity.JsAdBridge;
import com.obtenia.sdk.rewarded.RewardedActivity;
import com.obtenia.standin.ObteniaAdServer;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import ad.fetch.AdRequestHelper;
import ad.render.PrefsHelper;
import app.ad.event.AdFlags;
import app.ad.event.AdListener2;
import app.ad.event.RewardListener;
import app.ad.event.VideoListener;
import app.ad.request.AdRequest;
import app.ad.rewarded.RewardedAd;

/** Splash and rewarded ads loaded from the stand-in ad server and shown through the app's loaders. */
@RunWith(RobolectricTestRunner.class)
public class ObteniaAdsTest {
    private ObteniaAdServer server;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new ObteniaAdServer(0, new File("stubs/data"));
        server.start();
        System.setProperty("obtenia.dsp.host", server.host());
        Application app = RuntimeEnvironment.getApplication();
        ObteniaAdSdk.init(app, new ObteniaAdConfig.Builder().withAppId("test-app").withAppName("Wallpapers").build(), null);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        System.clearProperty("obtenia.dsp.host");
        server.stop();
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    static JsAdBridge bridgeOf(WebView view) {
        return (JsAdBridge) shadowOf(view).getJavascriptInterface("obteniaSdkJsObj");
    }

    /** What the template page does once loaded: take the ad and report it shown. */
    static void pageShowsAd(JsAdBridge bridge) throws Exception {
        org.json.JSONObject ads = new org.json.JSONObject(bridge.getAdsJson());
        bridge.onJsAdAssignAction(ads.getJSONArray("items").getJSONObject(0).toString());
        bridge.onJsAdShowAction();
    }

    @Test
    public void splashAdIsLoadedShownAndClosed() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        AtomicBoolean ended = new AtomicBoolean();
        new ObteniaSplashAdLoader().loadSplashAd(activity, container, new VideoListener() {
            @Override
            public void onVideoStart() {
                throw new AssertionError("splash ad failed");
            }

            @Override
            public void onVideoEnd() {
                ended.set(true);
            }
        });
        await(() -> container.getChildCount() == 1);

        WebView page = (WebView) container.getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("format=splash"));
        assertTrue(server.lastAdRequest.contains("\"adFormat\":1"));
        JsAdBridge bridge = bridgeOf(page);
        pageShowsAd(bridge);
        bridge.onJsAdClosedAction();
        await(() -> ended.get() && container.getChildCount() == 0);
        await(() -> server.requests.stream().anyMatch(r -> r.startsWith("/track/impression")));
    }

    @Test
    public void rewardedAdOpensItsScreenAndRewards() throws Exception {
        AdFlags.tertiaryEnabled = true;
        AtomicBoolean rewarded = new AtomicBoolean();
        ObteniaRewardedAdLoader loader = new ObteniaRewardedAdLoader();
        loader.loadRewardVideoAd(activity, new RewardListener() {
            @Override
            public void onRewardAdLoaded() {
            }

            @Override
            public void onRewardAdShown() {
            }

            @Override
            public void onRewardAdClosed() {
            }

            @Override
            public void onRewarded() {
                rewarded.set(true);
            }
        });
        // A show while the ad still loads leaves that load to finish.
        RewardedAd loading = ObteniaRewardedAdLoader.getRewardAd(loader);
        loader.showRewardVideoAd(activity);
        assertSame(loading, ObteniaRewardedAdLoader.getRewardAd(loader));
        await(() -> ObteniaRewardedAdLoader.getRewardAd(loader).isReady());
        loader.showRewardVideoAd(activity);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardedActivity.class.getName(), intent.getComponent().getClassName());
        RewardedActivity screen = Robolectric.buildActivity(RewardedActivity.class, intent).setup().get();
        FrameLayout container = screen.findViewById(com.obtenia.sdk.R.id.container);
        WebView page = (WebView) container.getChildAt(0);
        assertNotNull(page);
        JsAdBridge bridge = bridgeOf(page);
        pageShowsAd(bridge);
        bridge.onJsAdRewardedAction();
        bridge.onJsAdPlayedCompletedAction();
        await(rewarded::get);
        await(() -> shadowOf(page).getLastLoadedUrl().contains("after=1"));
        bridge.onJsAdClosedAction();
        await(screen::isFinishing);
    }

    /** An interstitial that has loaded tells its caller it is loaded, not that it was dismissed. */
    @Test
    public void interstitialAdReportsItsLoad() throws Exception {
        List<String> events = new ArrayList<>();
        AdListener2 listener = (AdListener2) Proxy.newProxyInstance(AdListener2.class.getClassLoader(),
                new Class<?>[]{AdListener2.class}, (proxy, method, args) -> events.add(method.getName()));
        AdFlags.secondaryEnabled = true;
        try {
            ObteniaInterstitialAdLoader loader = new ObteniaInterstitialAdLoader();
            // A second load, with another listener, reports to that listener.
            loader.loadInterstitialAd(activity, ObteniaInterstitialAdLoader.TYPE_VERTICAL, (AdListener2) Proxy.newProxyInstance(
                    AdListener2.class.getClassLoader(), new Class<?>[]{AdListener2.class}, (proxy, method, args) -> null));
            loader.loadInterstitialAd(activity, ObteniaInterstitialAdLoader.TYPE_VERTICAL, listener);
            await(() -> !events.isEmpty());
        } finally {
            AdFlags.secondaryEnabled = false;
        }
        assertEquals(Collections.singletonList("onAdLoaded"), events);
    }

    /** A request built once the app-list interval has passed carries the installed store apps. */
    @Test
    public void aRequestAfterTheAppListIntervalCarriesTheStoreApps() {
        // The ad SDK's preferences are cached across tests: start from this test's own, with no request made yet.
        ReflectionHelpers.setStaticField(PrefsHelper.class, "sp", null);
        AdRequest request = AdRequestHelper.buildAdRequest(activity, "splash-1", AdFormatEnum.SPLASH.getValue(), 0, 0, 0, null);
        assertNotNull(request.getDeviceInfo().getInstalledApps());
    }

    /** The SDK is set up without debug, so its requests, as sent, ask for live ads. */
    @Test
    public void aRequestOfTheReleaseSdkIsNotInTestMode() {
        AdRequest request = AdRequestHelper.buildAdRequest(activity, "splash-1", AdFormatEnum.SPLASH.getValue(), 0, 0, 0, null);
        assertEquals(0, new Gson().toJsonTree(request).getAsJsonObject().get("testMode").getAsInt());
    }
}
