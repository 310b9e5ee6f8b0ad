/*
 * Fixed constants for the package name, build type and debug switch.
 */
package app.util;

public final class AppConfig {
    public static final String APP_PACKAGE = "com.example.tools";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
