/*
 * Holds global, public, non-final static settings: five priority switches and two retry limits, so
 * any code can change them at runtime.
 */
package app.ad.event;

/**
 * 重试标识配置类。
 */
public class AdFlags {
    // 各优先级的广告开关
    public static Boolean primaryEnabled = true; // 第一优先级开关
    public static Boolean secondaryEnabled = false; // 第二优先级开关
    public static Boolean tertiaryEnabled = false; // 第三优先级开关
    public static Boolean fourthEnabled = true; // 第四优先级开关
    public static Boolean fifthEnabled = true; // 第五优先级开关

    // 广告请求重试次数
    public static int retryCount = 2;

    // 轮询广告返回参数的最大值。
    public static int maxRetries = 5;
}
