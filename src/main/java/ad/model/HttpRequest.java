/*
 * Process-wide wrapper around one Volley RequestQueue that sends GET and POST requests with string
 * bodies. getInstance or getSslInstance must run first to create the single shared instance and
 * its queue. setHeaders stores a header map that each later send passes into a new BodyRequest.
 * BodyRequest adds JSON content-type and user-agent headers, writes the body and decodes the reply
 * by its charset, and its listeners forward the result to the caller's NetworkCallback.
 */
package ad.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import ad.api.DeviceHelper;
import ad.callback.NetworkCallback;
import ads.macro.ParamMap;
import ad.sdk.AdSdk;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 基于 Volley 的请求封装
 */
public class HttpRequest {
    private final static String TAG = "h";
    /**
     * Set only inside the factory methods; get and post assume it is already set.
     */
    private RequestQueue mQueue;
    /**
     * Declared volatile so the double-checked locking in the factories never hands another thread
     * a half-built instance.
     */
    private volatile static HttpRequest httpRequest;
    /**
     * Null until setHeaders is called, then shared by reference with every BodyRequest built
     * afterwards.
     */
    private ParamMap headers;

    private HttpRequest() {

    }

    private void send(String partUrl, final String bodyString, final NetworkCallback listener, int method) {
        mQueue.add(new BodyRequest(method, headers, partUrl, bodyString
                , response -> {
            // An exception thrown by the caller's onResponse is passed on to onError, so one
            // request can reach both onResponse and onError.
            try {
                listener.onResponse(response);
            } catch (Exception e) {
                listener.onError(e);
                e.printStackTrace();
            }
        }, error -> {
            listener.onError(error);
            error.printStackTrace();
        }));
    }

    /**
     * 获取实例
     */
    public static HttpRequest getInstance(Context context) {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from building two queues.
        if (httpRequest == null) {
            synchronized (HttpRequest.class) {
                if (httpRequest == null) {
                    httpRequest = new HttpRequest();
                    httpRequest.mQueue = Volley.newRequestQueue(context);
                }
            }
        }
        return httpRequest;
    }

    public static HttpRequest getSslInstance(Context mContext, String filename) {
        // Fills the same static instance as getInstance, so whichever factory runs first decides
        // the queue that every caller gets.
        if (httpRequest == null) {
            synchronized (HttpRequest.class) {
                if (httpRequest == null) {
                    HurlStack hurlStack = new HurlStack(null, null);
                    //构建请求队列
                    httpRequest = new HttpRequest();
                    httpRequest.mQueue = Volley.newRequestQueue(mContext, hurlStack);
                }
            }
        }
        return httpRequest;
    }

    /**
     * params is a query string, such as "a=1&b=2". It is put after the url's own query, if any.
     */
    public void get(String partUrl, String params, NetworkCallback
            listener) {
        // Example: partUrl "/ad?x=1" with params "a=1" gives "/ad?x=1&a=1"; "/ad" gives "/ad?a=1";
        // null or empty params leave partUrl unchanged.
        String url = TextUtils.isEmpty(params) ? partUrl : partUrl + (partUrl.contains("?") ? "&" : "?") + params;
        send(url, null, listener, Request.Method.GET);
    }

    public ParamMap getHeaders() {
        return headers;
    }

    public void post(String partUrl, String reqBody, NetworkCallback
            listener) {
        send(partUrl, reqBody, listener, Request.Method.POST);
    }

    public HttpRequest setHeaders(ParamMap headers) {
        this.headers = headers;
        return this;
    }

    /**
     * Post请求时添加 json body 的实现
     */
    public static class BodyRequest extends StringRequest {
        private ParamMap headers;

        public BodyRequest(String url, Response.Listener<String> listener, @Nullable Response.ErrorListener errorListener) {
            super(url, listener, errorListener);
        }

        public BodyRequest(int method, String url, Response.Listener<String> listener, @Nullable Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
        }

        public BodyRequest(int method, ParamMap headers, String url, Response.Listener<String> listener, @Nullable Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.headers = headers;
        }

        /**
         * 将服务端返回的原始数据按响应头中的字符集解析为字符串
         *
         * @param response response contents
         * @return String
         */
        @Override
        public Response<String> parseNetworkResponse(NetworkResponse response) {
            String parsed;
            byte[] data;
            try {
                data = response.data;
                // parseCharset takes the charset from the Content-Type header and falls back to
                // UTF-8 when none is given; charset=GBK, for example, decodes as GBK.
                parsed = new String(data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Reached when the named charset is not supported; decodes with the platform
                // default charset instead.
                parsed = new String(response.data);
            }
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        }

        private String bodyString;

        public BodyRequest(int method, ParamMap headers, String url, String bodyString, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.bodyString = bodyString;
            this.headers = headers;
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            // GETs from send carry a null body, so they fall back to the parent's body.
            if (bodyString == null) {
                return super.getBody();
            }
            // getBytes with no argument encodes with the platform default charset.
            return bodyString.getBytes();
        }

        @Override
        public Map<String, String> getHeaders() {
            if (headers == null) {
                headers = new ParamMap();
            }
            // Both entries are added to the ParamMap passed in, which for requests from send is
            // the same object HttpRequest holds.
            headers.add("Content-Type", "application/json; charset=UTF-8");

            // Calls AdSdk.getContext, so the SDK's context must be available whenever Volley asks
            // for headers.
            headers.add("User-Agent", DeviceHelper.getUserAgent(AdSdk.getContext()));
            return headers;
        }
    }
}
