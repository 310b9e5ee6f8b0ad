/*
 * Passes every request event straight to HttpCallback. Each override only calls super, so the
 * listener given to the constructor is served exactly as by the base class.
 */
package app.net.callback;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

import okhttp3.Call;

/**
 * Callback that hands every request event on to the base implementation.
 */
public class ListenerCallback< T > extends HttpCallback<T>{
    public ListenerCallback(OnHttpListener listener) {
        super(listener);
    }


    @Override
    public void onStart(Call call) {
        super.onStart(call);
    }

    @Override
    public void onSucceed(T t) {
        super.onSucceed(t);
    }

    @Override
    public void onEnd(Call call) {
        super.onEnd(call);
    }

    @Override
    public void onFail(Exception e) {
        super.onFail(e);
    }

}
