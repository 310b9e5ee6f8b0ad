/*
 * Shows a vertically paged list of wallpaper items taken from the launching intent and lets the
 * user play, set, share or use each item as a skin. initView must run before initData, because
 * initData uses the recyclerView, layoutManager and adapter that initView creates. Page changes
 * reported by the layout manager call playWallpaper, which shows the video or image in the first
 * attached page. Paid items go through checkWallpaperLocked, which reads an MMKV lock store that
 * the unlock dialog and the rewarded-ad callbacks write to. The skin path needs three permissions,
 * stores a JSON config and starts ForegroundService, while activity results update the permission
 * dialog switches and the setter button.
 */
package com.elvator.wallpapers.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.google.gson.Gson;
import com.elvator.ads.obtenia.loader.ObteniaRewardedAdLoader;
import com.elvator.ads.huawei.loader.HwRewardVideoAdLoader;
import com.elvator.ads.pangle.loader.TTMediationRewardVideoAdLoader;
import com.elvator.base.BaseDialog;
import com.elvator.wallpapers.R;
import com.elvator.wallpapers.app.AppActivity;
import com.elvator.wallpapers.http.response.DynamicWallpaperBean;
import com.elvator.wallpapers.http.response.WallpaperBean;
import com.elvator.wallpapers.mvc.bean.LocalMediaBean;
import com.elvator.wallpapers.other.WallpaperShowTool;
import com.elvator.wallpapers.service.ForegroundService;
import com.elvator.wallpapers.ui.adapter.ScrollWallpaperAdapter;
import com.elvator.wallpapers.widget.MyJzvdStd;
import com.elvator.wallpapers.widget.tiktok.ViewPagerLayoutManager;
import com.elvator.widget.view.SubmitButton;
import com.hjq.permissions.XXPermissions;
import com.tencent.mmkv.MMKV;

import app.base.MediaTypeUtils;
import app.ad.event.RewardListener;
import app.analytics2.EventTracker;
import app.model2.AdConfig;
import com.elvator.wallpapers.permission.PermissionCallback;
import app.base.common.helper.ShareSupport;
import app.image.glide.GlideUtils;
import app.cache.CachedThreadPool;
import app.base.common.ui.dialog.MessageDialog;
import app.base.common.ui.dialog.PermissionDialog;
import app.base.common.ui.dialog.SelectDialog;
import app.core.wallpaper.ui.dialog.ShareDialog;
import app.base.common.ui.dialog.UnlockDialog;
import app.player.listener.PlayerStateListener;
import app.support.log.Logger;
import app.support.style.DialogStyles;
import app.social.ShareHelper;
import app.social.SharePlatform;
import app.util.CollectionUtils;
import app.util.ServiceUtil;
import app.util.StringUtils;
import app.common.util.ViewAnimUtils;
import app.fileutil.BitmapSaver;
import app.permission2.NotificationPermission;
import app.permission2.OverlayPermission;
import app.permission2.UsageAccessUtils;
import h.x.j.prefs.UserRecord;

import java.util.ArrayList;
import java.util.List;

public final class ScrollWallpaperActivity extends AppActivity {

    /**
     * Used as the MMKV instance id for the lock store, not as an intent extra key.
     */
    public static final String WALLPAPER_STORE_ID = "wallpaper_id";

    /**
     * Used in both directions: initData reads the start index from this key, and finish writes the
     * last viewed index back under the same key.
     */
    public static final String EXTRA_POSITION = "wallpaper_position";

    /**
     * The list may mix DynamicWallpaperBean, WallpaperBean and LocalMediaBean items. The per-item
     * handlers skip any other type, except sharing, which falls back to the launcher icon.
     */
    public static final String EXTRA_LIST = "wallpaper_list";

    /**
     * When true, the setter button saves the page image through saveImageWithPermission instead of
     * setting a wallpaper.
     */
    public static final String EXTRA_MATERIAL_NOTE = "material_note";

    private RecyclerView recyclerView;

    private ArrayList<Parcelable> wallpapers;

    /**
     * Index of the current page. onProgress advances it, finish reports it and onRestart replays
     * it.
     */
    private int position;

    private boolean materialNote;

    public static final String TAG = ScrollWallpaperActivity.class.getSimpleName();

    private ViewPagerLayoutManager layoutManager;

    private ScrollWallpaperAdapter<Parcelable> adapter;

    /**
     * Kept as a field so that onActivityResult can flip its switches while it is showing. It stays
     * null until a skin click finds a permission missing.
     */
    private PermissionDialog.Builder permissionDialog;

    /**
     * Id that the rewarded-ad callbacks unlock. Callers must set it before the ad is shown,
     * because the ad callbacks read this field and not a parameter.
     */
    private String wallpaperId;

    /**
     * Cleared when an ad loads and set once the user is rewarded or closes the ad. While it is
     * true, onRewardAdShown skips the failure dialog.
     */
    private boolean rewardGranted;

    private final TTMediationRewardVideoAdLoader pangleAdLoader = new TTMediationRewardVideoAdLoader();

    private final HwRewardVideoAdLoader huaweiAdLoader = new HwRewardVideoAdLoader();

    private final ObteniaRewardedAdLoader obteniaAdLoader = new ObteniaRewardedAdLoader();

    /**
     * Maps a wallpaper id to a locked flag. A paid id with no entry counts as locked, because
     * checkWallpaperLocked reads it with a default of true.
     */
    private final MMKV wallpaperLockStore = MMKV.mmkvWithID(WALLPAPER_STORE_ID);

    /**
     * Holds the serialized skin config under the key "type_skin_res_json". saveSkinRes overwrites
     * it on each call.
     */
    private final MMKV skinStore = MMKV.mmkvWithID("float_res_mmap_id");

    /**
     * Blocks on Glide's submit().get(), so it must run off the main thread. onShareClick runs it
     * on CachedThreadPool. On any failure the error is logged, no dialog appears and the share
     * event is not tracked.
     */
    private void loadShareImage(Object imageSource) {
        try {
            Bitmap shareBitmap = GlideUtils.getContextRequestManager(this.getApplicationContext())
                    .asBitmap()
                    .load(imageSource)
                    .submit()
                    .get();
            // The bitmap is loaded on a worker thread, so the dialog is built back on the UI
            // thread through post.
            post(() -> shareBitmap(shareBitmap));
            EventTracker.trackEvent(getContext(), "event_id_share_app");
        } catch (Exception e) {
            Logger.e(TAG, "error = " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Picks an image source for each type: the preview visit URL for dynamic items, wpUrl for
     * static ones, the file path for local media, and otherwise the launcher icon resource id
     * boxed as an Integer, which Glide loads as a resource.
     */
    private void onShareClick(RecyclerView recyclerView, View itemView, int position) {
        Object item = adapter.getItem(position);
        Object shareImageSource = item instanceof DynamicWallpaperBean ? ((DynamicWallpaperBean) item).getVisitUrl()
                : item instanceof WallpaperBean ? ((WallpaperBean) item).getWpUrl()
                : item instanceof LocalMediaBean ? ((LocalMediaBean) item).getPath()
                : Integer.valueOf(R.mipmap.ic_launcher_wp);

        // Loading happens on the pool because loadShareImage waits for the bitmap.
        CachedThreadPool.getInstance().execute(() -> loadShareImage(shareImageSource));
    }

    /**
     * Fades the slide-up hint in unless the show tool reports it unavailable. A tap hides it,
     * records showTag as shown and clears the download listener, so the hint stays hidden in this
     * session and on later launches.
     */
    private void showSlideUpPrompt(int duration, String showTag) {
        if (adapter == null || adapter.getShowTool().isUnavailable(this)) {
            return;
        }
        View slideUp = findViewById(R.id.ll_slide_up);
        ViewAnimUtils.show(slideUp, duration, new AnimatorListenerAdapter() {
            private void hidePrompt(View slideUp, int duration, String showTag, View v) {
                ViewAnimUtils.hide(slideUp, duration);
                // initView reads this flag and skips registering the prompt once it is true.
                MMKV.defaultMMKV().encode(showTag, true);
                adapter.getShowTool().setDownloadListener(null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The click listener is attached only after the fade-in ends, so taps made during
                // the animation do nothing.
                slideUp.setOnClickListener(v -> hidePrompt(slideUp, duration, showTag, v));
            }
        });
    }

    /**
     * showDelay serves as both the delay and the animation length. With the 1000 passed from
     * initView, the hint starts after one second and fades in over one second.
     */
    private void scheduleSlideUpPrompt(int showDelay, String showTag) {
        postDelayed(() -> showSlideUpPrompt(showDelay, showTag), showDelay);
    }

    /**
     * Turns the BitmapSaver result into feedback: on success a toast and the success state, on
     * failure a toast and a reset button the user can press again.
     */
    private void onMaterialNoteSaved(SubmitButton setterButton, boolean toBoolean) {
        if (toBoolean) {
            toast(R.string.material_note_saved);
            setterButton.showSucceed();
        } else {
            toast(R.string.material_note_unsaved);
            setterButton.reset();
        }
    }

    /**
     * Switch updates arrive only while the dialog is showing; otherwise they are dropped.
     * onConfirm checks the real permissions again in any case.
     */
    private void updatePermissionSwitch(int switchTag, boolean switchEnabled) {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.setSwitch(switchTag, switchEnabled);
        }
    }

    /**
     * Requests a rewarded ad from pangleAdLoader. Its callbacks use the rewardGranted flag and the
     * wallpaperId field to decide whether to unlock or to show the failure message.
     */
    private void loadRewardAd() {
        pangleAdLoader.loadRewardVideoAd(ScrollWallpaperActivity.this, new RewardListener() {
            @Override
            public void onRewardAdLoaded() {
                // A freshly loaded ad clears the flag, so the next showing is judged on its own.
                rewardGranted = false;
            }

            @Override
            public void onRewardAdShown() {

                // Once a reward has been recorded since the last load, no failure dialog is shown.
                // Otherwise a non-cancelable warning dialog with an empty listener is shown.
                if (rewardGranted) return;
                new MessageDialog.Builder(getActivity())
                        .setIcon(R.drawable.warning_ic)
                        .setMessage(R.string.watch_ads_to_unlock_failed).setGravity(17)
                        .setCancelable(false)
                        .setListener(dialog -> {
                        }).show();

            }

            @Override
            public void onRewardAdClosed() {

                // Closing the ad unlocks the same id as onRewarded. Writing false twice has the
                // same effect as writing it once, so both callbacks firing is harmless.
                unlockWallpaper(wallpaperId);
                rewardGranted = true;
            }

            @Override
            public void onRewarded() {
                unlockWallpaper(wallpaperId);
                rewardGranted = true;
            }
        });
    }

    /**
     * Saves a media source for the item (movUrl for dynamic, wpUrl for static, path for local),
     * then starts ForegroundService and shows the success toast. For an unknown item type nothing
     * is saved, but the service still starts and the toast still appears.
     */
    private void applySkin(int position) {
        if (adapter == null) return;
        Object skinName = adapter.getItem(position);
        if (skinName instanceof DynamicWallpaperBean) {
            saveSkinRes(((DynamicWallpaperBean) skinName).getMovUrl());
        } else if (skinName instanceof WallpaperBean) {
            saveSkinRes(((WallpaperBean) skinName).getWpUrl());
        } else if (skinName instanceof LocalMediaBean) {
            saveSkinRes(((LocalMediaBean) skinName).getPath());
        }
        Context applicationContext = this.getApplicationContext();
        ServiceUtil.startService(applicationContext, ForegroundService.class);
        toast(R.string.skin_setup_succeeded);
    }

    /**
     * Uses the first attached child as the current page and returns quietly if that page or its
     * views are missing. The steps are: lock check, then the material-note save, then a live
     * wallpaper for video URLs, and otherwise a static wallpaper.
     */
    private void setWallpaper(boolean payTag, String wallpaperId, String wallpaperUrl) {
        final Context applicationContext = this.getApplicationContext();
        View child = recyclerView.getChildAt(0);
        if (child == null) return;
        ImageView wallpaperView;
        SubmitButton setterButton = child.findViewById(R.id.btn_wallpaper_setter);
        wallpaperView = child.findViewById(R.id.iv_wallpaper);

        if (setterButton == null || wallpaperView == null || adapter == null || adapter.getShowTool() == null) {
            return;
        }
        // Stored before the lock check, so that a rewarded-ad unlock started from the lock dialog
        // applies to this wallpaper.
        this.wallpaperId = wallpaperId;
        // While locked, the unlock dialog is already showing. The button is reset so the user can
        // press it again after unlocking.
        if (checkWallpaperLocked(payTag, wallpaperId)) {
            setterButton.reset();
            return;
        }
        if (materialNote) {
            saveImageWithPermission(wallpaperView, success -> onMaterialNoteSaved(setterButton, success));
            return;
        }
        // Whether the URL is a video decides between the live and the static path.
        final boolean isDynamic = MediaTypeUtils.isVideo(wallpaperUrl);
        MediaTypeUtils.getMimeType(wallpaperUrl);
        if (isDynamic) {
            // No callback is passed here. The setter button for this path is updated in
            // onActivityResult through handleWallpaperResult.
            adapter.getShowTool().applyLiveWallpaper(this);
            EventTracker.trackEventWithLabel(applicationContext, "event_id_dynamic_wp_setter", wallpaperUrl);
        } else {
            // Both results switch to the UI thread through runOnUiThread before touching the
            // button, so the callback can be called from any thread.
            final WallpaperShowTool.ResultCallback callback = new WallpaperShowTool.ResultCallback() {
                private void onSetFailed(SubmitButton setterButton) {
                    setterButton.reset();
                    toast(R.string.wallpaper_set_as_error);
                }

                private void returnHome() {
                    ScrollWallpaperActivity.this.goHome();
                }

                private void onSetSucceed(SubmitButton setterButton) {
                    setterButton.showSucceed();

                    // After a success the user is sent to the home screen one second later, unless
                    // getActivity() is a ThemeActivity.
                    if (getActivity() instanceof ThemeActivity) {
                        return;
                    }
                    postDelayed(() -> returnHome(), 1000);
                }

                @Override
                public void onFailed() {
                    runOnUiThread(() -> onSetFailed(setterButton));

                }

                @Override
                public void onSucceed() {
                    runOnUiThread(() -> onSetSucceed(setterButton));

                }
            };
            // Below API 24 the system and lock screen wallpapers cannot be targeted separately, so
            // the image is set without asking where.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                adapter.getShowTool().setWallpaperAsync(applicationContext, wallpaperView, callback);
            } else {
                // The labels double as the lookup keys in onSelected, so they must match the
                // strings compared there.
                final List<String> mWallpapers = new ArrayList<String>() {
                    {
                        add(getString(R.string.wallpaper_system));
                        add(getString(R.string.wallpaper_lock));
                        add(getString(R.string.wallpaper_system_and_lock));
                    }
                };
                new SelectDialog.Builder(this)
                        .setList(mWallpapers)
                        .setListener(new SelectDialog.OnListener<String>() {

                            // The flag is worked out by comparing the label text, not the position
                            // in the list. For example, choosing the third label matches neither
                            // comparison and gives 2.
                            @Override
                            public void onSelected(BaseDialog dialog, int position, String string) {
                                // 1 = system, 0 = lock screen, 2 = both
                                int flag = (string.equals(getString(R.string.wallpaper_system))) ? 1
                                        : (string.equals(getString(R.string.wallpaper_lock))) ? 0
                                        : 2;
                                adapter.getShowTool().setWallpaperWithFlagAsync(applicationContext, wallpaperView, callback, flag);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                // Cancelling the chooser resets the button, because no wallpaper
                                // call was made.
                                setterButton.reset();
                            }
                        })
                        .show();
            }
            // Logged as soon as the static flow starts. On API 24 and up this happens before the
            // user has picked a target or cancelled.
            EventTracker.trackEventWithLabel(applicationContext, "event_id_static_wp_setter", wallpaperUrl);
        }
    }

    /**
     * Moves the switch update onto the UI thread, whichever thread calls it.
     */
    private void postPermissionSwitch(int switchTag, boolean checked) {
        runOnUiThread(() -> updatePermissionSwitch(switchTag, checked));
    }

    /**
     * Builds an AdConfig with the given URL, alpha 0.35, visible and muted, turns it into JSON
     * with Gson and replaces any earlier skin config.
     */
    private void saveSkinRes(String resUrl) {
        AdConfig adConfig = new AdConfig();
        adConfig.setUrl(resUrl);
        adConfig.setAlpha(0.35f);
        adConfig.setShow(true);
        adConfig.setSound(false);
        final Gson gson = new Gson();
        final String skinJSON = gson.toJson(adConfig);
        skinStore.putString("type_skin_res_json", skinJSON);
    }

    /**
     * The share sheet shows the app name, the share description and the loaded bitmap, and offers
     * the platforms listed by ShareSupport.
     */
    private void showShareDialog(Bitmap shareBitmap) {
        new ShareDialog.Builder(this.getActivity())
                .setTitle(this.getString(R.string.app_name))
                .setDescription(this.getString(R.string.share_app_desc))
                .setImage(shareBitmap)
                .setPlatforms(ShareSupport.getPlatforms())
                .setListener(new ShareHelper.ShareCallback() {

                    @Override
                    public void onError2(SharePlatform platform, Throwable t) {
                        toast(R.string.shared_error);
                    }

                    @Override
                    public void onCancel2(SharePlatform platform) {
                        toast(R.string.shared_cancel);
                    }

                    @Override
                    public void onResult2(SharePlatform platform) {
                        // Only this one platform value produces the success toast and the success
                        // event. Results from other platforms give no feedback.
                        if (platform == SharePlatform.QQ) {
                            toast(R.string.shared_success);
                            EventTracker.trackEvent(getContext(), "event_id_share_app_success");
                        }
                    }
                }).show();
    }

    /**
     * Writing false makes every later checkWallpaperLocked call for this id return false.
     */
    private void unlockWallpaper(String wallpaperId) {
        wallpaperLockStore.encode(wallpaperId, false);
    }

    private void trackUnlockWay(String label) {
        EventTracker.trackEventWithLabel(getContext(), "event_id_unlock_way", label);
    }

    /**
     * Ignores an out-of-range index or an empty list. For each type it picks the media URL and the
     * thumbnail: visitUrl for dynamic items, preUrl for static ones, and the path itself for local
     * media. An item with an empty URL is skipped.
     */
    private void playWallpaper(int position) {
        if (CollectionUtils.isListEmpty(wallpapers) || !CollectionUtils.isValidIndex(position, wallpapers.size())) {
            return;
        }
        Object wallpaper = wallpapers.get(position);
        if (wallpaper instanceof DynamicWallpaperBean) {
            DynamicWallpaperBean dynamicWallpaperBean = (DynamicWallpaperBean) wallpaper;

            if (StringUtils.isEmpty(dynamicWallpaperBean.getMovUrl())) {

                return;
            }
            String wallpaperId = dynamicWallpaperBean.getId();
            String wallpaperUrl = dynamicWallpaperBean.getMovUrl();
            String thumbnailUrl = dynamicWallpaperBean.getVisitUrl();
            showWallpaper(wallpaperId, wallpaperUrl, thumbnailUrl);
        } else if (wallpaper instanceof WallpaperBean) {
            WallpaperBean wallpaperBean = (WallpaperBean) wallpaper;

            if (StringUtils.isEmpty(wallpaperBean.getWpUrl())) {

                return;
            }
            String wallpaperId = wallpaperBean.getId();
            String wallpaperUrl = wallpaperBean.getWpUrl();
            String thumbnailUrl = wallpaperBean.getPreUrl();
            showWallpaper(wallpaperId, wallpaperUrl, thumbnailUrl);
        } else if (wallpaper instanceof LocalMediaBean) {
            LocalMediaBean liveBean = (LocalMediaBean) wallpaper;

            if (StringUtils.isEmpty(liveBean.getPath())) {

                return;
            }
            String wallpaperUrl = liveBean.getPath();

            if (MediaTypeUtils.isVideo(wallpaperUrl)) {
                // Local items that are not videos are never shown by this method.
                showWallpaper(String.valueOf(liveBean.getId()), wallpaperUrl, wallpaperUrl);
            }
        }

    }

    /**
     * wallpaperType is 1 for video URLs and 0 otherwise. It returns quietly when no page is
     * attached yet or the page lacks the player or the image view, for example before the first
     * layout.
     */
    private void showWallpaper(String wallpaperId, String wallpaperUrl, String thumbnail) {
        this.wallpaperId = wallpaperId;
        int wallpaperType = (MediaTypeUtils.isVideo(wallpaperUrl)) ? 1 : 0;

        final View show = recyclerView.getChildAt(0);
        if (show == null || adapter == null) return;
        MyJzvdStd wallpaperVideo = show.findViewById(R.id.video_std);
        ImageView wallpaperView = show.findViewById(R.id.iv_wallpaper);
        if (wallpaperVideo == null || wallpaperView == null) return;
        adapter.getShowTool().autoShowWallpaper(this, wallpaperVideo, wallpaperView, wallpaperType, wallpaperUrl, thumbnail);
    }

    private void preloadRewardAd() {
        loadRewardAd();
    }

    /**
     * Local media always passes false as payTag, so the lock check never blocks it.
     */
    private void onSetterClick(RecyclerView recyclerView, View itemView, int position) {
        Object object = adapter.getItem(position);
        if (object instanceof DynamicWallpaperBean) {
            DynamicWallpaperBean dynamicWallpaperBean = (DynamicWallpaperBean) object;
            setWallpaper(dynamicWallpaperBean.isPay(), dynamicWallpaperBean.getId(), dynamicWallpaperBean.getMovUrl());// 点击设置
        } else if (object instanceof WallpaperBean) {
            WallpaperBean wallpaperBean = (WallpaperBean) object;
            setWallpaper(wallpaperBean.isPay(), wallpaperBean.getId(), wallpaperBean.getWpUrl());// 点击设置
        } else if (object instanceof LocalMediaBean) {
            LocalMediaBean localMediaBean = (LocalMediaBean) object;
            // 不限制本地的视频文件
            setWallpaper(false, String.valueOf(localMediaBean.getId()), localMediaBean.getPath());// 点击设置
        }
    }

    /**
     * Each of the three known types counts as paid for the skin feature whatever its isPay value
     * is. An unknown type gets an empty id and skips the lock check. After the lock check, all
     * three permissions must be granted; otherwise the permission dialog is shown.
     */
    private void onSkinClick(RecyclerView recyclerView, View itemView, int position) {
        String tileIndex;
        Object bean = adapter.getItem(position);
        boolean isPaid = false;
        if (bean instanceof DynamicWallpaperBean) {
            tileIndex = ((DynamicWallpaperBean) bean).getId();
            isPaid = true;
        } else if (bean instanceof WallpaperBean) {
            isPaid = true;
            tileIndex = ((WallpaperBean) bean).getId();
        } else if (bean instanceof LocalMediaBean) {
            isPaid = true;
            tileIndex = String.valueOf(((LocalMediaBean) bean).getId());
        } else {
            isPaid = false;
            tileIndex = "";
        }

        if (checkWallpaperLocked(isPaid, tileIndex)) {
            // The id is stored only when locked, so that a rewarded-ad unlock from the dialog
            // targets this item.
            wallpaperId = tileIndex;
            return;
        }
        final Context applicationContext = this.getApplicationContext();

        // The three permission checks are only logged one by one here; the decision is made after
        // all three.
        boolean hasNotificationPermission = NotificationPermission.isNotificationEnabled(applicationContext);
        if (hasNotificationPermission) {
            Logger.d(TAG, "initView: 已获取通知权限");
        } else {
            Logger.d(TAG, "initView: 未获取通知权限");
        }

        boolean canDrawOverlays = OverlayPermission.canDrawOverlays(applicationContext);
        if (canDrawOverlays) {
            Logger.d(TAG, "initView: 已获取悬浮窗权限");
        } else {
            Logger.d(TAG, "initView: 未获取悬浮窗权限");
        }

        boolean hasUsagePermission = UsageAccessUtils.checkUsagePermission(applicationContext);
        if (hasUsagePermission) {
            Logger.d(TAG, "initView: 已获取使用情况访问权限，开启服务权限");
        } else {
            Logger.d(TAG, "initView: 未获取使用情况访问权限");
        }
        if (hasNotificationPermission && canDrawOverlays && hasUsagePermission) {
            Logger.d(TAG, "initView: 已获取开启皮肤所有权限");
            applySkin(position);
            return;
        }
        Logger.d(TAG, "initView: 未获取开启皮肤所有权限");
        // Auto-dismiss is off, so the dialog stays open while the user visits the settings screens
        // and comes back. Each switch starts from the current permission state.
        permissionDialog = new PermissionDialog.Builder(this)
                .setAnimStyle(DialogStyles.DEFAULT_ANIM)

                .setAutoDismiss(false)

                .setSwitch(R.id.sb_notification_switch, hasNotificationPermission)
                .setSwitch(R.id.sb_window_switch, canDrawOverlays)
                .setSwitch(R.id.sb_usage_switch, hasUsagePermission)
                .setListener(new PermissionDialog.OnListener() {

                    @Override
                    public void onNotificationClick(BaseDialog dialog) {
                        NotificationPermission.openNotificationSettings(getActivity());

                    }

                    @Override
                    public void onConfirm(BaseDialog dialog, SubmitButton button) {
                        // Checks the real permissions again instead of trusting the switches,
                        // because a switch may have missed a result.
                        boolean allGranted = NotificationPermission.isNotificationEnabled(applicationContext) &&
                                OverlayPermission.canDrawOverlays(applicationContext) &&
                                UsageAccessUtils.checkUsagePermission(applicationContext);

                        if (allGranted) {
                            applySkin(position);
                            button.showSucceed();
                            // Dismissal waits one second so the success state stays visible.
                            postDelayed(dialog::dismiss, 1000);
                        } else {
                            toast(R.string.common_permission_lacking);
                            button.reset();
                        }
                    }

                    @Override
                    public void onWindowClick(BaseDialog dialog) {
                        // The overlay request is only made from API 23 up. On older versions
                        // tapping this switch does nothing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            OverlayPermission.requestOverlayPermission(getActivity());
                        }

                    }

                    @Override
                    public void onUsageClick(BaseDialog dialog) {
                        UsageAccessUtils.requestUsageAccess(getActivity());
                    }
                });
        permissionDialog.show();

    }

    private void shareBitmap(Bitmap wallpaper) {
        showShareDialog(wallpaper);

    }

    /**
     * Saves the bitmap drawn from the image view when MANAGE_EXTERNAL_STORAGE is granted, and
     * otherwise asks for it first. The save runs only if every requested permission is granted; on
     * denial this code never calls the callback.
     */
    public void saveImageWithPermission(ImageView wallpaperView, BitmapSaver.SaveCallback callback) {
        if (XXPermissions.isGranted(getApplicationContext(), android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            Bitmap wallpaper = adapter.getShowTool().getBitmapFromView(wallpaperView);
            BitmapSaver.saveBitmap(getContext(), wallpaper, callback);
        } else {
            XXPermissions.with(getActivity())
                    .permission(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                    .request(new PermissionCallback() {

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            super.onDenied(permissions, never);

                        }

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                Bitmap wallpaper = adapter.getShowTool().getBitmapFromView(wallpaperView);
                                BitmapSaver.saveBitmap(getContext(), wallpaper, callback);
                            }
                        }
                    });
        }
    }

    @Override
    public boolean isStatusBarDarkFont() {
        // Inverts whatever the base class returns.
        return !super.isStatusBarDarkFont();
    }

    /**
     * Returns true only for a paid id whose store entry is not false, and shows the unlock dialog
     * as a side effect. For example, a paid id never unlocked reads the default true, so the
     * dialog appears and true is returned. After a share button writes false, the next call
     * returns false.
     */
    public boolean checkWallpaperLocked(boolean payTag, String wallpaperId) {
        boolean locked;
        if (payTag) {
            locked = wallpaperLockStore.getBoolean(wallpaperId, true);
            if (locked) {
                new UnlockDialog.Builder(this)
                        .setAnimStyle(DialogStyles.DEFAULT_ANIM)
                        .setMessage(R.string.unlock_wallpaper_prompt)
                        .setListener(new UnlockDialog.OnListener() {

                            @Override
                            public void onQzoneClick(BaseDialog dialog) {
                                // Each share button unlocks at once and records which way was
                                // chosen.
                                unlockWallpaper(wallpaperId);
                                trackUnlockWay(getString(R.string.qzone));

                            }

                            @Override
                            public void onAdClick(BaseDialog dialog) {
                                // The ad is shown through the same loader that loadRewardAd uses.
                                // The later unlock goes to the wallpaperId field, not to this
                                // method's parameter.
                                pangleAdLoader.showRewardVideoAd(getAppActivity());
                                trackUnlockWay(getString(R.string.watch_ads_to_unlock));
                            }

                            @Override
                            public void onMomentsClick(BaseDialog dialog) {
                                unlockWallpaper(wallpaperId);
                                trackUnlockWay(getString(R.string.wechat_circle));
                            }

                            @Override
                            public void onWechatClick(BaseDialog dialog) {
                                unlockWallpaper(wallpaperId);
                                trackUnlockWay(getString(R.string.wechat));
                            }

                            @Override
                            public void onQqClick(BaseDialog dialog) {
                                unlockWallpaper(wallpaperId);
                                trackUnlockWay(getString(R.string.qq));
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                UnlockDialog.OnListener.super.onCancel(dialog);
                            }
                        })
                        .show();
            }
            return locked;
        }
        return false;
    }

    @Override
    public void finish() {
        // The result also carries the index when initData finishes early because of an empty list;
        // in that case it is the index from the intent.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_POSITION, position));
        super.finish();
    }

    /**
     * Reads the extras, then registers the page listener and the detach listener, hands the data
     * to the adapter and scrolls to the start index.
     */
    @Override
    public void initData() {
        final Intent intent = getIntent();
        wallpapers = intent.getParcelableArrayListExtra(EXTRA_LIST);
        position = intent.getIntExtra(EXTRA_POSITION, 0);
        materialNote = intent.getBooleanExtra(EXTRA_MATERIAL_NOTE, false);
        if (CollectionUtils.isListEmpty(wallpapers)) {
            finish();
            return;
        }

        layoutManager.setPlayerStateListener(new PlayerStateListener() {

            @Override
            public void onStateChanged(boolean isNext, int position) {

                // Releases all players when the reported page equals the stored current index.
                if (ScrollWallpaperActivity.this.position == position) {
                    Jzvd.releaseAllVideos();
                }
            }

            @Override
            public void onCompleted() {

                // Plays the page at the stored index and requests a reward ad, so that a later
                // unlock dialog has an ad to show.
                playWallpaper(position);
                preloadRewardAd();


            }

            @Override
            public void onProgress(int position, boolean isBottom) {
                // A repeated report for the same page is ignored, so each new page is played once
                // before the index is updated.
                if (ScrollWallpaperActivity.this.position == position) return;

                playWallpaper(position);
                ScrollWallpaperActivity.this.position = position;
            }
        });

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // When a detached page holds the URL of the player now playing, all videos are
                // released, unless that player's screen value is 1.
                Jzvd jzvdStd = view.findViewById(R.id.video_std);
                if (jzvdStd != null && Jzvd.CURRENT_JZVD != null
                        && jzvdStd.jzDataSource != null && jzvdStd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });

        // Set before setData so that pages bound from the new data already see the flag.
        adapter.setMaterialNote(materialNote);

        adapter.setData(wallpapers);


        // An out-of-range start index leaves the list at the top, while the position field keeps
        // the value from the intent.
        if (CollectionUtils.isValidIndex(position, wallpapers.size())) {
            recyclerView.scrollToPosition(position);

        }
    }

    /**
     * Creates the paging RecyclerView, its layout manager and the adapter, and routes the three
     * child buttons to their click handlers. It registers the slide-up prompt only if that prompt
     * has not yet been marked as shown.
     */
    @Override
    public void initView() {

        recyclerView = (RecyclerView) findViewById(R.id.rv_tiktok);
        layoutManager = new ViewPagerLayoutManager(this, RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ScrollWallpaperAdapter<>(this);
        adapter.setOnChildClickListener(
                R.id.btn_wallpaper_setter, (recyclerView, itemView, position) ->
                        onSetterClick(recyclerView, itemView, position));
        adapter.setOnChildClickListener(
                R.id.tv_skin, (recyclerView, itemView, position) ->
                        onSkinClick(recyclerView, itemView, position));
        adapter.setOnChildClickListener(
                R.id.tv_share_media, (recyclerView, itemView, position) ->
                        onShareClick(recyclerView, itemView, position));

        recyclerView.setAdapter(adapter);
        immersionBar()
                .statusBarDarkFont(false)
                .init();

        final String key = "wallpaper_side_up_prompt";
        final boolean isShowPrompt = MMKV.defaultMMKV().getBoolean(key, false);
        // Once the flag has been saved by a tap on the prompt, no download listener is registered
        // again.
        if (isShowPrompt) return;
        adapter.getShowTool().setDownloadListener(() ->
                scheduleSlideUpPrompt(1000, key));


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == NotificationPermission.REQUEST_CODE) {
            NotificationPermission.onActivityResult(getActivity(), requestCode, resultCode, data, new NotificationPermission.NotificationListener() {

                @Override
                public void onSuccess() {
                    Logger.d(TAG, "onActivityResult: 已获取通知权限");
                    postPermissionSwitch(R.id.sb_notification_switch, true);
                    // The notification state is also stored in UserRecord, whether the result is a
                    // success or a failure.
                    UserRecord.setNotificationEnabled(getApplicationContext(), true);

                }

                @Override
                public void onFailure() {
                    Logger.d(TAG, "onActivityResult: 未获取通知权限");
                    toast(R.string.permission_not_allowed);
                    postPermissionSwitch(R.id.sb_notification_switch, false);
                    UserRecord.setNotificationEnabled(getApplicationContext(), false);
                }
            });
        }
        if (requestCode == OverlayPermission.REQUEST_CODE) {
            OverlayPermission.onActivityResult(getActivity(), requestCode, resultCode, data, new OverlayPermission.OverlayListener() {

                @Override
                public void onSuccess() {
                    Logger.d(TAG, "onActivityResult: 已获取悬浮窗权限");
                    postPermissionSwitch(R.id.sb_window_switch, true);
                }

                @Override
                public void onFailure() {
                    Logger.d(TAG, "onActivityResult: 未获取悬浮窗权限");
                    toast(R.string.permission_not_allowed);
                    postPermissionSwitch(R.id.sb_window_switch, false);
                }
            });
        }

        if (requestCode == UsageAccessUtils.USAGE_REQUEST_CODE) {
            UsageAccessUtils.handleActivityResult(getActivity(), requestCode, resultCode, data, new UsageAccessUtils.UsageAccessListener() {
                @Override
                public void onSuccess() {
                    Logger.d(TAG, "onActivityResult: 已获取使用情况访问权限");
                    postPermissionSwitch(R.id.sb_usage_switch, true);
                }

                @Override
                public void onFailure() {
                    Logger.d(TAG, "onActivityResult: 未获取使用情况访问权限");
                    toast(R.string.permission_not_allowed);
                    postPermissionSwitch(R.id.sb_usage_switch, false);
                }
            });
        }

        // Every result, whatever its request code, is also passed to the show tool's wallpaper
        // handling, but only when a page and its setter button exist.
        View child = recyclerView.getChildAt(0);
        if (child == null) return;
        SubmitButton setterButton = child.findViewById(R.id.btn_wallpaper_setter);

        if (setterButton != null && adapter != null && adapter.getShowTool() != null) {

            adapter.getShowTool().handleWallpaperResult(this, requestCode, resultCode, data, new WallpaperShowTool.ResultCallback() {
                private void returnHome() {
                    goHome();
                }

                @Override
                public void onSucceed() {
                    // Goes home one second later only when preview is enabled. The button shows
                    // success either way.
                    if (adapter.getShowTool().isPreviewEnabled()) {
                        postDelayed(() -> returnHome(), 1000);
                    }
                    setterButton.showSucceed();
                }

                @Override
                public void onFailed() {
                    setterButton.reset();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back press, the activity stays open.
        if (Jzvd.backPress()) return;
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Releases all players and then the adapter's resources. The null check covers a destroy
        // before initView has created the adapter.
        super.onDestroy();
        Jzvd.releaseAllVideos();
        if (adapter == null) return;
        adapter.release();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation goes through finish, so the position result is set, and super is still
        // called afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback along with the activity; onResume resumes it.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Shows the current page again when the activity returns from the stopped state.
        playWallpaper(position);
    }

    @Override
    public void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
    }

    /**
     * Opens the launcher home screen without finishing this activity.
     */
    public void goHome() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Turns off the base class's status bar handling for this screen.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scroll_wallpaper;
    }

}
