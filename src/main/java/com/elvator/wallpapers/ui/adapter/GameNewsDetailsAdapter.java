/*
 * Adapter for a game news detail list that mixes news rows, an about row and native ad rows,
 * chosen by each FeedItem's item type. News rows show a title, a relative time, a view count and a
 * cover; the cover URL comes from the "aid" MMKV store, falling back to the item's lite picture.
 * Outside the item_game_news_details layout, covers take a fixed width and a height from the
 * image's aspect ratio, cached per position so a rebind sizes the cover before loading. Ad rows
 * use the AdHolder loading and caching from BaseAdAdapter.
 */
package com.elvator.wallpapers.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import app.display.DisplayUtils;
import app.image.glide.GlideUtils;
import app.model.FeedItem;
import app.util.DateUtils;
import app.util.StringUtils;
import app.util.ViewUtils;
import com.elvator.base.BaseAdapter;
import com.elvator.wallpapers.R;
import com.tencent.mmkv.MMKV;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.HashMap;

public final class GameNewsDetailsAdapter extends BaseAdAdapter<FeedItem> {

    public static final int TYPE_NEWS = 0;
    public static final int TYPE_ABOUT = 1;
    public static final int TYPE_AD = 2;

    private final boolean resetMargins;
    private final int layoutId;
    private final int itemWidth;
    /**
     * Height-to-width ratio of each loaded cover, keyed by adapter position rather than by URL.
     */
    private final HashMap<Integer, Float> ratioCache = new HashMap<>();

    public GameNewsDetailsAdapter(Context context, boolean resetMargins, int layoutId) {
        super(context);
        this.resetMargins = resetMargins;
        this.layoutId = layoutId;
        // Cover width is the screen width less 32dp, e.g. 1080 px minus 96 px at density 3 gives
        // 984 px.
        itemWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dipToPx(32.0F);
    }

    @Override
    public String getNavTitle() {
        return getString(R.string.home_nav_game_news);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ABOUT:
                return new AboutViewHolder();
            // Ad rows and any type not matched above both get an AdHolder. Its width estimate is
            // the screen less 16dp on each side and its height estimate 0.67 of that (984 px gives
            // 659), with only a 16dp bottom margin.
            case TYPE_AD:
            default:
                // Orientation 2 for the item_game_news_details layout and 0 otherwise; neither is
                // 3, so the ad card wraps its content.
                int adOrientation = layoutId != R.layout.item_game_news_details ? 0 : 2;
                int width = DisplayUtils.getScreenWidth() - DisplayUtils.dipToPx(16.0F) * 2;
                return new AdHolder(width, (int) (width * 0.67), 0, 0, 0, DisplayUtils.dipToPx(16.0F), adOrientation);
            case TYPE_NEWS:
                return new NewsViewHolder();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type picks the holder, so news and about items must carry the TYPE_*
        // values above.
        return getItem(position).getItemType();
    }

    public final class AboutViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private AboutViewHolder() {
            super(R.layout.item_game_news_details_about);
        }

        @Override
        public void onBindView(int position) {

        }
    }

    public final class NewsViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        public View rootView = getItemView();
        public ImageView coverView = findViewById(R.id.iv_image);
        public TextView titleView = findViewById(R.id.tv_title);
        public TextView timeView = findViewById(R.id.tv_time);
        public TextView viewsView = findViewById(R.id.tv_views);
        private SimpleTarget<Drawable> coverTarget;

        private NewsViewHolder() {
            super(layoutId);
        }

        @Override
        public void onBindView(int position) {
            // resetMargins is fixed per adapter, so every holder gets the same treatment and
            // nothing has to be undone on rebind.
            if (resetMargins) {
                int dp8 = DisplayUtils.dipToPx(8.0F);
                ViewUtils.setMargins2(rootView, dp8, dp8, dp8, 0);
                if (rootView instanceof CardView) {
                    ((CardView) rootView).setCardBackgroundColor(Color.WHITE);
                    int textColor = getColor(R.color.textColor);
                    titleView.setTextColor(textColor);
                    timeView.setTextColor(textColor);
                    viewsView.setTextColor(textColor);
                }
            }
            FeedItem newsBean = getItem(position);
            titleView.setText(newsBean.getTitle());
            // Appending "000" multiplies the timestamp by 1000 before formatting, e.g. 1234
            // becomes 1234000.
            timeView.setText(DateUtils.formatRelativeTime(newsBean.getPubdateAt() + "000"));
            Integer click = newsBean.getClick();
            // With no click count the comment text is set but the view is hidden; otherwise the
            // shown figure is the click count times 12, e.g. 5 clicks show 60.
            if (click == null) {
                viewsView.setText(String.format(getString(R.string.news_comments), newsBean.getTotalCt()));
                viewsView.setVisibility(View.GONE);
            } else {
                viewsView.setText(String.format(getString(R.string.news_views), click * 12));
                viewsView.setVisibility(View.VISIBLE);
            }
            MMKV aid = MMKV.mmkvWithID("aid");
            // Looks up a poster saved under the item's aid followed by "posterUrl"; an empty or
            // missing entry falls back to the lite picture.
            String posterUrl = aid.decodeString(newsBean.getAid() + "posterUrl");
            if (StringUtils.isEmpty(posterUrl)) {
                posterUrl = newsBean.getLitePic();
            }
            Context context = getContext();
            if (layoutId == R.layout.item_game_news_details) {
                GlideUtils.getContextRequestManager(context).load(posterUrl)
                        .into(coverView);
            } else {
                ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
                layoutParams.width = itemWidth;
                // Without a cached ratio the cover starts at 0.56 of its width and loads through a
                // target that measures the image: an 800 wide, 600 high image gives 0.75, so a 984
                // px cover becomes 738 px tall.
                Float ratio = ratioCache.get(position);
                if (ratio == null) {
                    layoutParams.height = (int) (layoutParams.width * 0.56);
                    // The target is kept so onRecycled can cancel it when the holder is reused.
                    coverTarget = GlideUtils.getContextRequestManager(context).load(posterUrl)
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    float ratio = resource.getIntrinsicHeight() / (float) resource.getIntrinsicWidth();
                                    layoutParams.height = (int) (layoutParams.width * ratio);
                                    ratioCache.put(position, ratio);
                                    GlideUtils.getContextRequestManager(context).load(resource)
                                            .into(coverView);
                                }
                            });
                } else {
                    layoutParams.height = (int) (layoutParams.width * ratio);
                    GlideUtils.getContextRequestManager(context).load(posterUrl)
                            .into(coverView);
                }
            }
        }

        @Override
        public void onRecycled() {
            // Clears the image requests attached to coverView and the pending cover target when the
            // holder is recycled.
            GlideUtils.getContextRequestManager(getContext()).clear(coverView);
            if (coverTarget != null) {
                GlideUtils.getContextRequestManager(getContext()).clear(coverTarget);
                coverTarget = null;
            }
        }
    }

}
