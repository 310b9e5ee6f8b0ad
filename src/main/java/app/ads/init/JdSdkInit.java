/*
 * Starts the JD ad SDK with a privacy controller that refuses location and IP, hands over no IMEI,
 * and supplies the OAID from DeviceIdentifier. initApp is the application-level entry: on Android
 * 9 and later it gives each non-main process its own WebView data directory, then prepares
 * AppInitUtil and starts the JD SDK from its callback on both success and failure. init skips that
 * identity step and starts the JD SDK at once.
 */
package app.ads.init;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.jd.ad.sdk.bl.initsdk.JADPrivateController;
import com.jd.ad.sdk.bl.initsdk.JADYunSdk;
import com.jd.ad.sdk.bl.initsdk.JADYunSdkConfig;
import com.jd.ad.sdk.dl.baseinfo.JADLocation;

import identity.sdk.AppInitUtil;
import identity.sdk.DeviceIdentifier;
import identity.sdk.InitCallback;

/**
 * 京东联盟SDK初始化类
 */
public class JdSdkInit {

    public static final String TAG = "" + JdSdkInit.class.getSimpleName();
    public static final String appId = "";

    public static final String deviceKey = "device";
    public static final String oaidKey = "oaid";

    public static void init(Context context) {
        initJadSdk(context);
    }

    /**
     * The context is captured so getOaid and the permission check can use it each time the SDK
     * asks.
     */
    private static JADPrivateController createPrivateController(Context context) {
        return new JADPrivateController() {
            //是否允许SDK获取地理位置信息
            @Override
            public boolean isCanUseLocation() {
                return false;
            }

            //通过该方法传递地理位置信息
            @Override
            public JADLocation getLocation() {
                return new JADLocation();
            }

            //是否允许SDK获取用户手机的当前IP
            @Override
            public boolean isCanUseIP() {
                return false;
            }

            //传递IP地址信息
            @Override
            public String getIP() {
                return "";
            }

            //传递IMEI信息
            @Override
            public String getImei() {
                return "";
            }

            //传递OAID信息
            @Override
            public String getOaid() {
                return DeviceIdentifier.getOaid(context);
            }

            //是否允许SDK获取用户手机的当前设备信息
            @Override
            public boolean isCanUsePhoneState() {
                // Below Android 6 permissions are granted at install, so this returns true;
                // through API 28 it depends on the runtime READ_PHONE_STATE grant; from API 29 on
                // it answers false.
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

    public static void initApp(Application app) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (!app.getPackageName().equals(processName)) {
                // Android 9 forbids sharing one WebView data directory across processes, and the
                // suffix must be set before that process creates any WebView.
                WebView.setDataDirectorySuffix(processName);
            }
        }
        AppInitUtil.prepare(app);
        // 无论成功或失败都继续初始化京东SDK
        AppInitUtil.init(app, new InitCallback() {
            @Override
            public void onSuccess(String result) {
                init(app);
            }

            @Override
            public void onFailure(Exception e) {
                init(app);
            }
        });
    }

    /**
     * 初始化京东SDK
     */
    private static void initJadSdk(Context context) {
        // Logging is off, and the controller built above governs what device data the SDK may
        // collect.
        JADYunSdk.init(context, new JADYunSdkConfig.Builder()
                .setAppId(appId)
                .setEnableLog(false)
                .setPrivateController(createPrivateController(context))
                .build());
    }
}
