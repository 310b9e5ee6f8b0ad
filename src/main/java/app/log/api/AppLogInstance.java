/*
 * Declares the full contract of an analytics instance: setup, enabling and lifecycle, identifiers
 * and headers, custom parameters, view and event tracking, caching and callbacks. AppLog wraps a
 * single implementation of it in static methods. Several members, such as getEngine, getMonitor,
 * setInterceptor and setLogLevel, have no static wrapper in AppLog, so callers reach them only
 * through an instance. The interface itself holds no state; ordering rules come from its callers,
 * as AppLog calls startInit or startWithActivity only after filling in an empty app name.
 */
package app.log.api;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.oneid.IDBindCallback;

import app.log.api.callback.Callback;
import app.log.api.listener.Listener;
import app.log.api.query.QueryCallback;
import app.log.api.query.QueryHandler;
import app.log.api.report.Reporter;
import app.log.api.store.EventStore;

import app.log.core.Engine;
import app.log.core.Interceptor;
import app.log.core.Monitor;
import app.log.core.Settings2;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Core interface of the analytics SDK: event recording, user profiling and configuration.
 */
public interface AppLogInstance {

    void setLogTag(String logTag);

    void setAppName(String name);

    void untrackView(View view);

    void initContext(Context context);

    void setEnabled(boolean enabled);

    void setCustomParams(Map<String, String> params);

    void setViewLabel(View view, String label);

    ParamsProvider getParamsProvider();

    String getAppKey();

    void setCustomHeaders(JSONObject headers);

    void setAbConfig(String configJson);

    /**
     * Value comes first and the property key second.
     */
    void setProfileValue(Object value, String propertyKey);

    void sync();

    void setProfileKeys(String[] keys);

    void setClickLabel(View view, String label);

    boolean isEnabled();

    void setParamsProvider(ParamsProvider paramsProvider);

    boolean isClassIgnored(Class<?> clazz);

    void setRegion(String region);

    Settings2 getConfig();

    void initWithParams(Context context, Map<String, String> params, boolean flag, Options options);

    void setUserUniqueId(String uniqueId);

    void setAllowedKeys(List<String> keys, boolean isRegex);

    boolean isViewTracked(View view);

    String getVersionName();

    void setHeaderFilter(JSONObject filter);

    void initNetwork(Context context);

    boolean isInitialized();

    void sendEvent(JSONObject event, Callback callback);

    void setAutoStart(boolean autoStart);

    QueryHandler getEventHandler(@NonNull String key);

    /**
     * Used by AppLog.initWithActivity as the alternative to startInit; AppLog passes a config
     * whose empty app name has already been replaced.
     */
    void startWithActivity(@NonNull Context context, @NonNull AppConfig config, Activity initialActivity);

    void setViewExtras(View view, JSONObject extras);

    void setLogLevel(int level);

    String getChannelName();

    void setConfigStore(ConfigStore configStore);

    JSONObject getPendingEvents();

    /**
     * Called by AppLog.initialize under its class lock, and only when the initialized flag was not
     * yet set.
     */
    void startInit(@NonNull Context context, @NonNull AppConfig config);

    HeaderCallback getHeaderListener();

    String getUserId();

    String getDeviceName();

    void setObjectPayload(Object key, JSONObject payload);

    void setPair(String key, String value);

    void setIdProvider(HeaderFactory factory);

    void removeListener(EventListener listener);

    void setViewName(View view, String label);

    boolean isAutoTrack();

    void sendRequest(JSONObject request, Callback callback);

    void setCustomPair(String key, String value);

    void setAccount(Account account);

    void setConfig(Settings2 config);

    void setAutoTrackEnabled(boolean enabled);

    void setHost(@NonNull String host);

    String getSsid();

    void trackView(View view);

    Engine getEngine();

    void registerObject(Object target);

    void setApplication(Context context);

    void setUserAgent(String userAgent);

    void ignoreClasses(Class<?>... classes);

    String getTraceId();

    String getChannel();

    void setAbTestOptions(JSONObject options);

    String getUserAgent();

    void setEventListener(EventCallback listener);

    boolean isTracking();

    EventStore getEventStore();

    void setLanguage(String lang);

    void trackEvent(@NonNull String eventName, @Nullable Bundle properties, int priority);

    JSONObject getViewInfo(View view);

    /**
     * Reached from AppLog.flushEvents.
     */
    void flush();

    void clearData();

    @Nullable
    <T> T getCachedValue(String key, T defaultValue);

    void clearCache();

    /**
     * AppLog.getAid forwards here and carries the same deprecation.
     */
    @Deprecated
    String getAid();

    String getAppId();

    Context getContext();

    String getDid();

    /**
     * May return null, so callers of AppLog.getHeader must check before use.
     */
    @Nullable
    JSONObject getHeader();

    String getSdkVersion();

    String getSessionId();

    void setRegionCode(String code);

    String appendParams(Context context, String value, boolean flag, Options options);

    void setSyncInterval(long interval);

    /**
     * Takes a boxed Long, so null is a legal argument at the type level.
     */
    void setLaunchTime(Long endTime);

    int getNetworkType();

    void setCustomValue(String key, Object value);

    void trackCustom(String eventName, JSONObject properties);

    void allowClasses(Class<?>... classes);

    void addEventListener(EventCallback listener);

    /**
     * AppLog.setLocation forwards its address argument as provider.
     */
    void setLocation(float latitude, float longitude, String provider);

    void setRetryPolicy(int times, ProgressCallback callback);

    boolean isLogging();

    Map<String, String> getAllParams();

    <T> T getCachedValueAs(String key, T defaultValue, Class<T> type);

    boolean isForeground();

    Monitor getMonitor();

    void addListener(EventListener listener);

    void trackViewExtras(View view, JSONObject extras);

    void setLogEnabled(boolean enabled);

    void setUserId(String userId);

    void trackDialog(Dialog dialog, String screenName);

    void setActivityCode(Activity activity, int nextCode);

    boolean isStarted();

    void setEventCallback(EventV3Callback eventCallback);

    /**
     * Reached from AppLog.trackEventV3; eventName is non-null, properties may be null.
     */
    void onEventV3(@NonNull String eventName, @Nullable JSONObject properties);

    Listener getListener();

    void trackActivity(Activity activity, JSONObject properties);

    void trackBundle(@NonNull String eventName, @Nullable Bundle bundle);

    boolean isLaunched();

    boolean isDebugMode();

    /**
     * The boolean comes first and the key second.
     */
    void setCustomFlag(boolean value, String key);

    void setHeaderCallback(HeaderCallback callback);

    void trackPageOpen(Activity activity);

    void addHeader(JSONObject headerPatch);

    AppConfig getAppConfig();

    void trackWithPriority(@NonNull String eventName, @Nullable JSONObject properties, int priority);

    void setResultCallback(@Nullable ResultCallback callback);

    /**
     * Reached from AppLog.startSdk.
     */
    void start();

    /**
     * Declares checked reflection and JSON exceptions, which pass through AppLog.handleDeepLink
     * unchanged.
     */
    void handleDeepLink(Uri data) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException;

    void bindIdentity(Map<String, String> data, IDBindCallback callback);

    Reporter getReporter();

    void trackEventWithExtras(@NonNull String eventName, @Nullable JSONObject properties);

    /**
     * No AppLog wrapper exists, so an interceptor can be installed only on an instance obtained
     * directly.
     */
    void setInterceptor(Interceptor interceptor);

    void stop();

    void setRawHeader(JSONObject header);

    void setListener(Listener listener);

    void setQueryCallback(QueryCallback queryCallback);

    void setTraceId(String traceId);

    void addEventCallback(EventV3Callback callback);

    /**
     * Implementations must accept calls from any thread and a null callback.
     */
    @AnyThread
    void fetchResult(@Nullable ResultCallback callback);

    QueryCallback getQueryCallback();

    void setHeaderMap(HashMap<String, Object> headerMap);

    void setSessionHeader(JSONObject header);

    void setChannel(String channel);
}
