/*
 * Builds the single-slot ad request the SDK sends. buildRequest reads the app's package name,
 * label and version from the PackageManager and wraps one placement made by buildPlacement. It
 * then adds the user agent from DeviceHelper, the static IPv4 value and a device block from
 * buildDeviceInfo. At most once per calendar day it also attaches an app list stored as JSON in an
 * MMKV store keyed by the device model. The IPv4 value is shared static state, so setIpv4 has to
 * run before buildRequest for a request to carry it.
 */
package ad.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.mmkv.MMKV;

import ad.model.AdRequest;
import ad.model.AdSlot2;
import ad.model.AppInfo;
import ad.model.DeviceInfo;
import ad.model.UserData;
import ad.sdk.AdSdk;
import app.display.DensityUtils;
import app.util.CollectionUtils;
import app.util.DateParser;
import app.util.Md5FileNames;
import identity.sdk.AppInitUtil;
import identity.sdk.DeviceIdentifier;
import identity.sdk.InitCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告请求构造器
 */
public class AdRequestBuilder {

    /**
     * Read by every later buildRequest call. It stays null until setIpv4 is called, and a null
     * value is passed to the builder as is.
     */
    private static String ipv4;

    /**
     * 构建广告位信息
     *
     * @param placementid 广告位 ID
     * @param adType      广告类型
     * @param width       广告宽度
     * @param height      广告高度
     * @return 广告位信息对象
     */
    private static AdSlot2 buildPlacement(
            String placementid,
            int adType,
            int width,
            int height) {
        // Creative type is fixed at 1 for every slot, so only the id, ad type and pixel size vary
        // between calls.
        return AdSlot2.AdSlotBuilder.newBuilder()
                .setPlacementid(placementid)
                .setAdtype(adType)
                .setCreativetype(1)
                .setH(height).setW(width)
                .build();
    }

    /**
     * 构建设备信息
     *
     * @return 设备信息对象
     */
    private static DeviceInfo buildDeviceInfo() {
        // All identifiers are read through the SDK-wide context, so AdSdk must already hold a
        // context when a request is built.
        Context context = AdSdk.getContext();
        String imei = DeviceIdentifier.getImei(context);
        String androidId = DeviceIdentifier.getAndroidId(context);
        DeviceIdentifier.getIdfa();
        DeviceIdentifier.getGaid(context);
        // prepare runs before getOaid reads the OAID. init starts only after that value has been
        // captured, so its outcome cannot change the OAID placed in this request.
        AppInitUtil.prepare(context);
        String oaid = DeviceIdentifier.getOaid(context);
        AppInitUtil.init(context, new InitCallback() {

            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailure(Exception error) {

            }
        });
        // Android ID and IMEI are sent both raw and as MD5 hex digests. Screen width and height
        // are in pixels, and the type, connection and OS codes are fixed values.
        return DeviceInfo.DeviceInfoBuilder.newBuilder()
                .setAndroidid(androidId)
                .setType(1)
                .setCarrier(DeviceUtils.getCarrier(context))
                .setConnection(6)
                .setAndroididmd5(Md5FileNames.md5Hex(androidId))
                .setDpi(DensityUtils.getDensityDpi(context))
                .setImei(imei).setImeimd5(Md5FileNames.md5Hex(imei))
                .setDensity(DensityUtils.getDensity(context))
                .setMac(DeviceUtils.getMac())
                .setMake(Build.BRAND)
                .setOaid(oaid)
                .setH(DensityUtils.getScreenHeightPx(context))
                .setW(DensityUtils.getScreenWidthPx(context))
                .setModel(Build.MODEL)
                .setOsv(Build.VERSION.RELEASE)
                .setOs(2).build();
    }

    /**
     * 生成广告请求
     *
     * @param context     访问应用程序全局信息的接口
     * @param appId       广告请求的应用程序标识
     * @param placementid 广告请求的广告位标识
     * @param adType      广告位类型
     * @param width       广告位的宽度（图片或视频的宽度）
     * @param height      广告位的高度（图片或视频的高度）
     * @return AdRequest 广告请求
     */
    public static AdRequest buildRequest(
            @NonNull Context context,
            String appId,
            String placementid,
            int adType,
            int width,
            int height
    ) {
        // The app name is the label as loaded from the PackageManager. If getPackageInfo throws
        // NameNotFoundException, the version keeps its initial value and the request is still
        // built.
        String bundle = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        String name = String.valueOf(context.getApplicationInfo().loadLabel(pm));
        String ver = "";
        try {
            PackageInfo info = pm.getPackageInfo(bundle, 0);
            ver = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 应用信息
        AppInfo appInfo = AppInfo.AppInfoBuilder
                .newBuilder()
                .setAppid(appId)
                .setBundle(bundle).setName(name).setVer(ver).build();

        // 广告位信息
        AdSlot2 adSlot =
                buildPlacement(placementid, adType, width, height);
        // The request always carries a list with exactly this one slot.
        List<AdSlot2> adsSlots = new ArrayList<>();
        adsSlots.add(adSlot);
        // 开始构建广告请求对象
        AdRequest.AdRequestBuilder builder = AdRequest.AdRequestBuilder.newBuilder();
        // 设置应用信息、 ua、 广告位信息、 设备信息
        builder.setApp(appInfo)
                .setUa(DeviceHelper.getUserAgent(context))
                .setAdslots(adsSlots)
                .setIpv4(ipv4)
                .setDevice(buildDeviceInfo())
                .setHttps(1)
                .setDeeplink(1);
        // The device model string names both the MMKV store and the key under which the app list
        // JSON is kept. The daily flag is keyed by today's date from DateParser.
        String deviceId = Build.MODEL;
        MMKV kv = MMKV.mmkvWithID(deviceId);
        String now = DateParser.currentDate();
        // The default is true, so a date that was never written counts as not yet sent. The flag
        // is cleared only after a non-empty list is attached, so an empty or unreadable list lets
        // a later request the same day try again. Example: if the stored value is ["a","b"], the
        // first request that day attaches both names and writes false, and later requests that day
        // carry no user block.
        if (kv.getBoolean(now, true)) {
            // When nothing is stored, the "[]" default parses to an empty list and no user data is
            // added.
            String val = kv.getString(deviceId, "[]");
            try {
                List<String> appList = new Gson().fromJson(
                        val,
                        new com.google.gson.reflect.TypeToken<
                                List<String>>() {
                        }.getType()
                );
                if (!CollectionUtils.isListEmpty(appList)) {
                    builder.setUser(new UserData().withAppList(appList));
                    kv.putBoolean(now, false);
                }
            } catch (JsonSyntaxException e) {
                // Malformed JSON is only logged, and the request is returned without user data
                // while the daily flag stays set.
                e.printStackTrace();
            }
        }
        return builder.build();
    }


    /**
     * Overwrites the static address that every later buildRequest call reads.
     */
    public static void setIpv4(String ip) {
        ipv4 = ip;
    }
}
