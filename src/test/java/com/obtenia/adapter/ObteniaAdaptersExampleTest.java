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
import com.obtenia.standin.ObteniaAdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;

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
}
