/*
 * A shared, unbounded thread pool that getInstance creates on first use.
 */
package app.cache;

import com.elvator.wallpapers.manager.ActivityManager;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class CachedThreadPool extends ThreadPoolExecutor {

  private static volatile CachedThreadPool instance;

  public CachedThreadPool() {
    // A SynchronousQueue holds no tasks. With zero core threads and no upper limit, every submit
    // reuses an idle thread or starts a new one, and idle threads end after 30 seconds.
    super(0, Integer.MAX_VALUE, 30, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
  }

  public static CachedThreadPool getInstance() {
    if (instance == null) {
      synchronized (ActivityManager.class) {
        if (instance == null) {
          instance = new CachedThreadPool();
        }
      }
    }
    return instance;
  }
}
