package ad.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import ad.bid.AdUnit;
import ad.callback.InitCallback;
import ad.model.AdRequest;
import ad.model.AdSlot2;
import ad.model.AppInfo;
import ad.sdk.AdConfig;
import ad.sdk.AdSdk;
import app.util2.PrefsUtils;
import sponsornet.standin.SponsorNetAdServer;

/** The sponsor-net client against its stand-in server: init with the IP lookup, an ad, an HTTP error. */
@RunWith(RobolectricTestRunner.class)
public class AdServiceTest {
    private SponsorNetAdServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new SponsorNetAdServer(0, new File("stubs/data"));
        server.start();
        System.setProperty("sponsornet.host", server.host());
        app = RuntimeEnvironment.getApplication();
        AdSdk.setContext(app);
        AdSdk.init(app, AdConfig.APP_ID, new InitCallback() {
            @Override
            public void onSucceed() {
            }

            @Override
            public void onFailed(String msg) {
                throw new AssertionError(msg);
            }
        });
    }

    @After
    public void tearDown() {
        System.clearProperty("sponsornet.host");
        server.stop();
    }

    /** The request as AdRequestBuilder makes it, less its MMKV app list (MMKV has no JVM library). */
    private AdRequest request(String placementId, String ipv4) {
        return AdRequest.AdRequestBuilder.newBuilder()
                .setApp(AppInfo.AppInfoBuilder.newBuilder().setAppid(AdConfig.APP_ID).setBundle(app.getPackageName()).build())
                .setAdslots(Collections.singletonList(AdSlot2.AdSlotBuilder.newBuilder().setPlacementid(placementId).setAdtype(4).setW(720).setH(1280).build()))
                .setUa(DeviceHelper.getUserAgent(app))
                .setIpv4(ipv4)
                .build();
    }

    private static void await(AtomicReference<?> ref) throws InterruptedException {
        for (int i = 0; i < 200 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void adIsRequestedWithTheLookedUpIpAndParsed() throws Exception {
        AtomicReference<String> ip = new AtomicReference<>();
        for (int i = 0; i < 200 && ip.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String stored = PrefsUtils.getString(app, "external_network_ip", "");
            if (!stored.isEmpty()) ip.set(stored);
            Thread.sleep(25);
        }
        assertEquals("127.0.0.1", ip.get());
        AdRequest request = request(AdConfig.NATIVE_VERTICAL_PLACEMENT_ID, ip.get());

        AtomicReference<AdUnit> unit = new AtomicReference<>();
        AdService.requestAd(request, new AdService.AdResponseListener() {
            @Override
            public void onSuccess(AdUnit adUnit) {
                unit.set(adUnit);
            }

            @Override
            public void onError(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        });
        await(unit);

        assertNotNull(unit.get());
        assertEquals(server.host() + "/image/banner.png", unit.get().getImageUrl());
        assertTrue(server.lastAdRequest.contains("\"ipv4\":\"127.0.0.1\""));
        assertTrue(server.lastAdRequest.contains("\"placementid\":\"" + AdConfig.NATIVE_VERTICAL_PLACEMENT_ID + "\""));
    }

    @Test
    public void httpErrorReachesTheListenerWithItsStatusAndBody() throws Exception {
        AdRequest request = request("unknown-placement", null);
        AtomicReference<String> error = new AtomicReference<>();
        AdService.requestAd(request, new AdService.AdResponseListener() {
            @Override
            public void onSuccess(AdUnit adUnit) {
                throw new AssertionError("no ad expected");
            }

            @Override
            public void onError(int code, String msg) {
                error.set(code + " " + msg);
            }
        });
        await(error);
        assertEquals("404 unknown placement unknown-placement", error.get());
    }
}
