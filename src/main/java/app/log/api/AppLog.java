/*
 * Exposes one shared AppLogInstance through static methods, so callers can record events, set
 * headers and identities, and query state without holding an instance. The instance is built once
 * by createInstance when the class loads, and almost every method forwards its arguments unchanged
 * to it; setDebugMode instead writes a static flag in LogSettings. Setup goes through initialize
 * or initWithActivity, which share one lock and the initialized flag, so only one of them starts
 * the instance. getInstance hands out that same object, so calls made on it and calls through this
 * class act on the same state.
 */
package app.log.api;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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

import app.log.core.AppLogImpl;
import app.log.core.LogSettings;
import app.log.core.Preconditions;
import app.log.core.Settings2;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static facade over a default {@link AppLogInstance} created when the class is loaded.
 * Every method delegates to that instance.
 */
public final class AppLog {
    
    /**
     * Built during class initialization by createInstance, which the JVM runs once per class
     * loader, so every static method here reaches this one object. Being final, it cannot be
     * swapped; a later createInstance call makes a new object that this facade never uses.
     */
    public static final AppLogInstance instance = createInstance();
    /**
     * Guards the two setup entry points. In this class it is read and set only inside the
     * synchronized block on AppLog.class, and volatile makes a write visible to reads on other
     * threads. It is separate from isInitialized(), which asks the instance.
     */
    public static volatile boolean initialized = false;
    
    public static void setDebugMode(boolean enable) {
        // Writes the static LogSettings.debug field directly instead of forwarding to the
        // instance, so it takes effect whether or not the instance has been set up; isDebugMode
        // takes a different path and asks the instance.
        LogSettings.debug = enable;
    }
    
    public static void setEnabled(boolean enable) {
        instance.setEnabled(enable);
    }
    
    public static boolean isEnabled() {
        return instance.isEnabled();
    }
    
    public static void stop() {
        instance.stop();
    }
    
    /**
     * Initialize the default instance. Only the first call has an effect; an empty
     * app name in the config is replaced by "applog_stats".
     *
     * @param context Application context
     * @param config SDK configuration
     */
    public static void initialize(@NonNull Context context, @NonNull AppConfig config) {
        // Locking on the class object makes the flag check and the flag write one atomic step, and
        // initWithActivity takes the same lock, so two threads racing through either entry point
        // cannot both pass the check.
        synchronized (AppLog.class) {
            // Returns early when warnIf reports the flag as already set, which is how a second
            // call, from here or from initWithActivity, is turned away.
            if (Preconditions.warnIf(initialized, "Default AppLog is initialized, please create another instance by `AppLog.newInstance()`")) {
                return;
            }
            // Set before startInit runs, so if startInit throws, the flag stays true and later
            // setup calls are still rejected; the lock is released as the exception leaves the
            // block.
            initialized = true;
            
            String appName = config.getAppName();
            // TextUtils.isEmpty is true for both null and "", so either value becomes
            // "applog_stats"; a name such as "demo" passes through untouched. The caller's
            // AppConfig object is modified in place.
            if (TextUtils.isEmpty(appName)) {
                config.setAppName("applog_stats");
            }
            
            // Runs while the lock is held, so another thread entering initialize or
            // initWithActivity waits until startInit returns.
            instance.startInit(context, config);
        }
    }
    
    public static void setUserId(String userId) {
        instance.setUserId(userId);
    }
    
    public static void initWithParams(Context context, Map<String, String> params, boolean flag, Options options) {
        // Forwards the boolean and Options unchanged; this path neither takes the class lock nor
        // reads or sets the initialized flag.
        instance.initWithParams(context, params, flag, options);
    }
    
    public static String appendParams(Context context, String value, boolean flag, Options options) {
        return instance.appendParams(context, value, flag, options);
    }
    
    /**
     * Initialize the default instance together with an activity. Only the first call
     * has an effect; an empty app name in the config is replaced by "applog_stats".
     *
     * @param context Application context
     * @param config SDK configuration
     * @param activity Activity passed on to the instance
     */
    public static void initWithActivity(@NonNull Context context, @NonNull AppConfig config, Activity activity){
        // Same lock and flag as initialize, so once either method has passed the check, a later
        // call to the other returns early.
        synchronized (AppLog.class) {
            if (Preconditions.warnIf(initialized, "Default AppLog is initialized, please create another instance by `new AppLogInstance()`")) {
                return;
            }
            initialized = true;
            
            String appName = config.getAppName();
            if (TextUtils.isEmpty(appName)) {
                config.setAppName("applog_stats");
            }
            
            // Hands the activity to startWithActivity instead of startInit; the app-name default
            // above is applied first, exactly as in initialize.
            instance.startWithActivity(context, config, activity);
        }
    }
    
    public static void setApplication(Context context) {
        instance.setApplication(context);
    }
    
    @Deprecated
    public static String getAid() {
        return instance.getAid();
    }
    
    public static Map<String, String> getAllParams() {
        return instance.getAllParams();
    }
    
    public static void initNetwork(Context context) {
        instance.initNetwork(context);
    }
    
    /** Get the application ID (appId). */
    public static String getAppId() {
        return instance.getAppId();
    }
    
    /** Get the application key. */
    public static String getAppKey() {
        return instance.getAppKey();
    }
    
    public static boolean isStarted() {
        return instance.isStarted();
    }
    
    public static boolean isLogging() {
        return instance.isLogging();
    }
    
    public static void startSdk() {
        // Exposed as startSdk but forwards to the instance's start().
        instance.start();
    }
    
    public static boolean isDebugMode() {
        return instance.isDebugMode();
    }
    
    public static String getSdkVersion() {
        return instance.getSdkVersion();
    }
    
    /** Get the SDK configuration object. */
    public static Settings2 getConfig() {
        return instance.getConfig();
    }
    
    public static Context getContext() {
        return instance.getContext();
    }
    
    public static boolean isInitialized() {
        // Reports the instance's own state, read through the interface, rather than the static
        // initialized flag that guards the setup methods in this class.
        return instance.isInitialized();
    }
    
    public static String getSsid() {
        return instance.getSsid();
    }
    
    /** Get the current application version name. */
    public static String getVersionName() {
        return instance.getVersionName();
    }
    
    /** Get the current channel name. */
    public static String getChannelName() {
        return instance.getChannelName();
    }
    
    public static String getSessionId() {
        return instance.getSessionId();
    }
    
    /** Get the current channel. */
    public static String getChannel() {
        return instance.getChannel();
    }
    
    public static void setSessionHeader(JSONObject header) {
        instance.setSessionHeader(header);
    }
    
    public static void setRegion(String region) {
        instance.setRegion(region);
    }
    
    public static String getDeviceName() {
        return instance.getDeviceName();
    }
    
    public static void setCustomParams(Map<String, String> params) {
        instance.setCustomParams(params);
    }
    
    public static String getDid() {
        return instance.getDid();
    }
    
    public static String getUserAgent() {
        return instance.getUserAgent();
    }
    
    public static void setUserAgent(String ua) {
        instance.setUserAgent(ua);
    }
    
    public static boolean isAutoTrack() {
        return instance.isAutoTrack();
    }
    
    public static void setAutoTrackEnabled(boolean enabled) {
        instance.setAutoTrackEnabled(enabled);
    }
    
    public static boolean isForeground() {
        return instance.isForeground();
    }
    
    public static void setAutoStart(boolean autoStart) {
        instance.setAutoStart(autoStart);
    }
    
    public static void setLanguage(String language) {
        instance.setLanguage(language);
    }
    
    public static void setCustomValue(String key, Object value) {
        instance.setCustomValue(key, value);
    }
    
    public static void setCustomPair(String key, String value) {
        instance.setCustomPair(key, value);
    }
    
    /**
     * Argument order is flag first, then key, matching the interface's setCustomFlag(value, key).
     */
    public static void setCustomFlag(boolean flag, String key) {
        instance.setCustomFlag(flag, key);
    }
    
    public static void setRegionCode(String regionCode) {
        instance.setRegionCode(regionCode);
    }
    
    public static void addHeader(JSONObject header) {
        instance.addHeader(header);
    }
    
    public static ParamsProvider getParamsProvider() {
        return instance.getParamsProvider();
    }
    
    public static void setParamsProvider(ParamsProvider provider) {
        instance.setParamsProvider(provider);
    }
    
    public static void setRawHeader(JSONObject header) {
        instance.setRawHeader(header);
    }
    
    public static void setEventListener(EventCallback listener) {
        // Takes an EventCallback, a different type from the EventListener accepted by addListener
        // and removeListener.
        instance.setEventListener(listener);
    }
    
    @Nullable
    public static <T> T getCachedValue(String key, T type) {
        // The second argument, named type here, is passed as the interface's defaultValue
        // parameter; the result may be null per the annotation.
        return instance.getCachedValue(key, type);
    }
    
    public static <T> T getCachedValueAs(String key, T defaultValue, Class<T> type) {
        // Forwards key, default value and Class token unchanged; the Class token fixes T for the
        // returned value at compile time.
        return instance.getCachedValueAs(key, defaultValue, type);
    }
    
    public static void setRetryPolicy(int maxRetries, ProgressCallback callback) {
        // maxRetries is passed as the interface's times parameter; the callback is typed as
        // ProgressCallback.
        instance.setRetryPolicy(maxRetries, callback);
    }
    
    public static void addEventCallback(EventV3Callback callback) {
        instance.addEventCallback(callback);
    }
    
    /**
     * Both this and addEventCallback take an EventV3Callback and forward to differently named
     * instance methods; this class keeps no list of callbacks of its own.
     */
    public static void setEventCallback(EventV3Callback callback) {
        instance.setEventCallback(callback);
    }
    
    public static void sendEvent(JSONObject event, Callback ackCallback) {
        instance.sendEvent(event, ackCallback);
    }
    
    public static void sendRequest(JSONObject request, Callback ackCallback) {
        instance.sendRequest(request, ackCallback);
    }
    
    public static void addListener(EventListener listener) {
        instance.addListener(listener);
    }
    
    public static void removeListener(EventListener listener) {
        instance.removeListener(listener);
    }
    
    public static void setLogEnabled(boolean enabled) {
        instance.setLogEnabled(enabled);
    }
    
    public static void setLogTag(String tag) {
        instance.setLogTag(tag);
    }
    
    public static void setSyncInterval(long firstWarmUpDelay) {
        // The parameter, named firstWarmUpDelay here, is forwarded as the interval argument of the
        // interface's setSyncInterval.
        instance.setSyncInterval(firstWarmUpDelay);
    }
    
    public static void setListener(Listener listener) {
        instance.setListener(listener);
    }
    
    /**
     * The varargs array is forwarded as one array; a call with no arguments passes an empty array,
     * not null.
     */
    public static void allowClasses(Class<?>... classNames) {
        instance.allowClasses(classNames);
    }
    
    public static void setAllowedKeys(List<String> keys, boolean isRegex) {
        instance.setAllowedKeys(keys, isRegex);
    }
    
    public static void ignoreClasses(Class<?>... classNames) {
        instance.ignoreClasses(classNames);
    }
    
    public static boolean isClassIgnored(Class<?> clazz) {
        return instance.isClassIgnored(clazz);
    }
    
    public static void setIdProvider(HeaderFactory headers) {
        instance.setIdProvider(headers);
    }
    
    public static HeaderCallback getHeaderListener() {
        return instance.getHeaderListener();
    }
    
    public static void setHeaderMap(HashMap<String, Object> map) {
        instance.setHeaderMap(map);
    }
    
    public static void setQueryCallback(QueryCallback callback) {
        instance.setQueryCallback(callback);
    }
    
    public static void setHeaderCallback(HeaderCallback callback) {
        instance.setHeaderCallback(callback);
    }
    
    public static void setProfileValue(Object value, String key) {
        // Value comes before key, the reverse of setCustomValue and setPair.
        instance.setProfileValue(value, key);
    }
    
    public static void setTraceId(String traceId) {
        instance.setTraceId(traceId);
    }
    
    public static void setLocation(float lat, float lng, String address) {
        // The third argument, named address here, is passed as the interface's provider parameter.
        instance.setLocation(lat, lng, address);
    }
    
    public static void setChannel(String channel) {
        instance.setChannel(channel);
    }
    
    public static void flushEvents() {
        // Exposed as flushEvents but forwards to the instance's flush().
        instance.flush();
    }
    
    /**
     * Declares the interface method's checked reflection and JSON exceptions, so callers must
     * catch or rethrow all five.
     */
    public static void handleDeepLink(Uri uri) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException {
        instance.handleDeepLink(uri);
    }
    
    public static void setHost(@NonNull String host) {
        // host is declared @NonNull and forwarded as is; this method adds no null check of its
        // own.
        instance.setHost(host);
    }
    
    public static String getTraceId() {
        return instance.getTraceId();
    }
    
    public static void setAbConfig(String json) {
        instance.setAbConfig(json);
    }
    
    public static void clearCache() {
        instance.clearCache();
    }
    
    public static void setUserUniqueId(String uniqueId) {
        instance.setUserUniqueId(uniqueId);
    }
    
    public static void setAccount(Account account) {
        instance.setAccount(account);
    }
    
    public static void setConfig(Settings2 config) {
        instance.setConfig(config);
    }
    
    public static void setActivityCode(Activity activity, int code) {
        instance.setActivityCode(activity, code);
    }
    
    public static AppLogInstance getInstance() {
        // Returns the very object every static method here uses, so changes made through it show
        // up through the facade, and the reverse.
        return instance;
    }
    
    /** Creates the default instance behind this facade. */
    public static AppLogInstance createInstance() {
        // Each call builds a new AppLogImpl; only the one made for the instance field at class
        // load backs this facade.
        return new AppLogImpl();
    }
    
    public static AppConfig getAppConfig() {
        return instance.getAppConfig();
    }
    
    public static void setPair(String key, String value) {
        instance.setPair(key, value);
    }
    
    public static void setLaunchTime(Long ss) {
        // A boxed Long, so null can be passed and is forwarded as is.
        instance.setLaunchTime(ss);
    }
    
    public static void setAppName(String name) {
        instance.setAppName(name);
    }
    
    public static void trackPageOpen(Activity activity) {
        instance.trackPageOpen(activity);
    }
    
    // ---- View tracking ----
    
    public static void trackView(View view) {
        instance.trackView(view);
    }
    
    public static void untrackView(View view) {
        instance.untrackView(view);
    }
    
    public static boolean isViewTracked(View view) {
        return instance.isViewTracked(view);
    }
    
    public static boolean isTracking() {
        return instance.isTracking();
    }
    
    public static void setViewLabel(View view, String name) {
        instance.setViewLabel(view, name);
    }
    
    public static void setViewName(View view, String name) {
        instance.setViewName(view, name);
    }
    
    public static JSONObject getViewInfo(View view) {
        return instance.getViewInfo(view);
    }
    
    public static void setViewExtras(View view, JSONObject extras) {
        instance.setViewExtras(view, extras);
    }
    
    public static void setClickLabel(View view, String label) {
        instance.setClickLabel(view, label);
    }
    
    // ---- Config methods ----
    
    public static void setHeaderFilter(JSONObject filter) {
        instance.setHeaderFilter(filter);
    }
    
    public static void registerObject(Object target) {
        instance.registerObject(target);
    }
    
    public static void setObjectPayload(Object key, JSONObject payload) {
        instance.setObjectPayload(key, payload);
    }
    
    public static void setAbTestOptions(JSONObject options) {
        instance.setAbTestOptions(options);
    }
    
    public static void clearData() {
        instance.clearData();
    }
    
    public static Reporter getReporter() {
        return instance.getReporter();
    }
    
    public static EventStore getEventStore() {
        return instance.getEventStore();
    }
    
    public static QueryHandler getEventHandler(@NonNull String key) {
        return instance.getEventHandler(key);
    }
    
    public static void setConfigStore(ConfigStore configStore) {
        instance.setConfigStore(configStore);
    }
    
    // ---- Event tracking ----
    
    public static void bindIdentity(Map<String, String> identityMap, IDBindCallback callback) {
        instance.bindIdentity(identityMap, callback);
    }
    
    public static JSONObject getPendingEvents() {
        return instance.getPendingEvents();
    }
    
    public static void trackActivity(Activity activity, JSONObject extras) {
        instance.trackActivity(activity, extras);
    }
    
    public static void trackCustom(String eventName, JSONObject extras) {
        instance.trackCustom(eventName, extras);
    }
    
    /**
     * Track an event by name with optional parameters and priority.
     *
     * @param eventName Event name
     * @param params Event parameters
     * @param priority Event priority
     */
    public static void trackEvent(@NonNull String eventName, @Nullable Bundle params, int priority) {
        instance.trackEvent(eventName, params, priority);
    }
    
    /** Track an event from Bundle data. */
    public static void trackBundle(@NonNull String eventName, @Nullable Bundle params) {
        instance.trackBundle(eventName, params);
    }
    
    /**
     * Track an event from JSON extras.
     * @param eventName Event name
     * @param extras JSON extras object
     */
    public static void trackEventWithExtras(@NonNull String eventName, @Nullable JSONObject extras) {
        instance.trackEventWithExtras(eventName, extras);
    }
    
    /**
     * Track an event with priority from JSON extras.
     * @param eventName Event name
     * @param extras JSON extras object
     * @param priority Event priority
     */
    public static void trackWithPriority(@NonNull String eventName, @Nullable JSONObject extras, int priority) {
        instance.trackWithPriority(eventName, extras, priority);
    }
    
    public static void sync() {
        instance.sync();
    }
    
    /** Get the latest header. Returns null if not yet available. */
    @Nullable public static JSONObject getHeader() {
        return instance.getHeader();
    }
    
    public static void addEventListener(EventCallback listener) {
        instance.addEventListener(listener);
    }
    
    public static void trackViewExtras(View view, JSONObject extras) {
        instance.trackViewExtras(view, extras);
    }
    
    public static void setCustomHeaders(JSONObject headers) {
        instance.setCustomHeaders(headers);
    }
    
    public static void trackDialog(Dialog dialog, String name) {
        instance.trackDialog(dialog, name);
    }
    
    /** track event v3. */
    public static void trackEventV3(@NonNull String tag, @Nullable JSONObject params) {
        // Exposed as trackEventV3 but forwards to onEventV3 on the instance.
        instance.onEventV3(tag, params);
    }
    
    /**
     * Fetch the result asynchronously.
     * @param callback Callback to receive the result, may be null
     */
    @AnyThread
    public static void fetchResult(@Nullable ResultCallback callback) {
        // callback may be null and the call may come from any thread, per the annotations shared
        // with the interface method.
        instance.fetchResult(callback);
    }
    
    public static void setResultCallback(@Nullable ResultCallback callback) {
        instance.setResultCallback(callback);
    }
    
}
