/*
 * Base screen for previewing and applying a wallpaper, keeping per-wallpaper unlock state in an
 * MMKV store keyed by wallpaper id. Subclasses supply the views and must call loadWallpaper first:
 * it fills the id, type, preview and pay flag from the intent, which showUnlockDialogIfNeeded and
 * the unlock writes depend on. A paid wallpaper counts as locked until an unlock route writes
 * false under its id. The routes are a share option in the dialog or a reward ad. Applying a
 * static wallpaper runs asynchronously and reports back on the UI thread.
 */
package com.elvator.wallpapers.ui.activity;

import android.content.Intent;
import android.view.Gravity;
import android.widget.ImageView;

import cn.jzvd.Jzvd;

import com.elvator.ads.huawei.loader.HwRewardVideoAdLoader;
import com.elvator.ads.pangle.loader.TTMediationRewardVideoAdLoader;
import com.elvator.base.BaseDialog;
import com.elvator.wallpapers.R;
import com.elvator.wallpapers.other.WallpaperShowTool;
import com.elvator.wallpapers.widget.MyJzvdStd;
import com.elvator.widget.view.SubmitButton;
import com.tencent.mmkv.MMKV;

import app.ad.event.RewardListener;
import app.support.style.DialogStyles;
import app.util.StringUtils;
import app.analytics2.EventTracker;
import app.base.common.ui.dialog.MessageDialog;
import app.base.common.ui.dialog.UnlockDialog;

public abstract class WallpaperSetterBaseActivity extends BatchToCreateIconsActivity{
    public static final String EXTRA_WALLPAPER_PRE = "wallpaper_pre";
    public static final String EXTRA_WALLPAPER_INFO = "wallpaper_info";
    public static final String EXTRA_WALLPAPER_ID = "wallpaper_id";
    public static final String EXTRA_WALLPAPER_PAY_TAG = "wallpaper_pay_tag";
    public static final String EXTRA_WALLPAPER_TYPE = "wallpaper_type";
    public static final String EXTRA_DYNAMIC_WP_ID = "dynamic_wp_id";
    public static final String EXTRA_THEME_ICONS_INFO = "theme_icons_info";
    /**
     * These are the values for the type extra; image is the default when the extra is absent.
     */
    public static final int WALLPAPER_TYPE_IMAGE = 0;
    public static final int WALLPAPER_TYPE_VIDEO = 1;
    private final TTMediationRewardVideoAdLoader ttRewardAdLoader = new TTMediationRewardVideoAdLoader();
    private final HwRewardVideoAdLoader hwRewardAdLoader = new HwRewardVideoAdLoader();
    /**
     * For an id never written, getBoolean with default true returns true; after persistUnlockState
     * it returns false.
     */
    private final MMKV wallpaperStore = MMKV.mmkvWithID(EXTRA_DYNAMIC_WP_ID);//按壁纸id记录是否仍需解锁
    /**
     * Set false when the reward ad loads and true after a reward or a close. onRewardAdShown shows
     * a non-cancelable warning dialog only while the flag is still false.
     */
    private boolean unlocked;
    public ImageView previewImage;
    public String wallpaperId;
    public MyJzvdStd videoPlayer;
    public SubmitButton submitButton;
    public boolean payRequired;
    public String wpUrl;
    public int wallpaperType;
    public WallpaperShowTool wallpaperShowTool = new WallpaperShowTool();
    public String wallpaperPre;

    /**
     * Writes false under the current wallpaperId, so loadWallpaper must already have set that id.
     */
    private void persistUnlockState() {
        wallpaperStore.encode(wallpaperId, false);
    }

    /**
     * Records the chosen unlock route as the label of one analytics event id.
     */
    private void trackUnlockWay(String unlockWay) {
        EventTracker.trackEventWithLabel(getContext(), "event_id_unlock_way", unlockWay);
    }

    /**
     * 手机返回到桌面
     */
    public void goToHome() {
        // A MAIN intent with the HOME category brings up the launcher, leaving this task in the
        // background rather than finishing it.
        Intent intent = new Intent()
                .setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    public void showUnlockAd() {
        // This only loads the ad and registers its callbacks; the ad is shown later from the
        // unlock dialog's ad option.
        hwRewardAdLoader.loadRewardVideoAd(this, new RewardListener() {
            @Override
            public void onRewardAdLoaded() {
                unlocked = false;
            }

            @Override
            public void onRewardAdShown() {
                if (unlocked) return;
                new MessageDialog.Builder(getActivity())
                        .setIcon(R.drawable.warning_ic)
                        .setMessage(R.string.watch_ads_to_unlock_failed)
                        .setGravity(Gravity.CENTER)
                        .setCancelable(false)
                        .setListener(dialog -> {})
                        .show();
            }

            @Override
            public void onRewardAdClosed() {
                // Closing the ad and being rewarded both write the same unlocked state for this
                // id.
                persistUnlockState();
                unlocked = true;
            }

            @Override
            public void onRewarded() {
                persistUnlockState();
                unlocked = true;
            }
        });
    }


    /**
     * An empty URL toasts and finishes the screen. Otherwise the state fields are filled from the
     * intent before display, so later calls can read them.
     */
    public void loadWallpaper(String url, String dynamic) {
        if (StringUtils.isEmpty(url)) {
            toast(R.string.wallpaper_link_error);
            finish();
            return;
        }
        this.wpUrl = url;
        Intent intent = getIntent();
        wallpaperPre = intent.getStringExtra(EXTRA_WALLPAPER_PRE);
        wallpaperId = intent.getStringExtra(EXTRA_WALLPAPER_ID);
        // Missing extras default to the image type and no payment, so a bare intent shows a free
        // image wallpaper.
        wallpaperType = intent.getIntExtra(EXTRA_WALLPAPER_TYPE, WALLPAPER_TYPE_IMAGE);
        payRequired = intent.getBooleanExtra(EXTRA_WALLPAPER_PAY_TAG, false);
        wallpaperShowTool.autoShowWallpaper(this, videoPlayer, previewImage, wallpaperType, wpUrl, wallpaperPre);
    }

    public void applyWallpaper(){
        // Starts live wallpaper setup for this activity through WallpaperShowTool.
        wallpaperShowTool.applyLiveWallpaper(this);
    }

    public void setAsWallpaper() {
        // Callbacks can arrive off the UI thread, so both results switch to it before touching the
        // button or showing a toast.
        wallpaperShowTool.setWallpaperAsync(getContext(), previewImage, new WallpaperShowTool.ResultCallback() {
            private void showSetWallpaperError() {
                toast(R.string.wallpaper_set_as_error);
            }

            private void returnToHome() {
                goToHome();
            }

            private void onWallpaperApplied() {
                submitButton.showSucceed();
                // A ThemeActivity stays on screen after success; any other subclass returns to the
                // launcher after 1000 ms.
                if (getActivity() instanceof ThemeActivity) return;
                postDelayed(() -> returnToHome(), 1000L);
            }

            @Override
            public void onFailed() {
                runOnUiThread(() -> showSetWallpaperError());
            }

            @Override
            public void onSucceed() {
                Thread.currentThread().getName();
                runOnUiThread(() -> onWallpaperApplied());
            }
        });
    }

    /**
     * Returns true only for a paid wallpaper that is still locked, after showing the dialog, so
     * the caller can stop. Free wallpapers and already unlocked ids return false. Each share
     * option unlocks as soon as it is clicked and records its route. The ad option shows the
     * loaded reward ad, and unlocking then depends on the ad callbacks.
     */
    public boolean showUnlockDialogIfNeeded() {
        if (payRequired) {
            boolean locked = wallpaperStore.getBoolean(wallpaperId, true);
            if (locked) {
                new UnlockDialog.Builder(this)
                        .setAnimStyle(DialogStyles.PROMPT)
                        .setMessage(R.string.unlock_wallpaper_prompt)
                        .setListener(new UnlockDialog.OnListener() {
                            @Override
                            public void onQqClick(BaseDialog dialog_) {
                                persistUnlockState();
                                trackUnlockWay(getString(R.string.qq));
                            }

                            @Override
                            public void onWechatClick(BaseDialog dialog_) {
                                persistUnlockState();
                                trackUnlockWay(getString(R.string.wechat));
                            }

                            @Override
                            public void onQzoneClick(BaseDialog dialog_) {
                                persistUnlockState();
                                trackUnlockWay(getString(R.string.qzone));
                            }

                            @Override
                            public void onMomentsClick(BaseDialog dialog_) {
                                persistUnlockState();
                                trackUnlockWay(getString(R.string.wechat_circle));
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                UnlockDialog.OnListener.super.onCancel(dialog);
                            }

                            @Override
                            public void onAdClick(BaseDialog dialog_) {
                                hwRewardAdLoader.showRewardVideoAd(getAppActivity());
                                trackUnlockWay(getString(R.string.watch_ads_to_unlock));
                            }
                        }).show();
            }
            return locked;
        }
        return false;
    }


    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The tool is released after the base class teardown has run.
        wallpaperShowTool.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }
}
