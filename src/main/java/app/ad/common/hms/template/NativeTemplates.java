package app.ad.common.hms.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvator.ads.R;
import com.huawei.hms.ads.nativead.NativeAd;

/**
 * Views for HMS native ads, one per creative type group; each holds the ad's title and the
 * dislike button R.id.iv_dislike.
 */
public class NativeTemplates {

    public static View createType2AdView(Context context, NativeAd nativeAd) {
        return createAdView(context, nativeAd);
    }

    public static View createType3AdView(Context context, NativeAd nativeAd) {
        return createAdView(context, nativeAd);
    }

    public static View createType103AdView(Context context, NativeAd nativeAd) {
        return createAdView(context, nativeAd);
    }

    public static View createType7AdView(Context context, NativeAd nativeAd) {
        return createAdView(context, nativeAd);
    }

    public static View createType8AdView(Context context, NativeAd nativeAd) {
        return createAdView(context, nativeAd);
    }

    private static View createAdView(Context context, NativeAd nativeAd) {
        View adView = LayoutInflater.from(context).inflate(R.layout.hw_native_ad_template, null);
        TextView titleView = adView.findViewById(R.id.tv_ad_title);
        titleView.setText(nativeAd.getTitle());
        return adView;
    }
}
