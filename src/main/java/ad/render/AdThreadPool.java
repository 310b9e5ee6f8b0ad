/*
 * Shared executor with no core threads, an unbounded thread count and a 30-second idle timeout,
 * reached through getInstance, which builds one instance lazily with double-checked locking.
 */
package ad.render;

import com.obtenia.sdk.tools.ActivityManager;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池（单例）
 */
public final class AdThreadPool extends ThreadPoolExecutor {
    /**
     * Volatile so that a thread passing the unlocked null check sees a fully constructed pool and
     * not a half-published reference.
     */
    private static volatile AdThreadPool sInstance;

    /**
     * Value of CORE_POOL_SIZE.
     * <p>
     * {@code corePoolSize = 0 }
     */
    private static final int CORE_POOL_SIZE = 0;

    /**
     * Value of MAXIMUM_POOL_SIZE.
     * <p>
     * {@code maximumPoolSize = Integer.MAX_VALUE}
     */
    private static final int MAXIMUM_POOL_SIZE = Integer.MAX_VALUE;

    /**
     * Value of KEEP_ALIVE_TIME.
     * <p>
     * {@code keepAliveTime = 30s}
     */
    private static final long KEEP_ALIVE_TIME = 30;

    public AdThreadPool() {
        // A SynchronousQueue holds no tasks, so each submit either goes to an idle thread or
        // starts a new one; with zero core threads, all threads exit after 30 idle seconds.
        super(
                CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE,
                KEEP_ALIVE_TIME,
                TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>());
    }

    public static AdThreadPool getInstance() {
        if (sInstance == null) {
            synchronized (ActivityManager.class) {
                // The second check stops two threads that both saw null from creating two pools.
                if (sInstance == null) {
                    sInstance = new AdThreadPool();
                }
            }
        }
        return sInstance;
    }

}
