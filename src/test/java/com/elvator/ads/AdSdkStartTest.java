package com.elvator.ads;

import static org.junit.Assert.assertSame;

import android.app.Application;

import com.elvator.wallpapers.app.AppApplication;
import com.obtenia.sdk.ObteniaAdSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.sdk.AdSdk;

@RunWith(RobolectricTestRunner.class)
public class AdSdkStartTest {

    /** Once the terms are agreed, the app's own ad clients (the maker's SDK, the sponsor-net client) load with the application. */
    @Test
    public void adSdksStartOnceThePrivacyTermsAreAgreed() {
        Application app = RuntimeEnvironment.getApplication();
        AppApplication.initAfterAgreement(app);
        assertSame(app, ObteniaAdSdk.getContext());
        assertSame(app, AdSdk.getContext());
    }
}
