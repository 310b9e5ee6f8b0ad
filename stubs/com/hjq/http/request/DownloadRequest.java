/* Stand-in for the EasyHttp library (com.hjq.http), which no registry serves: only the members the app calls, on OkHttp. */
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Downloads an absolute URL into a file, reporting progress in percent. */
public final class DownloadRequest {

    private final LifecycleOwner mOwner;
    private HttpMethod mMethod = HttpMethod.GET;
    private File mFile;
    private String mUrl;
    private OnDownloadListener mListener;

    public DownloadRequest(LifecycleOwner owner) {
        mOwner = owner;
    }

    public DownloadRequest method(HttpMethod method) {
        mMethod = method;
        return this;
    }

    public DownloadRequest file(File file) {
        mFile = file;
        return this;
    }

    public DownloadRequest url(String url) {
        mUrl = url;
        return this;
    }

    public DownloadRequest listener(OnDownloadListener listener) {
        mListener = listener;
        return this;
    }

    public DownloadRequest start() {
        Request request = new Request.Builder().url(mUrl).tag(mOwner).method(mMethod.name(), null).build();
        Call call = EasyConfig.getInstance().getClient().newCall(request);
        RequestLifecycle lifecycle = new RequestLifecycle(mOwner, call);
        mListener.onStart(mFile);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(lifecycle, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    write(body, lifecycle);
                    finish(lifecycle, null);
                } catch (IOException e) {
                    finish(lifecycle, e);
                }
            }
        });
        return this;
    }

    private void write(ResponseBody body, RequestLifecycle lifecycle) throws IOException {
        File parent = mFile.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        long total = body.contentLength();
        long done = 0;
        int reported = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(mFile)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                if (progress != reported) {
                    reported = progress;
                    lifecycle.post(() -> mListener.onProgress(mFile, progress));
                }
            }
        }
    }

    private void finish(RequestLifecycle lifecycle, Exception error) {
        lifecycle.post(() -> {
            if (error == null) {
                mListener.onComplete(mFile);
            } else {
                mListener.onError(mFile, error);
            }
            mListener.onEnd(mFile);
        });
        lifecycle.end();
    }
}
