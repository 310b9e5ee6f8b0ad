/*
 * Talks to the ad server through a single DownloadManager2 instance: it fetches ad material for
 * placements, pulls and applies remote SDK configuration, looks up the public IPv4 address, and
 * downloads HTML templates and other files into internal storage. Request bodies are built as JSON
 * with Gson and passed through HybridCipher.encrypt, and responses go through HybridCipher.decrypt
 * before parsing. Applied configuration is written into static fields of AdConstants, and the IP
 * lookup writes the static IPV4 field, so every instance and caller sees the same values.
 * Configuration is also cached in preferences under "config", with its fetch time under
 * "last_get_config_time".
 */
package ad.fetch;

import android.content.Context;

import com.obtenia.sdk.ObteniaAdSdk;
import com.obtenia.sdk.config.ObteniaAdConfig;
import com.obtenia.sdk.http.common.AdConstants;
import com.obtenia.sdk.http.common.AdError;
import com.obtenia.sdk.http.common.AdSlotIdConstant;
import com.google.gson.Gson;

import app.ad.request.AdMaterial;
import app.ad.request.AdRequest;
import app.ad.request.AdTemplate;
import ad.render.AppQueryHelper;
import ad.render.FileSizeFormatter;
import ad.render.FileUtils;
import ad.render.HybridCipher;
import ad.render.IntervalChecker;
import app.support.log.Logger;
import ad.render.Md5Names;
import ad.render.ObjectUtils;
import ad.render.PrefsHelper;
import ad.render.StoragePaths;
import ad.render.StringUtils;
import ad.render.CollectionUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FetchAdHelper {
    public static final String TAG = "FetchAdHelper";

    private static final String URL_CONFIG = "https://dsp.adserver.example/api/v3/sdk/config";
    private static final String URL_AD_RELEASE = "https://dsp.adserver.example/api/v3/sdk/ads";
    private static final String URL_AD_TEST = "https://dsp.adserver.example/api/v3/sdk/ads/test";
    private static final String URL_TEMPLATE = "https://dsp.adserver.example/api/v3/sdk/template";

    /**
     * Error code passed to listeners for transport failures, thrown exceptions and unparseable ad
     * responses. The server's own non-zero codes are passed through unchanged instead.
     */
    private static final int unknownErrorCode = AdError.UNKNOWN_EXCEPTION.getErrorCode();
    public static final String PUBLIC_IPV4_OBTENIA_URL = "http://ip.adserver.example";

    /**
     * Shared across all instances and updated only by a successful, validated lookup in
     * fetchIpv4FromUrl. It stays empty until then, and a failed lookup keeps the previous value.
     */
    public static String IPV4 = "";

    /**
     * One client serves every request from this helper, so cancelAll stops ad, config, IP,
     * template and file transfers together.
     */
    public DownloadManager2 httpUtils = new DownloadManager2();
    private final Gson mGson = new Gson();

    /**
     * Exactly one of the two methods is invoked per requestAd call, either directly or from the
     * HTTP callback.
     */
    public interface ResponseAdListener {
        void onAdLoaded(AdMaterial adMaterial);

        void onAdError(int code, String errorMsg);
    }

    /**
     * Reports results only through the listener. An empty placement list fails before any network
     * work, and any exception while building the request is caught and reported with
     * unknownErrorCode rather than thrown.
     */
    public void requestAd(AdRequest adRequest, ResponseAdListener responseAdListener) {
        List<String> placementIds = adRequest.getPlacementIds();
        Logger.debug(TAG, "requestAd: placementIds = " + placementIds.toString());

        if (CollectionUtils.isEmpty(placementIds)) {
            AdError error = AdError.PLACEMENT_ID_PARAMETER_IS_MISSING;
            int errorCode = error.getErrorCode();
            String errorMsg = error.getErrorMessage();
            responseAdListener.onAdError(errorCode, errorMsg);
            return;
        }

        try {
            String jsonRequest = mGson.toJson(adRequest);
            Logger.debug(TAG, "requestAd: jsonRequest = " + jsonRequest);

            String encryptRequestStr = HybridCipher.encrypt(jsonRequest);
            Logger.debug(TAG, "requestAd: encryptRequestStr = " + encryptRequestStr);

            // Only the first placement id picks the endpoint: if it appears in PLACEMENT_ID_MAP,
            // the whole request goes to the test URL, even when later ids do not appear there.
            String placementId = placementIds.get(0);
            String adUrl = URL_AD_RELEASE;
            if (AdSlotIdConstant.PLACEMENT_ID_MAP.get(placementId) != null) {
                adUrl = URL_AD_TEST;
            }
            Logger.debug(TAG, "requestAd: placementId = " + placementId + ", adUrl = " + adUrl);

            httpUtils.post(adUrl, encryptRequestStr, new DownloadManager2.ResponseCallback() {
                @Override
                public void onSuccess(String encryptResponseStr) {
                    Logger.debug(TAG, "requestAd onSuccess: encryptResponseStr = " + encryptResponseStr);
                    String decryptResponseStr = HybridCipher.decrypt(encryptResponseStr);
                    Logger.debug(TAG, "requestAd onSuccess: decryptResponseStr = " + decryptResponseStr);
                    // Unicode escapes are expanded before parsing so the AdMaterial text fields
                    // hold the decoded characters.
                    String decryptResponseDecodedStr = StringUtils.unescapeUnicode(decryptResponseStr);
                    Logger.debug(TAG, "requestAd onSuccess: decryptResponseDecodedStr = " + decryptResponseDecodedStr);

                    AdMaterial adMaterial = mGson.fromJson(decryptResponseDecodedStr, AdMaterial.class);
                    if (adMaterial == null) {
                        responseAdListener.onAdError(unknownErrorCode, "no ad");
                        return;
                    }

                    String message = adMaterial.getMessage();
                    Integer code = adMaterial.getCode();
                    // A server code of 0 means success. Any other value is forwarded with the
                    // server's message, e.g. a response with code 1001 reaches onAdError(1001,
                    // message).
                    if (code == 0) {
                        responseAdListener.onAdLoaded(adMaterial);
                    } else {
                        responseAdListener.onAdError(code, message);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    String message = e.getMessage();
                    Logger.error(TAG, "requestAd onFailure: error = " + message);
                    responseAdListener.onAdError(unknownErrorCode, message);
                }
            });
        } catch (Exception e) {
            String message = e.getMessage();
            Logger.error(TAG, "requestAd catch: error = " + message);
            responseAdListener.onAdError(unknownErrorCode, message);
            e.printStackTrace();
        }
    }

    /**
     * Applies the cached configuration only while the interval check reports false. In both cases
     * it then posts a fresh config request, so a caller never waits on the network for the cached
     * values to take effect.
     */
    public void loadAdConfig() {
        Context context = ObteniaAdSdk.getContext();

        boolean result = IntervalChecker.checkInterval(context, "last_get_config_time", AdConstants.INTERVAL_DAY_CONFIG);
        if (result) {
            Logger.debug(TAG, "loadAdConfig: result = " + true);
        } else {
            String cacheConfigStr = PrefsHelper.getString(context, "config", "");
            applyAdConfig(cacheConfigStr);
            Logger.debug(TAG, "loadAdConfig: cacheConfigStr = " + cacheConfigStr);
        }

        ObteniaAdConfig adConfig = ObteniaAdSdk.getAdConfig();
        Logger.debug(TAG, "loadAdConfig: adConfig = " + adConfig);

        String appId = "";
        String appName = "";
        if (ObjectUtils.isNotNull(adConfig)) {
            appId = adConfig.getAppId();
            appName = adConfig.getAppName();
        }

        // The request carries the host app's id and name, which stay empty strings when no config
        // object is set, plus the SDK version name and code.
        Map<String, Object> configRequest = new HashMap<>();
        configRequest.put("appId", appId);
        configRequest.put("appName", appName);
        configRequest.put("versionName", ObteniaAdSdk.getSdkVersionName());
        configRequest.put("versionCode", ObteniaAdSdk.getSdkVersionCode());

        String jsonRequest = mGson.toJson(configRequest);
        Logger.debug(TAG, "loadAdConfig: jsonRequest = " + jsonRequest);

        String encryptRequestStr = HybridCipher.encrypt(jsonRequest);
        Logger.debug(TAG, "loadAdConfig: encryptRequestStr = " + encryptRequestStr);

        httpUtils.post(URL_CONFIG, encryptRequestStr, new DownloadManager2.ResponseCallback() {
            @Override
            public void onSuccess(String encryptResponseStr) {
                // The timestamp is saved on any successful response, including an empty one, so an
                // empty reply still restarts the interval.
                PrefsHelper.putLong2(context, "last_get_config_time", System.currentTimeMillis());
                Logger.debug(TAG, "loadAdConfig onSuccess: encryptResponseStr = " + encryptResponseStr);
                if (StringUtils.isEmpty(encryptResponseStr)) {
                    return;
                }

                String decryptRequestStr = HybridCipher.decrypt(encryptResponseStr);
                Logger.debug(TAG, "loadAdConfig onSuccess: decryptRequestStr = " + decryptRequestStr);
                applyAdConfig(decryptRequestStr);

                // Only a non-empty decrypted payload replaces the cached copy, so an empty decrypt
                // result keeps the last good configuration in preferences.
                if (StringUtils.isNotEmpty(decryptRequestStr))
                    PrefsHelper.putString2(context, "config", decryptRequestStr);
            }

            @Override
            public void onFailure(Exception e) {
                String message = e.getMessage();
                Logger.error(TAG, "loadAdConfig onFailure: error = " + message);
            }
        });
    }

    /**
     * Shared by the cached path and the network path. Each recognised key is applied
     * independently, and a key that is absent or of the wrong JSON type leaves its AdConstants
     * value untouched.
     */
    public final void applyAdConfig(String cacheConfigStr) {
        if (StringUtils.isEmpty(cacheConfigStr)) {
            return;
        }

        // Parsing into Object values makes Gson return every JSON number as Double and every JSON
        // boolean as Boolean, which is why the checks below test for Double and Boolean rather
        // than Integer.
        HashMap<String, Object> hashMap = mGson.fromJson(cacheConfigStr, new TypeToken<HashMap<String, Object>>() {
        }.getType());
        Logger.debug(TAG, "loadAdConfig onSuccess: hashMap = " + hashMap);

        if (CollectionUtils.isMapEmpty(hashMap)) {
            return;
        }

        Object intervalDayApps = hashMap.get("intervalDayApps");
        if (ObjectUtils.isNotNull(intervalDayApps)) {
            if (intervalDayApps instanceof Double) {
                // Truncated to an int, e.g. 2.9 becomes 2 and 0.5 becomes 0. The config interval
                // below keeps its fractional value.
                AdConstants.INTERVAL_DAY_APPS = ((Double) intervalDayApps).intValue();
                Logger.debug(TAG, "loadAdConfig onSuccess: interval day apps = " + AdConstants.INTERVAL_DAY_APPS);
            }
        }

        Object intervalDayConfig = hashMap.get("intervalDayConfig");
        if (ObjectUtils.isNotNull(intervalDayConfig)) {
            if (intervalDayConfig instanceof Double) {
                AdConstants.INTERVAL_DAY_CONFIG = (double) intervalDayConfig;
                Logger.debug(TAG, "loadAdConfig onSuccess: interval day config = " + AdConstants.INTERVAL_DAY_CONFIG);
            }
        }

        Object queryApps = hashMap.get("queryApps");
        if (ObjectUtils.isNotNull(queryApps)) {
            if (queryApps instanceof Boolean) {
                AdConstants.QUERY_APPS_CONFIG = (boolean) queryApps;
                Logger.debug(TAG, "loadAdConfig onSuccess: apps = " + AdConstants.QUERY_APPS_CONFIG);
                // The app-list helper is initialised when either the server flag or the host's
                // custom controller allows it. With the server flag false, the decision rests on
                // the controller alone.
                if (AdConstants.QUERY_APPS_CONFIG || ObteniaAdSdk.getAdConfig().getCustomController().allowQueryAppList()) {
                    Context context = ObteniaAdSdk.getContext();
                    AppQueryHelper.getInstance().init(context);
                }
            }
        }

        Object queryWifi = hashMap.get("queryWifi");
        if (ObjectUtils.isNotNull(queryWifi)) {
            if (queryWifi instanceof Boolean) {
                AdConstants.QUERY_WIFI_CONFIG = (boolean) queryWifi;
                Logger.debug(TAG, "loadAdConfig onSuccess: wifi = " + AdConstants.QUERY_WIFI_CONFIG);
            }
        }

        Object queryImei = hashMap.get("queryIMEI");
        if (ObjectUtils.isNotNull(queryImei)) {
            if (queryImei instanceof Boolean) {
                AdConstants.QUERY_IMEI_CONFIG = (boolean) queryImei;
                Logger.debug(TAG, "loadAdConfig onSuccess: imei = " + AdConstants.QUERY_IMEI_CONFIG);
            }
        }

        Object queryAid = hashMap.get("queryAid");
        if (ObjectUtils.isNotNull(queryAid)) {
            if (queryAid instanceof Boolean) {
                AdConstants.QUERY_ANDROID_ID_CONFIG = (boolean) queryAid;
                Logger.debug(TAG, "loadAdConfig onSuccess: android id = " + AdConstants.QUERY_ANDROID_ID_CONFIG);
            }
        }

        // The package list arrives as a string holding its own JSON array, e.g.
        // "[\"a.b\",\"c.d\"]", so it is parsed a second time here.
        Object pkgNames = hashMap.get("pkgNames");
        if (ObjectUtils.isNotNull(pkgNames)) {
            if (pkgNames instanceof String) {
                String pkgsJson = (String) pkgNames;
                try {
                    List<String> pkgs = mGson.fromJson(pkgsJson, new TypeToken<List<String>>() {
                    }.getType());
                    // An empty or null list keeps the previous package set rather than clearing
                    // it. A malformed inner string is caught and printed, leaving the set
                    // unchanged.
                    if (CollectionUtils.isNotEmpty(pkgs)) {
                        AdConstants.PKG_NAMES_CONFIG.clear();
                        AdConstants.PKG_NAMES_CONFIG.addAll(pkgs);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Logger.debug(TAG, "loadAdConfig onSuccess: pkgs = " + AdConstants.PKG_NAMES_CONFIG);
            }
        }
    }

    public void cancelAll() {
        httpUtils.cancelAll();
    }

    /**
     * 获取公网ipv4
     */
    public void fetchPublicIpv4() {
        fetchIpv4FromUrl(PUBLIC_IPV4_OBTENIA_URL);
    }

    /**
     * Fire-and-forget: nothing is returned, and callers read the result later from IPV4.
     */
    public void fetchIpv4FromUrl(String ipUrl) {
        Logger.debug(TAG, "getIPv4: ipUrl = " + ipUrl);
        httpUtils.get(ipUrl, new DownloadManager2.ResponseCallback() {
            @Override
            public void onSuccess(String resp) {
                Logger.debug(TAG, "getIPv4 onSuccess: resp = " + resp);

                String ipAddress = StringUtils.isEmpty(resp) ? "" : resp.replace("\n", "");

                if (StringUtils.isNotEmpty(ipAddress) && ObjectUtils.isValidIp(ipAddress)) {
                    Logger.debug(TAG, "getIPv4 onSuccess: ipAddress = " + ipAddress);
                    IPV4 = ipAddress;
                }
            }

            @Override
            public void onFailure(Exception e) {
                Logger.debug(TAG, "getIPv4 onFailure: error = " + e.getMessage());
            }
        });
    }

    /**
     * The local name is derived from the URL, so the same URL always maps to the same file. The
     * expected size is read from preferences under that name, with 0 when absent.
     */
    public void downloadFile(final String downloadUrl, final DownloadManager2.DownloadListener downloadListener) {
        Context context = ObteniaAdSdk.getContext();
        String md5FileName = Md5Names.getFilenameOfUrl(downloadUrl);
        File localFile = new File(StoragePaths.APP_INTERNAL_STORAGE_DIR, md5FileName);
        long currFileLength = localFile.length();
        long remoteFileLength = PrefsHelper.getLong(context, md5FileName, 0);
        //有文件直接回调
        if (FileUtils.exists(localFile) && remoteFileLength > 0 && currFileLength == remoteFileLength) {
            Logger.debug(TAG, "downloadFile: downloadUrl = " + downloadUrl + ", file is exist");
            if (ObjectUtils.isNotNull(downloadListener)) {
                downloadListener.onCompleted(localFile, localFile.getName());
            }
            return;
        }

        //去下载文件，注意这个地方的路径
        String saveAbsolutePath = localFile.getAbsolutePath();
        httpUtils.download(downloadUrl, saveAbsolutePath, downloadListener);
    }

    /**
     * Posts with a null body and decrypts the reply without the Unicode unescaping used for ads.
     * Nothing is reported back for an empty, unparseable or failed response; those cases are only
     * logged.
     */
    public void loadAdTemplates(DownloadManager2.DownloadListener downloadListener) {
        httpUtils.post(URL_TEMPLATE, null, new DownloadManager2.ResponseCallback() {
            @Override
            public void onSuccess(String encryptResponseStr) {
                Logger.debug(TAG, "loadAdTemplate onSuccess: encryptResponseStr = " + encryptResponseStr);
                if (StringUtils.isEmpty(encryptResponseStr)) {
                    return;
                }

                String decryptRequestStr = HybridCipher.decrypt(encryptResponseStr);
                Logger.debug(TAG, "loadAdTemplate onSuccess: decryptRequestStr = " + decryptRequestStr);
                Type type = new TypeToken<List<AdTemplate>>() {
                }.getType();
                List<AdTemplate> adTemplates = mGson.fromJson(decryptRequestStr, type);
                Logger.debug(TAG, "loadAdTemplate onSuccess: adTemplates = " + adTemplates);
                if (CollectionUtils.isEmpty(adTemplates)) {
                    return;
                }

                // Each template with a non-empty URL is downloaded independently. When the caller
                // supplies a listener, that one object receives the events for every template, so
                // it must tell them apart by filename.
                for (AdTemplate adTemplate : adTemplates) {
                    String tmplUrl = adTemplate.getTmplUrl();
                    if (StringUtils.isEmpty(tmplUrl)) {
                        continue;
                    }

                    // The fallback listener only logs, and each log line carries the template URL
                    // captured from this loop iteration.
                    downloadFile(tmplUrl, ObjectUtils.isNotNull(downloadListener) ? downloadListener : new DownloadManager2.DownloadListener() {
                        @Override
                        public void onStart(long totalSize, long rangeLength, String filename) {
                            // Guards against a zero total, e.g. 512 of 2048 bytes gives 512 * 100
                            // / 2048 = 25. Multiplying before dividing keeps the percentage from
                            // truncating to 0 for partial downloads.
                            int progress = totalSize == 0 ? 0 : (int) (rangeLength * 100 / totalSize);
                            Logger.debug(TAG, "loadAdTemplate onStart: htmlUrl = " + tmplUrl + ", filename = " + filename + ", progress = " + progress);
                        }

                        @Override
                        public void onProgress(long totalSize, long rangeLength, String filename) {
                            int progress = totalSize == 0 ? 0 : (int) (rangeLength * 100 / totalSize);
                            Logger.debug(TAG, "loadAdTemplate onProgress: htmlUrl = " + tmplUrl + ", filename = " + filename + ", progress = " + progress);
                        }

                        @Override
                        public void onPaused(long totalSize, long rangeLength, String filename) {
                            int progress = totalSize == 0 ? 0 : (int) (rangeLength * 100 / totalSize);
                            Logger.debug(TAG, "loadAdTemplate onPaused: htmlUrl = " + tmplUrl + ", filename = " + filename + ", progress = " + progress);
                        }

                        @Override
                        public void onCompleted(File file, String filename) {
                            String size = FileSizeFormatter.formatSize(file.length());
                            Logger.debug(TAG, "loadAdTemplate onCompleted: htmlUrl = " + tmplUrl + ", filename = " + filename + ", size = " + size);
                        }

                        @Override
                        public void onFailed(Exception e, String filename) {
                            Logger.debug(TAG, "loadAdTemplate onFailed: htmlUrl = " + tmplUrl + ", filename = " + filename + ", error = " + e.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onFailure(Exception e) {
                String errorMsg = e.getMessage();
                Logger.error(TAG, "loadAdTemplate onFailure: error = " + errorMsg);
            }
        });
    }
}
