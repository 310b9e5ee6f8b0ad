/*
 * Stand-in for the AppLog analytics SDK, which no registry serves: its log switches.
 */
package app.log.core;

public final class LogSettings {
    public static volatile boolean debug;
    public static volatile boolean logEnabled;

    private LogSettings() {
    }
}
