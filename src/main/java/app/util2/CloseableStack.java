package app.util2;

import java.io.Closeable;
import java.io.IOException;

/**
 * 一个 {@link Closeable} 的管理容器，在 finally 里面统一关闭。
 */
public class CloseableStack {
    private static void closeQuietly(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException innerEx) {
                // Ignore
            }
        }
    }

    /**
     * Fixed capacity of 10. Registering an eleventh closeable throws AssertionError.
     */
    private final Closeable[] closeables = new Closeable[10];
    private int count = 0;

    /**
     * @return 新创建一个可注册 {@link Closeable} 的闭包容器。
     */
    public static CloseableStack create() {
        return new CloseableStack();
    }

    /**
     * 关闭注册的 {@link Closeable} 对象，保证每个对象都有 close 调用，即使出错了也要尽可能多的清理。
     */
    public void closeAll() throws RuntimeException {
        RuntimeException ex = null;
        // Closes in reverse registration order, so something registered later is closed before
        // things registered earlier.
        for (int i = count - 1; 0 <= i; --i) {
            Closeable closeable = closeables[i];
            try {
                closeQuietly(closeable);
            } catch (RuntimeException ie) {
                // IOException is swallowed by closeQuietly. Of several RuntimeExceptions, only the
                // last caught one is kept, which is the earliest registered. Closing still
                // continues for every slot.
                ex = ie;
            }
            // count is not reset, so a second closeAll walks only null slots, which closeQuietly
            // skips.
            closeables[i] = null;
        }

        if (null != ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * 注册 {@link Closeable} 到该闭包容器。
     */
    public <T extends Closeable> T register(T closeable) {
        if (count < closeables.length) {
            ++count;
            closeables[count - 1] = closeable;
            return closeable;
        }

        throw new AssertionError("so many closeable, max " + closeables.length + ".");
    }
}
