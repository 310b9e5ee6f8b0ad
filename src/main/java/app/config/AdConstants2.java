/*
 * Fixed build settings; DEBUG is a false compile-time constant, so branches guarded by it are
 * dropped during compilation.
 */
package app.config;

public final class AdConstants2 {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.example.ads";
    public static final String BUILD_TYPE = "release";
}
