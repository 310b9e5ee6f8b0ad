/*
 * Starts the TTAdSdk ad SDK with mediation enabled and then the AppLog analytics library. init
 * sets the per-process WebView directory suffix and calls initSdk, which builds one TTAdConfig
 * from device data, the manifest channel, a JSON asset and a phone-state privacy controller; init
 * then calls initUnion. A static flag makes repeat initSdk calls return early, though initUnion
 * runs on every init. The remaining public helpers read the channel, describe the device, classify
 * screen size and read asset text.
 */
package app.ads.mediation;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;

import app.analytics.TalkingDataHelper;
import app.log.api.AppConfig;
import app.log.api.AppLog;
import app.support.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionAdSdk {

    private static final String TAG = "TMediationSDK_Acme_" + UnionAdSdk.class.getSimpleName();
    private static final String appNameTag = "";

    /**
     * Set right after start is requested, not when its callback reports success, so a failed start
     * still blocks later attempts.
     */
    private static boolean initialized = false;
    /**
     * Public and mutable; nothing shown here reads it.
     */
    public static boolean debugMode = false;

    public static String getTag() {
        return TAG;
    }

    public static void init(final Context context) {
        Logger.debug(TAG, "init");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (!context.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        UnionAdSdk.initSdk(context);
        UnionAdSdk.initUnion(context);
    }

    public static void initUnion(Context context) {
        // The channel comes from the manifest metadata, so analytics and the ad user segment
        // report the same value.
        AppConfig config = new AppConfig("", getChannel(context));
        config.setMode(0);
        AppLog.setLogEnabled(false);
        config.setDebugMode(true);
        AppLog.initialize(context, config);
    }

    private static void initSdk(Context context) {
        // 已经初始化过就不再初始化
        if (initialized) {
            return;
        }
        TTAdSdk.init(context, buildConfig(context));
        // Both callbacks only log, and the outcome is not passed back to any caller.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Logger.log(getTag(), "success: " + TTAdSdk.isInitSuccess());
            }

            @Override
            public void fail(int code, String msg) {
                Logger.log(getTag(), "fail: code = " + code + " msg = " + msg);
            }
        });
        initialized = true;
    }

    /**
     * 通过 SDK 获取广告管理类
     */
    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    /**
     * 获取渠道名称
     */
    public static String getChannel(Context context) {
        // Falls back to "Unknown" only when the package lookup throws; if the UMENG_CHANNEL key is
        // absent, String.valueOf turns the null into the text "null".
        String channel = "Unknown";
        try {
            PackageManager p = context.getPackageManager();
            ApplicationInfo appInfo = p.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            channel = String.valueOf(appInfo.metaData.get("UMENG_CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

    public static String getDeviceModel() {
        // E.g. brand B, model M and release 13 give "B - M - 13".
        return Build.BRAND.concat(" - ").concat(Build.MODEL).concat(" - ").concat(Build.VERSION.RELEASE);
    }

    public static boolean isLargeScreen(Context context) {
        //获取 Configuration
        Configuration configuration = context.getResources().getConfiguration();
        //获取屏幕大小：
        int screenLayout = configuration.screenLayout;
        // Masking keeps only the size bits: SMALL 1, NORMAL 2, LARGE 3, XLARGE 4, so LARGE and
        // XLARGE count as large while an undefined size 0 does not.
        screenLayout = screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 构建 SDK 初始化配置
     */
    private static TTAdConfig buildConfig(Context context) {
        // Built once per process by initSdk; if the site config JSON cannot be parsed,
        // loadSiteConfig passes null as the custom local config.
        return new TTAdConfig.Builder()
                // 申请的appID
                .appId("")
                // 应用名称
                .appName("")
                // 设置是否为测试广告
                .debug(false)
                // 设置是否打开聚合功能
                .useMediation(true)
                // 设置是否是付费用户
                .paid(false)
                // 设置 Activity 的主题
                .titleBarTheme(0)
                // 设置是否允许状态栏显示通知
                .allowShowNotify(true)
                // 设置被允许直接下载的网络类型
                .directDownloadNetworkType(4, 5, 3)
                // 是否使用 TextureView 承载视频
                .useTextureView(true)
                // 设置聚合配置
                .setMediationConfig(new MediationConfig.Builder()
                        .setPublisherDid(TalkingDataHelper.getDeviceId(context))
                        .setOpenAdnTest(false)
                        // 聚合流量分组
                        .setMediationConfigUserInfoForSegment(buildUserSegment(context))
                        .setLocalExtra(buildLocalExtra())
                        // 读取 assets 中的本地配置
                        .setCustomLocalConfig(loadSiteConfig(context))
                        .build())
                // 隐私保护策略配置
                .customController(buildCustomController(context))
                .build();
    }


    /**
     * 自定义人群标签设置
     */
    private static MediationConfigUserInfoForSegment buildUserSegment(Context context) {
        // Gender is fixed to unknown; the sub-channel repeats the device description of
        // getDeviceModel but joins it with bare dashes.
        MediationConfigUserInfoForSegment userInfo = new MediationConfigUserInfoForSegment();
        userInfo.setGender("unknown");
        // 设置渠道/子渠道
        userInfo.setChannel(getChannel(context));
        userInfo.setSubChannel(Build.BRAND + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE);
        // 自定流量标签设置
        Map<String, String> customInfos = new HashMap<>();
        customInfos.put("", Build.BRAND);          // 厂商
        customInfos.put("", Build.MODEL);          // 型号
        customInfos.put("", Build.VERSION.RELEASE); // 安卓版本号
        customInfos.put("", isLargeScreen(context) ? "" : ""); // 设备尺寸
        userInfo.setCustomInfos(customInfos);
        return userInfo;
    }

    @NonNull
    private static Map<String, Object> buildLocalExtra() {
        // SUPPORTED_ABIS lists ABIs in preference order, so element 0 is the device's primary one.
        Map<String, Object> localExtra = new HashMap<>();
        localExtra.put("", Build.VERSION.RELEASE);      // 设备版本号
        localExtra.put("", Build.VERSION.SDK_INT);      // 设备 API 版本号
        localExtra.put("", Build.SUPPORTED_ABIS[0]);    // 设备 CPU 架构
        return localExtra;
    }

    /**
     * 隐私策略设置
     */
    private static TTCustomController buildCustomController(Context context) {
        // Applies the same Android-version rule as the JD controller: true below Android 6, the
        // READ_PHONE_STATE grant through API 28, and false after that.
        return new TTCustomController() {

            // 是否允许SDK获取用户手机的当前设备信息
            @Override
            public boolean isCanUsePhoneState() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    return true;
                } else if (Build.VERSION.SDK_INT <= 28) {
                    return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
                } else {
                    return false;
                }
            }
        };
    }

    /**
     * readAssetText returns an empty string when the asset is missing or unreadable, and new
     * JSONObject of empty text throws JSONException, so that case also yields null.
     */
    private static JSONObject loadSiteConfig(Context context) {
        try {
            String siteConfig = readAssetText("site_config.json", context);
            JSONObject jsonObject = new JSONObject(siteConfig);
            Logger.debug(TAG, "getJsonObject: jsonObject = " + jsonObject);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String readAssetText(String fileName, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        // try-with-resources closes the asset stream, which the wrapping readers draw from, on
        // both success and failure.
        try (InputStream inputStream = context.getAssets().open(fileName)) {    //读取文件
            String line;
            //用BufferedReader来读取
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            while ((line = reader.readLine()) != null) {
                // Line breaks are dropped, which JSON tolerates, and an IOException mid-read keeps
                // whatever was read before it.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
