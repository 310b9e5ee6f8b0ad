/*
 * Builds android.os.AsyncTask instances from small callback objects, splitting each job into a
 * worker-thread step and a main-thread step. Each factory method only creates the task, and the
 * caller must call execute on the returned task to start it. The weak variants hold the target
 * object through a WeakReference and look it up again before each step. Once that object has been
 * collected, they skip the work or the delivery. The void callbacks also carry a main-looper
 * Handler through MainThreadPoster, so their code can post further work to the UI thread.
 */
package app.async;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.lang.ref.WeakReference;

public class AsyncTasks {
    private static final String TAG = "a";

    /**
     * 创建一个带返回值的异步任务
     */
    public static <T> AsyncTask<Void, Void, T> executeWithResult(final ResultCallback<T> callback) {
        // doInBackground runs compute off the main thread, and AsyncTask hands its return value to
        // onPostExecute on the main thread, where onResult receives it unchanged, null included.
        AsyncTask<Void, Void, T> task = new AsyncTask<Void, Void, T>() {
            @Override
            public T doInBackground(Void... nothing) {
                return callback.compute();
            }

            @Override
            public void onPostExecute(T result) {
                callback.onResult(result);
            }
        };
        return task;
    }

    /**
     * 创建一个无返回值的异步任务
     */
    public static AsyncTask<Void, Void, Void> executeVoid(final VoidCallback callback) {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... nothing) {
                callback.runInBackground();
                // Returns null only because AsyncTask's Void result type needs a value; onComplete
                // runs on the main thread after runInBackground returns.
                return null;
            }

            @Override
            public void onPostExecute(Void nothing) {
                callback.onComplete();
            }
        };
        return task;
    }

    /**
     * 创建一个带返回值的异步任务，callback内部持有弱引用，不会阻止GC回收
     */
    public static <W, T> AsyncTask<Void, Void, T> executeWeak(W reference, final WeakResultCallback<W, T> callback) {
        // Only the target object is held weakly; the callback itself is captured strongly by the
        // anonymous task for as long as the task lives.
        final WeakReference<W> weakReference = new WeakReference<>(reference);

        // 在这个线程中，不能使用reference的强引用，否则一旦引用不为null，就不会GC释放
        AsyncTask<Void, Void, T> task = new AsyncTask<Void, Void, T>() {
            @Override
            public T doInBackground(Void... nothing) {
                W obj = weakReference.get();
                // If the object was collected before the worker step starts, computeResult is
                // skipped and null becomes the task's result.
                if (obj != null)
                    return callback.computeResult(obj);
                else
                    return null;
            }

            @Override
            public void onPostExecute(T result) {
                // The object is looked up again because it may have been collected while the
                // worker step ran; in that case the computed result is dropped and deliverResult
                // is not called.
                W obj = weakReference.get();
                if (obj != null)
                    callback.deliverResult(obj, result);
            }
        };
        return task;
    }

    /**
     * 创建一个无返回值的异步任务，callback内部持有弱引用，不会阻止GC回收
     */
    public static <W> AsyncTask<Void, Void, Void> executeWeakVoid(W reference, final WeakVoidCallback<W> callback) {
        final WeakReference<W> weakReference = new WeakReference<>(reference);
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            public Void doInBackground(Void... nothing) {
                W obj = weakReference.get();
                if (obj != null)
                    callback.runInBackground(obj);
                return null;
            }

            @Override
            public void onPostExecute(Void nothing) {
                W obj = weakReference.get();
                if (obj != null)
                    callback.onComplete(obj);
            }
        };
        return task;
    }

    public static abstract class MainThreadPoster {
        /**
         * The Handler is bound to the main Looper when the callback object is constructed, so
         * postToMain queues the runnable on the UI thread whichever thread calls it.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        public void postToMain(Runnable runnable) {
            mainHandler.post(runnable);
        }

    }

    public static abstract class ResultCallback<T> {
        /**
         * 在异步线程中运行
         */
        @WorkerThread
        public abstract T compute();

        /**
         * 在主线程中运行
         */
        @MainThread
        public abstract void onResult(T result);
    }

    public static abstract class VoidCallback extends MainThreadPoster {
        @WorkerThread
        public abstract void runInBackground();

        @MainThread
        public abstract void onComplete();
    }

    public static abstract class WeakResultCallback<W, T> {
        /**
         * 在异步线程中运行
         */
        @WorkerThread
        public abstract T computeResult(@NonNull W obj);

        /**
         * 在主线程中运行
         */
        @MainThread
        public abstract void deliverResult(@NonNull W obj, T result);
    }

    public static abstract class WeakVoidCallback<W> extends MainThreadPoster {
        @WorkerThread
        public abstract void runInBackground(W obj);

        @MainThread
        public abstract void onComplete(W obj);
    }
}
