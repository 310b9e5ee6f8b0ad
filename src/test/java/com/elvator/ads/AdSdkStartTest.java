package com.elvator.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.elvator.wallpapers.app.AppApplication;
import com.jd.ad.sdk.bl.initsdk.JADYunSdk;
import com.windmill.sdk.WindMillAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.windmill.config.WindMillConfig;

@RunWith(RobolectricTestRunner.class)
public class AdSdkStartTest {

    @Test
    public void adSdksStartOnceThePrivacyTermsAreAgreed() {
        AppApplication.initAfterAgreement(RuntimeEnvironment.getApplication());
        assertTrue(TTAdSdk.isInitSuccess());
        assertNotNull(JADYunSdk.getConfig());
        assertEquals(WindMillConfig.appId, WindMillAd.sharedAds().getAppId());
    }
}
