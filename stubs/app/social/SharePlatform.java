/*
 * Stand-in for the app's QQ/WeChat sign-in and share wrapper (app.social), whose SDKs no registry serves:
 * the platforms a sign-in or share names.
 */
package app.social;

public enum SharePlatform {
    QQ,
    QZONE,
    WECHAT,
    WECHAT_MOMENTS,
    SINA
}
