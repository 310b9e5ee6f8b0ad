/*
 * Shows a theme chosen elsewhere. The WallpaperBean passed as wallpaper_info supplies the title,
 * preview image, wallpaper URL, pay flag and id, and its icon category drives a request for the
 * theme's icon list. That list is decrypted, parsed into iconList2 and cached in the
 * multiple_resource_sort MMKV store under ThemeSort, which is read back when the request fails.
 * Pressing the set button runs permission and unlock checks, then sets the wallpaper and creates
 * icons from iconList2, using fields and helpers inherited from WallpaperSetterBaseActivity.
 */
package com.elvator.wallpapers.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvator.wallpapers.R;
import com.elvator.wallpapers.app.AppActivity;
import com.elvator.wallpapers.http.response.IconListBean;
import com.elvator.wallpapers.http.response.WallpaperBean;
import com.tencent.mmkv.MMKV;

import com.hjq.http.EasyConfig;
import com.hjq.http.request.PostRequest;
import app.util.CollectionUtils;
import app.util.CryptoUtils;
import app.util.StringUtils;
import app.net.request.ThemeIconResQuery;
import app.model.ApiRequestBuilder;
import app.analytics2.EventTracker;
import app.net.core.ApiResponse;
import app.image.glide.GlideUtils;
import app.permission3.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class ThemeActivity extends WallpaperSetterBaseActivity {

    private ImageView themePreview;

    private String themeName;

    /**
     * Icons to create with the theme. Only a non-empty parsed list replaces them, so the list can
     * still be empty if the button is pressed before the request finishes.
     */
    private final List<IconListBean> iconList2 = new ArrayList<>();

    private final MMKV sortStore = MMKV.mmkvWithID("multiple_resource_sort");

    @Override
    public void initData() {
        final Context context = getContext();
        Intent intent = getIntent();
        WallpaperBean wallpaperBean = intent.getParcelableExtra("wallpaper_info");
        // Without the extra, neither the icon request nor the preview is set up.
        if (wallpaperBean == null) {
            return;
        }
        int catId = wallpaperBean.getIconCatId();
        fetchThemeSort(catId);
        submitButton.setText(R.string.theme_set);
        themeName = wallpaperBean.getName();
        setTitle(themeName);
        themePreview.setVisibility(View.VISIBLE);
        GlideUtils.getContextRequestManager(context)
                .load(wallpaperBean.getPreUrl())
                .into(themePreview);
        loadWallpaper(wallpaperBean.getWpUrl(), themeName);
        // Both values are set before showUnlockAd, which runs last.
        payRequired = wallpaperBean.isPay();
        wallpaperId = wallpaperBean.getId();
        showUnlockAd();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_theme;
    }

    @Override
    public void initView() {
        // initData uses themePreview and submitButton, so both must be bound before it runs.
        previewImage = findViewById(R.id.iv_wallpaper);
        themePreview = findViewById(R.id.iv_theme_pre);
        videoPlayer = findViewById(R.id.jz_video);
        submitButton = findViewById(R.id.btn_wallpaper_setter);
        setOnClickListener(
                R.id.btn_wallpaper_setter
        );
    }

    /**
     * Every early return resets submitButton so it can be pressed again.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_wallpaper_setter) {
            Context context = getContext();
            boolean permissionGranted = PermissionChecker.hasShortcutPermission(context);
            if (!permissionGranted) {
                showShortcutPermissionDialog(context);
                submitButton.reset();
                return;
            }
            // A true result stops here, the same way a missing shortcut permission does.
            boolean checkPassed = checkFloatWindowPermission();
            if (checkPassed) {
                submitButton.reset();
                return;
            }
            boolean isAdShown = showUnlockDialogIfNeeded();
            if (isAdShown) {
                submitButton.reset();
                return;
            }
            // 0: static theme, 1: dynamic theme
            if (wallpaperType == 0) {
                setAsWallpaper();
                startBatchCreation(iconList2);
                EventTracker.trackEventWithLabel(getContext(), "event_id_static_theme_set", themeName);
            } else if (wallpaperType == 1) {
                // Example: a wpUrl ending in gif or webp takes the static path and creates icons.
                // Any other dynamic URL goes to applyWallpaper without creating icons.
                if (wpUrl.endsWith("webp") || wpUrl.endsWith("gif")) {
                    setAsWallpaper();
                    startBatchCreation(iconList2);
                } else {
                    applyWallpaper();
                }
                EventTracker.trackEventWithLabel(getContext(), "event_id_dynamic_theme_set", themeName);
            }
        }
    }

    /**
     * Builds logicData from catId and wraps it into basicData. Both are set as params on the
     * EasyConfig singleton, not on this request, before ThemeIconResQuery is posted.
     */
    public void fetchThemeSort(int catId) {
        String logicData = new ApiRequestBuilder()
                .addLogicParam("catId", catId)
                .toLogicJson();
        String basicParams = new ApiRequestBuilder()
                .setLogicData(logicData)
                .buildBasicParams(getContext());
        EasyConfig.getInstance().addParam("basicData", basicParams).addParam("logicData", logicData);
        PostRequest request = com.hjq.http.EasyHttp.post(this).api(new ThemeIconResQuery());
        request.request(new com.hjq.http.listener.HttpCallback<ApiResponse<String>>(ThemeActivity.this) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // Falls back to the last cached list. The default [] parses to an empty list,
                // which leaves iconList2 unchanged.
                String savedSort = sortStore.getString("ThemeSort", "[]");
                applySortJson(ThemeActivity.this, savedSort);
            }

            @Override
            public void onEnd(Call call) {
                super.onEnd(call);
            }

            @Override
            public void onSucceed(ApiResponse<String> result) {
                // Stops when the activity is gone, finishing or destroyed, so nothing is parsed or
                // cached for a closed screen.
                if (getActivityForCheck(ThemeActivity.this) == null || getActivityForFinishing(ThemeActivity.this).isFinishing() || getActivityForDestroyed(ThemeActivity.this).isDestroyed()) {
                    return;
                }
                String json = CryptoUtils.decryptDesWithDefaultKey(result.getData());
                applySortJson(ThemeActivity.this, json);
                // Cached whatever it parsed to, so it becomes the fallback for a later failed
                // request.
                sortStore.encode("ThemeSort", json);
            }
        });
    }

    /**
     * Empty text or an empty parsed list returns early and keeps the previous contents.
     */
    private void parseIconList(String json) {
        if (StringUtils.isEmpty(json)) {
            return;
        }
        Gson gson = new Gson();
        List<IconListBean> icons = gson.fromJson(json, new TypeToken<List<IconListBean>>() {
        }.getType());
        if (CollectionUtils.isListEmpty(icons)) {
            return;
        }
        iconList2.clear();
        iconList2.addAll(icons);
    }

    /**
     * All three accessors return getAppActivity; onSucceed uses them for its check that the
     * activity is still alive.
     */
    public static AppActivity getActivityForCheck(ThemeActivity themeActivity) {
        return themeActivity.getAppActivity();
    }

    public static AppActivity getActivityForFinishing(ThemeActivity themeActivity) {
        return themeActivity.getAppActivity();
    }

    public static AppActivity getActivityForDestroyed(ThemeActivity themeActivity) {
        return themeActivity.getAppActivity();
    }

    public static void applySortJson(ThemeActivity themeActivity, String json) {
        themeActivity.parseIconList(json);
    }

    public static MMKV getSortStore(ThemeActivity themeActivity) {
        return themeActivity.sortStore;
    }
}
