/*
 * Loads one Pangle mediation feed ad for an activity, renders it as an express (template) ad, and
 * passes the rendered view and its layout size to a BannerListener. loadNativeAd checks a feature
 * flag for the ad type, sizes the request in px and dp, rebuilds its callback fields and starts
 * the request. The feed callback keeps the first returned ad, connects the dislike and render
 * callbacks through the instance fields, and renders it. The render callback computes the width
 * and height to report, and a dislike choice removes the view from its parent. The activity's
 * ON_DESTROY event triggers release, which destroys the held ad and drops the callbacks.
 */
package com.elvator.ads.pangle.loader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import app.ad.event.AdFlags;
import app.ad.event.BannerListener;
import app.ad.common.event.util.ViewHelper;
import app.ads.dimen.DimenUtil;
import app.support.log.Logger;
import ad.mediation.util.MediationDebugHelper;

import java.util.List;

public class TTMediationNativeAdLoader extends MediationDebugHelper {
  /**
   * Ad types passed as nativeAdType to loadNativeAd; the type picks the feature flag, where the
   * size comes from and the code id.
   */
  public static final int HORIZONTAL = 0; // 0横幅
  public static final int VERTICAL = 1;
  public static final int NEWS_HOT = 2; // 2新闻热点
  public static final int DRAW = 3;
  private final static String tag = "TMediationSDK_ElvaTor_" + TTMediationNativeAdLoader.class.getSimpleName();


  /**
   * Requested ad size in pixels, overwritten on each load; for DRAW it is the screen size, and
   * onRenderSuccess scales the reported height against this width.
   */
  public int mAdViewWidth;

  public int mAdViewHeight;

  // 请求的广告个数
  private final int adCount = 2;
  /**
   * The one feed ad kept from the latest successful load; a newer load destroys the previous one,
   * and release destroys it.
   */
  private TTFeedAd mTTFeedAd;
  private int mWhat = 1;
  private TTAdNative.FeedAdListener mFeedAdListener;

  private MediationExpressRenderListener mMediationExpressRenderListener;

  private TTNativeAd.AdInteractionListener mTTNativeAdInteractionListener;
  private TTAdDislike.DislikeInteractionCallback mTTAdDislikeActivityCallback;
  // 广告内容容器
  private View mAdView;

  /**
   * Called from the ON_DESTROY observer registered in loadNativeAd; it destroys the held ad and
   * drops the callback fields, which capture the activity and the BannerListener.
   */
  public void release() {
    if (mTTFeedAd != null) {
      mTTFeedAd.destroy();
    }

    mFeedAdListener = null;
    mMediationExpressRenderListener = null;
    mTTNativeAdInteractionListener = null;
    mTTAdDislikeActivityCallback = null;
  }

  public void loadNativeAd(@NonNull final AppCompatActivity activity, @NonNull final BannerListener listener, int adViewWidth, int adViewHeight, int nativeAdType) {
    Logger.debug(tag, "loadNativeAd");
    // HORIZONTAL and NEWS_HOT load only when AdFlags.fourthEnabled is set, and VERTICAL and DRAW
    // only when fifthEnabled is set; a disabled flag returns without any callback to the listener.
    // Any other type value skips both checks.
    if (nativeAdType == HORIZONTAL || nativeAdType == NEWS_HOT) {
      if (!AdFlags.fourthEnabled) {
        return;
      }
    } else if (nativeAdType == VERTICAL || nativeAdType == DRAW) {
      if (!AdFlags.fifthEnabled) {
        return;
      }
    }

    Context context = activity.getApplicationContext();
    // DRAW ignores the passed size and requests the full screen; the other types take adViewWidth
    // and adViewHeight as given, in pixels.
    if (nativeAdType == DRAW) {
      mAdViewWidth = ViewHelper.getScreenWidth(context);
      mAdViewHeight = ViewHelper.getScreenHeight(context);
      Logger.info(tag, "loadNativeAd draw");
    } else {
      mAdViewWidth = adViewWidth;
      mAdViewHeight = adViewHeight;
      Logger.info(tag, "loadNativeAd orientation: " + nativeAdType);
    }
    Logger.info(tag, "loadNativeAd mAdViewWidth: " + mAdViewWidth + ", mAdViewHeight: " + mAdViewHeight);

    String idStr;
    // A type value outside the four constants falls into the last branch together with DRAW.
    if (nativeAdType == HORIZONTAL) {
      // 横幅
      Logger.info(tag, "initNativeAd horizontal");
      idStr = "YOUR_HORIZONTAL_CODE_ID";
    } else if (nativeAdType == VERTICAL) {
      Logger.info(tag, "initNativeAd vertical");
      idStr = "YOUR_VERTICAL_CODE_ID";
    } else if (nativeAdType == NEWS_HOT) {
      // 新闻热点
      Logger.info(tag, "initNativeAd news hot");
      idStr = "YOUR_NEWS_HOT_CODE_ID";
    } else {
      Logger.info(tag, "initNativeAd draw");
      idStr = "";
    }

    TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
    // The express size is sent in dp and the image size in px; a zero or negative pixel size
    // becomes 0 in both, so a width of -1 gives express width 0 and image width 0.
    AdSlot adSlot = new AdSlot.Builder()
        .setCodeId(idStr) // 广告位ID
        .setExpressViewAcceptedSize(mAdViewWidth > 0 ? DimenUtil.pxToDp(context, mAdViewWidth) : 0,
            mAdViewHeight > 0 ? DimenUtil.pxToDp(context, mAdViewHeight) : 0)// 期望视图的尺寸 单位dp
        .setImageAcceptedSize(Math.max(mAdViewWidth, 0), Math.max(mAdViewHeight, 0))
        .setMediationAdSlot(new MediationAdSlot.Builder().setBidNotify(true).build())
        .setAdCount(adCount) // 请求的广告个数
        .build();

    Logger.info(tag, "loadAd px2dip(mAdViewWidth): " + DimenUtil.pxToDp(context, mAdViewWidth)
        + ", px2dip(mAdViewHeight): " + DimenUtil.pxToDp(context, mAdViewHeight));


    mFeedAdListener = null;
    mMediationExpressRenderListener = null;
    mTTNativeAdInteractionListener = null;
    mTTAdDislikeActivityCallback = null;
    // 请求feed广告的回调，里边获取mTTFeedAd
    if (mFeedAdListener == null) {
      // Each listener is rebuilt on every call with that call's activity and BannerListener.
      mFeedAdListener = new TTAdNative.FeedAdListener() {
        @Override
        public void onError(int i, String s) {
          Logger.error(tag, "onError: code = " + i + ", msg = " + s);
          // A load error is reported through onBannerLoaded, the same call a render failure makes,
          // so the listener learns that the attempt ended without a view.
          listener.onBannerLoaded();
        }

        @Override
        public void onFeedAdLoad(List<TTFeedAd> list) {
          // A null or empty list returns without notifying the listener.
          if (list == null || list.isEmpty()) {
            Logger.error(tag, "FeedAdLoaded: ad is null");
            return;
          }

          Logger.info(tag, "FeedAdLoaded: feed load success");
          // Up to adCount ads may arrive; only the first is kept, replacing any earlier one, and the
          // others are destroyed.
          if (mTTFeedAd != null && mTTFeedAd != list.get(0)) {
            mTTFeedAd.destroy();
          }
          for (int i = 1; i < list.size(); i++) {
            list.get(i).destroy();
          }
          mTTFeedAd = list.get(0);

          // Without a mediation manager the ad is kept but never rendered, and the listener is not
          // notified.
          MediationNativeManager manager = mTTFeedAd.getMediationManager();
          if (manager == null) {
            return;
          }

          // 动态拉起Pangle侧的dislike弹窗
          if (manager.hasDislike()) {
            mTTFeedAd.setDislikeCallback(activity, mTTAdDislikeActivityCallback);
          }

          // 判断模板信息流的类型：自渲染，或模板渲染
          boolean isExpress = manager.isExpress();

          // Only express ads are rendered here; a self-rendered ad stays in mTTFeedAd and no view
          // is reported.
          if (isExpress) {
            Logger.info(tag, "FeedAdLoaded: isExpress = true");
            // 绑定广告互动信息
            mTTFeedAd.setExpressRenderListener(mMediationExpressRenderListener);
            // 开始渲染
            mTTFeedAd.render();
          }
        }
      };
    }

    if (mMediationExpressRenderListener == null) {
      mMediationExpressRenderListener = new MediationExpressRenderListener() {

        @Override
        public void onAdClick() {
          Logger.info(tag, "onAdClick");
        }

        @Override
        public void onAdShow() {
          Logger.info(tag, "onAdShow");
          // Passes the ad's mediation manager to the inherited printShowInfo helper, guarded by
          // the inherited isNotNull check.
          if (isNotNull(mTTFeedAd)) {
            printShowInfo(tag, mTTFeedAd.getMediationManager());
          }
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
          Logger.info(tag, "onRenderFail: msg = " + msg + ", code = " + code);
          listener.onBannerLoaded();
        }

        @Override
        public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
          Logger.info(tag, "onRenderSuccess: width = " + width + ", height = " + height + ", isExpress = " + isExpress);

          if(mTTFeedAd == null) {
            return;
          }

          // The view is taken from the held ad rather than from the view parameter, and is stored
          // so the dislike callback can remove it later.
          mAdView = mTTFeedAd.getAdView();
          if(mAdView == null) {
            Logger.info(tag, "onRenderSuccess is null");
          } else {
            ViewHelper.prepareView(mAdView);

            int sWidth;
            int sHeight;
            // A rendered size of -1 by -2 is reported as MATCH_PARENT by WRAP_CONTENT, which have
            // those same values in Android layout params.
            if (width == -1 && height == -2) {
              sWidth = width == -1 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
              sHeight = height == -2 ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
              // Otherwise the height is scaled to the requested width, keeping the rendered aspect
              // ratio: width 1080, rendered 360 x 60, gives 1080 * 60 / 360 = 180. A non-positive
              // rendered width passes the height through unscaled, truncated to int. A -2 height
              // stays WRAP_CONTENT.
              sWidth = mAdViewWidth;
              sHeight = height == -2 ? ViewGroup.LayoutParams.WRAP_CONTENT
                  : (int)(width > 0 ? ((float)(mAdViewWidth) * height / width) : height);
            }
            Logger.info(tag, "onRenderSuccess sWidth: " + sWidth + ", sHeight: " + sHeight);

            // The measured size is only logged; the listener receives the computed sWidth and
            // sHeight instead.
            int measuredWidth = mAdView.getMeasuredWidth();
            int measuredHeight = mAdView.getMeasuredHeight();
            Logger.info(tag, "onRenderSuccess measuredWidth: " + measuredWidth + ", measuredHeight: " + measuredHeight);

            listener.onBannerMeasured(mAdView, sWidth, sHeight);

            Logger.info(tag, "onRenderSuccess ad rendered");
          }
        }
      };
    }

    if (mTTNativeAdInteractionListener == null) {
      mTTNativeAdInteractionListener = new TTNativeAd.AdInteractionListener() {
        @Override
        public void onAdClicked(View view, TTNativeAd ad) {
          Logger.info(tag, "onAdClicked");
        }

        @Override
        public void onAdCreativeClick(View view, TTNativeAd ad) {
          Logger.info(tag, "onAdCreativeClick");
        }

        @Override
        public void onAdShow(TTNativeAd ad) {
          Logger.info(tag, "onAdShow");
        }
      };
    }

    // dislike弹窗回调
    if (mTTAdDislikeActivityCallback == null) {
      mTTAdDislikeActivityCallback = new TTAdDislike.DislikeInteractionCallback() {
        @Override
        public void onCancel() {
          Logger.info(tag, "onCancel");
        }

        @Override
        public void onSelected(int position, String value, boolean enforce) {
          Logger.info(tag, "onSelected: position = " + position + ", value = " + value + ", enforce = " + enforce);

          // A choice made before any successful render, or while the view is detached, only logs.
          if (mAdView == null) {
            Logger.info(tag, "onSelected view is null");
            return;
          }

          ViewParent viewParent = mAdView.getParent();
          if (viewParent == null) {
            Logger.info(tag, "onSelected parent is null");
            return;
          }

          // The parent is assumed to be a ViewGroup; once the view is removed, that same view is
          // passed to onBannerShown.
          ViewGroup viewGroup = (ViewGroup) viewParent;
          viewGroup.removeView(mAdView);

          // 用户选择不喜欢原因后，移除广告展示
          listener.onBannerShown(mAdView);
        }

        @Override
        public void onShow() {
          Logger.info(tag, "onShow");
        }
      };
    }

    // 请求广告
    mTTAdNative.loadFeedAd(adSlot, mFeedAdListener);

    // 订阅生命周期
    Lifecycle lifecycle = activity.getLifecycle();
    // Each call adds one observer; on ON_DESTROY it unregisters itself before it calls release.
    lifecycle.addObserver(new LifecycleEventObserver() {
      @Override
      public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
          lifecycle.removeObserver(this);
          release();
        }
      }
    });
  }
}
