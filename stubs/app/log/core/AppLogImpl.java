/*
 * Stand-in for the AppLog analytics SDK's core (the app names it app.log.core), which no registry
 * serves: it keeps the switches, user id and start config it is given and reports nothing.
 */
package app.log.core;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.api.*;
import app.log.api.callback.Callback;
import app.log.api.listener.Listener;
import app.log.api.query.QueryCallback;
import app.log.api.query.QueryHandler;
import app.log.api.report.Reporter;
import app.log.api.store.EventStore;
import com.bytedance.applog.oneid.IDBindCallback;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class AppLogImpl implements AppLogInstance {
    private boolean enabled = true;
    private boolean started;
    private String userId;
    private Context context;
    private AppConfig appConfig;

    @Override
    public void setLogTag(String logTag) {
    }

    @Override
    public void setAppName(String name) {
        if (appConfig != null) appConfig.setAppName(name);
    }

    @Override
    public void untrackView(View view) {
    }

    @Override
    public void initContext(Context context) {
        this.context = context;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void setCustomParams(Map<String, String> params) {
    }

    @Override
    public void setViewLabel(View view, String label) {
    }

    @Override
    public ParamsProvider getParamsProvider() {
        return null;
    }

    @Override
    public String getAppKey() {
        return null;
    }

    @Override
    public void setCustomHeaders(JSONObject headers) {
    }

    @Override
    public void setAbConfig(String configJson) {
    }

    @Override
    public void setProfileValue(Object value, String propertyKey) {
    }

    @Override
    public void sync() {
    }

    @Override
    public void setProfileKeys(String[] keys) {
    }

    @Override
    public void setClickLabel(View view, String label) {
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setParamsProvider(ParamsProvider paramsProvider) {
    }

    @Override
    public boolean isClassIgnored(Class<?> clazz) {
        return false;
    }

    @Override
    public void setRegion(String region) {
    }

    @Override
    public Settings2 getConfig() {
        return null;
    }

    @Override
    public void initWithParams(Context context, Map<String, String> params, boolean flag, Options options) {
    }

    @Override
    public void setUserUniqueId(String uniqueId) {
    }

    @Override
    public void setAllowedKeys(List<String> keys, boolean isRegex) {
    }

    @Override
    public boolean isViewTracked(View view) {
        return false;
    }

    @Override
    public String getVersionName() {
        return null;
    }

    @Override
    public void setHeaderFilter(JSONObject filter) {
    }

    @Override
    public void initNetwork(Context context) {
    }

    @Override
    public boolean isInitialized() {
        return appConfig != null;
    }

    @Override
    public void sendEvent(JSONObject event, Callback callback) {
    }

    @Override
    public void setAutoStart(boolean autoStart) {
    }

    @Override
    public QueryHandler getEventHandler(@NonNull String key) {
        return null;
    }

    @Override
    public void startWithActivity(@NonNull Context context, @NonNull AppConfig config, Activity initialActivity) {
        startInit(context, config);
    }

    @Override
    public void setViewExtras(View view, JSONObject extras) {
    }

    @Override
    public void setLogLevel(int level) {
    }

    @Override
    public String getChannelName() {
        return getChannel();
    }

    @Override
    public void setConfigStore(ConfigStore configStore) {
    }

    @Override
    public JSONObject getPendingEvents() {
        return null;
    }

    @Override
    public void startInit(@NonNull Context context, @NonNull AppConfig config) {
        this.context = context;
        this.appConfig = config;
        this.started = true;
    }

    @Override
    public HeaderCallback getHeaderListener() {
        return null;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getDeviceName() {
        return null;
    }

    @Override
    public void setObjectPayload(Object key, JSONObject payload) {
    }

    @Override
    public void setPair(String key, String value) {
    }

    @Override
    public void setIdProvider(HeaderFactory factory) {
    }

    @Override
    public void removeListener(EventListener listener) {
    }

    @Override
    public void setViewName(View view, String label) {
    }

    @Override
    public boolean isAutoTrack() {
        return false;
    }

    @Override
    public void sendRequest(JSONObject request, Callback callback) {
    }

    @Override
    public void setCustomPair(String key, String value) {
    }

    @Override
    public void setAccount(Account account) {
    }

    @Override
    public void setConfig(Settings2 config) {
    }

    @Override
    public void setAutoTrackEnabled(boolean enabled) {
    }

    @Override
    public void setHost(@NonNull String host) {
    }

    @Override
    public String getSsid() {
        return null;
    }

    @Override
    public void trackView(View view) {
    }

    @Override
    public Engine getEngine() {
        return null;
    }

    @Override
    public void registerObject(Object target) {
    }

    @Override
    public void setApplication(Context context) {
        this.context = context;
    }

    @Override
    public void setUserAgent(String userAgent) {
    }

    @Override
    public void ignoreClasses(Class<?>... classes) {
    }

    @Override
    public String getTraceId() {
        return null;
    }

    @Override
    public String getChannel() {
        return appConfig == null ? null : appConfig.getChannel();
    }

    @Override
    public void setAbTestOptions(JSONObject options) {
    }

    @Override
    public String getUserAgent() {
        return null;
    }

    @Override
    public void setEventListener(EventCallback listener) {
    }

    @Override
    public boolean isTracking() {
        return false;
    }

    @Override
    public EventStore getEventStore() {
        return null;
    }

    @Override
    public void setLanguage(String lang) {
    }

    @Override
    public void trackEvent(@NonNull String eventName, @Nullable Bundle properties, int priority) {
    }

    @Override
    public JSONObject getViewInfo(View view) {
        return null;
    }

    @Override
    public void flush() {
    }

    @Override
    public void clearData() {
    }

    @Override
    public <T> T getCachedValue(String key, T defaultValue) {
        return defaultValue;
    }

    @Override
    public void clearCache() {
    }

    @Override
    public String getAid() {
        return getAppId();
    }

    @Override
    public String getAppId() {
        return appConfig == null ? null : appConfig.getAppId();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getDid() {
        return null;
    }

    @Override
    public JSONObject getHeader() {
        return null;
    }

    @Override
    public String getSdkVersion() {
        return null;
    }

    @Override
    public String getSessionId() {
        return null;
    }

    @Override
    public void setRegionCode(String code) {
    }

    @Override
    public String appendParams(Context context, String value, boolean flag, Options options) {
        return null;
    }

    @Override
    public void setSyncInterval(long interval) {
    }

    @Override
    public void setLaunchTime(Long endTime) {
    }

    @Override
    public int getNetworkType() {
        return 0;
    }

    @Override
    public void setCustomValue(String key, Object value) {
    }

    @Override
    public void trackCustom(String eventName, JSONObject properties) {
    }

    @Override
    public void allowClasses(Class<?>... classes) {
    }

    @Override
    public void addEventListener(EventCallback listener) {
    }

    @Override
    public void setLocation(float latitude, float longitude, String provider) {
    }

    @Override
    public void setRetryPolicy(int times, ProgressCallback callback) {
    }

    @Override
    public boolean isLogging() {
        return LogSettings.logEnabled;
    }

    @Override
    public Map<String, String> getAllParams() {
        return new HashMap<>();
    }

    @Override
    public <T> T getCachedValueAs(String key, T defaultValue, Class<T> type) {
        return defaultValue;
    }

    @Override
    public boolean isForeground() {
        return false;
    }

    @Override
    public Monitor getMonitor() {
        return null;
    }

    @Override
    public void addListener(EventListener listener) {
    }

    @Override
    public void trackViewExtras(View view, JSONObject extras) {
    }

    @Override
    public void setLogEnabled(boolean enabled) {
        LogSettings.logEnabled = enabled;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void trackDialog(Dialog dialog, String screenName) {
    }

    @Override
    public void setActivityCode(Activity activity, int nextCode) {
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public void setEventCallback(EventV3Callback eventCallback) {
    }

    @Override
    public void onEventV3(@NonNull String eventName, @Nullable JSONObject properties) {
    }

    @Override
    public Listener getListener() {
        return null;
    }

    @Override
    public void trackActivity(Activity activity, JSONObject properties) {
    }

    @Override
    public void trackBundle(@NonNull String eventName, @Nullable Bundle bundle) {
    }

    @Override
    public boolean isLaunched() {
        return false;
    }

    @Override
    public boolean isDebugMode() {
        return LogSettings.debug;
    }

    @Override
    public void setCustomFlag(boolean value, String key) {
    }

    @Override
    public void setHeaderCallback(HeaderCallback callback) {
    }

    @Override
    public void trackPageOpen(Activity activity) {
    }

    @Override
    public void addHeader(JSONObject headerPatch) {
    }

    @Override
    public AppConfig getAppConfig() {
        return appConfig;
    }

    @Override
    public void trackWithPriority(@NonNull String eventName, @Nullable JSONObject properties, int priority) {
    }

    @Override
    public void setResultCallback(@Nullable ResultCallback callback) {
    }

    @Override
    public void start() {
    }

    @Override
    public void bindIdentity(Map<String, String> data, IDBindCallback callback) {
    }

    @Override
    public Reporter getReporter() {
        return null;
    }

    @Override
    public void trackEventWithExtras(@NonNull String eventName, @Nullable JSONObject properties) {
    }

    @Override
    public void setInterceptor(Interceptor interceptor) {
    }

    @Override
    public void stop() {
    }

    @Override
    public void setRawHeader(JSONObject header) {
    }

    @Override
    public void setListener(Listener listener) {
    }

    @Override
    public void setQueryCallback(QueryCallback queryCallback) {
    }

    @Override
    public void setTraceId(String traceId) {
    }

    @Override
    public void addEventCallback(EventV3Callback callback) {
    }

    @Override
    public void fetchResult(@Nullable ResultCallback callback) {
    }

    @Override
    public QueryCallback getQueryCallback() {
        return null;
    }

    @Override
    public void setHeaderMap(HashMap<String, Object> headerMap) {
    }

    @Override
    public void setSessionHeader(JSONObject header) {
    }

    @Override
    public void setChannel(String channel) {
    }

    @Override
    public void handleDeepLink(Uri data) {
    }
}
