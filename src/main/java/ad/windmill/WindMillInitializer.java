/*
 * Configures and starts the WindMill ad SDK for the current process. initWindMill first gives
 * WebView its own data directory when running outside the main process. It then sets the age,
 * personalization, GDPR and debug flags on the shared SDK instance, adds a custom map that carries
 * the channel from getUmengChannel, and sets a default network config. Only after all of that does
 * it call startWithAppId.
 */
package ad.windmill;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.WebView;

import com.windmill.sdk.WMNetworkConfig;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillConsentStatus;
import com.windmill.sdk.WindMillUserAgeStatus;

import ad.windmill.config.WindMillConfig;

import java.util.HashMap;
import java.util.Map;

public class WindMillInitializer {

    private static final String logTag = WindMillConfig.logTagPrefix + WindMillInitializer.class.getSimpleName();

    /**
     * Reads the UMENG_CHANNEL entry from the app's manifest meta-data. If the package lookup
     * fails, the result stays "Unknown". Because String.valueOf is applied to an Object, a missing
     * key yields the text "null".
     */
    public static String getUmengChannel(Context context) {
        String umengChannel = "Unknown";
        try {
            umengChannel = String.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get("UMENG_CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return umengChannel;
    }

    /**
     * 初始化
     */
    public static void initWindMill(Context context) {
        // 非主进程时为 WebView 设置独立的数据目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            // Android does not let processes of one app share a WebView data directory, so each
            // secondary process gets a suffix named after itself. The main process, whose name
            // equals the package name, keeps the default directory.
            if (!context.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        WindMillAd windMillAd = WindMillAd.sharedAds();
        // 标记为成年用户
        windMillAd.setAdult(true);
        // 打开个性化推荐
        windMillAd.setPersonalizedAdvertisingOn(true);
        // 用户不是年龄受限用户
        windMillAd.setIsAgeRestrictedUser(WindMillUserAgeStatus.WindAgeRestrictedStatusNO);
        // 用户同意 GDPR
        windMillAd.setUserGDPRConsentStatus(WindMillConsentStatus.ACCEPT);
        // 关闭 SDK 日志输出
        windMillAd.setDebugEnable(false);

        // 渠道号自定义配置
        Map<String, String> customMap = new HashMap<>();
        customMap.put("user_source", getUmengChannel(context));
        WindMillAd.sharedAds().initCustomMap(customMap);

        // 默认网络请求配置
        WMNetworkConfig networkConfig = new WMNetworkConfig.Builder().build();
        windMillAd.setInitNetworkConfig(networkConfig);

        windMillAd.startWithAppId(context, WindMillConfig.appId, null);
    }

}
