package app.hook;

import android.annotation.SuppressLint;
import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.locks.ReentrantLock;

import app.support.log.Logger;

public class PackageManagerHook {
    public static final String TAG = "b";

    @SuppressLint("PrivateApi")
    public static void hookPackageManager(Context context) {
        try {
            // The real binder proxy is read from the static field (null receiver) before the field
            // is replaced, so the handler forwards to the original and never to itself.
            final Object sPackageManager = Reflect.getField("android.app.ActivityThread", null, "sPackageManager");
            Class<?> mIPackageManagerInterface = Class.forName("android.content.pm.IPackageManager");
            final ReentrantLock lock = new ReentrantLock();
            // The proxy implements only IPackageManager, so only code that reaches the package
            // manager through this interface is affected.
            Object mIPackageManager = Proxy.newProxyInstance(mIPackageManagerInterface.getClassLoader(), new Class[]{mIPackageManagerInterface,}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    Logger.debug(TAG, "hookPackageManager: log method = " + method.getName());
                    // Every call through the proxy runs under one lock, so calls from different
                    // threads run one at a time.
                    lock.lock();

                    Object result = null;

                    try {
                        String methodName = method.getName();

                        // These two methods are not forwarded, and their callers get null instead
                        // of a result.
                        if ("getInstalledPackages".equals(methodName)
                                || "queryIntentActivities".equals(methodName)) {
                            Logger.debug(TAG, String.format("PackageManager %s method is hooked.", methodName));
                        } else {
                            Logger.debug(TAG, "hookPackageManager: invoke method = " + method.getName());
                            // Everything else goes to the saved original with the same arguments.
                            // The finally block releases the lock even if this call throws.
                            result = method.invoke(sPackageManager, args);
                        }

                    } finally {
                        lock.unlock();
                    }

                    return result;
                }
            });

            // This replaces the interface for the whole process. If any earlier step throws, the
            // field keeps its original value.
            Reflect.setField("android.app.ActivityThread", null, "sPackageManager", mIPackageManager);
        } catch (Exception e) {
            Logger.error(TAG, "Error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    private void resetPackageManager(Context context) {
        hookPackageManager(context);

        // 清空缓存的 mPackageManager，使 getPackageManager() 重新获取
        try {
            Object mPluginAppContext = Reflect.getField("android.content.ContextWrapper", this, "mBase");
            // The cached mPackageManager is set to null so that the next getPackageManager()
            // builds a new one on top of the replaced interface.
            Reflect.setField("android.app.ContextImpl", mPluginAppContext, "mPackageManager", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The result is discarded. The call is made only so a package manager is fetched again.
        context.getPackageManager().isSafeMode();
    }
}
