/*
 * Assembles the single-slot ad request that the SDK sends. buildAdRequest describes the slot, the
 * host app, user targeting and request flags, and calls buildDeviceInfo for the device section.
 * buildDeviceInfo reads screen, hardware, network, store and package data, and gets IMEI, Android
 * ID and OAID through resolveDeviceId. resolveDeviceId caches each identifier in preferences and
 * keeps querying it until a non-empty value is found for the current interval. Identifiers, Wi-Fi
 * details and app info are read from the system only when a build constant or the SDK's custom
 * controller allows it; otherwise controller-supplied or empty values are used.
 */
package ad.fetch;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.obtenia.sdk.ObteniaAdSdk;
import com.obtenia.sdk.http.common.AdConstants;
import com.obtenia.sdk.http.common.AdFormatEnum;
import com.obtenia.sdk.http.common.CreativeTypeEnum;
import com.obtenia.sdk.http.common.DeviceEnum;
import com.obtenia.sdk.http.common.OSEnum;
import com.obtenia.sdk.http.common.StoreAppEnum;
import com.obtenia.sdk.http.common.VideoTypeEnum;

import app.ad.request.AdRequest;
import ads.sdk.core.fetch.model.AdSlot;
import app.ad.request.AppInfo;
import app.ad.request.DeviceInfo;
import app.ad.request.UserTargeting;
import ad.render.Md5Names;
import ad.render.AppQueryHelper;
import ad.render.PrefsHelper;
import ad.render.StringUtils;
import ad.render.IntervalChecker;
import ad.render.ObjectUtils;
import ad.render.PackageInfoUtils;
import app.support.log.Logger;
import ad.render.DeviceInfoUtils;
import ad.render.CollectionUtils;
import ads.sdk.core.device.id.query.DeviceIdProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AdRequestHelper {
	public static final String TAG = "AdRequestHelper";

	/**
	 * Builds the device section from the SDK's global context. Null identifiers, MAC, BSSID, SSID
	 * and user agent become empty strings, and the MD5 fields are filled only for non-empty
	 * identifiers.
	 */
	public static DeviceInfo buildDeviceInfo() {
		Context context = ObteniaAdSdk.getContext();
		Resources resources = context.getResources();
		Locale locale = resources.getConfiguration().locale;
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		final int width = displayMetrics.widthPixels;
		final int height = displayMetrics.heightPixels;
		final int density = displayMetrics.densityDpi;

		// Each identifier goes through the per-interval cache, so the value may come from
		// preferences rather than from a fresh system query.
		final String imei = resolveDeviceId(context, "imei");
		final String androidId = resolveDeviceId(context, "android_id");
		final String oaid = resolveDeviceId(context, "oaid");
		
		final boolean isTablet = DeviceInfoUtils.isTablet();
        final String brand = DeviceInfoUtils.getBrand();
        final String model = DeviceInfoUtils.getModel();
        final String manufacturer = DeviceInfoUtils.getManufacturer();
        final String hardware = DeviceInfoUtils.getHardware();
        final String product = DeviceInfoUtils.getProduct();
        final long bootTime = DeviceInfoUtils.getBootTime();
		
		final String mac;
        final String bssid;
        final String wifiName;
        // Real Wi-Fi data is read only when a build constant or the custom controller allows it;
        // otherwise the controller supplies the MAC, and BSSID and SSID stay empty.
        if (AdConstants.QUERY_WIFI_CONFIG || ObteniaAdSdk.getAdConfig().getCustomController().isCanUseWifiState()) {
            mac = DeviceInfoUtils.getMacAddress();
            bssid = DeviceInfoUtils.getBssid();
            wifiName = DeviceInfoUtils.getWifiSsid();
        } else {
            mac = ObteniaAdSdk.getAdConfig().getCustomController().getMacAddress();
            bssid = "";
            wifiName = "";
        }
		
        final String userAgent = DeviceInfoUtils.getUserAgent();
	
        final int batteryLevel = DeviceInfoUtils.getBatteryLevel();

		AppInfo sdkApp = AppQueryHelper.getInstance().getHmsCoreApp(context);

		List<AppInfo> installedApps = AppQueryHelper.getInstance().getInstalledStoreApps();

        Map<String, Object> extras = new HashMap<>();
        // Each configured package name maps to 1 when installed and 0 when not, so two names with
        // only the first present give {first=1, second=0}; empty names are skipped.
        if (CollectionUtils.isNotEmpty(AdConstants.PKG_NAMES_CONFIG)) {
            for (String packageName : AdConstants.PKG_NAMES_CONFIG) {
                if (StringUtils.isNotEmpty(packageName)) {
                    extras.put(packageName, PackageInfoUtils.isPackageInstalled(context, packageName) ? 1 : 0);
                }
            }
        }

        String storeBundleId = null;
        String storeVersion = null;
        if (CollectionUtils.isNotEmpty(installedApps)) {
            // With exactly one store app installed, its bundle id and version are taken as they
            // are. With several, the store is picked by device brand and its version is looked up
            // among the installed ones. If the brand maps to no store, both fields stay null; if
            // it maps to a store that is not installed, the bundle id is set but the version stays
            // null.
            if (installedApps.size() == 1) {
                AppInfo appInfo = installedApps.get(0);
                storeBundleId = appInfo.getBundleId();
                storeVersion = appInfo.getVersionName();
            } else {
                StoreAppEnum storeApp = StoreAppEnum.valueOfBrand(brand);
                if (ObjectUtils.isNotNull(storeApp)) {
                    storeBundleId = storeApp.getBundleId();
                    for (AppInfo appInfo : installedApps) {
                        String appName = appInfo.getAppLabel();
                        String bundleId = appInfo.getBundleId();
                        Logger.d(TAG, "bundleId = " + bundleId + ", name = " + appName);
                        if (StringUtils.isNotEmpty(bundleId)) {
                            if (bundleId.equals(storeBundleId)) {
                            	storeVersion = appInfo.getVersionName();
                                break;
                            }
                        }
                    }
                }
            }
        }

        /* 设备信息 */
		final DeviceInfo.DeviceInfoBuilder deviceInfo = new DeviceInfo.DeviceInfoBuilder()
				.setDeviceType((isTablet ? DeviceEnum.TABLET : DeviceEnum.PHONE).getValue())
				.setAndroidId(null == androidId ? "" : androidId) /* android_id */
				.setAndroidIdMd5(StringUtils.isEmpty(androidId) ? "" : Md5Names.md5Hex(androidId)) /* android_id_md5 */
				.setImei(null == imei ? "" : imei) /* imei */
				.setImeiMd5(StringUtils.isEmpty(imei) ? "" : Md5Names.md5Hex(imei)) /* imei_md5 */
				.setOaid(oaid) /* oaid */
				.setOaidMd5(StringUtils.isEmpty(oaid) ? "" : Md5Names.md5Hex(oaid)) /* oaid_md5 */
				.setAdvertisingId(null == oaid ? "" : oaid) /* 安卓广告标识符 */
                .setIpType(FetchAdHelper.IPV4)
				.setWifiSsid(null == wifiName ? "" : wifiName)
				.setMacAddress(null == mac ? "" : mac) /* mac地址 */
				.setBssid(null == bssid ? "" : bssid) /* bssid */
				.setUserAgent(null == userAgent ? "" : userAgent) /* user-agent */
				.setBrand(brand) /* 手机品牌 */
				.setModel(model) /* 设备型号 */
				.setManufacturer(manufacturer) /* 手机制造商 */
				.setOsType(OSEnum.ANDROID.getValue())
				.setHardware(hardware) /* 设备硬件名称 */
				.setProduct(product) /* 设备产品名称 */
				.setBootTime(bootTime) /* 系统启动时间 */
				.setSimOperator("") /* 运营商信息 */
				.setScreenWidth(width) /* 手机屏幕宽度 */
				.setScreenHeight(height) /* 手机屏幕高度 */
                .setDensity(displayMetrics.densityDpi * 1.0f)
				.setTotalRam(DeviceInfoUtils.getTotalRam()) /* 总内存大小 */
				.setAvailableRam(DeviceInfoUtils.getAvailableRam()) /* 可用内存大小 */
				.setSdkInt(DeviceInfoUtils.getSdkInt()) /* sdk int */
				.setCpuAbi(DeviceInfoUtils.getCpuAbi()) /* cpu_abi */
				.setCpuCores(DeviceInfoUtils.getCpuCores()) /* cpu cores */
                .setBatteryLevel(batteryLevel) /* 电池电量 */
                .setLanguage(locale.getLanguage())
				.setCountry(locale.getCountry())
                .setStoreBundleId(storeBundleId)
                .setStoreVersion(storeVersion)
                .setAppVersion(null != sdkApp ? sdkApp.getVersionName() : "")
                .setExtras(extras);
		
		/*
		 * 判断是否到达指定安装时长间隔
		 * 设置已安装应用列表
		 */
		if (IntervalChecker.isIntervalElapsed(context, "last_update_apps_time", AdConstants.INTERVAL_DAY_APPS)) {
		    // The interval is only checked here; the stored time is updated later in
		    // buildAdRequest.
		    deviceInfo.setInstalledApps(installedApps);
		}

		return deviceInfo.build();
	}

	/**
	 * Builds a request for exactly one slot; width, height and duration may be null and are passed
	 * to the slot as given. Rewarded formats ask for video creatives with the rewarded video type,
	 * and all other formats ask for images with no video type. A non-null extras map is shared by
	 * the slot and the request itself.
	 */
	public static AdRequest buildAdRequest(Context context, String slotId/*广告位ID*/, int adFormat, Integer width, Integer duration, Integer height, Map<String, Object> extras) {

        /* 广告位 */
		final AdSlot slot = new AdSlot.AdSlotBuilder()
                .setSlotId(slotId) /* 广告位ID */
                .setAdFormat(adFormat) /* 广告类型 */
                .setHeight(height)
                .setWidth(width)
                .setDuration(duration)
                .setCreativeType(adFormat == AdFormatEnum.REWARDED.getValue() ? CreativeTypeEnum.VIDEO.getValue() : CreativeTypeEnum.IMAGE.getValue()) /* 素材类型 */
                .setVideoType(adFormat == AdFormatEnum.REWARDED.getValue() ? VideoTypeEnum.REWARDED.getValue() : null) /* 视频素材类型 */
                .setExtras(null == extras ? new HashMap<>() : extras)
                .build();
        ArrayList<AdSlot> adSlots = new ArrayList<AdSlot>() {{
            add(slot);
        }};

        AppInfo app;
		// The app record is queried through AppQueryHelper only when allowed; otherwise an empty
		// record is built. In both cases the app id and name are then overwritten from the SDK
		// config, and the package name from the context.
		if (AdConstants.QUERY_APPS_CONFIG || ObteniaAdSdk.getAdConfig().getCustomController().allowQueryAppList()) {
			app = AppQueryHelper.getInstance().queryAppInfo(context, context.getPackageName());
		} else {
			app = new AppInfo.AppInfoBuilder().build();
		}
		app.setAppId(ObteniaAdSdk.getAdConfig().getAppId());
		app.setAppName(ObteniaAdSdk.getAdConfig().getAppName());
		app.setPackageName(context.getPackageName());

		/* 用户定向 */
		UserTargeting.UserTargetingBuilder userTargetingBuilder = new UserTargeting.UserTargetingBuilder();

		// Device info is built before the stored time below is written, so its own check of
		// last_update_apps_time sees the same stored time as the check that follows. Within this
		// class, that key is written only here.
		final DeviceInfo device = buildDeviceInfo();

		/*
		 * 判断是否到达指定安装时长间隔
		 * 设置已安装应用列表
		 */
		if (IntervalChecker.isIntervalElapsed(context, "last_update_apps_time", AdConstants.INTERVAL_DAY_APPS)) {
			// When the interval has passed, the full installed-app list goes into targeting and
			// the current time is stored, which restarts the interval.
			userTargetingBuilder.setApps(AppQueryHelper.getInstance().getInstalledApps());
			PrefsHelper.putLong2(context, "last_update_apps_time", System.currentTimeMillis());
		}

		UserTargeting userTargeting = userTargetingBuilder.build();

        /* 广告请求参数 */
		final int isLAT = DeviceInfoUtils.isAdTrackingEnabled() ? 0 : 1;

		// One ad is requested, matching the single slot. isLAT above is the reverse of
		// isAdTrackingEnabled: 1 when tracking is disabled, 0 when it is enabled.
		final int adCount = 1;

		// Test mode is 1 only when the SDK config is in debug.
		final int isTest = ObteniaAdSdk.getAdConfig().isDebug() ? 1 : 0;
		/*
		 * 1：允许 0：禁止
		 */
		int personalized;
        if (ObteniaAdSdk.getAdConfig().getCustomController().isPersonalizedAd()) {
            personalized = 1;
        } else {
            personalized = 0;
        }
		
		final AdRequest.AdRequestBuilder adRequestBuilder = new AdRequest.AdRequestBuilder()
				.setPlatform(DeviceInfoUtils.getPlatform()) /** 平台编号 */
				.setApiVersion("v3")
				.setIpType(FetchAdHelper.IPV4) /* ip类型 */
				/* SDK版本 */
				.setSdkVersionName(ObteniaAdSdk.getSdkVersionName())
				.setSdkVersionCode(ObteniaAdSdk.getSdkVersionCode())
                /* 广告位 */
				.setSlots(adSlots)
		        /* 设备信息 */
                .setDevice(device)
                /* App信息 */
                .setApp(app)
                /* 用户定向 */
                .setUserTargeting(userTargeting)
                .setTimestamp(System.currentTimeMillis())
                .setUserAgent(DeviceInfoUtils.getUserAgent())
                .setLimitAdTracking(isLAT)
                .setAdCount(adCount)
				.setTestMode(isTest)
				/* 允许或禁止个性化广告 */
				.setPersonalized(personalized)
                .setExtras(null == extras ? new HashMap<>() : extras);

		AdRequest adRequest = adRequestBuilder.build();

		return adRequest;
	}
	
	/**
	 * Returns the identifier for key, using the value cached in preferences unless the flag for
	 * the current interval still asks for a query. The flag key joins key with IntervalChecker's
	 * suffix. When the suffix changes, the new flag key has no entry, so the default true forces a
	 * fresh query.
	 */
	public static String resolveDeviceId(Context context, String key) {
		/* 标记本周期内是否仍需查询 */
		String newKey = key + IntervalChecker.getIntervalSuffix();
		boolean shouldQuery = PrefsHelper.getBoolean(context, newKey, true);
        String value = PrefsHelper.getString(context, key, "");

        if (shouldQuery) {
            String queryValue;
            // Only imei, android_id and oaid are recognised; any other key gives an empty query
            // result and so returns the cached value, or "" if there is none. OAID is queried with
            // no permission gate, while IMEI and Android ID fall back to values from the custom
            // controller.
            switch (key) {
                case "imei":
                    if (AdConstants.QUERY_IMEI_CONFIG || ObteniaAdSdk.getAdConfig().getCustomController().isCanUsePhoneState()) {
                        queryValue = DeviceIdProvider.getImei(context);
                    } else {
                        queryValue = ObteniaAdSdk.getAdConfig().getCustomController().getImei();
                    }
                    break;
                case "android_id":
                    if (AdConstants.QUERY_ANDROID_ID_CONFIG || ObteniaAdSdk.getAdConfig().getCustomController().isCanUseAndroidId()) {
                        queryValue = DeviceIdProvider.getAndroidId(context);
                    } else {
                        queryValue = ObteniaAdSdk.getAdConfig().getCustomController().getAndroidId();
                    }
                    break;
                case "oaid":
                    queryValue = DeviceIdProvider.getOaid();
                    break;
                default:
                    queryValue = "";
            }
            
            // Only a non-empty result replaces the cached value and clears the flag. An empty
            // result keeps the old cached value, or "", and leaves the flag true, so the next call
            // queries again.
            boolean isValid = StringUtils.isNotEmpty(queryValue);
            if (isValid) {
				value = queryValue;
			}
            if (isValid) { /* 查询值有效才赋值/保存 */
                PrefsHelper.putString2(context, key, value);
                PrefsHelper.putBoolean2(context, newKey, false); /* 查询值有效才设置为false */
                Logger.d(TAG, "Use query value.");
            } else {
                Logger.d(TAG, "No query value.");
			}
        } else {
            Logger.d(TAG, "Use cached values.");
        }

        // The logged value is whichever was chosen above: the fresh query result, the cached
        // value, or "".
        Logger.d(TAG, "key = " + key + ", value = " + value);
        
        return value;
    }

}
