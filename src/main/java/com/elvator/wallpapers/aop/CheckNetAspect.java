/*
 * Wraps each method annotated with MethodMarker and runs it only when the device has a connected
 * network. The around advice gets the application from ActivityManager and asks
 * ConnectivityManager for the active network. When there is none or it is not connected, it shows
 * a toast and skips the method. The static block creates the single instance that aspectOf hands
 * to the woven call sites.
 */
package com.elvator.wallpapers.aop;

import android.app.Application;

import app.annotation.MethodMarker;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import com.elvator.wallpapers.R;
import com.elvator.wallpapers.manager.ActivityManager;

import com.hjq.toast.ToastUtils;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * Aop切面类，检查网络连接情况
 */
@Aspect
public class CheckNetAspect {

    @Pointcut("execution(@app.annotation.MethodMarker * *(..))")
    public void method() {
    }

    @Around("method() && @annotation(checkNet)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, MethodMarker checkNet) throws Throwable {
        // 获取 Application
        Application app = ActivityManager.getInstance().getApplication();
        // If the application or the connectivity service is unavailable, the check is skipped and
        // the method runs anyway.
        if (app != null) {
            // 获取网络连接系统服务
            ConnectivityManager manager = ContextCompat.getSystemService(app, ConnectivityManager.class);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    return;
                }
            }
        }

        joinPoint.proceed();
    }

    /**
     * ajc compiler
     */
    public static CheckNetAspect instance = null;

    private static Throwable initError;

    static {
        try {
            initInstance();
        } catch (Throwable t) {
            initError = t;
        }
    }

    /**
     * Throws with the error saved by the static block when the instance could not be created.
     */
    public static CheckNetAspect aspectOf() {
        if (instance == null) {
            throw new NoAspectBoundException("com.elvator.wallpapers.aop.CheckNetAspect", initError);
        }
        return instance;
    }

    public static boolean hasAspect() {
        return instance != null;
    }

    private static void initInstance() {
        instance = new CheckNetAspect();
    }

}
