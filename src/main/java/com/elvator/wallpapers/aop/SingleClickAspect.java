/*
 * Drops repeated clicks on the same view within the time window given by a Timeout annotation.
 * Each advised call finds a View among the method's arguments and compares its id and the current
 * time with the last click that went through. One static instance holds that state for every
 * annotated method.
 */
package com.elvator.wallpapers.aop;

import android.view.View;

import app.annotation.Timeout;
import app.support.log.Logger;

import java.util.Calendar;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * 拦截重复点击
 */
@Aspect
public class SingleClickAspect {

    @Pointcut("execution(@app.annotation.Timeout * *(..))")
    public void method() {

    }

    private long lastClickTime;
    private int lastClickId;

    @Around("method() && @annotation(singleClick)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, Timeout singleClick) throws Throwable {
        // 获取方法参数
        Object[] objects = joinPoint.getArgs();
        View view = null;
        // When several arguments are views, the last one is used.
        for (Object object : objects) {
            if (object instanceof View) {
                view = (View) object;
            }
        }

        if (view != null) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // Example: with a value of 1000 ms, a pass on view 7 at 5000 ms makes a second tap on
            // view 7 at 5400 ms return early. A tap on another view at 5400 ms runs and becomes
            // the new reference. Dropped taps do not move the window.
            if (currentTime - lastClickTime < singleClick.value() && view.getId() == lastClickId) {
                Logger.info("SingleClick", "\u53d1\u751f\u5feb\u901f\u70b9\u51fb");
                return;
            }

            lastClickTime = currentTime;
            lastClickId = view.getId();
            // 继续执行原方法
            joinPoint.proceed();
        }
    }

    /**
     * ajc compiler
     */
    public static SingleClickAspect instance = null;

    private static Throwable initError;

    static {
        try {
            initInstance();
        } catch (Throwable t) {
            initError = t;
        }
    }

    public static SingleClickAspect aspectOf() {
        if (instance == null) {
            throw new NoAspectBoundException("com.elvator.wallpapers.aop.SingleClickAspect", initError);
        }
        return instance;
    }

    public static boolean hasAspect() {
        return instance != null;
    }

    private static void initInstance() {
        instance = new SingleClickAspect();
    }

}
