/*
 * Runs the account page: login state, a VIP badge, notification and animation setting bars, a grid
 * of setting shortcuts and an ad banner. initView binds the views and the settings grid. initData
 * then styles the setting bars, restores a saved login, sets the notification switch and starts
 * setupAds. Login data arrives through onLoginInfoReceived, either from a caller or from JSON
 * saved in preferences, and both sign-out and account logoff end in setLoggedOutUi. Cached in-app
 * ads go into the shared adViews list through addAdViewToPager, as do network ads when such in-app
 * ads exist; otherwise a network ad replaces whatever adContainer holds.
 */
package com.elvator.wallpapers.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elvator.ads.huawei.loader.HwNativeAdLoader;
import com.elvator.ads.pangle.loader.TTMediationNativeAdLoader;
import com.elvator.base.BaseDialog;
import com.elvator.wallpapers.R;
import com.elvator.wallpapers.app.AppActivity;
import com.elvator.wallpapers.ui.activity.CommunityActivity;
import com.elvator.wallpapers.ui.activity.AboutActivity;
import com.elvator.wallpapers.ui.activity.FeedbackActivity;
import com.elvator.wallpapers.ui.activity.HomeActivity;
import com.elvator.wallpapers.ui.activity.WebActivity;
import com.elvator.wallpapers.ui.adapter.AdPagerAdapter;
import com.elvator.wallpapers.ui.adapter.SettingsAdapter;
import com.elvator.widget.layout.SettingBar;
import com.elvator.widget.view.SwitchButton;
import com.tencent.mmkv.MMKV;

import ad.api.IntentHelper;
import app.ad.event.BannerListener;
import app.ads.dimen.DimenUtil;
import app.ads.view.FeedAdLoader;
import app.feature.NotificationServiceManager;
import app.util.AppInstallUtils;
import app.util.ChannelUtils;
import app.util.CollectionUtils;
import app.common.util.ViewAnimUtils;
import app.display.DisplayUtils;
import app.permission2.NotificationPermission;
import app.util2.PrefsUtils;
import h.x.j.prefs.SignStore;
import h.x.j.prefs.UserRecord;
import app.annotation.Timeout;
import app.cache.CacheUtil;
import app.image.glide.GlideUtils;
import app.model.AdInfo2;
import app.model.ApiRequestBuilder;
import app.model.UserProfile;
import app.net.request.UserLogoffAccount;
import app.net.core.ApiResponse;
import app.analytics2.EventTracker;
import app.analytics2.LoginState;
import app.analytics2.ResultCode;
import app.wallpaper.social.SocialLinks;
import app.common.wallpaper.link.WebUrls;
import app.select.DialogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MineFragment extends LoginFragment {

    /**
     * Prefix for the user id line; for example, uid "123" is shown as "ID:123".
     */
    private static final String ID_MY = "ID:";

    /**
     * MMKV store whose "appAd" key holds the JSON list of in-app ads read by getCachedAppAds.
     */
    private final MMKV appInfoStore = MMKV.mmkvWithID("appInfo");
    private final TTMediationNativeAdLoader pangleAdLoader = new TTMediationNativeAdLoader();
    /**
     * Feed loader tried first only when DimenUtil.isDebug is set; on failure it hands over to
     * pangleAdLoader.
     */
    private final FeedAdLoader adManager = new FeedAdLoader();
    private final HwNativeAdLoader huaweiAdLoader = new HwNativeAdLoader();
    /**
     * Backing list handed to AdPagerAdapter; pages are added here, and the adapter is then told of
     * the change, so this list and the pager's page count stay in step.
     */
    private final List<View> adViews = new ArrayList<>();
    /**
     * Rotation timer created once the second ad page is added; cancelled when the view is
     * destroyed or the ad close button is tapped.
     */
    private Timer adTimer;

    private TextView loginText;
    private SettingBar notificationBar;
    private SettingBar animEffectBar;
    private SwitchButton notificationSwitch;
    private SwitchButton animEffectSwitch;

    private SettingsAdapter settingsAdapter;

    private ViewGroup adContainer;
    private ViewPager adPager;
    private ImageView adCloseButton;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public void onDestroyView() {
        // The timer's task drives adPager, so it is stopped together with the view it changes.
        if (adTimer != null) adTimer.cancel();
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public boolean isTitleBarVisible() {
        return true;
    }

    @Override
    public boolean isLoginRequired() {
        return !super.isLoginRequired();
    }

    @Override
    public void onLoginInfoReceived(@Nullable UserProfile bean) {
        // A null profile leaves the current logged-out or logged-in views as they are.
        if (null == bean) {
            return;
        }
        // 头像
        ImageView imageView = findViewById(R.id.iv_mine_avatar);
        GlideUtils.getSupportFragmentRequestManager(this).load(bean.getAvatar()).into(imageView);
        // Removing the listener stops a tap on the avatar from opening the login dialog while
        // signed in; setLoggedOutUi attaches it again.
        imageView.setOnClickListener(null);
        // 昵称
        ((TextView) findViewById(R.id.tv_mine_nick)).setText(bean.getName());
        String uId = bean.getUid();
        // With an empty uid the id text keeps whatever it showed before.
        if (!TextUtils.isEmpty(uId)) {
            // ID
            ((TextView) findViewById(R.id.tv_mine_id)).setText(ID_MY.concat(uId));
        }
        // Swaps the login prompt for the signed-in controls; setLoggedOutUi reverses exactly this
        // set of views.
        hideViews(R.id.tv_mine_login);
        showViews(
                R.id.tv_mine_nick,
                R.id.tv_mine_id,
                R.id.btn_mine_sign_out,
                R.id.tv_mine_logoff_account
        );
    }

    @Override
    public void initData() {
        // The bar fields are bound in initView, so this styling relies on initView having already
        // run.
        String tipsTitle = getString(R.string.mine_mine_notification_bar);
        String tips = getString(R.string.mine_avoid_software_being_closed);
        // The bar text is the title, a line break and the tip, with only the part after the title
        // made smaller and grey by styleSuffixText.
        notificationBar.setText(styleSuffixText(tipsTitle, tipsTitle + "\n" + tips));

        tipsTitle = getString(R.string.mine_anim_effect_bar);
        tips = getString(R.string.mine_anim_effect_show_control);
        animEffectBar.setText(styleSuffixText(tipsTitle, tipsTitle + "\n" + tips));

        int color = Color.parseColor("#C485F7");
        animEffectSwitch.setColor(color, color);
        notificationSwitch.setColor(color, color);

        Context context = getContext();
        if (null == context) {
            return;
        }
        // A login saved by an earlier session is restored before the page is shown.
        if (SignStore.isLoggedIn(context)) {
            loadSavedLogin(context);
        }
        // The switch reflects the stored preference only while the system allows notifications;
        // without that permission it always starts unchecked.
        if (NotificationPermission.isNotificationEnabled(context)) {
            boolean isEnabled = UserRecord.isNotificationEnabled(context);
            notificationSwitch.setChecked(isEnabled);
        } else {
            notificationSwitch.setChecked(false);
        }
        // Ads are set up last, after the view state is restored.
        setupAds();
    }

    @Override
    public void initView() {
        loginText = findViewById(R.id.tv_mine_login);
        notificationBar = findViewById(R.id.sb_mine_notification_bar);
        notificationSwitch = findViewById(R.id.sb_mine_notification_bar_switch);
        animEffectBar = findViewById(R.id.sb_mine_anim_effect_bar);
        animEffectSwitch = findViewById(R.id.sb_mine_anim_effect_bar_switch);

        adContainer = findViewById(R.id.cv_ad);
        adPager = findViewById(R.id.vp_ad);
        adCloseButton = findViewById(R.id.iv_ad_close);

        // Only the notification switch gets a listener here; the animation switch is only coloured
        // in initData.
        notificationSwitch.setOnCheckedChangeListener(this::onCheckedChanged);

        setOnClickListener(
                R.id.iv_mine_avatar,
                R.id.tv_mine_login,
                R.id.iv_mine_tutorials,
                R.id.btn_mine_sign_out,
                R.id.tv_mine_logoff_account
        );

        RecyclerView recyclerView = findViewById(R.id.rv_settings);
        // Without an item animator, reloading the settings grid does not animate item changes.
        recyclerView.setItemAnimator(null);

        // The click ids above are registered before this check, so they still work when no context
        // is available; only the grid setup is skipped.
        Context context = getContext();
        if (null == context) {
            return;
        }
        settingsAdapter = new SettingsAdapter(context);
        settingsAdapter.setOnItemClickListener(this::onItemClick);
        // Four columns, with scrolling turned off in both directions so the grid only lays out its
        // items and never scrolls on its own.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4) {

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(settingsAdapter);
        settingsAdapter.reload();
    }

    public void onCheckedChanged(SwitchButton button, boolean isChecked) {
        Context context = requireContext();
        if (button.getId() == R.id.sb_mine_notification_bar_switch) {
            // With permission granted, every change is stored and the notification service is
            // toggled to match.
            if (NotificationPermission.isNotificationEnabled(context)) {
                UserRecord.setNotificationEnabled(context, isChecked);
                NotificationServiceManager.toggleNotificationService(context);
            } else if (isChecked) {
                new DialogHelper.Builder(getActivity()).setTitle(R.string.permission_request)
                        .setMessage(R.string.permission_request_of_notification)
                        .setTextColor(R.id.tv_message_message, Color.parseColor("#888888"))
                        .setListener(new DialogHelper.DialogCallback() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                // Opens the system notification settings; the outcome comes back
                                // through onActivityResult.
                                NotificationPermission.openNotificationSettings(getActivity());
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                // Declining the request resets the switch, because the permission
                                // is still missing.
                                notificationSwitch.setChecked(false);
                            }
                        }).setCancelable(false).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // NotificationPermission decides whether this result belongs to its settings request and
        // reports success or failure.
        NotificationPermission.onActivityResult(getAppActivity(), requestCode, resultCode, data, new NotificationPermission.NotificationListener() {
            @Override
            public void onSuccess() {
                // Once permission is granted, notifications are recorded as enabled and the
                // service is toggled, as when the switch is turned on with permission already
                // present.
                UserRecord.setNotificationEnabled(MineFragment.this.requireContext(), true);
                NotificationServiceManager.toggleNotificationService(MineFragment.this.requireContext());
            }

            @Override
            public void onFailure() {
                // Permission is still missing, so the switch falls back to off and the user is
                // told why.
                notificationSwitch.setChecked(false);
                MineFragment.this.toast(R.string.permission_not_allowed);
            }
        });
    }

    @Timeout
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        Context context = getContext();
        FragmentActivity activity = getActivity();
        // Clicks that arrive after the fragment has detached are ignored.
        if (null == context || null == activity) {
            return;
        }
        switch (view.getId()) {
            // The avatar and the login text both open the login dialog; the avatar's listener is
            // removed while signed in.
            case R.id.iv_mine_avatar:
            case R.id.tv_mine_login:
                // 登录
                showLoginDialog();
                EventTracker.trackEvent(context, "event_id_login");
                break;
            case R.id.iv_mine_tutorials:
                String url = WebUrls.getTutorialUrl();
                openWebPage(activity, url, R.string.mine_tutorial_center);
                EventTracker.trackEvent(context, "event_id_go_tutorials_ui");
                break;
            case R.id.btn_mine_sign_out:
                // Sign-out asks for confirmation first; MineFragmentDialogFirst routes confirm to
                // onLogoutConfirmed.
                new DialogHelper.Builder(getActivity()).setTitle(R.string.tips)
                        .setMessage(R.string.logout_confirmation)
                        .setTextColor(R.id.tv_message_message, Color.parseColor("#888888"))
                        .setListener(new MineFragmentDialogFirst(this, context)).show();
                break;
            case R.id.tv_mine_logoff_account:
                // Account logoff also asks for confirmation; MineFragmentDialogSecond routes
                // confirm to onLogoffConfirmed and the server request.
                new DialogHelper.Builder(getActivity()).setTitle(R.string.tips)
                        .setMessage(R.string.are_you_sure_you_want_to_logoff_your_account)
                        .setTextColor(R.id.tv_message_message, Color.parseColor("#888888"))
                        .setListener(new MineFragmentDialogSecond(this, context)).show();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so ResultCode events reach the fragment
        // for its whole lifetime, including while its view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adManager.destroy();
        // Cancels HTTP requests tagged with this fragment, such as the logoff request started with
        // EasyHttp.post(this).
        com.hjq.http.EasyHttp.cancel(this);
        // 取消 EventBus 注册
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultCode event) {
        // VIP
        refreshVipViews();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = getContext();
        // Restores the saved login when the store says the user is signed in but the page still
        // shows the login prompt, as after signing in elsewhere. The loginText check covers a
        // resume before initView has bound it.
        if (null != context && null != loginText &&
                SignStore.isLoggedIn(context) && loginText.getVisibility() == View.VISIBLE) {
            loadSavedLogin(context);
        }
    }

    @Timeout
    public void onItemClick(@NonNull RecyclerView recyclerView, View view, int position) {
        Context context = getContext();
        FragmentActivity activity = getActivity();
        if (null == context || null == activity) {
            return;
        }
        // The grid position maps to a SettingsAdapter.SettingItem, and each item runs its own
        // action and then records its own event.
        SettingsAdapter.SettingItem item = settingsAdapter.getItem(position);
        switch (item) {
            case QQ:
                SocialLinks.joinQqGroup(activity, WebUrls.getQqGroup());
                EventTracker.trackEvent(getContext(), "event_id_join_qq_group");
                break;
            case TIKTOK:
                SocialLinks.openTikTokProfile(activity);
                EventTracker.trackEvent(getContext(), "event_id_go_tik_tok");
                break;
            case KWAI:
                SocialLinks.openKwaiProfile(activity);
                EventTracker.trackEvent(getContext(), "event_id_go_kwai");
                break;
            case SINA:
                SocialLinks.openWeiboProfile(activity);
                EventTracker.trackEvent(getContext(), "event_id_go_sina");
                break;
            case FEEDBACK:
                // Channels matched by ChannelUtils.isAnyChannel get the built-in feedback screen;
                // all others get the online feedback page.
                if (ChannelUtils.isAnyChannel(context)) {
                    startActivity(FeedbackActivity.class);
                } else {
                    // 跳转到在线反馈
                    String url = WebUrls.getFeedbackUrl();
                    String title = getString(R.string.mine_feedback);
                    CommunityActivity.start(getAppActivity(), url, title);
                }
                EventTracker.trackEvent(getContext(), "event_id_go_feedback_ui");
                break;
            case UPDATE:
                // Requires the host activity to be a HomeActivity, which runs the update check.
                HomeActivity activity1 = (HomeActivity) getActivity();
                if (null == activity1) {
                    // Returning here skips the update event as well as the break.
                    return;
                }
                activity1.update(false);
                EventTracker.trackEvent(getContext(), "event_id_update");
                break;
            case CLEAR:
                // The memory cache is cleared on the main thread, while disk clearing runs on a
                // new thread because Glide requires disk clearing off the main thread.
                GlideUtils.getRequestManager(context).clearMemory();
                new Thread(() -> clearCache(context)).start();
                EventTracker.trackEvent(getContext(), "event_id_clear_cache");
                break;
            case PRAISE:
                // Opens the app market page for this app's own package name.
                SocialLinks.openAppMarket(context, context.getPackageName());
                EventTracker.trackEvent(getContext(), "event_id_go_five_star_praise");
                break;
            case AGREEMENT:
                String url = WebUrls.getUserAgreementUrl();
                openWebPage(activity, url, R.string.mine_user_agreement);
                EventTracker.trackEvent(context, "event_id_go_user_agreement_ui");
                break;
            case POLICY:
                // Reuses the url variable declared in the AGREEMENT case, because all cases share
                // one switch scope.
                url = WebUrls.getPrivacyPolicyUrl();
                openWebPage(activity, url, R.string.mine_privacy_policy);
                EventTracker.trackEvent(context, "event_id_go_privacy_policy_ui");
                break;
            case ABOUT:
                startActivity(AboutActivity.class);
                EventTracker.trackEvent(getContext(), "event_id_go_about_ui");
                break;
        }
    }

    private void showCleanedToast(String size) {
        String msg = getString(R.string.cleaned_up);
        // The cleaned-up text is followed directly by the size string from CacheUtil, with no
        // separator added.
        msg += size;
        toastMessage(msg);
    }

    private void clearCache(Context context) {
        // The size is read before clearing, so the toast reports how much was freed rather than
        // what remains.
        String size = CacheUtil.getTotalCacheSize(context);
        CacheUtil.clearCache(context);
        GlideUtils.getRequestManager(context).clearDiskCache();
        // This runs on a background thread, so the toast is posted back to the UI thread.
        post(() -> showCleanedToast(size));
    }

    private void showTutorialHideVip() {
        // Restores the non-VIP state; refreshVipViews only ever moves the other way.
        showViews(R.id.iv_mine_tutorials);
        hideViews(R.id.iv_mine_vip_sign);
    }

    private void loadSavedLogin(Context context) {
        // Profile JSON saved under "user_login_info"; an empty string means no saved login, and
        // nothing changes.
        String json = PrefsUtils.getString(context, "user_login_info", "");
        if (!TextUtils.isEmpty(json)) {
            UserProfile bean = new Gson().fromJson(json, UserProfile.class);
            onLoginInfoReceived(bean);
            // VIP views are refreshed after the profile, so the badge follows the stored VIP flag.
            refreshVipViews();
        }
    }

    private void refreshVipViews() {
        Context context = getContext();
        if (null == context) {
            return;
        }
        // Only switches the page to the VIP state; returning to the tutorial icon is left to
        // showTutorialHideVip.
        if (SignStore.isVip(context)) {
            hideViews(R.id.iv_mine_tutorials);
            showViews(R.id.iv_mine_vip_sign);
        }
    }

    private void showViews(int... ids) {
        for (int id : ids) {
            findViewById(id).setVisibility(View.VISIBLE);
        }
    }

    private void hideViews(int... ids) {
        for (int id : ids) {
            // GONE also removes the views from layout, so the surrounding views close the gap.
            findViewById(id).setVisibility(View.GONE);
        }
    }

    private void performLogoff(final Context context, BaseDialog dialog) {
        // The logic payload holds only the current login sign as "token".
        String logicData = new ApiRequestBuilder()
                .addLogicParam("token", SignStore.getLoginSign(context))
                .toLogicJson();
        // The basic payload wraps the logic JSON together with the shared request parameters built
        // from the context.
        final String json = new ApiRequestBuilder()
                .setLogicData(logicData)
                .buildBasicParams(context);
        // Both payloads are set as parameters on the shared EasyConfig instance rather than on
        // this request alone.
        com.hjq.http.EasyConfig.getInstance().addParam("basicData", json).addParam("logicData", logicData);
        com.hjq.http.EasyHttp.post(this)
                .api(new UserLogoffAccount())
                .request(new com.hjq.http.listener.HttpCallback<ApiResponse<String>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A network or parse failure leaves the user signed in and shows a fixed
                        // failure message.
                        MineFragment.this.toast(R.string.account_logout_failed);
                    }

                    @Override
                    public void onSucceed(ApiResponse<String> response) {
                        int code = response.getCode();
                        // Code 0 means success; any other code shows the server's own message and
                        // keeps the user signed in.
                        if (code != 0) {
                            MineFragment.this.toastMessage(response.getMsg());
                        } else {
                            // The local session is cleared only after the server confirms the
                            // logoff.
                            setLoggedOutUi(context);
                            MineFragment.this.toast(R.string.account_has_been_logoff);
                            EventTracker.trackEvent(context, "event_id_logoff_account");
                        }
                    }
                });
    }

    private void performLogout(Context context, BaseDialog dialog) {
        // Sign-out is local only: no request is sent, and the stored sign is simply cleared.
        setLoggedOutUi(context);
        toast(R.string.mine_logged_out);
        EventTracker.trackEvent(context, "event_id_login_out");
    }

    private void setLoggedOutUi(Context context) {
        // An empty sign marks the user as signed out for later checks such as SignStore.isLoggedIn
        // in onResume.
        SignStore.setLoginSign(context, "");
        SignStore.setVip(context, false);
        showTutorialHideVip();
        showViews(R.id.tv_mine_login);
        ImageView imageView = findViewById(R.id.iv_mine_avatar);
        imageView.setImageResource(R.mipmap.ic_avatar_default);
        // Re-attaches the fragment as the avatar's listener, undoing the null set in
        // onLoginInfoReceived, so tapping the avatar opens login again.
        setOnClickListener(imageView);
        hideViews(
                R.id.tv_mine_nick,
                R.id.tv_mine_id,
                R.id.btn_mine_sign_out,
                R.id.tv_mine_logoff_account
        );
        // Tells other EventBus subscribers that the user is now signed out.
        EventBus.getDefault().post(new LoginState(false));
    }

    /**
     * 退出登录确认回调
     */
    public class MineFragmentDialogFirst implements DialogHelper.DialogCallback {
        /**
         * Holds the fragment and the context captured when the dialog was built, so confirm acts
         * on that fragment.
         */
        private final MineFragment mineFragment;
        private final Context context;

        public MineFragmentDialogFirst(MineFragment mineFragment, Context context) {
            this.mineFragment = mineFragment;
            this.context = context;
        }

        @Override
        public void onConfirm(BaseDialog dialog) {
            // Confirming sign-out runs the local logout path.
            mineFragment.onLogoutConfirmed(context, dialog);
        }

        @Override
        public void onCancel(BaseDialog dialog) {
            // doNothing
        }
    }

    public void onLogoutConfirmed(Context context, BaseDialog dialog) {
        performLogout(context, dialog);
    }

    public void onLogoffConfirmed(Context context, BaseDialog dialog) {
        performLogoff(context, dialog);
    }

    /**
     * 注销账号确认回调
     */
    public class MineFragmentDialogSecond implements DialogHelper.DialogCallback {
        /**
         * Same shape as MineFragmentDialogFirst, but confirm starts the server logoff.
         */
        private final MineFragment mineFragment;
        private final Context context;

        public MineFragmentDialogSecond(MineFragment mineFragment, Context context) {
            this.mineFragment = mineFragment;
            this.context = context;
        }

        @Override
        public void onConfirm(BaseDialog dialog) {
            // Confirming logoff sends the logoff request; the UI changes only when the server
            // replies with success.
            mineFragment.onLogoffConfirmed(context, dialog);
        }

        @Override
        public void onCancel(BaseDialog dialog) {
            // doNothing
        }
    }

    private void loadHuaweiAd(AppCompatActivity activity, int width) {
        // Last loader in the chain; its banner goes into the pager when in-app ads exist,
        // otherwise it replaces the contents of adContainer.
        huaweiAdLoader.loadNativeAd(activity, new BannerListener() {
            @Override
            public void onBannerLoaded() {

            }

            @Override
            public void onBannerMeasured(View bannerView, int width, int height) {
                // The in-app ad list is read again from storage at callback time, rather than
                // taken from the pages already added.
                if (hasVisibleAppAds()) {
                    addAdViewToPager(bannerView, adPager);
                } else {
                    adContainer.removeAllViews();
                    adContainer.addView(bannerView);
                }
            }

            @Override
            public void onBannerShown(View bannerView) {
            }
        }, width, 0, 0);
    }

    private void loadAdManagerAd(AppCompatActivity activity, int width) {
        // Width and the two zero arguments are passed through to FeedAdLoader unchanged.
        adManager.loadFeed(activity, new FeedAdLoader.FeedCallback() {
            @Override
            public void onRenderSuccess(View view) {
                if (hasVisibleAppAds()) {
                    addAdViewToPager(view, adPager);
                } else {
                    adContainer.removeAllViews();
                    adContainer.addView(view);
                }
            }

            @Override
            public void onSuccess(int ecpm) {
            }

            @Override
            public void onFailure() {
                // A failed feed load falls back to pangleAdLoader with the same width.
                loadPangleAd(activity, width);
            }
        }, width, 0, 0);
    }

    private void loadPangleAd(AppCompatActivity activity, int width) {
        pangleAdLoader.loadNativeAd(activity, new BannerListener() {
            @Override
            public void onBannerLoaded() {
                // Once pangleAdLoader reports a load, huaweiAdLoader is asked for an ad too, so
                // both banners can end up as pages.
                loadHuaweiAd(activity, width);
            }

            @Override
            public void onBannerMeasured(View bannerView, int width, int height) {
                if (hasVisibleAppAds()) {
                    addAdViewToPager(bannerView, adPager);
                } else {
                    adContainer.removeAllViews();
                    adContainer.addView(bannerView);
                }
            }

            @Override
            public void onBannerShown(View bannerView) {
            }
        }, width, 0, 0);
    }

    private void setupAds() {
        Context context = this.getContext();
        AppActivity activity = getAppActivity();
        if (null == context || null == activity) {
            return;
        }
        // 获取应用内广告信息
        List<AdInfo2> list = getCachedAppAds();
        // 跳过类型为 1 的广告
        int size = list.size();
        // Iterating from the end means removing an entry never shifts items that have not been
        // checked yet.
        for (int i = size - 1; i >= 0; i--) {
            AdInfo2 info = list.get(i);
            // Entries whose orientation is 1 are never shown as in-app pages.
            if (1 == info.getOrientation()) {
                list.remove(info);
            }
        }
        if (!CollectionUtils.isListEmpty(list)) {
            for (AdInfo2 info : list) {
                // createAppAdView returns null when the context or activity is gone, and such
                // entries are skipped.
                View view = createAppAdView(info, adPager);
                if (null != view) {
                    addAdViewToPager(view, adPager);
                }
            }
        }
        // Ad width is the screen width minus a 20dp margin on each side; for example, 1080px at a
        // density of 3 gives 1080 - 2 * 60 = 960px.
        int screenWidth = DisplayUtils.getScreenWidth();
        int margin = DisplayUtils.dipToPx(20.0F);
        int width = screenWidth - 2 * margin;
        // Debug builds start with the feed loader, and others go straight to pangleAdLoader.
        if (DimenUtil.isDebug) {
            loadAdManagerAd(activity, width);
        } else {
            loadPangleAd(activity, width);
        }
    }

    /**
     * Applies the same orientation-1 filter as setupAds to a fresh copy from storage and reports
     * whether any in-app ads remain.
     */
    private boolean hasVisibleAppAds() {
        List<AdInfo2> list = getCachedAppAds();
        int size = list.size();
        for (int i = size - 1; i >= 0; i--) {
            AdInfo2 info = list.get(i);
            if (1 == info.getOrientation()) {
                list.remove(info);
            }
        }
        return !CollectionUtils.isListEmpty(list);
    }

    private void openWebPage(Activity activity, String url, int strId) {
        String s = getString(strId);
        // WebActivity receives the page title and url as the "title" and "url" extras.
        startActivity(new Intent(activity, WebActivity.class)
                .putExtra("title", s)
                .putExtra("url", url)
        );
    }

    @NonNull
    private SpannableString styleSuffixText(String title, String tips) {
        // The text must start with the title, because the styled range runs from the end of the
        // title to the end of the text.
        SpannableString span = new SpannableString(tips);
        // 设置字体大小（true 表示前面的字体大小单位为dip）
        span.setSpan(new AbsoluteSizeSpan(12, true), title.length(), tips.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), title.length(),
                tips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    private List<AdInfo2> getCachedAppAds() {
        // A missing key gives "[]", which parses to an empty list, so callers can call size()
        // without a null check.
        String json = appInfoStore.getString("appAd", "[]");
        return new Gson().fromJson(json, new TypeToken<List<AdInfo2>>() {
        }.getType());
    }


    private ImageView createAppAdView(AdInfo2 item, final ViewPager pager) {
        Context context = this.getContext();
        if (null == context) {
            return null;
        }
        String pkgName = item.getPackageName();
        String url = item.getAdImageUrl();
        String deepLink = item.getAdDeeplink();
        String title = item.getAdDesc();
        ImageView imageView = new ImageView(context);
        // The image fills the pager page, and CENTER_CROP crops it to the page height set later
        // from the image's aspect ratio.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Activity activity = getActivity();
        // No view is created for a finishing or destroyed activity, because Glide would load into
        // it after teardown.
        if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        // Loads into a custom target first, so the pager can be resized to the image's shape
        // before the image is shown.
        GlideUtils.getContextRequestManager(context).load(url).into(new SimpleTarget<Drawable>() {

            private void showAdImage(Context context, Drawable resource, ImageView imageView) {
                Activity activity = getActivity();
                // The activity is checked again because this runs in a posted callback, after the
                // load may have outlived it.
                if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                GlideUtils.getContextRequestManager(context).load(resource).into(imageView);
                adCloseButton.setVisibility(View.VISIBLE);
                // The close button becomes visible and is animated in over 1000 ms once an image
                // is shown.
                ViewAnimUtils.animateIn(adCloseButton, 1000, null);
                // 关闭按钮
                adCloseButton.setOnClickListener(view1 -> {
                    clearAdContainer(view1);
                });
            }

            private void clearAdContainer(View view1) {
                // Closing removes every view from adContainer and stops page rotation for the rest
                // of this view's life.
                adContainer.removeAllViews();
                if (adTimer != null) adTimer.cancel();
            }

            private void resizePagerAndShow(ViewPager pager, float ratio, Context context,
                                            Drawable resource, ImageView imageView) {
                ViewGroup.LayoutParams params = pager.getLayoutParams();
                // Page height follows the image ratio; for example, a 960px-wide pager with ratio
                // 0.5 becomes 480px tall.
                int height = (int) (pager.getMeasuredWidth() * ratio);
                params.height = height;
                // 重置布局
                pager.setLayoutParams(params);
                // Posted so the image is shown after the pager has applied its new height.
                pager.post(() -> showAdImage(context, resource, imageView));
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Height over width from the drawable's own size; for example, a 1000x500 image
                // gives 0.5.
                float ratio = 1.0f * resource.getIntrinsicHeight() / resource.getIntrinsicWidth();
                // Posted so the pager has been measured before its width is used for the new
                // height.
                pager.post(() -> resizePagerAndShow(pager, ratio, context, resource, imageView));
            }
        });
        // Each in-app ad opens its app or market page through openAppAd using this entry's data.
        imageView.setOnClickListener(view -> openAppAd(context, pkgName, deepLink, title, view));
        return imageView;
    }

    private void addAdViewToPager(View view, final ViewPager pager) {
        if (null == view || null == pager) {
            return;
        }
        // The same view is never added twice, which keeps the pager free of duplicate pages when a
        // loader reports the same banner more than once.
        if (adViews.contains(view)) {
            return;
        }
        adViews.add(view);
        // Keeps one page on each side of the current page alive while it is off screen.
        pager.setOffscreenPageLimit(1);
        // The timer starts only when the list reaches exactly two pages. Its first step is at 10 s
        // and then every 6 s, and later additions join the same timer.
        if (adViews.size() == 2) {
            Timer timer = new Timer();
            adTimer = timer;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    AppActivity hostActivity = getAppActivity();
                    if (null == hostActivity || hostActivity.isFinishing()) {
                        // The timer stops itself once the host activity is gone or finishing.
                        timer.cancel();
                        return;
                    }
                    // The index wraps to the first page. For example, with 3 pages and current
                    // item 2, next is (2 + 1) % 3 = 0.
                    // TimerTask runs on the timer's own thread, so the page change (and the reads
                    // it is computed from) is handed to the UI thread.
                    hostActivity.runOnUiThread(() -> pager.setCurrentItem(
                            (pager.getCurrentItem() + 1) % adViews.size()));
                }
            }, 10000, 6000);
        }

        PagerAdapter adapter = pager.getAdapter();
        if (null == adapter) {
            // The adapter is built on the shared adViews list, so later additions only need
            // notifyDataSetChanged.
            adapter = new AdPagerAdapter(adViews);
            pager.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void openAppAd(Context context, String pkgName, String deepLink, String title, View view) {
        String advertType;
        Intent intent;
        // An installed app is opened through its deep link in a new task; otherwise the market
        // intent for its package is used.
        if (AppInstallUtils.isAppInstalled(context, pkgName)) {
            advertType = getString(R.string.launch_app);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            advertType = getString(R.string.jump_link);
            intent = IntentHelper.buildMarketIntent(pkgName);
        }
        // The event label joins the action text, the ad description and the channel, each
        // separated by " : ".
        String label = advertType + " : " + title + " : " + ChannelUtils.getUmengChannel(context);
        // If startActivity throws, for example when no activity can handle the intent, the stack
        // trace is printed and no click event is recorded.
        try {
            startActivity(intent);
            String tabName = getString(R.string.home_nav_me);
            EventTracker.trackEventWithLabel(context, "event_id_own_ad_click", tabName + " : " + label);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
