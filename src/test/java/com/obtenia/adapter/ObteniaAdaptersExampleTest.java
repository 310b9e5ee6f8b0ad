package com.obtenia.adapter;

import static com.obtenia.sdk.ObteniaAdsTest.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.obtenia.adapter.gromore.ObteniaCustomInitLoader;
import com.obtenia.adapter.gromore.ObteniaCustomSplashLoader;
import com.obtenia.adapter.tobid.ObteniaCustomAdapterProxy;
import com.obtenia.adapter.tobid.ObteniaCustomSplashAdapter;
import com.obtenia.adapter.tobid.ObteniaExpressAdData;
import com.obtenia.standin.ObteniaAdServer;
import com.google.gson.Gson;
import com.windmill.sdk.natives.WMNativeAdData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;

import app.ad.nativead.NativeAd2;
import app.ad.request.AdMaterial;

/**
 * The host's part for each mediation adapter (README examples): ToBid and GroMore create the
 * Obtenia adapter by class name, start it, load an ad and show it into a container.
 */
@RunWith(RobolectricTestRunner.class)
public class ObteniaAdaptersExampleTest {
    private ObteniaAdServer server;
    private AppCompatActivity activity;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        server = new ObteniaAdServer(0, new File("stubs/data"));
        server.start();
        System.setProperty("obtenia.dsp.host", server.host());
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        System.clearProperty("obtenia.dsp.host");
        server.stop();
    }

    @Test
    public void toBidSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new ObteniaCustomAdapterProxy().initializeADN(app, new HashMap<>(Collections.singletonMap("custom_info", "{\"appId\":\"test-app\"}")));

        ObteniaCustomSplashAdapter adapter = new ObteniaCustomSplashAdapter();
        adapter.loadAd(activity, container, new HashMap<>(), new HashMap<>(Collections.singletonMap("placementId", "splash-1")));
        await(adapter::isReady);
        adapter.showAd(activity, container, new HashMap<>());
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void groMoreSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new ObteniaCustomInitLoader().initializeADN(app, new MediationCustomInitConfig("test-app"), new HashMap<>());

        ObteniaCustomSplashLoader loader = new ObteniaCustomSplashLoader();
        loader.load(activity, new AdSlot.Builder().build(), new MediationCustomServiceConfig("Obtenia", "splash-1", 1, null));
        await(() -> loader.isReadyCondition() == MediationConstant.AdIsReadyStatus.AD_IS_READY);
        loader.showAd(container);
        assertEquals(1, container.getChildCount());
    }

    /** A download ad's app info, as ToBid reads it, is the advertised app's. */
    @Test
    public void toBidReadsTheAdvertisedAppsInfo() {
        NativeAd2 ad = new NativeAd2(activity, "native-1");
        ReflectionHelpers.setField(ad, "mSeatBid", new Gson().fromJson("{\"items\":[{\"clickAction\":1,\"action\":{\"title\":\"Galaxy Icons\","
                + "\"iconUrl\":\"http://127.0.0.1/icon.png\",\"packageName\":\"com.galaxy.iconelf\",\"versionName\":\"3.0\",\"fileSize\":32,"
                + "\"developer\":\"Galaxy Studio\",\"privacyPolicyUrl\":\"http://127.0.0.1/privacy\",\"duration\":15}}]}", AdMaterial.class));
        WMNativeAdData.AppInfo info = new ObteniaExpressAdData(ad, null).getAppInfo();
        assertEquals("Galaxy Icons", info.getAppName());
        assertEquals("com.galaxy.iconelf", info.getAppPackageName());
        assertEquals("3.0", info.getAppVersion());
        assertEquals(32, info.getAppPackageSize());
        assertEquals("Galaxy Studio", info.getDeveloperName());
        assertEquals("http://127.0.0.1/privacy", info.getPrivacyUrl());
    }
}
