/*
 * Loads a mediated rewarded video through the ad SDK and passes its show, close and reward events
 * to a RewardListener. loadRewardVideoAd builds the ad slot, creates one load listener and one
 * interaction listener if they are missing, and requests an ad. The load listener stores the ad in
 * rewardVideoAd, and showRewardVideoAd checks that field for readiness before it attaches the
 * interaction listener and shows the ad. Load errors, video errors and closes post a reload on
 * mainHandler, and showing an ad that isn't ready starts a load instead. releaseAd runs when the
 * activity is destroyed: it destroys the mediation manager, drops the listeners and callback, and
 * cancels pending reloads.
 */
package com.elvator.ads.pangle.loader;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

import app.device.DeviceInfo;
import app.ad.event.AdFlags;
import app.ad.event.RewardListener;
import ad.mediation.util.MediationDebugHelper;
import app.support.log.Logger;

/**
 * Extends MediationDebugHelper for the isNotNull and printShowInfo calls used in onAdShow.
 */
public class TTMediationRewardVideoAdLoader extends MediationDebugHelper {
  private static final String logTag = "TMediationSDK_ElvaTor_" + TTMediationRewardVideoAdLoader.class.getSimpleName();
  /**
   * Set by onRewardVideoAdLoad and again by onRewardVideoCached, and null until the first of these
   * runs. releaseAd destroys its mediation manager but keeps this reference.
   */
  private TTRewardVideoAd rewardVideoAd;
  /**
   * Replaced on every load call, including the delayed reloads, so events go to the most recent
   * callback. It is null after releaseAd, and each listener checks for null before calling it.
   */
  private RewardListener rewardCallback;
  private TTAdNative.RewardVideoAdListener rewardVideoAdListener;
  private TTRewardVideoAd.RewardAdInteractionListener interactionListener;
  /**
   * Lifecycle that already has a release observer. It is compared by identity so that repeated
   * loads for the same activity add no second observer, and it is reset to null when that
   * lifecycle is destroyed.
   */
  private Lifecycle observedLifecycle;
  /**
   * Delay in milliseconds (3000, so 3 s) before each reload posted after a load error, a video
   * error or a close.
   */
  public final int loadRetryDelay = 3000;
  /**
   * Every reload is posted here on the main looper, so releaseAd can cancel all pending reloads
   * with one removeCallbacksAndMessages(null).
   */
  public final Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Nulls the listener fields so that the next loadRewardVideoAd builds new listeners around its
   * own activity. rewardVideoAd itself is kept.
   */
  public void releaseAd() {
    Logger.debug(logTag, "destroy");
    if (rewardVideoAd != null && rewardVideoAd.getMediationManager() != null) {
      rewardVideoAd.getMediationManager().destroy();
    }
    rewardCallback = null;
    rewardVideoAdListener = null;
    interactionListener = null;
    // Removes queued reloads, so a destroyed activity is not passed back into loadRewardVideoAd.
    mainHandler.removeCallbacksAndMessages(null);
  }

  /**
   * Only logs, returning nothing and changing no state. A null bundle, or one without the
   * server-side verification flag (Bundle.getBoolean defaults to false), logs nothing.
   */
  public void logRewardExtras(boolean isRewardValid, int rewardType, Bundle extraInfo) {
    if (extraInfo == null) return;
    // 判断是否为GroMore服务端验证
    if (extraInfo.getBoolean("isGroMoreServerSideVerify")) {
      // 1. 开发者服务器回传的 reason
      int reason = extraInfo.getInt("reason");
      Logger.debug(logTag, "开发者服务器回传的 reason，开发者不传时为空，reason：" + reason);

      // 2. GroMore 服务端验证异常时的错误信息
      int errorCode = extraInfo.getInt("errorCode");
      String errMsg = extraInfo.getString("errorMsg");
      Logger.debug(logTag, "GroMore 服务端验证异常时的错误信息，未发生异常时为 0 或 20000，errorCode：" + errorCode + ", errMsg：" + errMsg);

      // 3. 开发者通过 AdSlot 传入的 extra 信息
      String gromoreExtra = extraInfo.getString("gromoreExtra");
      Logger.debug(logTag, "开发者通过 AdSlot 传入的 extra 信息，会透传给媒体的服务器。开发者不传时为空，extra：" + gromoreExtra);
      // 4. GroMore 服务端验证产生的transId
      String transId = extraInfo.getString("transId");
      Logger.debug(logTag, "GroMore 服务端验证产生的transId，一次广告播放会产生的唯一的 transId：" + transId);
    }
  }

  /**
   * Each call stores the callback and adds a lifecycle observer unless that activity already has one. When ads are disabled, the
   * reward is granted at once and nothing is loaded.
   */
  public void loadRewardVideoAd(@NonNull AppCompatActivity activity, RewardListener callback) {
    // Stored before the enabled check, so the disabled path and any later reload use this callback
    // too.
    rewardCallback = callback;
    // With the flag off the user is rewarded at once. callback may be null here, but activity may
    // not.
    if (!AdFlags.tertiaryEnabled) {
      Logger.info(logTag, "loadRewardVideoAd: ad not enable");
      if (callback != null) callback.onRewarded();
      return;
    }
    // A new native loader is created on each call and tied to the given activity.
    TTAdNative adManager = TTAdSdk.getAdManager().createAdNative(activity);
    // 1. 创建广告请求对象
    AdSlot adSlot = new AdSlot.Builder()
      // 传入广告位代码
      .setCodeId("YOUR_REWARD_CODE_ID")
      // 设置期望视频播放的方向
      .setOrientation(1)
      // 设置用户id
      .setUserID(DeviceInfo.getUserId())
      // 媒体额外配置
      .setMediationAdSlot(new MediationAdSlot.Builder()
        // 是否静音
        .setMuted(false)
        .setVolume(1F)
        // 设置广告关闭按钮是否显示
        .setAllowShowCloseBtn(true)
        // 广告奖励名称
        .setRewardName("金币")
        // 广告奖励数量
        .setRewardAmount(1)
        // 是否使用SurfaceView播放视频素材
        .setUseSurfaceView(false)
        .setBidNotify(true)
        .build())
      .build();

    // Built only when null, so these listeners keep the activity from the call that created them
    // until releaseAd clears them; they read the latest rewardCallback.
    if (rewardVideoAdListener == null) {
      rewardVideoAdListener = new TTAdNative.RewardVideoAdListener() {
        // 2. 广告请求失败回调，延迟后重新请求
        @Override
        public void onError(int code, String message) {
          Logger.error(logTag, "onError: code = " + code + ", msg = " + message);
          // There is no retry counter: reloads repeat every loadRetryDelay ms until a load
          // succeeds, the activity is destroyed or releaseAd cancels the pending posts.
          if (activity.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
          mainHandler.postDelayed(() -> {
            Logger.debug(logTag, "onError: 重新请求激励视频广告");
            // Passes rewardCallback as it is when the post runs, not as it was when the error
            // arrived.
            loadRewardVideoAd(activity, rewardCallback);
          }, loadRetryDelay);
        }

        // 3. 广告加载回调
        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
          Logger.debug(logTag, "onRewardVideoAdLoad");
          // Stores the ad without showing it. showRewardVideoAd uses it later.
          rewardVideoAd = ttRewardVideoAd;
        }

        // 4. 广告视频素材缓存回调
        @Override
        public void onRewardVideoCached() {
          Logger.debug(logTag, "onRewardVideoCached");
        }

        // 5. 广告视频素材缓存回调
        @Override
        public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
          Logger.debug(logTag, "onRewardVideoCached");
          // Overwrites the field with the cached ad, so a show uses whichever of the two callbacks
          // came last.
          rewardVideoAd = ttRewardVideoAd;
        }
      };
    }

    if (interactionListener == null) {
      // Attached to the ad only in showRewardVideoAd, so these events fire only for ads shown
      // through that method.
      interactionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
        // 1. 广告展示回调
        @Override
        public void onAdShow() {
          // Showing is reported to the callback as onRewardAdLoaded. The info logged is read from
          // the field, so it describes the most recently loaded ad.
          Logger.debug(logTag, "onAdShow");
          if (isNotNull(TTMediationRewardVideoAdLoader.this.rewardVideoAd))
            printShowInfo(logTag, rewardVideoAd.getMediationManager());
          // 通知开发者回调
          if (rewardCallback != null) rewardCallback.onRewardAdLoaded();
        }

        // 2. 广告关闭回调，延迟后预加载下一个广告
        @Override
        public void onAdClose() {
          // The close is reported as onRewardAdShown. The follow-up preload uses the latest
          // rewardCallback.
          Logger.debug(logTag, "onAdClose");
          // 通知开发者回调
          if (rewardCallback != null) rewardCallback.onRewardAdShown();
          // The only thing that cancels this pending preload is releaseAd clearing mainHandler.
          mainHandler.postDelayed(() -> {
            Logger.debug(logTag, "onAdClose: 预加载下一个广告");
            loadRewardVideoAd(activity, rewardCallback);
          }, loadRetryDelay);
        }

        // 3. 广告视频播放错误回调，延迟后重新请求
        @Override
        public void onVideoError() {
          Logger.debug(logTag, "onVideoError");
          // Reloads after loadRetryDelay. The failed ad stays in rewardVideoAd until a new one
          // arrives.
          mainHandler.postDelayed(() -> {
            Logger.debug(logTag, "onVideoError: 重新请求激励视频广告");
            loadRewardVideoAd(activity, rewardCallback);
          }, loadRetryDelay);
        }

        // 4. 广告下载栏点击回调
        @Override
        public void onAdVideoBarClick() {
          // A click on the download bar is reported as onRewardAdClosed.
          Logger.debug(logTag, "onAdVideoBarClick");
          // 通知开发者回调
          if (rewardCallback != null) rewardCallback.onRewardAdClosed();
        }

        // 5. 激励到达回调
        @Override
        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
          // Converts the bundle to text only for logging and allows it to be null.
          String str = extraInfo == null ? null : extraInfo.toString();
          Logger.debug(logTag, "onRewardArrived: isRewardValid = " + isRewardValid + ", rewardType = " + rewardType + ", extraInfo = " + str);
          logRewardExtras(isRewardValid, rewardType, extraInfo);
          // An invalid reward is logged and dropped. onRewarded comes either from here with a
          // valid reward or from the disabled path in loadRewardVideoAd.
          if (!isRewardValid) {
            Logger.info(logTag, "onRewardArrived: reward not valid");
            return;
          }
          // 通知开发者回调
          if (rewardCallback != null) rewardCallback.onRewarded();
        }

        // 6. 激励校验回调
        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
          // Only logged. The reward decision is made in onRewardArrived.
          Logger.debug(logTag, "onRewardArrived: rewardVerify = " + rewardVerify + ", rewardAmount = " + rewardAmount + ", rewardName = " + rewardName + ", errorCode = " + errorCode + ", errorMsg = " + errorMsg);
        }

        // 7. 跳过视频回调
        @Override
        public void onSkippedVideo() {
          Logger.debug(logTag, "onSkippedVideo");
        }

        // 8. 视频播放完成回调
        @Override
        public void onVideoComplete() {
          Logger.debug(logTag, "onVideoError");
        }
      };
    }

    // 请求广告
    adManager.loadRewardVideoAd(adSlot, rewardVideoAdListener);
    // 页面销毁时释放广告
    Lifecycle lifecycle = activity.getLifecycle();
    // The observer removes itself before releasing so it runs once. Only one is added per
    // activity lifecycle, so releaseAd runs once when that activity is destroyed.
    LifecycleEventObserver observer = new LifecycleEventObserver() {
      @Override
      public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
          lifecycle.removeObserver(this);
          // Clears the field only if no later activity has replaced it, so another lifecycle's
          // record survives.
          if (observedLifecycle == lifecycle) observedLifecycle = null;
          releaseAd();
        }
      }
    };
    // A new activity replaces observedLifecycle. An observer added for an earlier activity stays
    // on that activity's lifecycle until it is destroyed.
    if (lifecycle != observedLifecycle) {
      observedLifecycle = lifecycle;
      lifecycle.addObserver(observer);
    }
  }


  // 展示激励视频广告，未就绪时重新加载
  public void showRewardVideoAd(@NonNull AppCompatActivity rewardActivity) {
    // Each of the three checks sends the call to the reload branch: no ad yet, no mediation
    // manager, or an ad that isn't ready.
    if (rewardVideoAd != null && rewardVideoAd.getMediationManager() != null && rewardVideoAd.getMediationManager().isReady()) {
      Logger.info(logTag, "showRewardVideoAd: 可以展示广告");
      // A new download listener is set on every show. It only logs progress.
      rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
        @Override
        public void onIdle() {
          Logger.debug(logTag, "onIdle");
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String
          appName) {
          Logger.debug(logTag, "onDownloadActive: totalBytes = " + totalBytes + ", currBytes = " + currBytes + ", fileName = " + fileName + ", appName = " + appName);
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String
          appName) {
          Logger.debug(logTag, "onDownloadPaused: totalBytes = " + totalBytes + ", currBytes = " + currBytes + ", fileName = " + fileName + ", appName = " + appName);
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String
          appName) {
          Logger.debug(logTag, "onDownloadFinished: totalBytes = " + totalBytes + ", currBytes = " + currBytes + ", fileName = " + fileName + ", appName = " + appName);
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
          Logger.debug(logTag, "onDownloadFinished: totalBytes = " + totalBytes + ", fileName = " + fileName + ", appName = " + appName);
        }

        @Override
        public void onInstalled(String fileName, String appName) {
          Logger.debug(logTag, "onInstalled: fileName = " + fileName + ", appName = " + appName);
        }
      });
      // The listener is set before the show call so that the show's callbacks reach it.
      rewardVideoAd.setRewardAdInteractionListener(interactionListener);
      rewardVideoAd.showRewardVideoAd(rewardActivity);
    } else {
      Logger.info(logTag, "showRewardVideoAd: 请先加载广告或等待广告加载完毕后再展示");
      // Reuses the stored rewardCallback. This load does not show the ad when it finishes, so the
      // caller must call showRewardVideoAd again.
      loadRewardVideoAd(rewardActivity, rewardCallback);
    }
  }
}
