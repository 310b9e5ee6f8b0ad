/*
 * Renders WindMill native ads through the WMNativeAdRender interface. createView supplies a root
 * view, inflated once per ad type from one of three layouts chosen by layoutOrientation and then
 * cached. renderAdView fills that view: it looks up each child into fields and sets the icon,
 * title, description, app download info with clickable spans, brand logo and AdChoice. It then
 * chooses the single-image, three-image or media layout by pattern type and binds click targets
 * and media through the ad data. renderAdView uses the context saved by createView, so createView
 * must run first.
 */
package ad.windmill.nativead;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elvator.ads.R;
import com.windmill.sdk.natives.WMNativeAdData;
import com.windmill.sdk.natives.WMNativeAdRender;

import ad.windmill.config.WindMillConfig;
import app.support.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WindMillNativeAdRender implements WMNativeAdRender<WMNativeAdData> {

    private static final String logTag = WindMillConfig.logTagPrefix + WindMillNativeAdRender.class.getSimpleName();

    /**
     * Maps each internalType to the one view inflated for it. Later createView calls for that type
     * return the same view, even if layoutOrientation has changed since it was cached.
     */
    private Map<Integer, View> viewCache = new HashMap<>();

    /**
     * These view fields are reassigned on each renderAdView call from the view being rendered.
     * setCtaText and handleVideoClick read them, so they always act on the most recently rendered
     * ad.
     */
    private ImageView logoImageView;
    private ImageView channelLogoView;
    private TextView appInfoView;
    private RelativeLayout adChoiceContainer;
    private ImageView dislikeView;
    private TextView titleView, descView;
    private FrameLayout mediaLayout;

    private ImageView posterView;

    /**
     * 三图模式
     */
    private LinearLayout threeImageContainer;
    private ImageView imageView1, imageView2, imageView3;

    // 操作按钮
    private Button ctaButton;

    private View videoControlsContainer;
    private Button playButton, pauseButton, stopButton;

    /**
     * Chooses the layout when a type is first inflated: 2 gives the small layout, 1 the vertical
     * one, and any other value the normal one.
     */
    private int layoutOrientation = 0;

    /**
     * Set by createView and read throughout renderAdView, for Glide, string resources and SDK
     * binding; a renderAdView call with no earlier createView finds it null.
     */
    private Context context;

    /**
     * Static accessor used by the privacy-link click handler. It reads the field at click time, so
     * it returns whatever context the latest createView stored.
     */
    public static Context getContext(WindMillNativeAdRender render) {
        return render.context;
    }

    @Override
    public View createView(Context context, int internalType) {
        Logger.log(logTag, "createView: adPatternType = " + internalType);
        this.context = context;
        View adItem = viewCache.get(internalType);
        if (adItem == null) {
            if (layoutOrientation == 2) {
                adItem = LayoutInflater.from(context).inflate(R.layout.native_ad_item_small, null);
            } else if (layoutOrientation == 1) {
                adItem = LayoutInflater.from(context).inflate(R.layout.native_ad_item_vertical, null);
            } else {
                adItem = LayoutInflater.from(context).inflate(R.layout.native_ad_item_normal, null);
            }
            viewCache.put(internalType, adItem);
        }
        // A View can have only one parent, and adding one that is still attached elsewhere throws
        // IllegalStateException. A cached view reused after an earlier display is therefore
        // detached before it is returned.
        ViewParent viewParent = adItem.getParent();
        if (viewParent != null) {
            ((ViewGroup) viewParent).removeView(adItem);
        }
        return adItem;
    }

    /**
     * Affects only ad types not yet in viewCache, because cached views are never inflated again.
     */
    public void setLayoutOrientation(int layout) {
        this.layoutOrientation = layout;
    }

    /**
     * 设置操作按钮的文字, 文字为空时隐藏按钮
     *
     * @param cta 文本
     */
    public void setCtaText(String cta) {
        // Hiding with INVISIBLE rather than GONE keeps the button's space in the layout. The
        // method needs ctaButton, which renderAdView assigns, so calling it before any render
        // fails.
        if (TextUtils.isEmpty(cta)) {
            ctaButton.setVisibility(View.INVISIBLE);
        } else {
            ctaButton.setText(cta);
            ctaButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void renderAdView(View adView, WMNativeAdData adData) {
        // A null ad returns before any field is reassigned, so the views from the previous render
        // stay in place.
        if (adData == null) {
            Logger.log(logTag, "renderAdView: ad data is null");
            return;
        }
        String title = adData.getTitle();
        Logger.log(logTag, "renderAdView: title = " + title);

        logoImageView = adView.findViewById(R.id.img_logo);
        channelLogoView = adView.findViewById(R.id.channel_ad_logo);
        appInfoView = adView.findViewById(R.id.app_info);
        adChoiceContainer = adView.findViewById(R.id.channel_ad_choice);
        dislikeView = adView.findViewById(R.id.iv_dislike);
        titleView = adView.findViewById(R.id.text_title);
        descView = adView.findViewById(R.id.text_desc);

        videoControlsContainer = adView.findViewById(R.id.video_btn_container);
        playButton = (Button) adView.findViewById(R.id.btn_play);
        pauseButton = (Button) adView.findViewById(R.id.btn_pause);
        stopButton = (Button) adView.findViewById(R.id.btn_stop);
        mediaLayout = adView.findViewById(R.id.media_layout);

        posterView = adView.findViewById(R.id.img_poster);

        threeImageContainer = adView.findViewById(R.id.native_3img_ad_container);
        imageView1 = adView.findViewById(R.id.img_1);
        imageView2 = adView.findViewById(R.id.img_2);
        imageView3 = adView.findViewById(R.id.img_3);

        ctaButton = adView.findViewById(R.id.btn_cta);

        // 渲染布局中的相关元素
        // 没有图标时不展示图标
        String imageUrl = adData.getIconUrl();
        if (TextUtils.isEmpty(imageUrl)) {
            logoImageView.setVisibility(View.GONE);
        } else {
            logoImageView.setVisibility(View.VISIBLE);
            // Glide is given the application context, so the image load is not tied to the
            // lifecycle of an activity.
            com.bumptech.glide.Glide.with(context.getApplicationContext())
                    .load(imageUrl)
                    .into(logoImageView);
        }
        // Empty or null title and description fall back to fixed promotional text, so these text
        // views are never left blank.
        titleView.setText(TextUtils.isEmpty(title) ? "点开有惊喜" : title);

        String desc = adData.getDesc();
        descView.setText(TextUtils.isEmpty(desc) ? "听说点开它的人都交了好运" : desc);

        // 可以展示应用下载信息
        WMNativeAdData.AppInfo appInfo = adData.getAppInfo();
        if (null == appInfo) {
            Logger.logDetail(logTag, "renderAdView: 广告中的应用信息为空");
            appInfoView.setVisibility(View.GONE);
        } else {
            Logger.logDetail(logTag, "renderAdView: 广告中的应用信息可用");
            String appName = appInfo.getAppName();
            String developerName = appInfo.getDeveloperName();
            String version = appInfo.getAppVersion();
            String appPackageName = appInfo.getAppPackageName();
            long appPackageSize = appInfo.getAppPackageSize();
            String permissionInfo = appInfo.getPermissionInfo();
            String functionDescUrl = appInfo.getFunctionDescUrl();
            String privacyUrl = appInfo.getPrivacyUrl();
            Logger.logDetail(logTag, "renderAdView: appName = " + appName +
                    ", developerName = " + developerName +
                    ", appVersion = " + version +
                    ", appPackageName = " + appPackageName +
                    ", appPackageSize = " + appPackageSize +
                    ", permissionInfo = " + permissionInfo +
                    ", functionDescUrl = " + functionDescUrl +
                    ", privacyUrl = " + privacyUrl);
            if (TextUtils.isEmpty(privacyUrl) || !privacyUrl.startsWith("http") ||
                    TextUtils.isEmpty(appName) || TextUtils.isEmpty(developerName) || TextUtils.isEmpty(version)) {
                appInfoView.setVisibility(View.GONE);
            } else {
                appInfoView.setVisibility(View.VISIBLE);
            }
            // The resource string is formatted with name, developer and version. The link labels
            // below are found by searching inside this formatted text.
            String string = context.getString(R.string.app_info_short, appName, developerName, version);
            SpannableString spannableString = new SpannableString(string);
            Logger.logDetail(logTag, "renderAdView: spannableString = " + spannableString);
            Logger.logDetail(logTag, "renderAdView: spannableString length = " + spannableString.length());

            // 1. 展示权限信息
            if (TextUtils.isEmpty(permissionInfo)) {
                Logger.logDetail(logTag, "renderAdView: 权限详情信息为空");
            } else {
                String stringTemp = context.getString(R.string.permission_info);
                // If the label is not in the formatted text, indexOf gives -1 and end becomes its
                // length minus one; a span starting at -1 would throw IndexOutOfBoundsException.
                // The start > -1 check below skips the span, and the same guard appears for each
                // of the three labels.
                int start = string.indexOf(stringTemp), end = start + stringTemp.length();
                Logger.logDetail(logTag, "renderAdView: 权限详情信息可用, start = " + start + ", end = " + end);
                if (start > -1) {
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // 2. 展示隐私协议信息
            if (TextUtils.isEmpty(privacyUrl)) {
                Logger.logDetail(logTag, "renderAdView: 隐私协议信息为空");
            } else {
                String stringTemp = context.getString(R.string.privacy_policy);
                int start = string.indexOf(stringTemp), end = start + stringTemp.length();
                Logger.logDetail(logTag, "renderAdView: 隐私协议信息可用, start = " + start + ", end = " + end);
                if (start > -1) {
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            // FLAG_ACTIVITY_NEW_TASK is needed because the stored context may not
                            // be an Activity, and starting an activity from a non-Activity context
                            // requires a new task. The BROWSABLE category limits the targets to
                            // apps that accept links.
                            getContext(WindMillNativeAdRender.this).startActivity(
                                    new Intent("android.intent.action.VIEW", Uri.parse(privacyUrl)).addCategory("android.intent.category.BROWSABLE").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // 3. 展示功能介绍信息
            if (TextUtils.isEmpty(functionDescUrl)) {
                Logger.logDetail(logTag, "renderAdView: 功能介绍信息为空");
            } else {
                String stringTemp = context.getString(R.string.function_desc);
                int start = string.indexOf(stringTemp), end = start + stringTemp.length();
                Logger.logDetail(logTag, "renderAdView: 功能介绍信息可用, start = " + start + ", end = " + end);
                if (start > -1) {
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            appInfoView.setText(spannableString);
            // A TextView passes taps on to its ClickableSpans only when LinkMovementMethod is set,
            // so without this line the spans above would not respond.
            appInfoView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // 此处展示广告来源中的品牌 Logo
        Bitmap logo = adData.getAdLogo();
        if (logo == null) {
            channelLogoView.setVisibility(View.GONE);
        } else {
            channelLogoView.setVisibility(View.VISIBLE);
            channelLogoView.setImageBitmap(logo);
        }
        View adChoiceView = adData.getAdChoice();
        // 此处展示 AdChoice 广告来源选择入口
        if (adChoiceView == null) {
            adChoiceContainer.setVisibility(View.GONE);
        } else {
            adChoiceContainer.setVisibility(View.VISIBLE);
            // Clearing the container first means re-rendering into a cached view does not stack
            // one AdChoice view on top of another.
            adChoiceContainer.removeAllViews();
            adChoiceContainer.addView(adChoiceView);
        }

        // 可点击的视图列表
        List<View> clickViews = new ArrayList<>();
        // The whole ad view is clickable, and the CTA button is registered apart from it as a
        // creative view.
        clickViews.add(adView);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(ctaButton);

        List<ImageView> imageViews = new ArrayList<>();
        int adPatternType = adData.getAdPatternType();
        Logger.log(logTag, "renderAdView: patternType = " + adPatternType);
        // Types 1 and 2 both use the single poster image and type 3 uses the three image views.
        // Any other type leaves every visibility as the last render set it, except type 4, which
        // is handled after binding because its image list stays empty.
        switch (adPatternType) {
            // 单图
            case 1:
            case 2:
                posterView.setVisibility(View.VISIBLE);
                videoControlsContainer.setVisibility(View.GONE);
                threeImageContainer.setVisibility(View.GONE);
                mediaLayout.setVisibility(View.GONE);
                // 图片也可以点击
                clickViews.add(posterView);
                imageViews.add(posterView);
                break;

            // 三张图
            case 3:
                threeImageContainer.setVisibility(View.VISIBLE);
                posterView.setVisibility(View.GONE);
                videoControlsContainer.setVisibility(View.GONE);
                mediaLayout.setVisibility(View.GONE);
                // 三张图也可以点击视图
                clickViews.add(threeImageContainer);
                imageViews.add(imageView1);
                imageViews.add(imageView2);
                imageViews.add(imageView3);
                break;

            default:
                break;
        }

        // Interaction binding runs before images or media are bound, and for every pattern type,
        // including ones the switch ignores.
        adData.bindViewForInteraction(context, adView, clickViews, creativeViews, dislikeView);
        if (!imageViews.isEmpty()) {
            // 绑定图片控件
            adData.bindImageViews(context, imageViews, 0);
        } else if (adPatternType == 4) {
            posterView.setVisibility(View.GONE);
            threeImageContainer.setVisibility(View.GONE);
            mediaLayout.setVisibility(View.VISIBLE);
            adData.bindMediaView(context, mediaLayout);
            videoControlsContainer.setVisibility(View.GONE);
            // One listener serves all three buttons. handleVideoClick tells them apart by
            // comparing the clicked view with the current button fields.
            View.OnClickListener onClickListener = v -> handleVideoClick(adData, v);
            playButton.setOnClickListener(onClickListener);
            pauseButton.setOnClickListener(onClickListener);
            stopButton.setOnClickListener(onClickListener);
        }

        String ctaText = adData.getCTAText();
        Logger.log(logTag, "renderAdView: ctaText = " + ctaText);
        // Runs last, after ctaButton has been looked up for this ad view, because setCtaText
        // writes to that field.
        setCtaText(ctaText);
    }

    /**
     * Dispatches by reference equality with the button fields; any other view does nothing.
     */
    private void handleVideoClick(WMNativeAdData adData, View v) {
        if (v == playButton) {
            Logger.logDetail(logTag, "renderAdView: startVideo");
            adData.startVideo();
        } else if (v == pauseButton) {
            Logger.logDetail(logTag, "renderAdView: pauseVideo");
            adData.pauseVideo();
        } else if (v == stopButton) {
            Logger.logDetail(logTag, "renderAdView: stopVideo");
            adData.stopVideo();
        }
    }

}
