/*
 * Builds encoded request payloads. Callers chain setters to override basic parameters.
 * buildBasicParams then fills each unset one from a DeviceInfo id, the channel, the app label, the
 * version and the clock, signs them, and returns the encoded JSON. addLogicParam separately
 * collects pairs that toLogicJson serializes and encodes the same way. The signature covers the
 * logicData string, not those pairs, so setLogicData must be called before buildBasicParams for
 * its value to be signed.
 */
package app.model;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.elvator.wallpapers.app.AppApplication;

import app.net.core.RequestSigner;
import ad.render.PackageInfoUtils;
import app.util.ChannelUtils;
import app.util.CryptoUtils;
import app.util.DeviceInfo;

import java.util.HashMap;

public class ApiRequestBuilder
{
    private String sid;
    private String app;
    private String channel;
    private String v;
    private String os;
    private String ts;
    private String sign;
    private String logicData;

    /**
     * Reused across calls: every buildBasicParams call puts the same seven keys, so a second call
     * overwrites the first call's values rather than adding entries.
     */
    private final HashMap<String, Object> basicHashMap = new HashMap<>();
    /**
     * A duplicate key passed to addLogicParam replaces the earlier value, and HashMap keeps no key
     * order, so the field order in the JSON is not fixed.
     */
    private final HashMap<String, Object> logicHashMap = new HashMap<>();

    /**
     * 组装基础参数并签名，返回编码后的 JSON
     */
    public String buildBasicParams(Context context)
    {
        //when null -> use global context...
        if (context == null) {
            context = AppApplication.getContext();
        }
        // Each value below follows one rule: a non-null value set through its setter wins, and
        // otherwise a default is derived here. For example, with no setOs call, os becomes
        // "Android".
        String sid = this.sid != null ? this.sid : DeviceInfo.getUniqueId(context);

        String channel = this.channel != null ? this.channel : ChannelUtils.getUmengChannel(context);
        PackageManager pm = context.getPackageManager();
        String app = this.app != null ? this.app : String.valueOf(context.getApplicationInfo().loadLabel(pm));
        String v = this.v != null ? this.v : PackageInfoUtils.getVersionName(context, context.getPackageName());
        String os = this.os != null ? this.os : "Android";
        // Unless set, ts is epoch milliseconds taken on each call, so two calls produce different ts and sign
        // values.
        String ts = this.ts != null ? this.ts : String.valueOf(System.currentTimeMillis());

        // A sign set through setSign is used as is, and RequestSigner is skipped. Otherwise the
        // signature is computed over the resolved values above, so it reflects any overrides.
        String sign = this.sign != null ? this.sign : RequestSigner.sign(sid, app, channel, v, os, ts, logicData);
        basicHashMap.put("sid", sid);
        basicHashMap.put("app", app);
        basicHashMap.put("channel", channel);
        basicHashMap.put("v", v);
        basicHashMap.put("os", os);
        basicHashMap.put("ts", ts);
        basicHashMap.put("sign", sign);
        // Gson serializes the map and CryptoUtils.encryptDesWithDefaultKey then transforms the JSON string. The
        // caller receives only the encoded form.
        return CryptoUtils.encryptDesWithDefaultKey(new Gson().toJson(basicHashMap));
    }

    /**
     * Returns this so calls can be chained before toLogicJson.
     */
    public ApiRequestBuilder addLogicParam(String key, Object value){
        logicHashMap.put(key, value);
        return this;
    }

    public ApiRequestBuilder setApp(String app)
    {
        this.app = app;
        return this;
    }

    public ApiRequestBuilder setChannel(String channel)
    {
        this.channel = channel;
        return this;
    }

    public ApiRequestBuilder setLogicData(String logicData)
    {
        this.logicData = logicData;
        return this;
    }

    public ApiRequestBuilder setOs(String os)
    {
        this.os = os;
        return this;
    }

    public ApiRequestBuilder setSid(String sid)
    {
        this.sid = sid;
        return this;
    }

    public ApiRequestBuilder setSign(String sign)
    {
        this.sign = sign;
        return this;
    }

    public ApiRequestBuilder setTs(String ts)
    {
        this.ts = ts;
        return this;
    }

    public ApiRequestBuilder setV(String v)
    {
        this.v = v;
        return this;
    }

    public String toLogicJson(){
        return CryptoUtils.encryptDesWithDefaultKey(new Gson().toJson(logicHashMap));
    }

}
