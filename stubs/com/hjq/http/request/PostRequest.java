/* Stand-in for the EasyHttp library (com.hjq.http), which no registry serves: only the members the app calls, on OkHttp. */
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.config.ApiRequest;
import com.hjq.http.config.NetConfig;
import com.hjq.http.config.ResponseConverter;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** A POST of the global params and the request object's fields as JSON to the configured server. */
public final class PostRequest {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final LifecycleOwner mOwner;
    private ApiRequest mApi;

    public PostRequest(LifecycleOwner owner) {
        mOwner = owner;
    }

    public PostRequest api(ApiRequest api) {
        mApi = api;
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void request(OnHttpListener listener) {
        EasyConfig config = EasyConfig.getInstance();
        NetConfig server = config.getServer();
        ResponseConverter handler = config.getHandler();
        Type type = resultType(listener);

        Map<String, Object> params = new LinkedHashMap<>(config.getParams());
        for (Field field : mApi.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            try {
                Object value = field.get(mApi);
                if (value != null && !"".equals(value)) {
                    params.put(field.getName(), value);
                }
            } catch (IllegalAccessException ignored) {
                // setAccessible(true) was called above
            }
        }

        Request request = new Request.Builder()
                .url(server.getHost() + server.getPath() + mApi.getUrl())
                .tag(mOwner)
                .post(RequestBody.create(JSON, new JSONObject(params).toString()))
                .build();
        Call call = config.getClient().newCall(request);
        RequestLifecycle lifecycle = new RequestLifecycle(mOwner, call);
        listener.onStart(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(handler.convertError(mOwner, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object result;
                try {
                    result = handler.convertResponse(mOwner, response, type);
                } catch (Exception e) {
                    response.close();
                    fail(handler.convertError(mOwner, e));
                    return;
                }
                lifecycle.post(() -> {
                    listener.onSucceed(result);
                    listener.onEnd(call);
                });
                lifecycle.end();
            }

            private void fail(Exception e) {
                lifecycle.post(() -> {
                    listener.onFail(e);
                    listener.onEnd(call);
                });
                lifecycle.end();
            }
        });
    }

    /** The listener's type argument (HttpCallback<T> or OnHttpListener<T>): what the handler parses the answer into. */
    private static Type resultType(Object listener) {
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type found = typeArgument(c.getGenericSuperclass());
            for (Type i : c.getGenericInterfaces()) {
                if (found == null) {
                    found = typeArgument(i);
                }
            }
            if (found != null) {
                return found;
            }
        }
        return Object.class;
    }

    private static Type typeArgument(Type type) {
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            Type raw = p.getRawType();
            Type arg = p.getActualTypeArguments()[0];
            if ((raw == HttpCallback.class || raw == OnHttpListener.class) && !(arg instanceof TypeVariable)) {
                return arg;
            }
        }
        return null;
    }
}
