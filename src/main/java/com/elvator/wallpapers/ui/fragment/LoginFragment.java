/*
 * Runs a QQ or WeChat sign-in for subclasses, from a chooser dialog through the app's login API to
 * locally stored credentials. showLoginDialog starts social authorization with a shared callback
 * whose success path passes the platform user to handleLoginData. handleLoginData sends the access
 * token and open id to the UserLogin endpoint and decrypts the returned token. It then stores the
 * sign and a JSON user profile, hands the profile to onLoginInfoReceived and posts
 * LoginState(true) on EventBus. Loading is shown before authorization starts and hidden when it
 * fails or is cancelled, or when the server replies or the request fails; onDestroy cancels any
 * request still running for this fragment.
 */
package com.elvator.wallpapers.ui.fragment;

import android.content.Context;

import com.google.gson.Gson;
import com.elvator.wallpapers.R;
import com.elvator.wallpapers.app.AppActivity;
import com.elvator.wallpapers.app.TitleBarFragment;

import app.analytics2.EventTracker;
import app.analytics2.LoginState;
import app.model.ApiRequestBuilder;
import app.model.LoginToken;
import app.model.UserProfile;
import app.net.core.ApiResponse;
import app.net.request.UserLogin;
import app.select.LoginSelectDialog;
import app.social.AppTracker;
import app.social.SharePlatform;
import app.social.SocialAuth;
import app.support.log.Logger;
import app.util.CryptoUtils;
import h.x.j.prefs.SignStore;
import app.util2.PrefsUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 *    desc   : 登录界面
 */
public abstract class LoginFragment extends TitleBarFragment<AppActivity> {

    private static final String TAG = LoginFragment.class.getSimpleName();


    /**
     * Kept so that a second showLoginDialog call while the dialog is open does nothing, and so
     * dismissLoginDialog can close it after a successful login.
     */
    private LoginSelectDialog.Builder loginDialog;

    public static String getLogTag() {
        return TAG;
    }

    public void showLoginDialog() {
        if (loginDialog != null && loginDialog.isShowing()) {
            return;
        }

        // One callback serves both platforms; the platform argument tells handleLoginData which
        // login type to send.
        SocialAuth.AuthCallback callback = new SocialAuth.AuthCallback() {
            @Override
            public void onError3(SharePlatform platform, Throwable t) {
                // 登录失败的回调
                hideLoading();
                showToast(R.string.login_failed);
            }

            @Override
            public void onCancel3(SharePlatform platform) {
                // 登录取消的回调
                hideLoading();
                showToast(R.string.login_cancel);
            }

            @Override
            public void onComplete2(SharePlatform platform, SocialAuth.AuthUser data) {
                // 登录成功的回调
                handleLoginData(platform, data);
            }
        };

        loginDialog = new LoginSelectDialog.Builder(getActivity())
                .setLoginTypeListener(new LoginSelectDialog.OnLoginTypeListener() {
                    @Override
                    public void onQqLoginClick() {
                        Context context = getContext();
                        // When the app is missing, only a toast is shown: no loading indicator
                        // appears and no authorization starts.
                        if (AppTracker.isAppInstalled(context, SharePlatform.QQ)) {
                            showLoading(getString(R.string.common_logging_in));
                            AppTracker.login(getActivity(), SharePlatform.QQ, callback);
                            EventTracker.trackEvent(context, "event_id_login_qq");
                        } else {
                            showToast(R.string.please_install_qq);
                        }
                    }

                    @Override
                    public void onWechatLoginClick() {
                        Context context = getContext();
                        if (AppTracker.isAppInstalled(context, SharePlatform.WECHAT)) {
                            showLoading(getString(R.string.common_logging_in));
                            AppTracker.login(getActivity(), SharePlatform.WECHAT, callback);
                            EventTracker.trackEvent(context, "event_id_login_wechat");
                        } else {
                            showToast(R.string.please_install_wechat);
                        }
                    }
                });
        loginDialog.show();
    }

    public void dismissLoginDialog() {
        // Does nothing when no dialog was ever built or when it is already hidden.
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
    }

    public void handleLoginData(SharePlatform platform, SocialAuth.AuthUser authUser) {

        // Expects a non-null authUser; its token, uid, name, icon URL and gender are captured here
        // and used again by the response callback.
        String accessToken = authUser.getAccessToken();
        String openId = authUser.getUid();
        String nickName = authUser.getName();
        String avatarUrl = authUser.getIconUrl();
        String gender = authUser.getGender();
        // Stays empty for any platform other than QQ and WeChat, and is sent that way.
        String loginType = "";
        if (platform == SharePlatform.QQ) {
            loginType = "qq";
        } else if (platform == SharePlatform.WECHAT) {
            loginType = "wechat";
        }

        // The same builder is reused: its logic JSON string is fed back in through setLogicData
        // before the basic params are built, so these two steps must run in this order.
        final ApiRequestBuilder builder = new ApiRequestBuilder();
        String logicParamsHexStr = builder
                .addLogicParam("accessToken", accessToken)
                .addLogicParam("openId", openId)
                .addLogicParam("platform", loginType)
                .toLogicJson();

        String basicParamsHexStr = builder
                .setLogicData(logicParamsHexStr)
                .buildBasicParams(getContext());

        // Both strings go onto the shared EasyConfig instance rather than onto the request, and
        // they must be in place before the post below is sent.
        com.hjq.http.EasyConfig.getInstance()
                .addParam("basicData", basicParamsHexStr)
                .addParam("logicData", logicParamsHexStr);

        com.hjq.http.EasyHttp.post(this)
                .api(new UserLogin())
                .request(new com.hjq.http.listener.HttpCallback<ApiResponse<String>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        hideLoading();
                        showToast(R.string.login_failed);
                        Logger.error(TAG, "login error: " + e.getMessage());
                        // getContext can be null once the fragment is detached, and tracking is
                        // skipped then; the toast and the log entry still run.
                        Context context = getContext();
                        if (context == null) {
                            return;
                        }
                        EventTracker.trackEventWithLabel(context, "event_id_login_failed",
                                e.getMessage());
                    }

                    @Override
                    public void onSucceed(ApiResponse<String> result) {
                        hideLoading();
                        // A non-zero code is a rejection from the server, and its message is shown
                        // as is.
                        if (result.getCode() != 0) {
                            showToast(result.getMsg());
                            return;
                        }
                        // The payload is DES-encrypted JSON; if decryption and parsing yield no
                        // token, control falls through to the failure branch below.
                        LoginToken loginToken = LoginToken.fromJson(CryptoUtils.decryptDesWithDefaultKey
                                (result.getData()));
                        Context context = getContext();
                        if (loginToken != null && context != null) {

                            final String sign = loginToken.getToken();
                            // 1. 缓存登录 token
                            SignStore.setLoginSign(context, sign);
                            // 2. 缓存用户登录信息
                            UserProfile userProfile = new UserProfile(openId, nickName, gender,
                                    avatarUrl, accessToken, sign, loginToken.getUid());
                            // The stored profile includes the access token and sign, kept under
                            // user_login_info.
                            final String userJson = new Gson().toJson(userProfile);
                            PrefsUtils.putString3(context, "user_login_info", userJson);
                            // Subclasses receive the profile only after both the sign and the
                            // profile have been stored.
                            onLoginInfoReceived(userProfile);
                            // 3. 隐藏登录框提示登录成功
                            dismissLoginDialog();

                            showToast(R.string.login_success);
                            Logger.info(TAG, "login success");

                            // 发送登录状态已经修改的事件
                            EventBus.getDefault().post(new LoginState(true));
                            // This copy passes null for the access token and the sign, so neither
                            // ends up in the analytics label.
                            final String eventJson = new Gson().toJson(new UserProfile(openId,
                                    nickName, gender, avatarUrl, null, null, loginToken.getUid()));
                            EventTracker.trackEventWithLabel(context, "event_id_login_success",
                                    eventJson);
                        } else {
                            showToast(R.string.login_failed);
                            EventTracker.trackEventWithLabel(context, "event_id_login_failed",
                                    result.getMsg());
                        }

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onStart(Call call) {

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called with the same fragment that was passed to EasyHttp.post when requests were made.
        com.hjq.http.EasyHttp.cancel(this);
    }

    /**
     * Called only on the success path, before the dialog is dismissed and before LoginState is
     * posted.
     */
    abstract public void onLoginInfoReceived(UserProfile userProfile);

}
