/*
 * Loads a mediated splash ad into the caller's container and tells a VideoListener when the splash
 * flow should move on. loadSplashAd builds an ad slot with a fallback request, creates three
 * listeners if they are missing, and requests the ad with a 5000 ms timeout. On render success,
 * the load listener stores the ad, attaches the show and download listeners, and puts the ad's
 * view into the container. A disabled flag, a load failure or a second render failure calls
 * onVideoStart. A close, or a click followed by a 3 s delay, posts onVideoEnd on mainHandler. Each
 * load adds a lifecycle observer that empties the container and calls releaseAd when the activity
 * is destroyed.
 */
package com.elvator.ads.pangle.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo;

import app.ad.event.AdFlags;
import app.ad.event.VideoListener;
import app.ad.common.event.util.ViewHelper;
import ad.mediation.util.MediationDebugHelper;
import app.support.log.Logger;

public class TTMediationSplashAdLoader extends MediationDebugHelper {
  private static final String logTag = "TMediationSDK_ElvaTor_" + TTMediationSplashAdLoader.class.getSimpleName();
  /**
   * Passed to the SDK load call as its timeout in milliseconds.
   */
  private static final int timeoutMs = 5000;
  private TTAdNative.CSJSplashAdListener splashLoadListener;
  private CSJSplashAd splashAd;
  private CSJSplashAd.SplashAdListener splashAdListener;
  private TTAppDownloadListener downloadListener;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Reset to false at the start of each enabled load and set true only when the splash is clicked.
   * isAdReady reports it.
   */
  private boolean adReady;
  /**
   * Allows one reload after a render failure. Only releaseAd resets it, not loadSplashAd, so the
   * limit holds across all loads until a release.
   */
  private boolean renderRetried;

  /**
   * Nulls the listeners so that the next loadSplashAd rebuilds them around its own activity,
   * container and listener. splashAd is kept.
   */
  public void releaseAd() {
    Logger.debug(logTag, "destroy");
    if (splashAd != null && splashAd.getMediationManager() != null) {
      splashAd.getMediationManager().destroy();
    }
    splashLoadListener = null;
    splashAdListener = null;
    downloadListener = null;
    renderRetried = false;
    // Drops pending onVideoStart and onVideoEnd posts, including the delayed post after a click,
    // so nothing navigates after the activity is destroyed.
    mainHandler.removeCallbacksAndMessages(null);
  }

  /**
   * Builds a new fallback request on every call and logs it. loadSplashAd attaches it to the
   * mediation slot. The anonymous subclass adds nothing.
   */
  public MediationSplashRequestInfo createRequestInfo() {
    // pangle 兜底开屏广告配置
    MediationSplashRequestInfo splashRequestInfo = new MediationSplashRequestInfo("pangle", "YOUR_SPLASH_SLOT_ID", "YOUR_APP_ID", null) {
    };
    Logger.debug(logTag, "getMediationSplashRequestInfo: splashRequestInfo = " + splashRequestInfo);
    return splashRequestInfo;
  }

  public boolean isAdReady() {
    return adReady;
  }

  public void loadSplashAd(@NonNull AppCompatActivity activity, @NonNull ViewGroup container, @NonNull VideoListener listener) {
    // With the flag off, the splash ends at once through onVideoStart, which is called directly
    // rather than posted.
    if (!AdFlags.primaryEnabled) {
      Logger.info(logTag, "loadSplashAd: ad not enable");
      listener.onVideoStart();
      return;
    }
    // The application context is used only to read the screen width and height, which become the
    // accepted image size.
    Context appContext = activity.getApplicationContext();
    adReady = false;
    TTAdNative adManager = TTAdSdk.getAdManager().createAdNative(activity);
    MediationSplashRequestInfo splashRequestInfo = createRequestInfo();
    AdSlot adSlot = new AdSlot.Builder()
      .setCodeId("YOUR_SPLASH_CODE_ID")
      .setImageAcceptedSize(ViewHelper.getScreenWidth(appContext), ViewHelper.getScreenHeight(appContext))
      .setMediationAdSlot(new MediationAdSlot.Builder().setMediationSplashRequestInfo(splashRequestInfo)
      .setSplashPreLoad(true)
      .setBidNotify(true)
      .setSplashShakeButton(true)
      .build())
      .build();
    // Built only when null, so on a second load these callbacks still hold the first call's
    // activity, container and listener until releaseAd clears them.
    if (splashLoadListener == null) {
      splashLoadListener = new TTAdNative.CSJSplashAdListener() {
        // 1. 广告请求失败
        @Override
        public void onSplashLoadFail(CSJAdError csjAdError) {
          int code = csjAdError.getCode();
          String msg = csjAdError.getMsg();
          Logger.error(logTag, "onSplashLoadFail: code = " + code + ", msg = " + msg);
          // A failed load ends the splash through onVideoStart, posted to the main looper.
          mainHandler.post(listener::onVideoStart);
        }

        // 2. 广告渲染失败，重新请求广告
        @Override
        public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
          int code = csjAdError.getCode();
          String msg = csjAdError.getMsg();
          Logger.error(logTag, "onSplashRenderFail: code = " + code + ", msg = " + msg);
          // A render failure reloads once; a repeated render failure ends the splash via onVideoStart.
          if (renderRetried) {
            mainHandler.post(listener::onVideoStart);
            return;
          }
          renderRetried = true;
          // The retry reuses the same arguments. The listener fields are already set, so they are
          // not rebuilt, but the retry adds another lifecycle observer.
          loadSplashAd(activity, container, listener);
        }

        // 3. 广告渲染成功
        @Override
        public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
          Logger.debug(logTag, "onSplashRenderSuccess");
          // Only a rendered ad is stored here, so releaseAd can destroy only an ad that rendered.
          splashAd = csjSplashAd;
          csjSplashAd.setSplashAdListener(splashAdListener);
          csjSplashAd.setDownloadListener(downloadListener);
          // 4. 获取开屏广告的View
          View adView = csjSplashAd.getSplashView();
          // 调整SplashView布局
          ViewHelper.prepareView(adView);
          // 5. 添加到视图上
          container.removeAllViews();
          container.addView(adView);
        }

        // 6. 广告加载成功
        @Override
        public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
          Logger.debug(logTag, "onSplashLoadSuccess");
        }
      };
    }

    if (splashAdListener == null) {
      splashAdListener = new CSJSplashAd.SplashAdListener() {
        // Posts onVideoEnd only while the activity is neither finishing nor destroyed. Otherwise
        // it only logs.
        private void navigateNext(AppCompatActivity activity, VideoListener videoListener) {
          if (!activity.isFinishing() && !activity.isDestroyed()) {
            Logger.debug(logTag, "onSplashAdClicked: next activity");
            mainHandler.post(videoListener::onVideoEnd);
          } else {
            Logger.debug(logTag, "onSplashAdClicked: splash activity has been closed");
          }
        }

        // 1. 广告开始展示
        @Override
        public void onSplashAdShow(CSJSplashAd csjSplashAd) {
          Logger.debug(logTag, "onSplashAdShow");
          if (isNotNull(csjSplashAd)) printShowInfo(logTag, csjSplashAd.getMediationManager());
        }

        // 2. 广告被点击，延迟后进入下一页
        @Override
        public void onSplashAdClick(CSJSplashAd csjSplashAd) {
          Logger.debug(logTag, "onSplashAdClick");
          adReady = true;
          // onVideoEnd follows 3000 ms after a click, if the activity passed to loadSplashAd is
          // still alive. releaseAd cancels the wait.
          mainHandler.postDelayed(() -> navigateNext(activity, listener), 3000);
        }

        // 3. 广告关闭
        @Override
        public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
          Logger.debug(logTag, "onSplashAdClose: closeType = " + closeType);
          // These branches only log. Every closeType, including values not listed here, ends the
          // splash the same way below.
          if (closeType == 1) {
            Logger.debug(logTag, "onSplashAdClose: 开屏广告点击跳过");
          } else if (closeType == 2) {
            Logger.debug(logTag, "onSplashAdClose: 开屏广告点击倒计时结束");
          } else if (closeType == 3) {
            Logger.debug(logTag, "onSplashAdClose: 点击跳转");
          } else if (closeType == 4) {
            Logger.debug(logTag, "onSplashAdClose: 视频类广告播放完成");
          }
          // Posted on every close. After a click, the delayed post from onSplashAdClick may also
          // call onVideoEnd.
          mainHandler.post(listener::onVideoEnd);
        }
      };
    }

    if (downloadListener == null) {
      downloadListener = new TTAppDownloadListener() {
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
      };
    }

    // 请求广告
    adManager.loadSplashAd(adSlot, splashLoadListener, timeoutMs);
    // 页面销毁时清空容器并释放广告
    Lifecycle lifecycle = activity.getLifecycle();
    // Each load, including the render retry, adds its own observer. On destroy, each observer
    // removes itself and empties the container before it calls releaseAd.
    LifecycleEventObserver observer = new LifecycleEventObserver() {
      @Override
      public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
          lifecycle.removeObserver(this);
          container.removeAllViews();
          releaseAd();
        }
      }
    };
    lifecycle.addObserver(observer);
  }
}
