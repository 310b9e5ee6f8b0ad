package app.core.wallpaper.ui.dialog;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.appcompat.app.AlertDialog;

import com.elvator.wallpapers.R;

import java.util.List;

import app.base.common.helper.ShareSupport;
import app.social.ShareHelper;
import app.social.SharePlatform;

/**
 * 分享面板：列出平台，点一个平台即通过 ShareHelper 分享标题、描述和链接（或图片），结果交给监听。
 */
public final class ShareDialog {

    private ShareDialog() {
    }

    public static final class Builder {
        private final Activity activity;
        private String title;
        private String description;
        private String url;
        private int icon;
        private Bitmap image;
        private String imageUrl;
        private List<SharePlatform> platforms = ShareSupport.getPlatforms();
        private ShareHelper.ShareCallback callback;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder setImage(Bitmap image) {
            this.image = image;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setPlatforms(List<SharePlatform> platforms) {
            this.platforms = platforms;
            return this;
        }

        public Builder setListener(ShareHelper.ShareCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setCallback(ShareHelper.ShareCallback callback) {
            return setListener(callback);
        }

        public Builder setListener(ShareHelper.OnShareListener listener) {
            this.callback = new ShareHelper.ShareCallback() {
                @Override
                public void onResult2(SharePlatform platform) {
                    listener.onSucceed(platform);
                }

                @Override
                public void onError2(SharePlatform platform, Throwable t) {
                    listener.onError(platform, t);
                }

                @Override
                public void onCancel2(SharePlatform platform) {
                    listener.onCancel(platform);
                }
            };
            return this;
        }

        private String nameOf(SharePlatform platform) {
            switch (platform) {
                case QQ:
                    return activity.getString(R.string.qq);
                case QZONE:
                    return activity.getString(R.string.qzone);
                case WECHAT:
                    return activity.getString(R.string.wechat);
                case WECHAT_MOMENTS:
                    return activity.getString(R.string.wechat_circle);
                default:
                    return platform.name();
            }
        }

        public void show() {
            String[] names = new String[platforms.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = nameOf(platforms.get(i));
            }
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setIcon(icon)
                    .setItems(names, (dialog, which) -> {
                        ShareHelper.ShareCallback cb = callback != null ? callback : new ShareHelper.ShareCallback() {
                            @Override
                            public void onResult2(SharePlatform platform) {
                            }

                            @Override
                            public void onError2(SharePlatform platform, Throwable t) {
                            }

                            @Override
                            public void onCancel2(SharePlatform platform) {
                            }
                        };
                        ShareHelper.share(activity, platforms.get(which), title, description, url, cb);
                    })
                    .show();
        }
    }
}
