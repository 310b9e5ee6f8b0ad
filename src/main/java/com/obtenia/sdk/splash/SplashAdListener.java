package com.obtenia.sdk.splash;

import com.obtenia.sdk.base.BaseAdListener;

public interface SplashAdListener extends BaseAdListener {
}
