/*
 * Base adapter for lists that mix content rows with native ad rows: subclasses supply a nav title
 * and create AdHolder for ad rows, and each holder loads its ad through TTMediationNativeAdLoader.
 * Four collections are shared by every holder, three of them keyed by adapter position: the
 * measured card height, the ad view, a shown flag, and the loaders kept for releasing. A position
 * moves from loading, to a cached view that is reattached on rebind, to shown; once onBannerShown
 * fires, later binds collapse that slot. releaseAds releases every kept loader and empties all
 * caches, so positions load fresh afterwards.
 */
package com.elvator.wallpapers.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.ad.event.BannerListener;
import app.analytics2.EventTracker;
import com.elvator.ads.pangle.loader.TTMediationNativeAdLoader;
import com.elvator.base.AppAdapter;
import com.elvator.base.BaseAdapter;
import com.elvator.wallpapers.R;
import app.support.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseAdAdapter<T> extends AppAdapter<T> {

    public static final int VIEW_TYPE_FIRST = 0;
    public static final int VIEW_TYPE_SECOND = 1;
    public static final int VIEW_TYPE_THIRD = 2;
    public static final int VIEW_TYPE_FOURTH = 3;
    public static final int VIEW_TYPE_AD = 4;

    /**
     * Starting value of boundPosition; no adapter position is -1, so an ad callback that arrives
     * before the first bind never matches it.
     */
    public static final int NO_VALUE = -1;
    /**
     * Only key presence is read: a position present here has fired onBannerShown, and its card
     * collapses on every later bind.
     */
    private final Map<Integer, Boolean> adShownFlags = new HashMap<>();
    /**
     * Card height in pixels per position, recorded after the ad view lays out, so a rebind can
     * size the card before the view is reattached.
     */
    private final Map<Integer, Integer> adHeights = new HashMap<>();
    /**
     * Ad views per position, reused on rebind instead of loading a new ad; removed together with
     * the height once the ad is shown.
     */
    private final Map<Integer, View> nativeAdViews = new HashMap<>();
    /**
     * Loaders whose views were attached, kept so releaseAds can release them.
     */
    private final List<TTMediationNativeAdLoader> adLoaders = new ArrayList<>();

    public BaseAdAdapter(@NonNull Context context) {
        super(context);
    }

    public abstract String getNavTitle();

    /**
     * Abbreviates by integer division: 25000 gives "2w+", 3500 gives "3k+", 999 stays "999". Zero
     * and negative counts fall through to the plain number, because neither quotient is positive.
     */
    public String formatCount(int count) {
        String formatCount;
        int wan = count / 10000;
        if (wan > 0) {
            formatCount = wan + "w+";
        } else {
            int kilo = count / 1000;
            if (kilo > 0) {
                formatCount = kilo + "k+";
            } else {
                formatCount = String.valueOf(count);
            }
        }
        return formatCount;
    }

    /**
     * Releases every kept loader, then empties all four collections, so any position bound
     * afterwards starts a new load.
     */
    public void releaseAds() {
        for (TTMediationNativeAdLoader adLoader : adLoaders) {
            adLoader.release();
        }
        nativeAdViews.clear();
        adHeights.clear();
        adLoaders.clear();
        adShownFlags.clear();
    }

    public final class AdHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final CardView adCard = findViewById(R.id.ad_cv);
        private final ViewPager adPager = findViewById(R.id.ad_vp);
        private final int marginLeft, marginTop, marginRight, marginBottom;
        private final int orientation;
        private final int estimateWidth;
        private final int estimateHeight;
        /**
         * Updated on each bind; async ad callbacks compare the position they were started for
         * against this, so a holder recycled to another row ignores the old ad.
         */
        private int boundPosition = NO_VALUE;

        public AdHolder(int estimateWidth,
                        int estimateHeight,
                        int marginLeft, int marginTop, int marginRight, int marginBottom,
                        int orientation) {
            super(R.layout.item_commodity);
            this.estimateWidth = estimateWidth;
            this.estimateHeight = estimateHeight;
            this.marginLeft = marginLeft;
            this.marginTop = marginTop;
            this.marginRight = marginRight;
            this.marginBottom = marginBottom;
            this.orientation = orientation;
        }

        /**
         * Default card params used before any height is known: full width, height matching the
         * parent only when orientation is 3 and wrapping otherwise, plus the holder's margins.
         */
        private void applyLayoutParams() {
            ViewGroup.MarginLayoutParams cardLp = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, orientation == 3 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
            cardLp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            adCard.setLayoutParams(cardLp);
        }

        @Override
        public void onBindView(int position) {
            boundPosition = position;
            RecyclerView.LayoutParams lp = ((RecyclerView.LayoutParams) adCard.getLayoutParams());
            // Drops whatever ad view the card held for a previous position before choosing what to
            // show for this one.
            adCard.removeAllViews();
            if (adShownFlags.get(position) == null) {
                adCard.setVisibility(View.VISIBLE);
                Integer height = adHeights.get(position);
                // With no cached height the default params apply; a cached height keeps the row
                // from jumping while the cached view is reattached or a new ad loads.
                if (height == null) {
                    applyLayoutParams();
                } else {
                    lp.height = height;
                    lp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                    adCard.setLayoutParams(lp);
                }
                View adView = nativeAdViews.get(position);
                if (adView == null) {
                    TTMediationNativeAdLoader adLoader = new TTMediationNativeAdLoader();
                    // The context must be an AppCompatActivity or this cast throws.
                    adLoader.loadNativeAd((AppCompatActivity) getContext()
                            , new BannerListener() {
                        // Runs after the delay, once the ad view has been laid out. It caches the
                        // view's height plus 16 and, if the holder still shows this position,
                        // resizes the card: a positive height reported by onBannerMeasured wins,
                        // otherwise the cached value, so a reported 0 and a laid-out height of 300
                        // give 316. The card's params are re-read because the lp passed in can be
                        // stale.
                        private void layoutAdView(View nativeAdView, int position, int height, RecyclerView.LayoutParams lp) {
                            int width = nativeAdView.getWidth();
                            int measuredWidth = nativeAdView.getMeasuredWidth();
                            int adViewHeight = nativeAdView.getHeight() + 16;
                            int measuredHeight = nativeAdView.getMeasuredHeight();

                            adHeights.put(position, adViewHeight);
                            if (boundPosition == position) {
                                lp = (RecyclerView.LayoutParams) adCard.getLayoutParams();
                                if (height > 0) {
                                    lp.height = height;
                                } else {
                                    lp.height = adViewHeight;
                                }
                                adCard.setLayoutParams(lp);
                            }

                            Logger.log("TTMediationNativeAdLoader", "post nativeAdViewWidth: " + width + ", nativeAdViewHeight: " + adViewHeight);
                            Logger.log("TTMediationNativeAdLoader", "post nativeAdViewMeasuredWidth: " + measuredWidth + ", nativeAdViewMeasuredHeight: " + measuredHeight);
                        }

                        @Override
                        public void onBannerMeasured(@NonNull View nativeAdView, int nativeAdViewWidth, int nativeAdViewHeight) {
                            // Cached before attaching so a rebind can reuse it. Only a parentless
                            // view is kept with its loader, and attached only while this holder
                            // still shows the position.
                            nativeAdViews.put(position, nativeAdView);
                            if (nativeAdView.getParent() == null) {
                                if (boundPosition == position) {
                                    adCard.addView(nativeAdView);
                                    nativeAdView.postDelayed(() -> layoutAdView(nativeAdView, position, nativeAdViewHeight, lp), 500);
                                }
                                adLoaders.add(adLoader);
                            }
                            // Each measured ad sends a watch event labelled with the native-ad
                            // string and the subclass's nav title.
                            String eventLabel = getString(R.string.ad_native) + "：" + getNavTitle();
                            EventTracker.trackEventWithLabel(
                                    getContext(),
                                    "event_id_watch_ad",
                                    eventLabel
                            );
                        }

                        @Override
                        public void onBannerLoaded() {

                        }

                        @Override
                        public void onBannerShown(@NonNull View nativeAdView) {
                            // Dropping the cached height and view and setting the flag sends the
                            // next bind of this position to the collapsed branch below.
                            adHeights.remove(position);
                            nativeAdViews.remove(position);
                            adShownFlags.put(position, true);
                        }
                    },
                            estimateWidth,
                            orientation == 3 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                            orientation);
                } else {
                    // A cached view can still sit in the card that showed it earlier; it is
                    // detached first, since a view that already has a parent cannot be added
                    // again.
                    ViewParent adViewParent = adView.getParent();
                    if (adViewParent != null) {
                        ((ViewGroup) adViewParent).removeView(adView);
                    }
                    adCard.addView(adView);
                }
                return;
            }
            // Shown positions collapse to a gone card with zero height and margins, so no gap is
            // left in the list.
            adCard.setVisibility(View.GONE);
            lp.height = 0;
            lp.setMargins(0, 0, 0, 0);
            adCard.setLayoutParams(lp);
        }
    }

}
