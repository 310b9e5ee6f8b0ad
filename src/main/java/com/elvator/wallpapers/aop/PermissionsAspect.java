/*
 * Wraps each method annotated with Tags so that it runs only after the runtime permissions listed
 * in the annotation's value are granted. The advice takes the top activity from ActivityManager,
 * asks XXPermissions for the permissions there and returns at once. The original method runs later
 * inside the grant callback. A single static instance serves all call sites through aspectOf.
 */
package com.elvator.wallpapers.aop;

import android.app.Activity;

import app.annotation.Tags;

import com.elvator.wallpapers.manager.ActivityManager;

import com.hjq.permissions.XXPermissions;
import com.elvator.wallpapers.permission.PermissionCallback;

import java.util.List;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * Aop切面类，请求危险权限
 */
@Aspect
public class PermissionsAspect {

    @Pointcut("execution(@app.annotation.Tags * *(..))")
    public void method(){
    }

    @Around("method() && @annotation(permissions)")
    public void aroundJoinPoint(final ProceedingJoinPoint joinPoint, Tags permissions){

        Activity activity = ActivityManager.getInstance().getTopActivity();
        // A finishing or destroyed activity cannot host the request, so in that case, or with no
        // top activity, the method is not run.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {

            XXPermissions.with(activity)
                    .permission(permissions.value())
                    .request(new PermissionCallback() {
                        @Override
                        public void onGranted(List<String> list, boolean allGranted) {
                            // Partial grants do not run the method. Anything it throws is printed
                            // here rather than passed to the caller, who has already returned.
                            if (allGranted) {
                                try {
                                    joinPoint.proceed();
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * ajc compiler
     */
    public static PermissionsAspect instance = null;

    private static Throwable initError;

    static {
        try {
            initInstance();
        } catch (Throwable t) {
            initError = t;
        }
    }

    public static PermissionsAspect aspectOf() {
        if (instance == null) {
            throw new NoAspectBoundException("com.elvator.wallpapers.aop.PermissionsAspect", initError);
        }
        return instance;
    }

    public static boolean hasAspect() {
        return instance != null;
    }

    private static void initInstance() {
        instance = new PermissionsAspect();
    }

}
