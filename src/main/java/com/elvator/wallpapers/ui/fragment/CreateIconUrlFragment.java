/*
 * Builds a swipeable ad header at the top of a WrapRecyclerView and fills it from one of several
 * sources. loadAdsForPage picks between ad records cached as JSON in an MMKV store and a remote ad
 * request, while loadPangleAds starts a chain of native feed loaders that can hand off to each
 * other. Every source ends in createAdPager, which adds the header holding the ViewPager, and in
 * bindAdPager, which appends a page to the shared adViews list backing the pager's adapter. When
 * the second page arrives a Timer starts turning the pages, and onDestroyView or the header's
 * close button cancels it. Taps on cached ads open an installed app, a WeChat mini program or a
 * market page; taps on remote ads fire click and deeplink tracking URLs.
 */
package com.elvator.wallpapers.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvator.ads.pangle.loader.TTMediationNativeAdLoader;
import com.elvator.wallpapers.R;
import com.elvator.wallpapers.app.AppActivity;
import com.elvator.wallpapers.app.AppFragment;
import com.elvator.wallpapers.ui.adapter.AdPagerAdapter;
import com.obtenia.widget.view.BrowserView;
import com.elvator.widget.layout.WrapRecyclerView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import jp.wasabeef.glide.transformations.BlurTransformation;
import ad.api.AdRequestBuilder;
import ad.api.AdService;
import ad.api.IntentHelper;
import ad.api.TrackingReporter;
import ad.sdk.AdConfig;
import app.ad.track.MacroReplacer;
import ad.bid.AdUnit;
import app.ad.event.BannerListener;
import app.ads.dimen.DimenUtil;
import app.ads.view.FeedAdLoader;
import app.support.log.Logger;
import app.analytics2.EventTracker;
import app.model.AdInfo2;
import app.image.glide.GlideUtils;
import app.util.AppInstallUtils;
import app.util.ChannelUtils;
import app.util.CollectionUtils;
import app.util.StringUtils;
import app.common.util.ViewAnimUtils;
import app.util.ViewUtils;
import app.display.DisplayUtils;
import app.util2.PrefsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Base fragment that puts a rotating ad pager into the recycler view header. It draws on cached
 * app ads, the Obtenia network, the primary feed or Pangle.
 */
public abstract class CreateIconUrlFragment<A extends AppActivity> extends AppFragment<A> {

    /**
     * Log tag used by the remote ad request's logging.
     */
    public static final String TAG = CreateIconUrlFragment.class.getSimpleName();
    public static final String LAST_PAGE_TITLE = "lastPageTitle";

    /**
     * Not assigned in this class; loadAdsForPage compares it with currentPageTitle to decide
     * whether the cached app ads may be used.
     */
    public String savedPageTitle;
    public String currentPageTitle;

    /**
     * Per-instance handle on the MMKV store with ID "appInfo"; getCachedAppAds reads the JSON
     * array stored under the key "appAd".
     */
    private final MMKV appInfoStore = MMKV.mmkvWithID("appInfo");

    /**
     * Ordered pages of the ad carousel. The same list object is handed to AdPagerAdapter, so
     * appending here and calling notifyDataSetChanged is what adds a page. The rotation timer
     * reads its size on every tick, and bindAdPager rejects views already in it.
     */
    private final List<View> adViews = new ArrayList<>();

    /**
     * Set when bindAdPager binds the second page; stays null while fewer than two pages exist,
     * hence the null checks wherever it is cancelled.
     */
    private Timer adTimer;

    public Fragment asFragment() {
        return this;
    }

    /**
     * Cancelling before the view hierarchy is torn down stops the timer thread from posting page
     * changes to a pager that no longer exists.
     */
    @Override
    public void onDestroyView() {
        if (adTimer != null) adTimer.cancel();
        super.onDestroyView();
    }

    /**
     * Requests a native feed ad at the given width. A rendered view goes through showNativeAd into
     * the pager; the reported price is ignored; a failure hands the same layout arguments to the
     * mediation loader through loadPangleAdFallback.
     */
    private void loadPrimaryNativeAd(final AppCompatActivity activity, WrapRecyclerView recyclerView,
                                     int marginLeft, int marginTop, int marginRight, int marginBottom,
                                     int itemMeasureWidth) {
        FeedAdLoader feedAdLoader = new FeedAdLoader();
        feedAdLoader.loadFeed(activity, new FeedAdLoader.FeedCallback() {
            @Override
            public void onRenderSuccess(View view) {
                CreateIconUrlFragment.showNativeAd(CreateIconUrlFragment.this, view, recyclerView, marginLeft,
                        marginTop, marginRight, marginBottom, itemMeasureWidth);
            }

            @Override
            public void onSuccess(int price) {

            }

            @Override
            public void onFailure() {
                CreateIconUrlFragment.loadPangleAdFallback(CreateIconUrlFragment.this, activity, recyclerView,
                        marginLeft, marginTop, marginRight, marginBottom, itemMeasureWidth);
            }
        }, itemMeasureWidth, 0, 0);
    }

    /**
     * Loads a native ad through the mediation loader and shows it once it is measured. When
     * DimenUtil.isDebug is set, a load also starts the primary feed request, whose failure comes
     * back to this method.
     */
    private void loadPangleNativeAd(final AppCompatActivity activity, WrapRecyclerView recyclerView,
                                    int marginLeft, int marginTop, int marginRight, int marginBottom,
                                    int itemMeasureWidth) {
        TTMediationNativeAdLoader ttMediationNativeAdLoader = new TTMediationNativeAdLoader();
        ttMediationNativeAdLoader.loadNativeAd(activity, new BannerListener() {
            @Override
            public void onBannerLoaded() {
                if (DimenUtil.isDebug) {
                    CreateIconUrlFragment.loadPrimaryAdFallback(CreateIconUrlFragment.this, activity, recyclerView,
                            marginLeft, marginTop, marginRight, marginBottom, itemMeasureWidth);
                }
            }

            @Override
            public void onBannerMeasured(View view, int width, int height) {
                CreateIconUrlFragment.showNativeAd(CreateIconUrlFragment.this, view, recyclerView, marginLeft,
                        marginTop, marginRight, marginBottom, itemMeasureWidth);
            }

            @Override
            public void onBannerShown(View view) {

            }
        }, itemMeasureWidth, 0, 0);
    }

    /**
     * Picks the pager to bind into. With no header yet, it creates the ad header and sizes it to
     * itemMeasureWidth at a 9:16 height ratio. With a header present, it reuses the pager inside
     * the first header, which is taken to be the one createAdPager inflated.
     */
    private void bindNativeAdToPager(@NonNull View view,
                                     WrapRecyclerView recyclerView, int marginLeft, int marginTop,
                                     int marginRight, int marginBottom, int itemMeasureWidth) {
        List<View> headerViews = recyclerView.getHeaderViews();
        if (CollectionUtils.isListEmpty(headerViews)) {
            ViewPager adPager = createAdPager(recyclerView, marginLeft, marginTop, marginRight, marginBottom);
            if (adPager == null) return;
            ViewGroup.LayoutParams adPageLp = adPager.getLayoutParams();
            adPageLp.width = itemMeasureWidth;
            // 0.5625 is 9/16; for a width of 984 px the height is 984 × 0.5625 = 553.5, truncated
            // to 553.
            adPageLp.height = (int) (itemMeasureWidth * 0.5625);
            adPager.setLayoutParams(adPageLp);
            bindAdPager(view, adPager);
        } else {
            // findViewById returns null if the first header holds no R.id.ad_vp, and bindAdPager
            // then returns without binding.
            ViewPager adPager = headerViews.get(0).findViewById(R.id.ad_vp);
            bindAdPager(view, adPager);
        }
    }

    /**
     * Static bridge that the anonymous loader callbacks use to reach the private bind method
     * through an explicit fragment argument.
     */
    public static void showNativeAd(CreateIconUrlFragment fragment, View view,
                                    WrapRecyclerView recyclerView, int marginLeft, int marginTop,
                                    int marginRight, int marginBottom, int itemMeasureWidth) {
        fragment.bindNativeAdToPager(view, recyclerView, marginLeft, marginTop, marginRight, marginBottom,
                itemMeasureWidth);
    }

    /**
     * Static bridge from the primary feed's failure callback to the mediation loader.
     */
    public static void loadPangleAdFallback(CreateIconUrlFragment fragment,
                                            AppCompatActivity activity, WrapRecyclerView recyclerView,
                                            int marginLeft, int marginTop, int marginRight, int marginBottom,
                                            int itemMeasureWidth) {
        fragment.loadPangleNativeAd(activity, recyclerView, marginLeft, marginTop, marginRight, marginBottom,
                itemMeasureWidth);
    }

    /**
     * Static bridge from the mediation callback back to the primary feed loader.
     */
    public static void loadPrimaryAdFallback(CreateIconUrlFragment fragment,
                                             AppCompatActivity activity, WrapRecyclerView recyclerView,
                                             int marginLeft, int marginTop, int marginRight, int marginBottom,
                                             int itemMeasureWidth) {
        fragment.loadPrimaryNativeAd(activity, recyclerView, marginLeft, marginTop, marginRight, marginBottom,
                itemMeasureWidth);
    }

    /**
     * Returns the live page list itself, so changes made through it also change what the adapter
     * and the timer see.
     */
    public static List getAdViews(CreateIconUrlFragment fragment) {
        return fragment.adViews;
    }

    /**
     * Chooses how a cached ad tap opens its target. If the package in miniPageId is installed, a
     * "::" deeplink launches a WeChat mini program and returns at once, skipping the tracking
     * below; any other deeplink is opened with ACTION_VIEW. If the package is missing, a market
     * intent for it is used instead.
     */
    private void handleAdClick(Context context, String miniPageId, String deeplink, String url, View view) {
        String eventId;
        String adLabel;

        Intent intent;
        if (AppInstallUtils.isAppInstalled(context, miniPageId)) {
            adLabel = getString(R.string.launch_app);
            if (deeplink.contains("::")) {
                // "user::path" opens a WeChat mini program
                String[] split = deeplink.split("::");
                try {
                    // The WeChat app ID comes from the manifest meta-data entry "WX_APPID"; a
                    // missing own package raises NameNotFoundException, which is only printed.
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(context, String.valueOf(context.getPackageManager()
                            .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                            .metaData.get("WX_APPID")));
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    // "a::b/c" gives userName "a" and path "b/c"; any further "::" parts are
                    // ignored.
                    req.userName = split[0];
                    req.path = split[1];
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    wxapi.sendReq(req);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                return;
            } else {
                // FLAG_ACTIVITY_NEW_TASK lets the target app open in its own task.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        } else {
            intent = IntentHelper.buildMarketIntent(miniPageId);
            adLabel = getString(R.string.jump_link);
        }

        // With label "L", url "u" and channel "c" the final label is "L : u : c"; url comes from
        // the ad's description field and is only used here.
        adLabel = adLabel + " : " + url + " : " + ChannelUtils.getUmengChannel(context);
        try {
            // If startActivity throws, for example when no activity handles the intent, the catch
            // below prints it and no click event is recorded.
            startActivity(intent);
            // Click events are recorded only for the two wallpaper fragments; other subclasses
            // open the target without tracking.
            if (this instanceof DynamicWallpaperShowFragment) {
                eventId = getString(R.string.wallpaper_dynamic);
                EventTracker.trackEventWithLabel(context, "event_id_own_ad_click", eventId + " : " + adLabel);
            } else if (this instanceof StaticWallpaperShowFragment) {
                eventId = getString(R.string.wallpaper_static);
                EventTracker.trackEventWithLabel(context, "event_id_own_ad_click", eventId + " : " + adLabel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs one second after the header is created, posted from createAdPager. It does nothing once
     * the activity is finishing or destroyed. Otherwise it fades the close icon in over 1000 ms,
     * and a tap removes the whole ad header and stops the rotation.
     */
    private void showCloseButton(ImageView closeIv, WrapRecyclerView recyclerView, View view) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        closeIv.setVisibility(View.VISIBLE);
        ViewAnimUtils.fadeIn(closeIv, 1000, null);
        closeIv.setOnClickListener(v -> {
            recyclerView.removeHeaderView(view);
            if (adTimer != null) adTimer.cancel();
        });
    }

    /**
     * Appends one page to the carousel. Null views (such as a null from createAppAdView) and views
     * already in adViews are ignored, so a repeated callback cannot add the same page twice.
     */
    public void bindAdPager(View view, ViewPager adPager) {
        if (view == null || adPager == null) return;
        if (adViews.contains(view)) {
            return;
        }
        adViews.add(view);

        // Keeps one page on each side of the current one attached.
        adPager.setOffscreenPageLimit(1);

        // In this class adViews is only ever appended to and rejects duplicates, so the size
        // equals 2 at most once and one timer is created per fragment.
        if (adViews.size() == 2) {
            // Rotate through the ad pages until the activity, the view or the ad header goes away
            Timer timer = new Timer();
            adTimer = timer;
            // First page change after 10 s, then every 6 s.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Activity activity = getAttachActivity();
                    // A finishing or detached activity stops the rotation.
                    if (activity == null || activity.isFinishing()) {
                        timer.cancel();
                        return;
                    }
                    // Wraps to the first page; with two views, page 1 goes to (1 + 1) % 2 = 0. The
                    // size is read on every tick, so views added later join the rotation.
                    // TimerTask runs on the timer's own thread, so the page change has to go
                    // through the UI thread.
                    activity.runOnUiThread(() -> adPager.setCurrentItem(
                            (adPager.getCurrentItem() + 1) % adViews.size()));
                }
            }, 10000, 6000);
        }

        // The first bind creates the adapter over the shared list; later binds only tell the
        // existing adapter that the list grew.
        PagerAdapter adapter = adPager.getAdapter();
        if (adapter == null) {
            adPager.setAdapter(new AdPagerAdapter(adViews));
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Entry point for the mediation-first chain. It returns early without a recycler view, a
     * context or an attached activity. The ad width is the screen width minus 16 dp on each side;
     * on a 1080 px screen at density 3 that is 1080 − 2 × 48 = 984 px.
     */
    public void loadPangleAds(WrapRecyclerView recyclerView, int marginLeft, int marginTop,
                              int marginRight, int marginBottom) {
        Context context = getContext();
        final A activity = getAttachActivity();
        if (recyclerView == null || context == null || activity == null) return;

        int itemMeasureWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dipToPx(16.0F) * 2;
        loadPangleNativeAd(activity, recyclerView, marginLeft, marginTop, marginRight, marginBottom,
                itemMeasureWidth);
    }

    public void loadAdsForPage(WrapRecyclerView recyclerView, int marginLeft, int marginTop, int marginRight,
                               int marginBottom) {
        // Cached app ads are shown only while the page title is unchanged
        if (hasCachedAppAds() && StringUtils.isEqual(currentPageTitle, savedPageTitle)) {
            // hasCachedAppAds has already parsed the JSON once; loadCachedAppAds parses it again.
            loadCachedAppAds(recyclerView, marginLeft, marginTop, marginRight, marginBottom);
        } else {
            loadObteniaAds(recyclerView, marginLeft, marginTop, marginRight, marginBottom);
        }
    }

    /**
     * 从 position 到末尾的条目（含广告占位），交给全屏浏览页：浏览页从 0 开始，它返回的位置加上 position 即为列表中的位置。
     */
    public ArrayList<Parcelable> toParcelableList(List<?> list, int position) {
        // Each element from position onward must implement Parcelable or the cast throws
        // ClassCastException. A position at or past the end gives an empty list.
        ArrayList<Parcelable> parcelables = new ArrayList<>();
        for (int i = position; i < list.size(); i++) {
            parcelables.add((Parcelable) list.get(i));
        }
        return parcelables;
    }

    /**
     * Builds one full-size ImageView page for a cached ad. It returns null without a context or
     * with a finishing or destroyed activity, and bindAdPager skips such a null. The image is
     * first loaded as a Drawable so its aspect ratio can size the pager before the image is shown.
     */
    public ImageView createAppAdView(AdInfo2 appAd, ViewPager adPager) {
        Context context = getContext();
        if (context == null) return null;

        String miniPageId = appAd.getPackageName();
        String adImgUrl = appAd.getAdImageUrl();
        String deeplink = appAd.getAdDeeplink();
        String url = appAd.getAdDesc();

        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return null;

        GlideUtils.getContextRequestManager(context).load(adImgUrl).into(new SimpleTarget<Drawable>() {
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
                // The float cast avoids integer division; a 600 × 300 image gives 300 / 600 = 0.5.
                float fEcRatio = resource.getIntrinsicHeight() / (float) resource.getIntrinsicWidth();
                // Posting to the pager's queue runs the resize after the pager has been laid out,
                // so getMeasuredWidth has a value.
                adPager.post(() -> resizeAndLoad(adPager, fEcRatio, context, resource, imageView));
            }

            private void resizeAndLoad(ViewPager adPager, float fEcRatio, Context context,
                                       Drawable drawable, ImageView imageView) {
                ViewGroup.LayoutParams adPageLp = adPager.getLayoutParams();
                // With ratio 0.5 and a measured width of 984 the height becomes 492. The pager is
                // shared, so the last image to finish loading sets the height for every page.
                adPageLp.height = (int) (fEcRatio * adPager.getMeasuredWidth());
                adPager.setLayoutParams(adPageLp);
                // The second post puts the image into the view only after the height change has
                // been requested.
                adPager.post(() -> loadInto(context, drawable, imageView));
            }

            private void loadInto(Context context, Drawable drawable, ImageView imageView) {
                Activity activity = getActivity();
                // Checked again because the activity can finish during the two posted steps.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
                GlideUtils.getContextRequestManager(context).load(drawable).into(imageView);
            }
        });

        // Each page captures its own ad's fields, so a tap opens that ad's target.
        imageView.setOnClickListener(view -> handleAdClick(context, miniPageId, deeplink, url, view));
        return imageView;
    }

    /**
     * Each call adds a new header, inflated with the recycler view as parent for its layout params
     * but not attached to it. The margins go on the header, and the close button is scheduled to
     * appear after 1000 ms. Returns null without a context, before anything is inflated.
     */
    public ViewPager createAdPager(WrapRecyclerView recyclerView, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        Context context = getContext();
        if (context == null) return null;

        View adContentView = LayoutInflater.from(context).inflate(R.layout.item_ad_layout,
                recyclerView, false);
        recyclerView.addHeaderView(adContentView);

        ViewPager adPager = adContentView.findViewById(R.id.ad_vp);
        ImageView closeIv = adContentView.findViewById(R.id.ad_close_iv);
        ViewUtils.setMargins2(adContentView, marginLeft, marginTop, marginRight, marginBottom);

        postDelayed(() -> showCloseButton(closeIv, recyclerView, adContentView), 1000);
        return adPager;
    }

    public List<AdInfo2> getCachedAppAds() {
        // The "[]" default makes a missing key parse to an empty list; malformed JSON makes Gson
        // throw JsonSyntaxException.
        String jsonAd = appInfoStore.getString("appAd", "[]");
        Gson gson = new Gson();
        // The TypeToken subclass keeps the generic List<AdInfo2> type so Gson builds AdInfo2
        // elements.
        return gson.fromJson(jsonAd, new TypeToken<List<AdInfo2>>() {
        }.getType());
    }

    public boolean hasCachedAppAds() {
        List<AdInfo2> cachedAppAds = getCachedAppAds();
        return !CollectionUtils.isListEmpty(cachedAppAds);
    }

    /**
     * Creates one header and binds a page for each cached ad whose orientation is non-zero.
     * Entries with orientation 0 are skipped.
     */
    public void loadCachedAppAds(WrapRecyclerView recyclerView, int marginLeft, int marginTop, int marginRight,
                                 int marginBottom) {
        List<AdInfo2> appAds = getCachedAppAds();
        if (CollectionUtils.isListEmpty(appAds)) return;

        ViewPager adPager = createAdPager(recyclerView, marginLeft, marginTop, marginRight, marginBottom);
        if (adPager == null) return;

        for (AdInfo2 appAd : appAds) {
            int orientation = appAd.getOrientation();
            if (orientation == 0) continue;
            ImageView imageView = createAppAdView(appAd, adPager);
            bindAdPager(imageView, adPager);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void loadObteniaAds(WrapRecyclerView recyclerView, int marginLeft, int marginTop,
                              int marginRight, int marginBottom) {
        // requireContext throws IllegalStateException when the fragment is not attached.
        Context context = requireContext();

        String ip = PrefsUtils.getString(context, "external_network_ip", "");
        // Without a stored external IP no request is sent and nothing is shown.
        if (StringUtils.isEmpty(ip)) {
            Logger.warn(TAG, "showObteniaAds: ip is empty");
            return;
        }
        // The IP is set on the builder statically before the request is built.
        AdRequestBuilder.setIpv4(ip);

        String verticalNativeAdPlacementId = AdConfig.NATIVE_VERTICAL_PLACEMENT_ID;
        // On success the response becomes one page with a blurred background and a plain
        // foreground image. Impression trackers fire once the image is set, and a touch listener
        // handles click and deeplink tracking. Errors are only logged.
        AdService.requestAd(AdRequestBuilder.buildRequest(context, AdConfig.APP_ID,
                verticalNativeAdPlacementId, 4, 720, 1280), new AdService.AdResponseListener() {
            @Override
            public void onSuccess(AdUnit adUnit) {
                Logger.info(TAG, "response success: " + adUnit);
                // A new header is added for this response even when other headers already exist.
                ViewPager adPager = createAdPager(recyclerView, marginLeft, marginTop, marginRight, marginBottom);
                if (adPager == null) return;

                String adImgUrl = adUnit.getImageUrl();
                String deeplink = adUnit.getDeeplink();
                String url = adUnit.getLandingUrl();

                List<String> impressionTracks = adUnit.getImpressionTracks();
                List<String> clickTracks = adUnit.getClickTracks();
                List<String> dplSuccessTracks = adUnit.getDplSuccessTracks();
                List<String> dplFailedTracks = adUnit.getDplFailedTracks();

                // One replacer per ad collects the touch macros that later click, deeplink and
                // landing URLs are filled from.
                MacroReplacer macroReplacer = new MacroReplacer();
                View obteniaAdContentView = View.inflate(getContext(), R.layout.local_ad_view, null);
                ImageView ivAdView = obteniaAdContentView.findViewById(R.id.iv_ad_view);
                ImageView ivAdBackground = obteniaAdContentView.findViewById(R.id.iv_ad_background);

                Activity activity = getActivity();
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

                GlideUtils.getContextRequestManager(context).load(adImgUrl)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource,
                                          @Nullable Transition<? super Drawable> transition) {
                                // Same aspect-ratio sizing as for cached ads: image height over
                                // width, times the pager's measured width.
                                float fEcRatio = resource.getIntrinsicHeight() / (float) resource.getIntrinsicWidth();
                                adPager.post(() -> resizeAndLoad(adPager, fEcRatio, context, resource, ivAdBackground,
                                        ivAdView, impressionTracks, macroReplacer));
                            }

                            private void resizeAndLoad(ViewPager adPager, float fEcRatio, Context context, Drawable resource,
                                                       ImageView ivAdBackground, ImageView ivAdView, List<String> impressionTracks,
                                                       MacroReplacer macroReplacer) {
                                ViewGroup.LayoutParams adPageLp = adPager.getLayoutParams();
                                adPageLp.height = (int) (fEcRatio * adPager.getMeasuredWidth());
                                adPager.setLayoutParams(adPageLp);
                                adPager.post(() -> loadInto(context, resource, ivAdBackground, ivAdView, impressionTracks,
                                        macroReplacer));
                            }

                            private void loadInto(Context context, Drawable resource, ImageView ivAdBackground,
                                                  ImageView ivAdView, List<String> impressionTracks,
                                                  MacroReplacer macroReplacer) {
                                Activity activity = getActivity();
                                // Re-checked because the activity may have finished while the two
                                // posts were pending.
                                if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

                                // BlurTransformation with radius 25 and sampling 1 draws a blurred
                                // copy behind the unblurred foreground image.
                                GlideUtils.getContextRequestManager(context)
                                        .load(resource)
                                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 1)))
                                        .into(ivAdBackground);

                                GlideUtils.getContextRequestManager(context).load(resource).into(ivAdView);

                                if (!CollectionUtils.isListEmpty(impressionTracks)) {
                                    for (String track : impressionTracks) {
                                        // Only impression URLs containing the host checked here
                                        // are also loaded in a BrowserView. Every URL is still
                                        // reported through TrackingReporter below.
                                        if (!track.contains("track.billowlink.com")) continue;
                                        new BrowserView(activity).loadUrl(track);
                                    }
                                }

                                // Impressions are reported only after both image requests have
                                // been issued for a live activity.
                                TrackingReporter.reportTrack(macroReplacer, impressionTracks, TrackingReporter.TrackEvent.IMPRESSION);
                            }
                        });

                ivAdView.setOnTouchListener(new View.OnTouchListener() {
                    private MotionEvent downEvent;

                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            // The framework reuses MotionEvent objects, so a copy is obtained and
                            // the previous copy is recycled first.
                            if (downEvent != null) downEvent.recycle();
                            downEvent = MotionEvent.obtain(event);
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            // Raw screen coordinates of the press and the release fill the four
                            // macros used in the click tracks and in the deeplink and landing URL.
                            macroReplacer.addMacro("__down_x__", "" + downEvent.getRawX());
                            macroReplacer.addMacro("__down_y__", "" + downEvent.getRawY());
                            macroReplacer.addMacro("__up_x__", "" + event.getRawX());
                            macroReplacer.addMacro("__up_y__", "" + event.getRawY());

                            TrackingReporter.reportTrack(macroReplacer, clickTracks, TrackingReporter.TrackEvent.CLICK);

                            String resolvedDeeplink = macroReplacer.replaceMacros(deeplink);
                            // The deeplink result decides which trackers fire. On failure the
                            // landing URL is opened instead, with the same macros filled in.
                            if (IntentHelper.openScheme(context, resolvedDeeplink)) {
                                TrackingReporter.reportTrack(macroReplacer, dplSuccessTracks, TrackingReporter.TrackEvent.DEEPLINK_SUCCEED);
                            } else {
                                TrackingReporter.reportTrack(macroReplacer, dplFailedTracks, TrackingReporter.TrackEvent.DEEPLINK_FAILED);
                                String resolvedUrl = macroReplacer.replaceMacros(url);
                                IntentHelper.openScheme(context, resolvedUrl);
                            }
                        }
                        // Returning true consumes every touch, so the view's own click handling
                        // never runs.
                        return true;
                    }
                });
                // The page is bound only after its touch listener is set, appending it to the
                // shared list behind this pager.
                bindAdPager(obteniaAdContentView, adPager);
            }

            @Override
            public void onError(int i, String s) {
                // No other ad source is tried after an error.
                Logger.info(TAG, "response error: " + s);
            }
        });
    }
}
