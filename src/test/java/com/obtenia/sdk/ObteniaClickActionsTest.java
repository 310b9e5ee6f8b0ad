package com.obtenia.sdk;

import static com.obtenia.sdk.ObteniaAdsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obtenia.sdk.config.ObteniaAdConfig;
import com.obtenia.sdk.http.entity.JsAdBridge;
import com.obtenia.standin.ObteniaAdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.ad.request.AdMaterial;
import com.google.gson.Gson;

/** A click on an ad of each click action, as the template page reports it to the bridge. */
@RunWith(RobolectricTestRunner.class)
public class ObteniaClickActionsTest {
    private ObteniaAdServer server;
    private Application sdkApp;
    private JsonObject ads;

    @Before
    public void setUp() throws Exception {
        server = new ObteniaAdServer(0, new File("stubs/data"));
        server.start();
        System.setProperty("obtenia.dsp.host", server.host());
        ObteniaAdSdk.init(RuntimeEnvironment.getApplication(), new ObteniaAdConfig.Builder().withAppId("test-app").build(), null);
        sdkApp = (Application) ObteniaAdSdk.getContext();
        // FileProvider caches its roots per authority in a static map; each test has its own files dir.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        String json = new String(Files.readAllBytes(new File("stubs/data/obtenia_ads.json").toPath()), StandardCharsets.UTF_8);
        ads = JsonParser.parseString(json.replace("{host}", server.host())).getAsJsonObject().getAsJsonObject("ads");
    }

    @After
    public void tearDown() {
        System.clearProperty("obtenia.dsp.host");
        server.stop();
    }

    /** The bridge of a rendered ad of the given format, after the page took the ad and was clicked. */
    private JsAdBridge click(String format) {
        JsonObject material = new JsonObject();
        material.addProperty("code", 0);
        material.add("items", new com.google.gson.JsonArray());
        material.getAsJsonArray("items").add(ads.get(format));
        JsAdBridge bridge = new JsAdBridge();
        bridge.setSeatBid(new Gson().fromJson(material, AdMaterial.class));
        bridge.onJsAdAssignAction(ads.get(format).toString());
        bridge.setCoordinates("10", "20", "11", "21");
        bridge.onJsAdClickedAction();
        return bridge;
    }

    private Intent nextStarted() throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 400 && next == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            next = shadowOf(sdkApp).getNextStartedActivity();
            Thread.sleep(25);
        }
        assertNotNull(next);
        return next;
    }

    @Test
    public void deeplinkOpensTheAppLinkAndReportsIt() throws Exception {
        click("1");
        assertEquals("galaxyicons://open?from=splash", nextStarted().getDataString());
        await(() -> server.requests.contains("/track/deeplinkSucceed?x=10"));
    }

    @Test
    public void appStoreOpensTheMarketPage() throws Exception {
        click("2");
        assertEquals("market://details?id=com.galaxy.iconelf", nextStarted().getDataString());
    }

    @Test
    public void downloadAsksFirstThenDownloadsAndInstalls() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        JsAdBridge bridge = click("3");
        bridge.setActivity(activity);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.obtenia.sdk.R.id.tv_app_confirm).performClick();

        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(server.requests.contains("/download/obtenia_demo.apk"));
        await(() -> server.requests.contains("/track/downloadFinish?x=10"));
    }

    @Test
    public void miniProgramIsReportedAndOpensNothingWithoutWeChat() throws Exception {
        click("4");
        await(() -> server.requests.stream().anyMatch(r -> r.startsWith("/track/click")));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(sdkApp).getNextStartedActivity());
    }
}
