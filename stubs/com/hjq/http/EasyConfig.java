/* Stand-in for the EasyHttp library (com.hjq.http), which no registry serves: only the members the app calls, on OkHttp. */
package com.hjq.http;

import com.hjq.http.config.NetConfig;
import com.hjq.http.config.ResponseConverter;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/** The one configuration: client, server, handler and the global params merged into every request. */
public final class EasyConfig {

    private static volatile EasyConfig sConfig;

    private final OkHttpClient mClient;
    private NetConfig mServer;
    private ResponseConverter mHandler;
    private final Map<String, Object> mParams = new LinkedHashMap<>();

    private EasyConfig(OkHttpClient client) {
        mClient = client;
    }

    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    public static EasyConfig getInstance() {
        if (sConfig == null) {
            throw new IllegalStateException("EasyConfig is not initialized: call EasyConfig.with(client)...into() first");
        }
        return sConfig;
    }

    static boolean isInitialized() {
        return sConfig != null;
    }

    public EasyConfig setServer(NetConfig server) {
        mServer = server;
        return this;
    }

    public EasyConfig setHandler(ResponseConverter handler) {
        mHandler = handler;
        return this;
    }

    public EasyConfig addParam(String key, Object value) {
        if (key != null && value != null) {
            mParams.put(key, value);
        }
        return this;
    }

    public void into() {
        if (mClient == null || mServer == null || mHandler == null) {
            throw new IllegalArgumentException("client, server and handler are all required");
        }
        sConfig = this;
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    public NetConfig getServer() {
        return mServer;
    }

    public ResponseConverter getHandler() {
        return mHandler;
    }

    public Map<String, Object> getParams() {
        return mParams;
    }
}
