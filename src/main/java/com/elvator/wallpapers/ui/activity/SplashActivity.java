/*
 * Runs the launch screen. On first start it walks the user through up to three privacy-consent
 * dialogs, then plays a chain of splash ads and opens HomeActivity, or only finishes when the
 * intent carries BACKGROUND_RETURN. Ad loading starts at obteniaLoader, and each loader's start
 * callback hands the same fl_ad container to the next loader: obtenia, then TTMediation, then jd
 * or huawei. Each end callback calls startNextActivity. The flags isPaused and miniProgramLaunched
 * and the loaders' click state are shared by those callbacks and onStop/onRestart, so an ad tap
 * that leaves the app defers navigation until the user returns. Separately, fetchAdAndConfig
 * caches server ad and switch data in MMKV and copies the switches into static ad flags.
 */
package com.elvator.wallpapers.ui.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.elvator.ads.obtenia.loader.ObteniaSplashAdLoader;
import com.elvator.ads.huawei.loader.HwSplashAdLoader;
import com.elvator.ads.jd.loader.JdSplashAdLoader;
import com.elvator.ads.pangle.loader.TTMediationSplashAdLoader;
import com.elvator.base.BaseDialog;
import com.elvator.wallpapers.R;
import com.elvator.wallpapers.app.AppActivity;
import com.elvator.wallpapers.app.AppApplication;
import com.elvator.wallpapers.manager.ActivityManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import app.ad.event.AdFlags;
import app.ad.event.VideoListener;
import app.ads.dimen.DimenUtil;
import app.support.log.Logger;
import app.util.CryptoUtils;
import app.util.StringUtils;
import app.display.DisplayUtils;
import h.x.j.network.NetworkUtils;
import h.x.j.prefs.SignStore;
import app.analytics2.EventTracker;
import app.image.glide.GlideUtils;
import app.model.SwitchConfig;
import app.net.request.AppConfig;
import app.net.request.AppGetAd;
import app.net.core.ApiResponse;
import app.common.wallpaper.link.WebUrls;
import app.select.DialogHelper;

import java.lang.reflect.Field;

import okhttp3.Call;

/**
 * 功能： 闪屏页
 */
public final class SplashActivity extends AppActivity {

    /**
     * Extends the base status-bar config so the splash draws under the system bars, which are
     * hidden, instead of being padded below them.
     */
    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                .fitsSystemWindows(false)
                .hideBar(BarHide.FLAG_HIDE_BAR);
    }

    /**
     * Boolean intent extra. When it is true, startNextActivity only finishes this screen instead
     * of opening HomeActivity, and fetchAdAndConfig skips both network requests.
     */
    public static final String BACKGROUND_RETURN = "BACKGROUND_RETURN";

    /**
     * One loader per ad source, created with the activity. The ad callbacks and onRestart read
     * each loader's click or ready state through these fields.
     */
    private final TTMediationSplashAdLoader ttMediationLoader = new TTMediationSplashAdLoader();
    private final HwSplashAdLoader huaweiLoader = new HwSplashAdLoader();
    private final JdSplashAdLoader jdLoader = new JdSplashAdLoader();
    private final ObteniaSplashAdLoader obteniaLoader = new ObteniaSplashAdLoader();

    public static final String APP_INFO_STORE_ID = "appInfo";

    public static final String APP_AD_KEY = "appAd";

    public static final String APP_CONFIG_KEY = "appConfig";

    /**
     * MMKV store named by APP_INFO_STORE_ID. fetchAdAndConfig writes the decrypted ad JSON under
     * APP_AD_KEY and the config JSON under APP_CONFIG_KEY.
     */
    private final MMKV appInfoStore = MMKV.mmkvWithID(APP_INFO_STORE_ID);

    /**
     * Set in onStop and cleared in onRestart. Ad end callbacks use it to hold navigation while the
     * user is away after tapping an ad.
     */
    private boolean isPaused;

    /**
     * Mirrors the consent dialog's checkbox, and onAgreeConfirmed refuses agreement while it is
     * false. Because it is a field and is never reset, a tick made in one dialog of the chain
     * still counts in the next one.
     */
    private boolean agreeChecked;

    /**
     * Set once the mini-program request has been sent. It stops the countdown from navigating and
     * makes onRestart navigate instead.
     */
    private boolean miniProgramLaunched;

    @Override
    public void initData() {
        // The switches this request sets, including DimenUtil.isDebug, only affect the ad chain if
        // the reply arrives before the callback that reads them.
        fetchAdAndConfig();
        getSourceBounds();
    }

    @Override
    public void initView() {
        final Context appContext = getApplicationContext();
        // Consent that is already stored skips the dialogs and goes straight to the network check
        // and ad chain.
        if (SignStore.isAgreed(appContext)) {
            checkAgreementAndLoadAd();
        } else {
            // Three-level consent chain. Each decline dismisses the current dialog, tracks
            // event_id_disagree_protocol and opens a firmer dialog. Every agree button routes
            // through onAgreeConfirmed with event_id_agree_protocol.
            showPrivacyDialog(R.string.tips_welcome_to_use_this_app, R.string.tips_disagree, new DialogHelper.DialogCallback() {
                @Override
                public void onPositive(BaseDialog dialog) {
                    confirmAgreeFromDialog(SplashActivity.this, true, "event_id_agree_protocol", dialog);
                }

                @Override
                public void onNegative(BaseDialog dialog) {
                    dialog.dismiss();
                    showPrivacyDialogFor(SplashActivity.this, R.string.tips_please_also_agree_to_use, R.string.tips_disagree_still, new DialogHelper.DialogCallback() {
                        @Override
                        public void onPositive(BaseDialog dialog) {
                            confirmAgreeFromDialog(SplashActivity.this, true, "event_id_agree_protocol", dialog);
                        }

                        @Override
                        public void onNegative(BaseDialog dialog) {
                            dialog.dismiss();
                            showPrivacyDialogFor(SplashActivity.this, R.string.tips_we_will_fully_protect_user_privacy, R.string.tips_exit_the_app, new DialogHelper.DialogCallback() {
                                @Override
                                public void onPositive(BaseDialog dialog) {
                                    confirmAgreeFromDialog(SplashActivity.this, true, "event_id_agree_protocol", dialog);
                                }

                                @Override
                                public void onNegative(BaseDialog dialog) {
                                    dialog.dismiss();
                                    // The third decline closes every activity through
                                    // ActivityManager.
                                    ActivityManager.getInstance().finishAllActivities();
                                    EventTracker.trackEvent(appContext, "event_id_disagree_protocol");
                                }
                            });
                            EventTracker.trackEvent(appContext, "event_id_disagree_protocol");
                        }
                    });
                    EventTracker.trackEvent(appContext, "event_id_disagree_protocol");
                }
            });
            // Tracked once, when the first dialog is shown and before any answer.
            EventTracker.trackEvent(appContext, "event_id_show_protocol");
        }
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.splash_activity;
    }

    /**
     * Logs the size of the on-screen bounds that launched this activity, in pixels and converted
     * to dp; an intent without source bounds logs nothing. Example: top 100 and bottom 244 give a
     * height of 144 px, and Math.abs keeps sizes positive even if the edges are reversed.
     */
    private void getSourceBounds() {
        Rect sourceBounds = getIntent().getSourceBounds();
        if (sourceBounds == null) {
            return;
        }
        int itemHeight = Math.abs(sourceBounds.bottom - sourceBounds.top);
        int itemWidth = Math.abs(sourceBounds.right - sourceBounds.left);
        Logger.info("SourceBounds", "height: " + itemHeight + " x width: " + itemWidth);
        Logger.info("SourceBounds Dpi", "height: " + DisplayUtils.pxToDp(itemHeight) + " x width: " + DisplayUtils.pxToDp(itemWidth));
    }

    public static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Second stage of the ad chain. Its onVideoStart passes the container on, picking the jd
     * loader when DimenUtil.isDebug is true (copied from the config's jdEnable) and the huawei
     * loader otherwise, while onVideoEnd opens the next screen.
     */
    private void loadTTMediationSplashAd(ViewGroup adContainer) {
        ttMediationLoader.loadSplashAd(this, adContainer, new VideoListener() {
            @Override
            public void onVideoStart() {
                if (isActivityInvalid()) {
                    return;
                }
                if (DimenUtil.isDebug) {
                    fallbackLoadJd(SplashActivity.this, adContainer);
                } else {
                    fallbackLoadHw(SplashActivity.this, adContainer);
                }
            }

            @Override
            public void onVideoEnd() {
                // Because && binds tighter than ||, navigation is held only when the ad is ready
                // and the activity is stopped, or when the activity is invalid. onRestart later
                // handles the held case.
                if (ttMediationLoader.isAdReady() && isPausedFor(SplashActivity.this) || isActivityInvalid()) {
                    Logger.debug(TAG, "loadTTMediationSplashAd startNextActivity: false");
                    return;
                }
                Logger.debug(TAG, "loadTTMediationSplashAd startNextActivity: true");
                SplashActivity.this.startNextActivity();
            }
        });
    }

    /**
     * Last stage on the huawei path. Its onVideoStart schedules startNextActivity one second later
     * instead of chaining another loader.
     */
    private void loadHwSplashAd(ViewGroup adContainer) {
        huaweiLoader.loadSplashAd(this, adContainer, new VideoListener() {
            @Override
            public void onVideoStart() {
                if (isActivityInvalid()) {
                    return;
                }
                SplashActivity.this.startNextActivityDelayed();
            }

            @Override
            public void onVideoEnd() {
                // Held while a clicked ad has taken the user away; onRestart then navigates
                // because isClicked is true.
                if (getHwLoader(SplashActivity.this).isClicked() && isPausedFor(SplashActivity.this) || isActivityInvalid()) {
                    Logger.debug(TAG, "loadHwSplashAd startNextActivity: false");
                    return;
                }
                Logger.debug(TAG, "loadHwSplashAd startNextActivity: true");
                SplashActivity.this.startNextActivity();
            }
        });
    }

    /**
     * Last stage on the jd path. A load failure falls through to the delayed start, and dismissal
     * navigates unless the ad was clicked and the activity is stopped.
     */
    private void loadJdSplashAd(ViewGroup adContainer) {
        jdLoader.showAd(this, adContainer, new JdSplashAdLoader.SplashAdListener2() {
            @Override
            public void onFailed() {
                if (isActivityInvalid()) {
                    return;
                }
                startNextActivityDelayed();
            }

            @Override
            public void onDismissed() {
                if (getJdLoader(SplashActivity.this).isClicked() && isPausedFor(SplashActivity.this) || isActivityInvalid()) {
                    Logger.debug(TAG, "loadJdSplashAd startNextActivity: false");
                    return;
                }
                Logger.debug(TAG, "loadJdSplashAd startNextActivity: true");
                startNextActivity();
            }
        });
    }

    /**
     * First stage of the chain. Its onVideoStart passes the same container to the TTMediation
     * loader, so later stages reuse fl_ad.
     */
    private void loadObteniaSplashAd(ViewGroup adContainer) {
        obteniaLoader.loadSplashAd(this, adContainer, new VideoListener() {
            @Override
            public void onVideoStart() {
                if (isActivityInvalid()) {
                    return;
                }
                fallbackLoadTTMediation(SplashActivity.this, adContainer);
            }

            @Override
            public void onVideoEnd() {
                if (getObteniaLoader(SplashActivity.this).isAdClicked() && isPausedFor(SplashActivity.this) || isActivityInvalid()) {
                    Logger.debug(TAG, "loadObteniaSplashAd startNextActivity: false");
                    return;
                }
                Logger.debug(TAG, "loadObteniaSplashAd startNextActivity: true");
                SplashActivity.this.startNextActivity();
            }
        });
    }

    /**
     * Entry point of the ad chain; every loader draws into the fl_ad container.
     */
    private void loadSplashAd() {
        loadObteniaSplashAd((ViewGroup) findViewById(R.id.fl_ad));
    }

    /**
     * Builds the consent message with two tappable ranges, each taken from the first occurrence of
     * the link text in the brief string. Example: if the brief reads "Read A and B" and the
     * agreement text is "A", indexOf gives 5 and the span covers 5 to 6.
     */
    private SpannableString buildAgreementText() {
        String brief = getString(R.string.tips_brief_description_of_agreement);
        String userAgreementText = getString(R.string.mine_user_agreement);
        String privacyPolicyText = getString(R.string.mine_privacy_policy);
        SpannableString spanString = new SpannableString(getString(R.string.tips_brief_description_of_agreement));
        int userAgreementStart = brief.indexOf(userAgreementText);
        int userAgreementEnd = userAgreementStart + userAgreementText.length();
        setClickableLink(spanString, WebUrls.getUserAgreementUrl(), R.string.mine_user_agreement, userAgreementStart, userAgreementEnd);
        int privacyPolicyStart = brief.indexOf(privacyPolicyText);
        int privacyPolicyEnd = privacyPolicyStart + privacyPolicyText.length();
        setClickableLink(spanString, WebUrls.getPrivacyPolicyUrl(), R.string.mine_privacy_policy, privacyPolicyStart, privacyPolicyEnd);
        return spanString;
    }

    /**
     * With no network connection no ad is tried, and the next screen opens after the one-second
     * delay. Otherwise the ad chain starts.
     */
    private void checkAgreementAndLoadAd() {
        boolean isNetworkConnected = NetworkUtils.isNetworkConnected(getApplicationContext());
        if (!isNetworkConnected) {
            startNextActivityDelayed();
            return;
        }
        loadSplashAd();
    }

    /**
     * Opens WebActivity with the resolved title string and the URL, as extras named title and url.
     */
    private void openWebPage(String url, int title) {
        startActivity(new Intent(SplashActivity.this, WebActivity.class)
                .putExtra("title", getString(title))
                .putExtra("url", url)
        );
    }

    /**
     * Marks the range from start up to, but not including, end as a link that opens the given
     * page. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
     */
    private void setClickableLink(@NonNull SpannableString spannableStr,
                                  String link,
                                  int title,
                                  int start,
                                  int end) {
        spannableStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                openWebPage(link, title);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Draws the range in the paint's link color and removes the default underline.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A red foreground span is also set on the same range.
        spannableStr.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Shows the skip label, hides the ad tag and counts down five seconds in one-second ticks.
     * Tapping the label skips at once through onSkipClicked.
     */
    private void startSkipCountdown() {
        TextView tvSkip = findViewById(R.id.tv_ad_skip);
        tvSkip.setVisibility(View.VISIBLE);
        TextView tvAdTag = findViewById(R.id.tv_ad_tag);
        tvAdTag.setVisibility(View.GONE);
        CountDownTimer timer = new CountDownTimer(5 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds by integer division: with 4999 ms left the label shows the
                // R.string.skip text, a space and 4.
                int timeLeft = (int) (millisUntilFinished / 1000);
                tvSkip.setText(getString(R.string.skip).concat(" ").concat(String.valueOf(timeLeft)));
            }

            @Override
            public void onFinish() {
                tvSkip.setText(getString(R.string.skip).concat(" ").concat(String.valueOf(0)));
                // After a mini-program launch the timer does not navigate; onRestart does it when
                // the user comes back.
                if (miniProgramLaunched) {
                    return;
                }
                startNextActivity();
            }
        }.start();
        tvSkip.setOnClickListener(this::onSkipClicked);
    }

    /**
     * Fills fl_ad with a full-size, center-cropped image loaded through Glide. Tapping the image
     * launches the mini program, and the skip countdown starts straight away.
     */
    private void initAdBanner() {
        final Context context = getContext();
        ImageView bannerIv = new ImageView(context);
        bannerIv.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        bannerIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String picLink = "https://img1.360buyimg.com/pop/jfs/t1/4424/29/22092/82659/66b1f2a4Fc42dd506/5e907cce677253ff.jpg";
        GlideUtils.getContextRequestManager(context)
                .load(picLink)
                .into(bannerIv);
        bannerIv.setOnClickListener(view -> launchWechatMiniProgram(context, view));
        ViewGroup adContainer = findViewById(R.id.fl_ad);
        adContainer.addView(bannerIv);
        startSkipCountdown();
    }

    /**
     * Reads the WX_APPID manifest meta-data, builds an IWXAPI for it and sends a release-type
     * mini-program launch request. miniProgramLaunched is set only after sendReq; if the package
     * lookup throws, the flag stays false and nothing is sent.
     */
    private void launchWechatMiniProgram(Context context, View view) {
        String wxAppId;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = appInfo.metaData;
            wxAppId = String.valueOf(data.get("WX_APPID"));
            IWXAPI wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), wxAppId);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            String userName = "YOUR_MINI_PROGRAM_ID";
            req.userName = userName;
            String encryptoData = "packages/taro-shop-common/start/index";
            req.path = encryptoData;
            int miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            req.miniprogramType = miniprogramType;
            wxApi.sendReq(req);
            miniProgramLaunched = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void onAgreeCheckChanged(CompoundButton button, boolean checked) {
        agreeChecked = checked;
    }

    /**
     * Consent is accepted only when the checkbox is ticked. AppApplication.initAfterAgreement runs
     * before the agreement flag is saved, the event is tracked and the ad chain begins. An
     * unticked box only shows a toast, and the dialog stays open because auto-dismiss is off.
     */
    private void onAgreeConfirmed(boolean agree, String event, BaseDialog dialog) {
        if (agreeChecked) {
            Logger.info(TAG, "已经勾选选框");
            dialog.dismiss();
            Application context = getApplication();
            AppApplication.initAfterAgreement(context);
            SignStore.setAgreed(context, agree);
            EventTracker.trackEvent(context, event);
            checkAgreementAndLoadAd();
        } else {
            Logger.info(TAG, "没有勾选选框");
            showToast(R.string.tips_please_tick_the_box_first);
        }
    }

    /**
     * Skip button: navigates at once, whatever state the ads are in.
     */
    private void onSkipClicked(View view) {
        startNextActivity();
    }

    /**
     * Reads the private mReferrer field of android.app.Activity by reflection. Returns null when
     * the class or field cannot be found or read.
     */
    private String getReferrerName() {
        String referrer;
        try {
            //1.反射获取Class类中的Field属性mReferrer。
            Field field = Class.forName("android.app.Activity")
                    .getDeclaredField("mReferrer");
            //2.将私有类对象的属性至为可以访问
            field.setAccessible(true);
            //3.获取obj中field对应的对象信息
            referrer = (String) field.get(this);
            return referrer;
        } catch (ClassNotFoundException | IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Common exit of the splash, which returns early when isActivityInvalid is true. With
     * BACKGROUND_RETURN set it only finishes; otherwise it opens HomeActivity first and then
     * finishes.
     */
    public void startNextActivity() {
        if (isActivityInvalid()) {
            return;
        }
        Intent intent = getIntent();
        boolean isFromBackground = intent.getBooleanExtra(BACKGROUND_RETURN, false);
        if (isFromBackground) {
            finish();
            return;
        }
        startActivity(new Intent(getActivity(), HomeActivity.class));
        finish();
    }

    /**
     * Used where no ad will play, giving a fixed one-second pause before startNextActivity.
     */
    public void startNextActivityDelayed() {
        postDelayed(this::startNextActivity, 1000);
    }

    /**
     * Clears isPaused first. It then navigates if a loader recorded a click, the TTMediation ad is
     * ready or the mini program was launched, because those cases may have made the end callbacks
     * return without navigating while the activity was stopped.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        isPaused = false;
        if (huaweiLoader.isClicked() || jdLoader.isClicked()
                || obteniaLoader.isAdClicked() || ttMediationLoader.isAdReady()
                || miniProgramLaunched) {
            startNextActivity();
        }
    }

    /**
     * Marks the screen as stopped, so ad end callbacks defer navigation.
     */
    @Override
    public void onStop() {
        super.onStop();
        isPaused = true;
    }

    /**
     * Does nothing on a return from background. Otherwise it sends two POST requests; each
     * successful reply carries a string that is decrypted with CryptoUtils and stored only if
     * non-empty.
     */
    public void fetchAdAndConfig() {
        Intent intent = getIntent();
        boolean isFromBackground = intent.getBooleanExtra(BACKGROUND_RETURN, false);
        if (isFromBackground) {
            return;
        }
        AppGetAd appGetAdApi = new AppGetAd();
        com.hjq.http.EasyHttp.post(this).api(appGetAdApi).request(new com.hjq.http.listener.HttpCallback<ApiResponse<String>>(SplashActivity.this) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }

            @Override
            public void onEnd(Call call) {
                super.onEnd(call);
            }

            @Override
            public void onSucceed(ApiResponse<String> result) {
                if (result == null) {
                    return;
                }
                String payload = result.getData();
                String json = CryptoUtils.decryptDesWithDefaultKey(payload);
                if (StringUtils.isEmpty(json)) {
                    return;
                }
                appInfoStore.putString(APP_AD_KEY, json);
            }
        });
        AppConfig appConfigApi = new AppConfig();
        com.hjq.http.EasyHttp.post(this).api(appConfigApi).request(new com.hjq.http.listener.HttpCallback<ApiResponse<String>>(SplashActivity.this) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }

            @Override
            public void onEnd(Call call) {
                super.onEnd(call);
            }

            @Override
            public void onSucceed(ApiResponse<String> result) {
                if (result == null) {
                    return;
                }
                String payload = result.getData();
                String json = CryptoUtils.decryptDesWithDefaultKey(payload);
                if (StringUtils.isEmpty(json)) {
                    return;
                }
                Gson gson = new Gson();
                // The config JSON is saved and applied only when it parses to a non-null
                // SwitchConfig.
                SwitchConfig config = gson.fromJson(json, SwitchConfig.class);
                if (config == null) {
                    return;
                }
                appInfoStore.putString(APP_CONFIG_KEY, json);
                // Only overwrite the ad settings that the server actually sent
                Integer nativeHInterval = config.getNativeHAdInterval();
                AdFlags.retryCount = nativeHInterval == null ? AdFlags.retryCount : nativeHInterval;
                Integer nativeVInterval = config.getNativeVAdInterval();
                AdFlags.maxRetries = nativeVInterval == null ? AdFlags.maxRetries : nativeVInterval;
                Boolean splashEnable = config.getSplashEnable();
                AdFlags.primaryEnabled = splashEnable == null ? AdFlags.primaryEnabled : splashEnable;
                Boolean interstitialEnable = config.getInterstitialEnable();
                AdFlags.secondaryEnabled = interstitialEnable == null ? AdFlags.secondaryEnabled : interstitialEnable;
                Boolean rewardEnable = config.getRewardVideoEnable();
                AdFlags.tertiaryEnabled = rewardEnable == null ? AdFlags.tertiaryEnabled : rewardEnable;
                Boolean hNativeEnable = config.getNativeHEnable();
                AdFlags.fourthEnabled = hNativeEnable == null ? AdFlags.fourthEnabled : hNativeEnable;
                Boolean vNativeEnable = config.getNativeVEnable();
                AdFlags.fifthEnabled = vNativeEnable == null ? AdFlags.fifthEnabled : vNativeEnable;
                Boolean jdEnable = config.getJdEnable();
                // loadTTMediationSplashAd reads this flag to choose the jd loader over the huawei
                // loader.
                DimenUtil.isDebug = jdEnable == null ? DimenUtil.isDebug : jdEnable;
            }
        });
    }

    /**
     * With no back exit, the splash is left only through a consent decline, an ad callback, the
     * skip label or the timer.
     */
    @Override
    public void onBackPressed() {
        // 防止按返回键退出
    }

    /**
     * Builds the non-cancelable consent dialog around the linked agreement text.
     * setAutoDismiss(false) means the buttons do not close it themselves, which is why each
     * callback dismisses it explicitly. The check listener keeps agreeChecked in step with the
     * box.
     */
    private void showPrivacyDialog(int title, int cancel, DialogHelper.DialogCallback onListener) {
        new DialogHelper.Builder(getActivity())
                .setTitle(title)
                .setMessage(buildAgreementText())
                .setTextColor(R.id.tv_message_message, Color.parseColor("#333333"))
                .setMovementMethod(R.id.tv_message_message, LinkMovementMethod.getInstance())
                .setVisibility(R.id.tv_message_message, 0)
                .setGravity(R.id.tv_message_message, Gravity.START)
                .setConfirm(R.string.tips_agree)
                .setCancel(cancel)
                .setCancelable(false)
                .setListener(onListener)
                .setAutoDismiss(false)
                .setOnCheckedChangeListener(0, (button, checked) -> onAgreeCheckChanged(button, checked))
                .show();
    }

    /**
     * Static forwarder used by the anonymous dialog callbacks.
     */
    public static void confirmAgreeFromDialog(SplashActivity splashActivity, boolean agree, String event, BaseDialog dialog) {
        splashActivity.onAgreeConfirmed(agree, event, dialog);
    }

    public static void showPrivacyDialogFor(SplashActivity splashActivity, int title, int cancel, DialogHelper.DialogCallback onListener) {
        splashActivity.showPrivacyDialog(title, cancel, onListener);
    }

    public static void openWebPageFor(SplashActivity splashActivity, String url, int title) {
        splashActivity.openWebPage(url, title);
    }

    /**
     * Static accessors exposing private state to the anonymous listeners. isCountdownFinished
     * returns miniProgramLaunched.
     */
    public static MMKV getAppInfoStore(SplashActivity splashActivity) {
        return splashActivity.appInfoStore;
    }

    public static boolean isCountdownFinished(SplashActivity splashActivity) {
        return splashActivity.miniProgramLaunched;
    }

    public static JdSplashAdLoader getJdLoader(SplashActivity splashActivity) {
        return splashActivity.jdLoader;
    }

    public static boolean isPausedFor(SplashActivity splashActivity) {
        return splashActivity.isPaused;
    }

    public static HwSplashAdLoader getHwLoader(SplashActivity splashActivity) {
        return splashActivity.huaweiLoader;
    }

    public static ObteniaSplashAdLoader getObteniaLoader(SplashActivity splashActivity) {
        return splashActivity.obteniaLoader;
    }

    /**
     * Static entry points the ad listeners use to move to the next stage of the chain.
     */
    public static void fallbackLoadTTMediation(SplashActivity splashActivity, ViewGroup adContainer) {
        splashActivity.loadTTMediationSplashAd(adContainer);
    }

    public static TTMediationSplashAdLoader getTTMediationLoader(SplashActivity splashActivity) {
        return splashActivity.ttMediationLoader;
    }

    public static void fallbackLoadJd(SplashActivity splashActivity, ViewGroup adContainer) {
        splashActivity.loadJdSplashAd(adContainer);
    }

    public static void fallbackLoadHw(SplashActivity splashActivity, ViewGroup adContainer) {
        splashActivity.loadHwSplashAd(adContainer);
    }
}
