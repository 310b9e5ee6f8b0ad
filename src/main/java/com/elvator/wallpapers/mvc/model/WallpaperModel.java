package com.elvator.wallpapers.mvc.model;

import androidx.annotation.DrawableRes;

/**
 * 轮播动态壁纸的一张图片：缓存键与图片资源。
 */
public class WallpaperModel {
    private final String key;
    @DrawableRes
    private final int resId;

    public WallpaperModel(String key, @DrawableRes int resId) {
        this.key = key;
        this.resId = resId;
    }

    public String getKey() {
        return key;
    }

    public int getResId() {
        return resId;
    }
}
