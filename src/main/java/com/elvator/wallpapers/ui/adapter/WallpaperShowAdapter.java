/*
 * Abstract grid adapter for wallpaper thumbnails in a vertical staggered grid; each subclass picks
 * the ad slot positions through isAdPosition. The item width comes from the screen width and the
 * span count. Each thumbnail's height comes from its aspect ratio, taken from the item's width and
 * height or, when those are unknown, from a ratio cached in MMKV under the picture URL. A load
 * that has neither measures the image and stores its ratio. A second MMKV store, keyed by item id,
 * decides whether paid items show the reward-unlock overlay.
 */
package com.elvator.wallpapers.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.elvator.base.BaseAdapter;
import com.elvator.wallpapers.R;
import com.elvator.wallpapers.http.response.DynamicWallpaperBean;
import com.elvator.wallpapers.http.response.WallpaperBean;
import com.tencent.mmkv.MMKV;

import app.image.glide.GlideUtils;
import app.util.StringUtils;
import app.display.DisplayUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class WallpaperShowAdapter<T> extends BaseAdAdapter<T> {
    /**
     * MMKV id of the ratio store, whose values are height divided by width, keyed by picture URL.
     */
    public static final String SCALE_STORE_ID = "wallpaper_scale";
    public final MMKV scaleStore = MMKV.mmkvWithID(SCALE_STORE_ID);
    /**
     * Keyed by item id. A missing entry reads as true in bindInfo, so paid items show the unlock
     * overlay until false is stored for that id.
     */
    public final MMKV dynamicIdStore = MMKV.mmkvWithID("dynamic_wp_id");
    /**
     * Shared by all holders and by the ad slot size, and recomputed by setSpanCount.
     */
    public int itemWidth;

    public WallpaperShowAdapter(Context context, int spanCount) {
        super(context);

        // Subtracts 8dp per column plus 24dp. For example, with 2 columns at density 3, 40dp is
        // 120 px and 1080 - 120 = 960, so each item is 480 px wide.
        int selfWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dipToPx(spanCount * 2 * 4 + 24);
        itemWidth = selfWidth / spanCount;
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == -1) {
            int margin = DisplayUtils.dipToPx(4);
            int bottom = DisplayUtils.dipToPx(8);
            // Ad slots take the item width and 1.78 times that as height, so 480 px wide gives 854
            // px high, with 4dp side margins and an 8dp bottom margin.
            return new AdHolder(itemWidth, (int) (itemWidth * 1.78), margin, 0, margin, bottom, 1);
        }
        return new WallpaperHolder();
    }

    public void setSpanCount(int spanCount) {
        // Without an attached RecyclerView nothing changes, including itemWidth.
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView == null) {
            return;
        }
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, RecyclerView.VERTICAL);
        // GAP_HANDLING_NONE stops the staggered grid from moving items around to fill gaps.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);

        int selfWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dipToPx(spanCount * 2 * 4 + 24);
        itemWidth = selfWidth / spanCount;
        // A full rebind is needed so that every holder picks up the new itemWidth.
        notifyDataSetChanged();
    }

    /**
     * 根据坐标判断是否为 Ad
     *
     * @param position 坐标
     * @return boolean true Ad, false 非Ad
     */
    public abstract boolean isAdPosition(int position);

    @Override
    public int getItemViewType(int position) {
        // -1 routes the position to the ad holder in onCreateViewHolder; any other position gets
        // type 4 and a WallpaperHolder.
        if (isAdPosition(position)) {
            return -1;
        }
        return 4;
    }

    public final class WallpaperHolder extends BaseAdapter<?>.ViewHolder {
        private final Layer layer = findViewById(R.id.layer);
        private final ImageView posterImage = findViewById(R.id.iv_wallpaper_image);
        private final TextView titleText = findViewById(R.id.tv_wallpaper_title);
        private final TextView answerCountText = findViewById(R.id.tv_answer_count);
        private final TextView hotText = findViewById(R.id.iv_wallpaper_hot);
        private final View rewardUnlockView = findViewById(R.id.cl_reward_unlock);
        /**
         * The last target this holder handed to Glide for a ratio-measuring load, or null. A
         * finished load compares itself against this field to tell whether the holder has been
         * rebound since.
         */
        private SimpleTarget<Drawable> pendingTarget;

        private WallpaperHolder() {
            super(R.layout.item_wallpaper);
        }

        @Override
        public void onBindView(int position) {
            T item = getItem(position);
            // A null item binds nothing; items of other types are skipped too and keep their
            // previous views.
            if (item == null) {
                return;
            }
            if (item instanceof DynamicWallpaperBean) {
                DynamicWallpaperBean bean = (DynamicWallpaperBean) item;
                // Dynamic items use orientation 0, so the value of getVideoTime() becomes the
                // title text shown next to the camera icon.
                bindInfo(bean.getGifUrl(), bean.getHot(), bean.getId(), bean.isPay(), bean.getVisitCount(),
                        R.string.wallpaper_people_visit, null,
                        bean.getVideoTime(), bean.getWidth(), bean.getHeight(), 0);
            } else if (item instanceof WallpaperBean) {
                WallpaperBean bean = (WallpaperBean) item;
                // Static items prefer wpUrl over preUrl and use orientation 1, with their name as
                // the title.
                bindInfo(StringUtils.isEmpty(bean.getWpUrl()) ? bean.getPreUrl() : bean.getWpUrl(), bean.getHot(), bean.getId(), bean.isPay(), bean.getTotalUse(),
                        R.string.icon_pack_people_using, bean.getName(), null, bean.getWidth(), bean.getHigh(), 1);
            }
        }

        @Override
        public void onRecycled() {
            GlideUtils.with(WallpaperShowAdapter.this.getContext()).clear(posterImage);
        }

        /**
         * Sizes and loads the poster, then sets the hot badge, the unlock overlay, the count line
         * and the title. Orientation 0 takes the title from videoUrl and 1 from content; any other
         * value leaves the title untouched.
         */
        public void bindInfo(String picture, String hotVal, String id, boolean needUnlock, int count, int icReId,
                             String content, String videoUrl, int width, int height, int orientation) {
            Context context = WallpaperShowAdapter.this.getContext();
            // This LayoutParams object is edited in place, both here and later inside the load
            // callback.
            ViewGroup.LayoutParams layoutParams = posterImage.getLayoutParams();
            layoutParams.width = itemWidth;

            // 宽高未知时使用缓存的比例
            float scale;
            // Known dimensions take priority: 1080 by 1920 gives a ratio of 1.777..., so a 480 px
            // item becomes 853 px tall. Otherwise decodeFloat returns the cached ratio, or 0 when
            // none is stored.
            if (width > 0 && height > 0) {
                scale = (float) height / width;
            } else {
                scale = scaleStore.decodeFloat(picture);
            }

            if (scale == 0f) {
                // The ratio is unknown, so the view shows a square placeholder, the image loads
                // into a custom target, and the view is sized once the real size is known.
                layoutParams.height = layoutParams.width;
                pendingTarget = new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                float ratio = (float) resource.getIntrinsicHeight() / resource.getIntrinsicWidth();
                                // The ratio is cached even if the holder has moved on, so the next
                                // bind of this URL takes the direct branch.
                                scaleStore.encode(picture, ratio);
                                // A rebind has replaced or cleared pendingTarget, so this result
                                // belongs to an old item and must not touch the view.
                                if (pendingTarget != this) {
                                    return;
                                }
                                // Height follows the measured ratio, for example 480 px times 1.5
                                // gives 720 px.
                                layoutParams.height = (int) (layoutParams.width * ratio);

                                // The drawable that is already decoded is handed back to Glide to
                                // show it in the resized view.
                                GlideUtils.with(context).load(resource).into(posterImage);//显示图片
                            }
                        };
                GlideUtils.with(context)
                        .load(picture)//加载图片
                        .into(pendingTarget);
            } else {
                // Cleared so that any earlier measuring load for this holder is ignored when it
                // finishes.
                pendingTarget = null;
                layoutParams.height = (int) (layoutParams.width * scale);
                GlideUtils.with(context)
                        .load(picture)//加载图片
                        .into(posterImage);//显示图片
            }

            if (StringUtils.isEmpty(hotVal)) {
                hotText.setVisibility(View.GONE);
            } else {
                hotText.setVisibility(View.VISIBLE);
                hotText.setText(hotVal);
            }

            // The overlay shows only for paid items whose stored flag is true or absent.
            boolean isUnlock = dynamicIdStore.getBoolean(id, true);
            if (needUnlock && isUnlock) {
                rewardUnlockView.setVisibility(View.VISIBLE);
            } else {
                rewardUnlockView.setVisibility(View.GONE);
            }

            // Reset to visible on every bind because holders are reused. The layer is hidden only
            // when the count is zero or less and both videoUrl and content are empty.
            layer.setVisibility(View.VISIBLE);
            if (count <= 0) {
                answerCountText.setVisibility(View.GONE);
                if (StringUtils.isEmpty(videoUrl) && StringUtils.isEmpty(content)) {
                    layer.setVisibility(View.GONE);
                }
            } else {
                answerCountText.setVisibility(View.VISIBLE);
                // The string resource is formatted with the output of formatCount, so icReId must
                // contain one format argument.
                answerCountText.setText(WallpaperShowAdapter.this.getString(icReId, formatCount(count)));
            }

            switch (orientation) {
                case 0:
                    // 动态壁纸
                    if (StringUtils.isEmpty(videoUrl)) {
                        // INVISIBLE keeps the title's space in the layout while showing nothing.
                        titleText.setVisibility(View.INVISIBLE);
                        return;
                    } else {
                        // The camera icon is sized to 20dp square and padded 8dp from the text; if
                        // the drawable is null, the title has no icon.
                        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.videocam_ic);
                        if (drawable != null) {
                            int width1 = DisplayUtils.dipToPx(20);
                            drawable.setBounds(0, 0, width1, width1);
                            titleText.setCompoundDrawables(drawable, null, null, null);
                            titleText.setCompoundDrawablePadding(DisplayUtils.dipToPx(8));
                        }

                        titleText.setVisibility(View.VISIBLE);
                        titleText.setText(videoUrl);
                    }
                    break;
                case 1:
                    // 静态壁纸
                    if (StringUtils.isEmpty(content)) {
                        // Static wallpapers with an empty name hide the title but keep its space.
                        titleText.setVisibility(View.INVISIBLE);
                        return;
                    } else {
                        titleText.setVisibility(View.VISIBLE);
                        titleText.setText(content);
                    }
                    break;
            }


        }
    }
}
