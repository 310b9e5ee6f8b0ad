/*
 * Gathers device identifiers and opens intents and downloads for the ad code. Each telephony
 * lookup (IMEI, IMSI, SIM serial, per-slot line number and SIM state) goes to TelephonyManager
 * directly or by reflection, and thrown errors become null or -1. The OAID path is asynchronous.
 * fetchOaid posts to a main-looper Handler, registerIdsListener stores the listener, loadOaidSdk
 * reaches the OAID helper library only by reflection and passes it a dynamic proxy, and
 * OaidInvocationHandler returns the result into the static OAID field through the listener. The
 * static Handler also works as an in-flight marker that these steps set and clear, and the user
 * agent is computed once and cached.
 */
package ad.api;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;

import app.support.log.Logger;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 设备帮助类，用于处理设备相关操作。
 */
public class DeviceHelper {
    /**
     * Taken once from the http.agent system property in the static block. getUserAgent falls back
     * to it when the WebView default agent is unavailable.
     */
    private static final String DEFAULT_USER_AGENT;
    /**
     * Method names passed to invokeTelephonyMethod. Each must name a public TelephonyManager
     * method that takes a single int.
     */
    private static final String SIM_LINE_NUMBER = "getLine1Number";
    private static final String SIM_IMEI = "getImei";
    private static final String SIM_STATE = "getSimState";
    private static final String TAG = "AdBridge";

    /**
     * Filled by getUserAgent. Once it is non-empty, it is returned unchanged for the rest of the
     * process.
     */
    private static String sUserAgent;

    /**
     * Set by registerIdsListener and read by OaidInvocationHandler when the library reports. A
     * later registration replaces it.
     */
    private static OaidListener _listener;

    public static OaidListener getListener() {
        return _listener;
    }

    /**
     * 设置 OAID
     *
     * @param oaid OAID
     * @return OAID
     */
    public static String setOaid(final String oaid) {
        // The stored value is what fetchOaid returns and what blocks it from starting new lookups.
        DeviceHelper.mOAID = oaid;
        return oaid;
    }

    /**
     * 获取 Handler
     *
     * @return Handler
     */
    public static Handler getHandler() {
        return mHandler;
    }

    /**
     * 设置 Handler
     *
     * @param handler Handler
     * @return Handler
     */
    public static Handler setHandler(final Handler handler) {
        mHandler = handler;
        return handler;
    }

    /**
     * Non-null while an OAID lookup is pending. fetchOaid starts a lookup only when this is null
     * and no OAID is cached. It is reset to null on success and on the failure paths in
     * registerIdsListener, loadOaidSdk and the proxy.
     */
    private static Handler mHandler;

    private static String mOAID;

    private static String mAAID;

    private static String mVAID;

    /**
     * Last result code of the reflective InitSdk call. It stays -1 until that call has returned in
     * this process.
     */
    private static int MSASupportResult = -1;

    static {
        DEFAULT_USER_AGENT = System.getProperty("http.agent");
    }

    /**
     * 设置 AAID
     *
     * @param aaid AAID
     * @return AAID
     */
    public static String setAaid(final String aaid) {
        DeviceHelper.mAAID = aaid;
        return aaid;
    }

    /**
     * 设置 VAID
     *
     * @param vaid VAID
     * @return VAID
     */
    public static String setVaid(final String vaid) {
        DeviceHelper.mVAID = vaid;
        return vaid;
    }

    // 判断设备是否能处理指定的Intent
    public static boolean canHandleIntent(final Context context, final Intent intent) {
        // Returns true when at least one activity resolves the intent (queried with flags 0). A
        // NullPointerException, for example from a null context, yields false.
        try {
            PackageManager packageManager = context.getPackageManager();
            Logger.debug(TAG, "deviceCanHandleIntent: 查询已安装应用列表");
            boolean noResult = packageManager.queryIntentActivities(intent, 0).isEmpty();
            return !noResult;
        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * 下载APK文件。
     *
     * @param context 上下文
     * @param from    APK下载链接
     * @param to      文件名称
     * @return 下载ID
     */
    public static long downloadApk(final Context context, String from, String to) {
        try {
            if (from == null || from.isEmpty()) {
                return -1L;
            }
            String uriStr = from.trim();
            if (!uriStr.startsWith("http")) {
                uriStr = "http://" + uriStr;
            }
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(uriStr));
            File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File dir = new File(downloadsDir, to);
            // Adding the separator makes the prefix test match whole path segments. Example: with
            // base /x/Download/, a name resolving to /x/Downloads2/a.apk is rejected, and
            // "../a.apk" is rejected because it resolves above the base.
            String basePath = downloadsDir.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            if (!dir.getCanonicalPath().startsWith(basePath)) {
                return -1L;
            }
            request.setTitle(dir.getName());
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setAllowedOverRoaming(true);
            request.setVisibleInDownloadsUi(true);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // A plain file sitting at the parent path is deleted and replaced by a directory. If
            // mkdirs fails in either case, the method returns -1L before enqueuing.
            File parentDir = dir.getParentFile();
            if (parentDir.exists()) {
                if (!parentDir.isDirectory()) {
                    parentDir.delete();
                    if (!parentDir.mkdirs()) {
                        return -1L;
                    }
                }
            } else if (!parentDir.mkdirs()) {
                return -1L;
            }
            // Downloads send the same cached user agent as ad requests.
            request.addRequestHeader("User-Agent", getUserAgent(context));
            request.setDestinationUri(Uri.fromFile(dir));
            Context appContext = context.getApplicationContext();
            DownloadManager dm =
                    (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
            // enqueue only queues the request; the system performs the transfer, and the returned
            // id identifies it.
            return dm.enqueue(request);
        } catch (Throwable ex) {
            Logger.e("downloadapk", ex.getMessage());
        }
        return -1L;
    }

    /**
     * 获取 AAID
     *
     * @return AAID
     */
    public static String getAaid() {
        return DeviceHelper.mAAID;
    }

    /**
     * 返回 SIM 卡序列号
     *
     * @param context 上下文
     * @return SIM 卡序列号
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSimSerial(final Context context) {
        // Any Throwable, including a SecurityException when a permission is missing, is logged and
        // ends in null.
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE
            );
            if (tm != null) {
                return tm.getSimSerialNumber();
            }
        } catch (Throwable e) {
            Logger.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * 获取用户代理信息。
     *
     * @param context 上下文
     * @return 用户代理信息字符串
     */
    public static String getUserAgent(final Context context) {
        // Once a value is cached it is returned without further work.
        if (!TextUtils.isEmpty(sUserAgent)) {
            return sUserAgent;
        }
        String defaultUserAgent;
        // On API 17 and above, the WebView default agent is used, falling back to the http.agent
        // property if that call throws. Below API 17, only the property is used.
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                defaultUserAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                defaultUserAgent = DEFAULT_USER_AGENT;
            }
        } else {
            defaultUserAgent = DEFAULT_USER_AGENT;
        }
        // When both sources are null, the still-empty cache is returned and the next call tries
        // again.
        if (defaultUserAgent == null) {
            return sUserAgent;
        }
        StringBuilder userAgent = new StringBuilder();
        int length = defaultUserAgent.length();
        for (int i = 0; i < length; ++i) {
            char c = defaultUserAgent.charAt(i);
            if (c <= 31 || c >= 127) {
                userAgent.append(String.format("\\u%04x", (int) c));
            } else {
                userAgent.append(c);
            }
        }
        sUserAgent = userAgent.toString();
        return sUserAgent;
    }

    /**
     * 获取 IMEI
     *
     * @param context 上下文
     * @return IMEI
     */
    @SuppressLint("MissingPermission")
    public static String getImei(final Context context) {
        // On API 26 and above, getImei is tried first. If it returns empty, getDeviceId is used,
        // and getMeid only when getDeviceId throws. Below API 26, only getDeviceId is used. Any
        // Exception from the outer lookup yields null.
        try {
            final TelephonyManager tm =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return null;
            }
            String imei;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = tm.getImei();
                if (TextUtils.isEmpty(imei)) {
                    try {
                        return tm.getDeviceId();
                    } catch (Throwable ignored) {
                        return tm.getMeid();
                    }
                }
            } else {
                imei = tm.getDeviceId();
            }
            if (imei != null) {
                return imei;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * 获取指定卡槽的 IMEI
     *
     * @param context 上下文
     * @param slotId  卡槽位置
     * @return IMEI
     */
    @SuppressLint("MissingPermission")
    public static String getImeiForSlot(final Context context, int slotId) {
        // Follows the same order as getImei but per slot. API 23 to 25 uses getDeviceId(slotId),
        // and below API 23 the slot is ignored and the default device id is returned.
        try {
            final TelephonyManager tm =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return null;
            }
            String imei;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = tm.getImei(slotId);
                if (TextUtils.isEmpty(imei)) {
                    try {
                        return tm.getDeviceId(slotId);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        return tm.getMeid(slotId);
                    }
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                imei = tm.getDeviceId(slotId);
            } else {
                imei = tm.getDeviceId();
            }
            if (imei != null) {
                return imei;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * 获取 IMSI
     *
     * @param context 上下文
     * @return IMSI
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSubscriberId(final Context context) {
        // Returns the subscriber id, or null when the service is missing or the call throws
        // (logged).
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE
            );
            if (tm != null) {
                return tm.getSubscriberId();
            }
        } catch (Throwable e) {
            Logger.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * 获取 OAID
     *
     * @param context 上下文
     * @return OAID
     */
    public static String fetchOaid(Context context) {
        // The lookup runs later on the main looper. The call that starts it therefore returns the
        // old, empty value, and the OAID appears only after OnIdsAvalid fires. Until then, or until
        // the lookup fails, the handler stays set, so further calls just return the cache.
        if (TextUtils.isEmpty(DeviceHelper.mOAID) && null == getHandler()) {
            // The Handler is stored before posting, so a second call that arrives before the
            // posted task runs sees it set and posts nothing.
            DeviceHelper.setHandler(new Handler(Looper.getMainLooper()));
            DeviceHelper.getHandler().post(() -> {
                try {
                    DeviceHelper.registerIdsListener(context, new OaidListener() {
                        @Override
                        public void OnIdsAvalid(@NonNull String oaid) {
                            DeviceHelper.setOaid(oaid);
                            if (getHandler() != null) {
                                // On success, pending posts are removed and the handler is
                                // dropped. From then on the non-empty OAID keeps fetchOaid from
                                // starting another lookup.
                                getHandler().removeCallbacksAndMessages(null);
                                setHandler(null);
                            }
                        }

                        @Override
                        public void onAppIdsUpdated(@NonNull String aaid, String vaid) {
                            DeviceHelper.setAaid(aaid);
                            DeviceHelper.setVaid(vaid);
                        }
                    });
                } catch (Exception e) {
                    Logger.e(TAG, e.getMessage());
                }
            });
        }
        // Null or empty until the first OAID has arrived through the listener.
        return mOAID;
    }

    /**
     * 注册 IDS 监听器
     *
     * @param context     上下文
     * @param appIdsUpdater OAID 监听器
     */
    public static void registerIdsListener(final Context context, final OaidListener appIdsUpdater) {
        try {
            // The listener is stored before loadOaidSdk runs, because the proxy looks it up
            // through getListener when the library reports.
            DeviceHelper._listener = appIdsUpdater;
            try {
                loadOaidSdk(context);
            } catch (Throwable throwable) {
                Logger.e(TAG, "getOAID error " + throwable.getMessage());
                // Clearing the handler after a load failure lets a later fetchOaid call start a
                // fresh lookup.
                DeviceHelper.setHandler(null);
            }

        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    /**
     * 加载 OAID SDK
     *
     * @param context 上下文
     * @throws Exception 异常
     */
    private static void loadOaidSdk(Context context) throws Exception {
        // Runs in three steps: an optional JLibrary entry call, locating the listener interface,
        // then handing a proxy to InitSdk.
        Class<?> iIdentifierListener = null;
        try {
            Class<?> jlibrary = null;
            // If this class exists and its static classLoader field is null, InitEntry is invoked
            // with the context. Any exception in this block is ignored, so a runtime without the
            // class still proceeds.
            jlibrary = Class.forName("com.bun.miitmdid.core.JLibrary");
            Field field = jlibrary.getField("classLoader");
            Object o = field.get(jlibrary);
            if (o == null) {
                Method InitEntry = jlibrary.getMethod("InitEntry", Context.class);
                InitEntry.invoke(jlibrary, context);
                Logger.e(TAG, "field:" + field);
            }
        } catch (Exception e) {
            // JLibrary 为可选项
        }

        try {
            // Three fully qualified names are tried in order. If the last one is also missing,
            // ClassNotFoundException propagates to registerIdsListener, which logs it and clears
            // the handler.
            iIdentifierListener =
                    Class.forName("com.bun.miitmdid.core.IIdentifierListener");
        } catch (ClassNotFoundException e) {
            try {
                iIdentifierListener = Class.forName("com.bun.supplier.IIdentifierListener");
            } catch (ClassNotFoundException ec) {
                iIdentifierListener = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            }
        }

        OaidInvocationHandler o = new OaidInvocationHandler();
        // The proxy implements whichever interface was found, so this code builds without the
        // library. Every call the library makes on it arrives in OaidInvocationHandler.invoke.
        Object miitHelperListener = Proxy.newProxyInstance(context.getClassLoader(), new Class[]{iIdentifierListener}, o);
        Class<?> MdidSdkHelper = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
        Method InitSdk = MdidSdkHelper.getDeclaredMethod("InitSdk", Context.class,
                boolean.class, iIdentifierListener);
        // InitSdk is invoked statically with the context, true and the proxy. The result is cast
        // to int, so a non-Integer return throws to registerIdsListener.
        int result = (int) InitSdk.invoke(null, context, true, miitHelperListener);
        MSASupportResult = result;
        // Every nonzero code is logged. For all codes except the one compared above, the handler
        // is cleared so fetchOaid can retry. With that code the handler stays set, and fetchOaid
        // starts no new lookup while the OAID is empty.
        if (result != 0) {
            String s = String.valueOf(result);
            if (s.equals("1008614")) {
                Logger.e(TAG, "msa sdk error: " + s);
            } else {
                Logger.e(TAG,
                        "无法获取OAID,请确保应用正确集成OAID: " + s);
                DeviceHelper.setHandler(null);
            }
        }
    }

    /**
     * Receives every call made on the proxy and returns null for each. Only OnSupport is acted on.
     * When its first argument is true, the second is treated as an IdSupplier, getOAID is invoked
     * on it by reflection, and a non-empty result goes to the registered listener. The IdSupplier
     * class is looked up under the same three package layouts as the listener interface.
     */
    public static class OaidInvocationHandler implements InvocationHandler {
        public OaidInvocationHandler() {

        }

        @Override
        public Object invoke(Object o, Method method,
                             Object[] objects) throws Throwable {
            try {
                if ("OnSupport".equals(method.getName())) {
                    boolean supported = (boolean) objects[0];
                    if (supported) {
                        Class<?> idsupplier;
                        try {
                            idsupplier = Class.forName("com.bun.miitmdid.supplier.IdSupplier");
                        } catch (ClassNotFoundException e) {
                            try {
                                idsupplier = Class.forName("com.bun.supplier.IdSupplier");
                            } catch (ClassNotFoundException ec) {
                                idsupplier = Class.forName("com.bun.miitmdid.interfaces.IdSupplier");
                            }
                        }
                        Method getOAID = idsupplier.getDeclaredMethod("getOAID");
                        String oaid = (String) getOAID.invoke(objects[1]);
                        if (DeviceHelper.getListener() != null && !TextUtils.isEmpty(oaid)) {
                            DeviceHelper.getListener().OnIdsAvalid(oaid);
                        }
                        Logger.e(TAG, "oaid:" + oaid);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // After any OnSupport call that left no OAID stored (unsupported device, empty result,
            // no listener or a reflection error), the handler is cleared so the next fetchOaid
            // starts over.
            if ("OnSupport".equals(method.getName()) && TextUtils.isEmpty(DeviceHelper.mOAID)) {
                DeviceHelper.setHandler(null);
            }
            return null;
        }
    }

    private static void startActivity(final Context context, final Intent intent) {
        try {
            // NEW_TASK is required when starting an activity from a non-activity context. Any
            // failure is printed and swallowed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获取 VAID
     *
     * @return VAID
     */
    public static String getVaid() {
        return mVAID;
    }

    /**
     * 打开 Intent
     *
     * @param context 上下文
     * @param intent  Intent
     * @return 是否成功打开
     */
    public static boolean openIntentIfSupported(
            final Context context,
            final Intent intent) {
        // 判断设备是否能处理Intent
        boolean canHandleIntent = DeviceHelper.canHandleIntent(context, intent);
        // true means an activity resolved the intent and a start was attempted. Because
        // startActivity swallows its errors, it does not confirm that the activity opened.
        if (canHandleIntent) {
            // 开始启动Activity
            DeviceHelper.startActivity(context, intent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 打开 URI
     *
     * @param context 上下文
     * @param uri    URI
     * @return 是否成功打开
     */
    public static boolean openUri(
            final Context context,
            final Uri uri) {
        // Plain ACTION_VIEW, checked for a handler before it is started.
        return DeviceHelper.openIntentIfSupported(context,
                new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * 在浏览器中打开 URI
     *
     * @param context 上下文
     * @param uri    URI
     * @return 是否成功打开
     */
    public static boolean openUriInBrowser(final Context context, final Uri uri) {
        // Unlike openUri, nothing checks for a handler and nothing is caught. If no activity
        // accepts the intent, the ActivityNotFoundException from startActivity reaches the caller;
        // otherwise it returns true.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        String category = "android.intent.category.BROWSABLE";
        intent.addCategory(category);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * 反射调用 TelephonyManager 方法。
     *
     * @param context     上下文
     * @param methodName  方法名
     * @param slotId      卡槽位置
     * @return 反射调用结果
     */
    public Object invokeTelephonyMethod(Context context, String methodName, int slotId) {
        // Looks up a public method with one int parameter by name on the manager's runtime class
        // and calls it with slotId. Any failure, or a null result, yields null.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Class<?> telephonyClass;

        try {
            telephonyClass = Class.forName(telephonyManager.getClass().getName());
            Method method = telephonyClass.getMethod(methodName, int.class);
            Object ret = method.invoke(telephonyManager, slotId);
            if (ret != null) {
                return ret;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取指定卡槽的电话号码
     *
     * @param context 上下文
     * @param slotId  槽位id
     * @return 电话号码
     */
    public String getLine1NumberForSlot(Context context, int slotId) {
        // The SIM state is queried by slot, but the number is requested with the subscription id
        // from getSubId, which is -1 if that lookup failed. The result is null when the SIM is not
        // ready or anything throws.
        try {
            if (isSimReady(context, slotId)) {
                return (String) invokeTelephonyMethod(context, SIM_LINE_NUMBER, getSubId(context, slotId));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 检查指定卡槽的SIM卡是否已准备好
     *
     * @param context 上下文
     * @param slotId  槽位id
     * @return 是否ready
     */
    public boolean isSimReady(Context context, int slotId) {
        // The reflective result is parsed from its string form. ABSENT and UNKNOWN count as not
        // ready, and every other state counts as ready. A non-numeric value throws
        // NumberFormatException to the caller.
        Object st = invokeTelephonyMethod(context, SIM_STATE, slotId);
        if (st != null) {
            int state = Integer.parseInt(st.toString());
            return !(state == TelephonyManager.SIM_STATE_ABSENT
                    || state == TelephonyManager.SIM_STATE_UNKNOWN);
        }
        return false;
    }

    /**
     * 根据slotId获取subId
     *
     * @param context 上下文
     * @param slotId  卡槽编号
     * @return subid
     */
    @SuppressLint("NewApi")
    public int getSubId(Context context, int slotId) {
        // The subscription service is fetched by its string name. getSubId(int) is called
        // reflectively and the first element of the returned int array is used. Any failure,
        // including an empty array, yields -1.
        final String TELEPHONY_SUBSCRIPTION_SERVICE = "telephony_subscription_service";
        try {
            //获取SubscriptionManager
            SubscriptionManager localSubscriptionManager = (SubscriptionManager) context.getSystemService(TELEPHONY_SUBSCRIPTION_SERVICE);
            Class<?> localClass = Class.forName(localSubscriptionManager.getClass().getName());

            Object ret = localClass.getMethod("getSubId", int.class).invoke(localSubscriptionManager, slotId);
            if (ret != null) {
                Logger.debug(TAG, "slotId:" + slotId + ";" + ((int[]) ret)[0]);
                return ((int[]) ret)[0];
            }
        } catch (Throwable throwable) {
            Logger.e(TAG, "getSubidBySlotId: ", throwable);
        }
        return -1;
    }

    /**
     * OAID 监听器
     */
    public interface OaidListener {
        /**
         * OAID 获取成功回调
         *
         * @param oaid OAID
         */
        void OnIdsAvalid(@NonNull String oaid);

        /**
         * AppIds 更新成功回调
         *
         * @param aaid AAID
         * @param vaid VAID
         */
        void onAppIdsUpdated(@NonNull String aaid, String vaid);
    }
}
