/*
 * Full-screen, one-item-per-page adapter that shows dynamic wallpapers, static wallpapers and
 * local media, with ad pages mixed in. getItemViewType asks isAdItem, which treats a supported
 * item that lacks its image URL or path as an ad slot. onCreateViewHolder turns that -1 type into
 * a screen-sized AdHolder and any other type into a ScrollItemHolder. Every holder loads images
 * through the shared WallpaperShowTool, which release() frees. The materialNote flag chooses
 * between a save label with fit-center images and a set-as label with center-cropped images.
 */
package com.elvator.wallpapers.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.jzvd.Jzvd;

import com.elvator.base.BaseAdapter;
import com.elvator.wallpapers.R;
import com.elvator.wallpapers.app.AppActivity;
import com.elvator.wallpapers.http.response.DynamicWallpaperBean;
import com.elvator.wallpapers.http.response.WallpaperBean;
import com.elvator.wallpapers.mvc.bean.LocalMediaBean;
import com.elvator.wallpapers.other.WallpaperShowTool;
import com.elvator.wallpapers.widget.MyJzvdStd;
import com.elvator.widget.view.SubmitButton;

import app.base.MediaTypeUtils;
import app.image.glide.GlideUtils;
import app.core.wallpaper.config.SocialConfig;
import app.util.StringUtils;
import app.display.DisplayUtils;

public class ScrollWallpaperAdapter<T> extends BaseAdAdapter<T> {
    /**
     * Read only at bind time, so a change made through setMaterialNote reaches just the pages
     * bound after it.
     */
    private boolean materialNote;
    /**
     * One tool is shared by all holders; it loads every image and also decides, through
     * isUnavailable, whether a page is bound at all.
     */
    public WallpaperShowTool showTool = new WallpaperShowTool();

    public ScrollWallpaperAdapter(Activity activity) {
        super(activity);
        // This is a static Jzvd setting, so it applies to every Jzvd player in the process, not
        // only to this adapter's players.
        Jzvd.setVideoImageDisplayType(1);
    }

    @Override
    public String getNavTitle() {
        return getString(R.string.wallpaper_scroll_to_browse);
    }

    /**
     * Hands cleanup to the shared tool; call it once the pages are no longer shown.
     */
    public void release() {
        showTool.release();
    }

    public WallpaperShowTool getShowTool() {
        return showTool;
    }

    /**
     * 判断是否为广告
     *
     * @param position 下标位置
     * @return 返回结果
     */
    public boolean isAdItem(int position) {
        // An item counts as an ad when its display URL is empty. For example, a WallpaperBean with
        // an empty preUrl returns true even if its wpUrl is set. Items of any other type are never
        // ads.
        T item = getItem(position);
        if (item instanceof DynamicWallpaperBean) {
            DynamicWallpaperBean dynamicWallpaperBean = (DynamicWallpaperBean) item;
            return StringUtils.isEmpty(dynamicWallpaperBean.getGifUrl());
        } else if (item instanceof WallpaperBean) {
            WallpaperBean wallpaperBean = (WallpaperBean) item;
            return StringUtils.isEmpty(wallpaperBean.getPreUrl());
        } else if (item instanceof LocalMediaBean) {
            LocalMediaBean localMediaBean = (LocalMediaBean) item;
            return StringUtils.isEmpty(localMediaBean.getPath());
        }
        return false;
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // -1 is the ad marker returned by getItemViewType, and the ad holder is given the full
        // screen size.
        if (viewType == -1) {
            return new AdHolder(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight(), 0, 0, 0, 0, 3);
        }
        return new ScrollItemHolder();
    }

    public void setMaterialNote(boolean materialNote) {
        this.materialNote = materialNote;
    }

    @Override
    public int getItemViewType(int position) {
        // Must stay in step with onCreateViewHolder, which checks only for -1; type 4, like any
        // other value, gets a ScrollItemHolder.
        if (isAdItem(position)) {
            // view type为广告标记
            return -1;
        }
        // view type 为正常数据
        return 4;
    }

    /**
     * Binds one page. Dynamic wallpapers and local videos draw a poster inside the video player,
     * while static wallpapers and local images use the plain ImageView. Author, description and
     * star count are set alongside.
     */
    public final class ScrollItemHolder extends BaseAdapter<?>.ViewHolder {
        private final ImageView wallpaperImage = findViewById(R.id.iv_wallpaper);
        private final MyJzvdStd videoPlayer = findViewById(R.id.video_std);
        private final TextView authorText = findViewById(R.id.tv_media_author);
        private final TextView descText = findViewById(R.id.tv_media_desc);
        private final TextView musicNameText = findViewById(R.id.tv_music_name);
        private final ImageView avatarImage = findViewById(R.id.iv_avatar);
        private final ImageView followImage = findViewById(R.id.iv_follow);
        private final TextView starText = findViewById(R.id.tv_star);
        private final TextView commentText = findViewById(R.id.tv_comment);
        private final TextView shareText = findViewById(R.id.tv_share_media);
        private final ImageView musicPlayImage = findViewById(R.id.iv_music_play);
        private final SubmitButton setterButton = findViewById(R.id.btn_wallpaper_setter);

        private ScrollItemHolder() {
            super(R.layout.item_scroll_wallpaper);
        }

        @Override
        public void onBindView(int position) {
            // Binding needs an AppActivity. With any other context, or when the tool reports the
            // activity unavailable, the method returns before touching any view.
            Context context = ScrollWallpaperAdapter.this.getContext();
            if (!(context instanceof AppActivity)) {
                return;
            }
            AppActivity activity = (AppActivity) context;

            if (showTool.isUnavailable(activity)) {
                return;
            }

            // 重置按钮状态
            setterButton.reset();

            // The label and the scale type are rewritten on every bind because holders are reused
            // across pages.
            String buttonText;
            if (materialNote) {
                buttonText = ScrollWallpaperAdapter.this.getString(R.string.material_note_to_sava);
                wallpaperImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                buttonText = ScrollWallpaperAdapter.this.getString(R.string.wallpaper_set_as);
                wallpaperImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            setterButton.setText(buttonText);

            // Made visible first so that a holder last used for a static image shows the player
            // again; the static branches hide it.
            videoPlayer.setVisibility(View.VISIBLE);
            T item = getItem(position);
            if (item instanceof DynamicWallpaperBean) {
                DynamicWallpaperBean dynamicWallpaperBean = (DynamicWallpaperBean) item;
                setTextOrHide(authorText, dynamicWallpaperBean.getAuthorName());
                setTextOrHide(descText, dynamicWallpaperBean.getRemark());
                // A count of zero or less hides the star text (see setCountOrHide).
                setCountOrHide(this.starText, dynamicWallpaperBean.getCollectCount());

                String avatar = dynamicWallpaperBean.getAuthorAvatar();
                GlideUtils.with(context)
                        .load(avatar)//加载图片
                        .into(avatarImage);//显示图片

                // The dynamic wallpaper's gif URL is drawn as the player's poster, and the
                // player's top and bottom bars are hidden.
                showTool.loadWallpaperImage(context, videoPlayer.posterImageView, dynamicWallpaperBean.getGifUrl(), false);
                videoPlayer.topContainer.setVisibility(View.INVISIBLE);
                videoPlayer.bottomContainer.setVisibility(View.INVISIBLE);
                shareText.setVisibility(View.GONE);

            } else if (item instanceof WallpaperBean) {
                WallpaperBean wallpaperBean = (WallpaperBean) item;
                // Static wallpapers carry no author, so passing null hides the author text.
                setTextOrHide(authorText, null);
                setTextOrHide(descText, wallpaperBean.getName());
                setCountOrHide(this.starText, wallpaperBean.getTotalUse());
                videoPlayer.setVisibility(View.GONE);

                // When wpUrl is empty, the preview URL is shown instead; this matches the preUrl
                // check in isAdItem.
                String effect = wallpaperBean.getWpUrl();
                String preview = wallpaperBean.getPreUrl();
                // 优先展示效果图，其次预览图
                showTool.loadWallpaperImage(context, wallpaperImage, StringUtils.isEmpty(effect) ? preview : effect, false);

            } else if (item instanceof LocalMediaBean) {
                String wallpaperUrl = ((LocalMediaBean) item).getPath();

                // A local path goes to the player poster when MediaTypeUtils reports a video.
                // Otherwise it goes to the ImageView and the player is hidden.
                if (MediaTypeUtils.isVideo(wallpaperUrl)) {
                    showTool.loadWallpaperImage(context, videoPlayer.posterImageView, wallpaperUrl, false);

                    videoPlayer.topContainer.setVisibility(View.INVISIBLE);
                    videoPlayer.bottomContainer.setVisibility(View.INVISIBLE);
                    shareText.setVisibility(View.GONE);
                } else {
                    videoPlayer.setVisibility(View.GONE);
                    shareText.setVisibility(View.VISIBLE);
                    showTool.loadWallpaperImage(context, wallpaperImage, wallpaperUrl, false);
                }

                // Local media carry no author, description or count, so all three are hidden.
                setTextOrHide(authorText, null);
                setTextOrHide(descText, null);
                setCountOrHide(this.starText, 0);
            }

            // Runs after the item branches, so the share text's final visibility depends only on
            // SocialConfig and overrides whatever the branches set.
            if (SocialConfig.isShareEnabled()) {
                shareText.setVisibility(View.VISIBLE);
            } else {
                shareText.setVisibility(View.GONE);
            }

        }

        /**
         * Cancels pending Glide loads on both image views so that a recycled holder does not
         * receive a late image from its previous item.
         */
        @Override
        public void onRecycled() {
            GlideUtils.with(ScrollWallpaperAdapter.this.getContext()).clear(wallpaperImage);
            GlideUtils.with(ScrollWallpaperAdapter.this.getContext()).clear(videoPlayer.posterImageView);
        }

        /**
         * INVISIBLE rather than GONE keeps the text's space in the layout; formatCount produces
         * the string that is shown.
         */
        public void setCountOrHide(TextView textView, int count) {
            if (count <= 0) {
                textView.setVisibility(View.INVISIBLE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(formatCount(count));
            }
        }

        /**
         * Empty or null text hides the view but keeps its space, the same way setCountOrHide does.
         */
        public void setTextOrHide(TextView textView, String text) {
            if (StringUtils.isEmpty(text)) {
                textView.setVisibility(View.INVISIBLE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
            }
        }
    }
}
