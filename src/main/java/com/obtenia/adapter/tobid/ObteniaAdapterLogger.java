package com.obtenia.adapter.tobid;

import app.support.log.Logger;

/**
 * The log of the Obtenia adapters (ToBid, GroMore) and the app's Obtenia start.
 */
public final class ObteniaAdapterLogger {
    private ObteniaAdapterLogger() {
    }

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.e(tag, msg);
    }
}
