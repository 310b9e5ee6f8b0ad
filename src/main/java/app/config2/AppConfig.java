/*
 * Build-wide constants: release build type, debugging turned off, and the application package
 * name.
 */
package app.config2;

/**
 * @describe： 配置信息
 */
public final class AppConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.elvator.widget";
}
