/*
 * Turns raw OkHttp failures and responses into the values and exceptions that callers of the HTTP
 * layer receive, and ApiConfig.init registers it for every request. convertError maps low-level
 * exceptions onto the library's RequestException family with localized messages. convertResponse
 * picks the return shape from the requested Type, reads the body once and then parses it. Only
 * results decoded into ApiResponse have their business code checked, so other Gson targets pass
 * through as parsed.
 */
package app.net.core;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.elvator.wallpapers.R;

import com.hjq.http.HttpLog;
import com.hjq.http.config.ResponseConverter;
import com.hjq.http.exception.AccountException;
import com.hjq.http.exception.DataException;
import com.hjq.http.exception.NetworkErrorException;
import com.hjq.http.exception.NetworkException;
import com.hjq.http.exception.RequestException;
import com.hjq.http.exception.ResponseException;
import com.hjq.http.exception.ServerErrorException;
import com.hjq.http.exception.ServerException;
import com.hjq.http.exception.ServerTimeoutException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiErrorConverter implements ResponseConverter {

    private final Application mApplication;

    public ApiErrorConverter(Application app) {
        this.mApplication = app;
    }

    /**
     * Each branch that rewraps the exception keeps the original as the cause, so the underlying
     * stack trace survives.
     */
    @Override
    public Exception convertError(LifecycleOwner owner, Exception e) {
        // An exception that is already a RequestException is returned unchanged.
        if (e instanceof RequestException) {
            //如果到了这一步，说明这个异常已经是 RequestException 不需要再次被处理
            if (e instanceof AccountException) {
                //账号异常
            }
        } else if (e instanceof SocketTimeoutException) {
            //连接超时
            e = new ServerTimeoutException(mApplication.getString(R.string.http_server_out_time), e);
        } else if (e instanceof UnknownHostException) {
            //网络异常
            ConnectivityManager cm = (ConnectivityManager) mApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // An unknown host with no connected active network means the device is offline; if a
            // connection exists, the server side is blamed instead.
            if (activeNetwork == null || !activeNetwork.isConnected()) {
                //当前无网络
                e = new NetworkErrorException(mApplication.getString(R.string.http_network_error), e);
            } else {
                //服务器异常
                e = new ServerErrorException(mApplication.getString(R.string.http_server_error), e);
            }
        } else if (e instanceof IOException) {
            // The order of branches matters: SocketTimeoutException and UnknownHostException are
            // IOException subclasses, so they must be matched first or they would land here.
            e = new NetworkException("", e);
        } else {
            //未知错误
            e = new RequestException(e.getMessage(), e);
        }
        return e;
    }

    /**
     * Response is returned before the status check, so callers asking for it also get failing
     * responses; headers, streams and parsed bodies are only produced for 2xx codes.
     */
    @Override
    public Object convertResponse(final LifecycleOwner owner, Response response, Type type) throws Exception {

        // 如果用户需要 Response 类型的就直接返回
        if (Response.class.equals(type)) {
            return response;
        }

        if (!response.isSuccessful()) {
            // For a 404 with message Not Found, the text ends in responseCode：404，message：Not
            // Found, and the Response rides along on the exception.
            throw new ResponseException(mApplication.getString(R.string.http_response_error) + "，responseCode：" +
                    response.code() + "，message：" + response.message(), response);
        }

        // 如果用户需要 响应头 类型的就直接返回
        if (Headers.class.equals(type)) {
            return response.headers();
        }

        ResponseBody body = response.body();
        if (body == null) {
            // A missing body yields null for every remaining type.
            return null;
        }

        //若需要返回流数据的
        if (InputStream.class.equals(type)) {
            // The stream is handed over unread, before string() below would consume the body.
            return body.byteStream();
        }

        //读取响应内容
        String str;
        try {
            // string() reads the whole body into memory and can only be done once, so every later
            // branch works on this single copy.
            str = body.string();
        } catch (IOException e) {
            throw new DataException(mApplication.getString(R.string.http_data_explain_error), e);
        }

        // The raw text is logged before parsing, so malformed payloads still show up in the log.
        HttpLog.log(str);

        if (String.class.equals(type)) {
            //若需要返回字符串类型的
            return str;
        } else if (JSONObject.class.equals(type)) {
            //若需要返回JSONObject类型的
            try {
                return new JSONObject(str);
            } catch (JSONException e) {
                throw new DataException(mApplication.getString(R.string.http_data_explain_error), e);
            }
        } else if (JSONArray.class.equals(type)) {
            //若需要返回JSONArray类型的
            try {
                return new JSONArray(str);
            } catch (JSONException e) {
                throw new DataException(mApplication.getString(R.string.http_data_explain_error), e);
            }
        }

        Object data;
        // Gson builds any other requested type, such as an ApiResponse subclass, and malformed
        // JSON becomes a DataException.
        try {
            // 解析数据
            data = new Gson().fromJson(str, type);
        } catch (JsonSyntaxException e) {
            throw new DataException(mApplication.getString(R.string.http_data_explain_error), e);
        }

        // 再判断一次类型
        if (data instanceof ApiResponse) {
            ApiResponse result = ((ApiResponse) data);
            // Code 0 returns the data and 1001 raises AccountException; any other code, e.g. 500,
            // surfaces the server's msg in a ServerException that carries the whole result.
            if (result.getCode() == 0) {
                return data;
            } else if (result.getCode() == 1001) {
                throw new AccountException(mApplication.getString(R.string.http_account_error));
            } else {
                throw new ServerException(result.getMsg(),result);
            }
        }
        return data;
    }
}
