/*
 * Full-screen activity that shows a rewarded ad in a BrowserView. start puts the ad material into
 * the Intent as JSON and keeps the listeners in static fields. initData decodes the JSON, renders
 * the view and wires the JS bridge: ad events load a follow-up page and reveal the close button,
 * close events go through exit, and a reward event lets the activity close without a prompt. Back
 * presses are swallowed, pause and resume are reported to the bridge, and onDestroy drops the
 * static listeners and releases the renderer.
 */
package com.obtenia.sdk.rewarded;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elvator.base.BaseDialog;
import com.obtenia.sdk.R;
import com.obtenia.sdk.base.AppActivity;
import com.obtenia.sdk.base.BaseAdListener;
import com.obtenia.sdk.download.AdDownloadListener;
import com.obtenia.sdk.http.common.AdFormatEnum;
import com.obtenia.sdk.http.entity.JsAdBridge;
import com.obtenia.widget.dialog.MessageDialog;
import com.obtenia.widget.view.BrowserView;
import com.google.gson.Gson;

import app.ad.request.AdItem;
import app.ad.request.AdMaterial;
import app.sdk.ad.fetch.request.AdMedia;
import app.sdk.ad.fetch.request.AdMediaFile;
import app.sdk.ad.manager.AdEventListener;
import ad.render.AdViewRenderer;
import ad.render.FileUtils;
import ad.render.Md5Names;
import ad.render.ObjectUtils;
import ad.render.ProviderHelper;
import ad.render.StoragePaths;
import ad.render.StringUtils;
import app.support.log.Logger;
import ad.render.ViewAnimHelper;
import ui.dialog.DialogActionListener;

import java.io.File;
import java.util.Objects;

public final class RewardedActivity extends AppActivity {

    public static final String TAG = "RewardedActivity";

    public static final String SEAT_BID_JSON = "seat_bid_json";
    private ViewGroup mContainerView;
    private View mCloseView;
    private final AdViewRenderer mAdViewRenderManager = new AdViewRenderer();
    /**
     * Set only by the bridge's onAdRewarded; while false, exit shows a dialog instead of closing.
     */
    private boolean mRewarded;

    /**
     * Static because the Intent carries only the ad JSON; a second start before the first activity
     * is destroyed replaces these, and onDestroy of any instance sets them to null.
     */
    private static BaseAdListener mBaseAdListener;
    private static AdDownloadListener mAdDownloadListener;

    private void callAdClose() {
        Logger.log(TAG, "callAdClose");
        // The activity finishes before the close callback is posted; with no listener only the
        // finish happens.
        finish();
        if (ObjectUtils.isNotNull(mBaseAdListener)) {
            post(mBaseAdListener::onAdClosed);
        }
    }

    public static void start(final Context context, final AdMaterial seatBid, final BaseAdListener baseAdListener, final AdDownloadListener adDownloadListener) {
        // The material travels as a JSON string extra and is rebuilt with Gson in initData.
        Gson json = new Gson();
        String seatBidJson = json.toJson(seatBid);
        final Intent intent = new Intent(context, RewardedActivity.class)
                .putExtra(RewardedActivity.SEAT_BID_JSON, seatBidJson);
        mBaseAdListener = baseAdListener;
        mAdDownloadListener = adDownloadListener;
        // Starting an activity from a non-Activity context, such as an Application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.obtenia_rewarded_activity;
    }

    public void exit() {
        // Once rewarded, closing is immediate; otherwise a non-cancelable reminder dialog is shown
        // first.
        if (mRewarded) {
            callAdClose();
            return;
        }

        new MessageDialog.Builder(this)
                .setTitle(R.string.obtenia_reminder)
                .setMessage(R.string.obtenia_reward_unavailable_on_exit)
                .setConfirm(R.string.obtenia_continue_watching)
                .setCancel(R.string.obtenia_ad_action_exit)
                .setCancelable(false)
                .setListener(new DialogActionListener() {
                    // Closing is triggered from the listener's onActionShow callback;
                    // onActionClick is left empty.
                    @Override
                    public void onActionShow(BaseDialog dialog) {
                        RewardedActivity.this.callAdClose();
                    }

                    @Override
                    public void onActionClick(BaseDialog dialog) {

                    }
                })
                .show();
    }

    @Override
    public void initData() {
        // Relies on initView having already set mContainerView and mCloseView, which the code
        // below uses.
        String seatBidJson = getIntent().getStringExtra(RewardedActivity.SEAT_BID_JSON);
        Gson json = new Gson();
        AdMaterial seatBid = json.fromJson(seatBidJson, AdMaterial.class);

        BrowserView bView = mAdViewRenderManager.renderAdView(getContext(), seatBid, AdFormatEnum.REWARDED.getValue(), mBaseAdListener, mAdDownloadListener);
        // If rendering fails nothing is attached: the container keeps its old content and the
        // close button gets no click listener.
        if (bView == null) return;
        JsAdBridge bridge = mAdViewRenderManager.getObteniaJsObj();
        if (ObjectUtils.isNotNull(bridge)) {
            bridge.setActivity(this);
        bridge.setInternalAdListener(new AdEventListener() {
            // Fades the close button in over 1000 ms.
            private void hideCloseView() {
                ViewAnimHelper.fadeIn(mCloseView, 1000, null);
            }

            @Override
            public void onAdEvent(AdItem adItem) {
                if (ObjectUtils.isNull(adItem)) {
                    return;
                }
                AdMedia adMedia = adItem.getMedia();
                if (ObjectUtils.isNull(adMedia)) {
                    return;
                }
                AdMediaFile mediaFile = adMedia.getMediaFile();
                if (ObjectUtils.isNull(mediaFile)) {
                    return;
                }
                // The media file URL names the page to show after the ad; a locally cached copy is
                // preferred over the network one.
                String afterHtml = mediaFile.getUrl();

                String urlLink;
                if (StringUtils.isEmpty(afterHtml)) {
                    // With no media URL a fixed template page is loaded instead.
                    urlLink = "https://cdn.templates.example/sdk/template/ad_13.html";
                } else {
                    // The cache file name is derived from the URL, so a valid file with that name
                    // in internal storage is served through a provider URI.
                    String name = Md5Names.getFilenameOfUrl(afterHtml);
                    File cache = new File(StoragePaths.APP_INTERNAL_STORAGE_DIR, name);
                    if (FileUtils.isValidFile(cache)) {
                        afterHtml = ProviderHelper.getFileUri(cache).toString();
                    }
                    Logger.log(TAG, "initData onAdPlayedCompleted: finalAfterHtml = " + afterHtml);
                    urlLink = afterHtml;
                }

                bView.loadUrl(urlLink);
                // The close button appears about 2 seconds after the event: a 1000 ms delay, then
                // a 1000 ms fade.
                postDelayed(this::hideCloseView, 1000L);
            }

            @Override
            public void onAdClosed() {
                RewardedActivity.this.exit();
            }

            @Override
            public void onAdRewarded() {
                RewardedActivity.this.mRewarded = true;
            }

        });
        }
        if (Build.VERSION.SDK_INT >= 19) {
            bView.setLifecycleOwner(this);
        }
        // Clears any earlier ad view so repeated initData calls leave a single BrowserView in the
        // container.
        if (mContainerView.getChildCount() > 0) {
            mContainerView.removeAllViews();
        }
        mContainerView.addView(bView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCloseView.setOnClickListener(view -> {
            // Closing is delegated to the JS bridge; with no bridge the click has no effect.
            if (Objects.nonNull(bridge)) {
                bridge.onJsAdClosedAction();
            }
        });
    }

    @Override
    public void initView() {
        mContainerView = findViewById(R.id.container);
        mCloseView = findViewById(R.id.close);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared static listeners so a destroyed activity does not keep them alive.
        mBaseAdListener = null;
        mAdDownloadListener = null;
        mAdViewRenderManager.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed so the ad can only be left through the close button flow.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The bridge lookup may return null if rendering produced no bridge, so it is checked
        // before reporting.
        if (ObjectUtils.isNotNull(mAdViewRenderManager)
                && ObjectUtils.isNotNull(mAdViewRenderManager.getObteniaJsObj())) {
            mAdViewRenderManager.getObteniaJsObj().reportPaused();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ObjectUtils.isNotNull(mAdViewRenderManager)
                && ObjectUtils.isNotNull(mAdViewRenderManager.getObteniaJsObj())) {
            mAdViewRenderManager.getObteniaJsObj().reportResumed();
        }
    }
}
