package com.obtenia.sdk.natives;

import android.view.View;

import com.obtenia.sdk.base.BaseAdListener;
import com.obtenia.sdk.http.common.AdError;

public interface NativeAdListener extends BaseAdListener {
    void onAdRenderError(AdError error);

    void onAdRendered(View view, int width, int height);
}
