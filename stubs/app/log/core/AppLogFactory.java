/*
 * Stand-in for the AppLog analytics SDK, which no registry serves: a new instance per app id.
 */
package app.log.core;

import app.log.api.AppLogInstance;

public final class AppLogFactory {
    private AppLogFactory() {
    }

    public static AppLogInstance create(String appId) {
        return new AppLogImpl();
    }
}
