package ad.fetch;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The SDK's HTTP client: text GET/POST and resumable file downloads, each call on OkHttp's
 * threads, callbacks on those threads. cancel/cancelAll stop this instance's calls (a stopped
 * download reports onPaused and keeps its part file); resume restarts the paused downloads from
 * where they stopped.
 * <p>
 * The setting {@code obtenia.dsp.host} (a system property) points the SDK's own hosts at another
 * server, e.g. a local stand-in; without it the hosts in the code are used.
 */
public class DownloadManager2 {
    private static final String DSP_HOST = "https://dsp.adserver.example";
    private static final String IP_HOST = "http://ip.adserver.example";
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private final List<Call> mCalls = new ArrayList<>();
    private final List<Object[]> mPaused = new ArrayList<>();

    /** A callback answers a response either as onSuccess or as onResponse. */
    public interface ResponseCallback {
        default void onSuccess(String response) {
            onResponse(response);
        }

        default void onResponse(String response) {
        }

        void onFailure(Exception e);
    }

    public interface DownloadListener {
        void onStart(long totalSize, long currentSize, String url);

        void onProgress(long totalSize, long currentSize, String url);

        void onPaused(long totalSize, long currentSize, String url);

        void onCompleted(File file, String url);

        void onFailed(Exception e, String url);
    }

    static String resolve(String url) {
        String host = System.getProperty("obtenia.dsp.host");
        if (host == null || url == null) return url;
        if (url.startsWith(DSP_HOST)) return host + url.substring(DSP_HOST.length());
        if (url.startsWith(IP_HOST)) return host + "/ip" + url.substring(IP_HOST.length());
        return url;
    }

    public void get(String url, ResponseCallback callback) {
        enqueue(new Request.Builder().url(resolve(url)).build(), callback);
    }

    public void request(String url, ResponseCallback callback) {
        get(url, callback);
    }

    public void post(String url, String body, ResponseCallback callback) {
        RequestBody requestBody = RequestBody.create(TEXT, body == null ? "" : body);
        enqueue(new Request.Builder().url(resolve(url)).post(requestBody).build(), callback);
    }

    private void enqueue(Request request, ResponseCallback callback) {
        Call call = CLIENT.newCall(request);
        track(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                untrack(call);
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                untrack(call);
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        callback.onFailure(new IOException("HTTP " + response.code()));
                        return;
                    }
                    callback.onSuccess(body == null ? "" : body.string());
                } catch (IOException e) {
                    callback.onFailure(e);
                }
            }
        });
    }

    /**
     * Downloads url into savePath; an existing part file is continued with a Range request.
     */
    public void download(String url, String savePath, DownloadListener listener) {
        File file = new File(savePath);
        long have = file.exists() ? file.length() : 0;
        Request.Builder builder = new Request.Builder().url(resolve(url));
        if (have > 0) builder.header("Range", "bytes=" + have + "-");
        Call call = CLIENT.newCall(builder.build());
        track(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                untrack(call);
                if (call.isCanceled()) {
                    paused(url, savePath, listener, file.length(), file.length());
                } else if (listener != null) {
                    listener.onFailed(e, url);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                long total = 0;
                long current = 0;
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    boolean partial = response.code() == 206;
                    current = partial ? have : 0;
                    total = current + body.contentLength();
                    File parent = file.getParentFile();
                    if (parent != null) parent.mkdirs();
                    if (listener != null) listener.onStart(total, current, url);
                    try (RandomAccessFile out = new RandomAccessFile(file, "rw");
                         InputStream in = body.byteStream()) {
                        out.setLength(current);
                        out.seek(current);
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            current += n;
                            if (listener != null) listener.onProgress(total, current, url);
                        }
                    }
                    untrack(call);
                    if (listener != null) listener.onCompleted(file, url);
                } catch (IOException e) {
                    untrack(call);
                    if (call.isCanceled()) {
                        paused(url, savePath, listener, total, current);
                    } else if (listener != null) {
                        listener.onFailed(e, url);
                    }
                }
            }
        });
    }

    private void paused(String url, String savePath, DownloadListener listener, long total, long current) {
        synchronized (mPaused) {
            mPaused.add(new Object[]{url, savePath, listener});
        }
        if (listener != null) listener.onPaused(total, current, url);
    }

    /**
     * Restarts every paused download of this instance.
     */
    public void resume() {
        List<Object[]> paused;
        synchronized (mPaused) {
            paused = new ArrayList<>(mPaused);
            mPaused.clear();
        }
        for (Object[] p : paused) {
            download((String) p[0], (String) p[1], (DownloadListener) p[2]);
        }
    }

    public void cancel() {
        cancelAll();
    }

    public void cancelAll() {
        List<Call> calls;
        synchronized (mCalls) {
            calls = new ArrayList<>(mCalls);
            mCalls.clear();
        }
        for (Call call : calls) call.cancel();
    }

    private void track(Call call) {
        synchronized (mCalls) {
            mCalls.add(call);
        }
    }

    private void untrack(Call call) {
        synchronized (mCalls) {
            mCalls.remove(call);
        }
    }
}
