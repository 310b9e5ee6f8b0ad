/*
 * Adapter for a staggered grid of local photos and videos. Each thumbnail is as wide as the column
 * width derived from the span count, and its height follows the image's height-to-width ratio,
 * persisted in an MMKV store keyed by file path so later binds size the cell before the image
 * loads. Under each thumbnail the title shows a camera icon with the capture date for photos or a
 * video icon with the duration for videos, and a size label appears when the size is positive.
 * setSpanCount swaps the layout manager, recomputes the column width and rebinds everything.
 */
package com.elvator.wallpapers.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.cache.CacheUtil;
import app.display.DisplayUtils;
import app.image.glide.GlideUtils;
import app.util.DateUtils;
import com.elvator.base.AppAdapter;
import com.elvator.base.BaseAdapter;
import com.elvator.wallpapers.R;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elvator.wallpapers.mvc.bean.LocalMediaBean;
import com.elvator.wallpapers.widget.PlayerView;
import com.tencent.mmkv.MMKV;

public class LocalMediaShowAdapter extends AppAdapter<LocalMediaBean> {

    public static final String SCALE_CACHE_ID = "local_wallpaper_scale";

    /**
     * Ratio store shared by all holders; a path never stored reads as 0, which bind treats as not
     * yet measured.
     */
    private final MMKV scaleCache = MMKV.mmkvWithID(SCALE_CACHE_ID);
    private int columnWidth;

    public LocalMediaShowAdapter(Context context, int spanCount) {
        super(context);
        // Screen width less 8dp per column plus 24dp, split among columns: with spanCount 2 at
        // density 3 on a 1080 px screen, (1080 - 120) / 2 = 480 px. spanCount must be positive.
        columnWidth = (DisplayUtils.getScreenWidth() - DisplayUtils.dipToPx(2 * spanCount * 4 + 24)) / spanCount;
    }

    /**
     * setCompoundDrawables draws a drawable at its own bounds, so they are set to 20dp first; a
     * missing drawable leaves the text view as it was.
     */
    private void setLeftIcon(@NonNull TextView textView, @DrawableRes int id) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), id);
        if (drawable == null) {
            return;
        }

        int dp20 = DisplayUtils.dipToPx(20.0F);
        drawable.setBounds(0, 0, dp20, dp20);
        textView.setCompoundDrawables(drawable, null, null, null);
        int dp8 = DisplayUtils.dipToPx(8.0F);
        textView.setCompoundDrawablePadding(dp8);
    }

    public int getColumnWidth() {
        return columnWidth;
    }

    @NonNull
    @Override
    public WallpaperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WallpaperViewHolder();
    }

    public void setSpanCount(int spanCount) {
        // Does nothing until the adapter is attached to a RecyclerView.
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView == null) {
            return;
        }
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        columnWidth = (DisplayUtils.getScreenWidth() - DisplayUtils.dipToPx(2 * spanCount * 4 + 24)) / spanCount;
        // A full refresh makes every cell rebind with the new column width.
        notifyDataSetChanged();
    }

    public final class WallpaperViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final ImageView thumbnailView = findViewById(R.id.iv_wallpaper_image);
        private final TextView titleView = findViewById(R.id.tv_wallpaper_title);
        private final TextView countView = findViewById(R.id.tv_answer_count);
        private String boundPath;

        private WallpaperViewHolder() {
            super(R.layout.item_wallpaper);
        }

        @Override
        public void onBindView(int position) {
            ViewGroup.LayoutParams layoutParams = thumbnailView.getLayoutParams();
            layoutParams.width = columnWidth;
            LocalMediaBean localMedia = getItem(position);
            String path = localMedia.getPath();
            // Remembered so the async load below can tell whether this holder still shows the same
            // file.
            boundPath = path;
            Context context = getContext();
            float ratio = scaleCache.decodeFloat(path);
            // Unmeasured images start square; the load stores the ratio even if the holder has
            // since moved to another file, so the next bind of that path takes the else branch.
            if (ratio == 0) {
                layoutParams.height = layoutParams.width;
                GlideUtils.getContextRequestManager(context).load(path)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                float ratio = resource.getIntrinsicHeight() / (float) resource.getIntrinsicWidth();
                                scaleCache.encode(path, ratio);
                                if (!TextUtils.equals(path, boundPath)) {
                                    return;
                                }
                                layoutParams.height = (int) (layoutParams.width * ratio);
                                GlideUtils.getContextRequestManager(context).load(resource)
                                        .into(thumbnailView);
                            }
                        });
            } else {
                // A stored ratio sizes the cell at once, e.g. 1.5 on a 480 px column gives 720 px.
                layoutParams.height = (int) (layoutParams.width * ratio);
                GlideUtils.getContextRequestManager(context).load(path)
                        .into(thumbnailView);
            }
            long duration = localMedia.getDuration();
            // A duration of zero or less marks a photo; video durations are cast to int before
            // formatting.
            if (duration <= 0) {
                setLeftIcon(titleView, R.drawable.photocam_ic);
                titleView.setText(DateUtils.formatDateTime(localMedia.getDateTaken()));
            } else {
                setLeftIcon(titleView, R.drawable.videocam_ic);
                titleView.setText(PlayerView.formatDuration((int) duration));
            }
            float size = localMedia.getSize();
            if (size <= 0) {
                countView.setVisibility(View.GONE);
            } else {
                countView.setVisibility(View.VISIBLE);
                countView.setText(CacheUtil.formatSize(size));
            }
        }

        @Override
        public void onRecycled() {
            // Cancels the load attached to the thumbnail so a reused holder does not show the
            // previous file's image.
            GlideUtils.getContextRequestManager(getContext()).clear(thumbnailView);
        }
    }
}
