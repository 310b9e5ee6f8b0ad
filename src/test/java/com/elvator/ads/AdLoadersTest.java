package com.elvator.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.elvator.ads.huawei.loader.HwNativeAdLoader;
import com.elvator.ads.huawei.loader.HwRewardVideoAdLoader;
import com.elvator.ads.huawei.loader.HwSplashAdLoader;
import com.elvator.ads.jd.loader.JdSplashAdLoader;
import com.elvator.ads.pangle.loader.TTMediationNativeAdLoader;
import com.elvator.ads.pangle.loader.TTMediationRewardVideoAdLoader;
import com.elvator.ads.pangle.loader.TTMediationSplashAdLoader;
import com.elvator.ads.tobid.loader.ToBidSplashAdLoader;
import com.huawei.hms.ads.AdParam;
import com.jd.ad.sdk.bl.initsdk.JADYunSdk;
import com.windmill.sdk.WindMillAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ad.event.AdFlags;
import app.ad.event.BannerListener;
import app.ad.event.RewardListener;
import app.ad.event.VideoListener;
import app.ads.view.FeedAdLoader;

@RunWith(RobolectricTestRunner.class)
public class AdLoadersTest {
    private final List<String> events = new ArrayList<>();
    private AppCompatActivity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        TTAdSdk.setStandInNoFill(false);
        JADYunSdk.setStandInNoFill(false);
        AdParam.setStandInNoFill(false);
        WindMillAd.setStandInNoFill(false);
        AdFlags.primaryEnabled = true;
        AdFlags.tertiaryEnabled = false;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private VideoListener video() {
        return new VideoListener() {
            @Override
            public void onVideoStart() {
                events.add("next ad");
            }

            @Override
            public void onVideoEnd() {
                events.add("done");
            }
        };
    }

    private BannerListener banner() {
        return new BannerListener() {
            @Override
            public void onBannerLoaded() {
                events.add("failed");
            }

            @Override
            public void onBannerMeasured(View view, int width, int height) {
                events.add("measured " + width + "x" + height);
            }

            @Override
            public void onBannerShown(View view) {
                events.add("disliked");
            }
        };
    }

    private RewardListener reward() {
        return new RewardListener() {
            @Override
            public void onRewardAdLoaded() {
                events.add("shown");
            }

            @Override
            public void onRewardAdShown() {
                events.add("closed");
            }

            @Override
            public void onRewardAdClosed() {
                events.add("clicked");
            }

            @Override
            public void onRewarded() {
                events.add("rewarded");
            }
        };
    }

    @Test
    public void pangleSplashFillsTheContainerThenEnds() {
        new TTMediationSplashAdLoader().loadSplashAd(activity, container, video());
        idle();
        assertEquals(1, container.getChildCount());
        assertEquals(Arrays.asList("done"), events);
    }

    @Test
    public void pangleSplashWithoutFillHandsOnToTheNextNetwork() {
        TTAdSdk.setStandInNoFill(true);
        new TTMediationSplashAdLoader().loadSplashAd(activity, container, video());
        idle();
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("next ad"), events);
    }

    @Test
    public void splashSwitchOffSkipsToTheNextStep() {
        AdFlags.primaryEnabled = false;
        new HwSplashAdLoader().loadSplashAd(activity, container, video());
        assertEquals(Arrays.asList("next ad"), events);
    }

    @Test
    public void jdSplashFailureAndFill() {
        JdSplashAdLoader.SplashAdListener2 listener = new JdSplashAdLoader.SplashAdListener2() {
            @Override
            public void onFailed() {
                events.add("failed");
            }

            @Override
            public void onDismissed() {
                events.add("done");
            }
        };
        JADYunSdk.setStandInNoFill(true);
        new JdSplashAdLoader().showAd(activity, container, listener);
        idle();
        JADYunSdk.setStandInNoFill(false);
        new JdSplashAdLoader().showAd(activity, container, listener);
        idle();
        assertEquals(Arrays.asList("failed", "done"), events);
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void huaweiSplashFailureAndFill() {
        AdParam.setStandInNoFill(true);
        new HwSplashAdLoader().loadSplashAd(activity, container, video());
        idle();
        AdParam.setStandInNoFill(false);
        new HwSplashAdLoader().loadSplashAd(activity, container, video());
        idle();
        assertEquals(Arrays.asList("next ad", "done"), events);
    }

    @Test
    public void pangleNativeFillIsMeasuredAndNoFillFails() {
        new TTMediationNativeAdLoader().loadNativeAd(activity, banner(), 1080, 300, TTMediationNativeAdLoader.VERTICAL);
        idle();
        TTAdSdk.setStandInNoFill(true);
        new TTMediationNativeAdLoader().loadNativeAd(activity, banner(), 1080, 300, TTMediationNativeAdLoader.VERTICAL);
        idle();
        assertEquals(Arrays.asList("measured " + ViewGroup.LayoutParams.MATCH_PARENT + "x"
                + ViewGroup.LayoutParams.WRAP_CONTENT, "failed"), events);
    }

    @Test
    public void huaweiNativeTemplateHasADislikeButton() {
        List<View> views = new ArrayList<>();
        new HwNativeAdLoader().loadNativeAd(activity, new BannerListener() {
            @Override
            public void onBannerLoaded() {
            }

            @Override
            public void onBannerMeasured(View view, int width, int height) {
                views.add(view);
            }

            @Override
            public void onBannerShown(View view) {
                events.add("disliked");
            }
        }, 1080, 300, HwNativeAdLoader.ORIENTATION_HORIZONTAL);
        idle();
        container.addView(views.get(0));
        views.get(0).findViewById(R.id.iv_dislike).performClick();
        assertEquals(Arrays.asList("disliked"), events);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void jdFeedFillAndFailureReachTheMinePageCallbacks() {
        FeedAdLoader.FeedCallback callback = new FeedAdLoader.FeedCallback() {
            @Override
            public void onSuccess(int price) {
                events.add("price");
            }

            @Override
            public void onFailure() {
                events.add("failed");
            }

            @Override
            public void onRenderSuccess(View itemView) {
                assertNotNull(itemView);
                events.add("loaded");
            }
        };
        new FeedAdLoader().loadFeed(activity, callback, 1080, 300, FeedAdLoader.ORIENTATION_HORIZONTAL);
        idle();
        JADYunSdk.setStandInNoFill(true);
        new FeedAdLoader().loadFeed(activity, callback, 1080, 300, FeedAdLoader.ORIENTATION_HORIZONTAL);
        idle();
        assertEquals(Arrays.asList("price", "loaded", "failed"), events);
    }

    @Test
    public void huaweiRewardIsGrantedByTheRewardCallbackOnly() {
        AdFlags.tertiaryEnabled = true;
        HwRewardVideoAdLoader loader = new HwRewardVideoAdLoader();
        loader.loadRewardVideoAd(activity, reward());
        idle();
        assertEquals(0, events.size());
        loader.showRewardVideoAd(activity);
        idle();
        assertEquals(Arrays.asList("shown", "rewarded", "closed"), events);
    }

    @Test
    public void pangleRewardIsGrantedByTheRewardCallbackOnly() {
        AdFlags.tertiaryEnabled = true;
        TTMediationRewardVideoAdLoader loader = new TTMediationRewardVideoAdLoader();
        loader.loadRewardVideoAd(activity, reward());
        idle();
        assertEquals(0, events.size());
        loader.showRewardVideoAd(activity);
        idle();
        assertEquals(Arrays.asList("shown", "rewarded", "closed"), events);
    }

    @Test
    public void toBidSplashFailureAndFill() {
        WindMillAd.setStandInNoFill(true);
        new ToBidSplashAdLoader().loadSplashAd(activity, container, video());
        idle();
        WindMillAd.setStandInNoFill(false);
        new ToBidSplashAdLoader().loadSplashAd(activity, container, video());
        idle();
        assertEquals(Arrays.asList("next ad", "done"), events);
        assertEquals(1, container.getChildCount());
    }
}
