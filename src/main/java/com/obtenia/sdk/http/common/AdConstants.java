package com.obtenia.sdk.http.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings from the SDK config (api/v3/sdk/config), with their defaults until it arrives.
 */
public class AdConstants {
    public static int INTERVAL_DAY_APPS = 1;
    public static double INTERVAL_DAY_CONFIG = 1;
    public static boolean QUERY_APPS_CONFIG = false;
    public static boolean QUERY_WIFI_CONFIG = false;
    public static boolean QUERY_IMEI_CONFIG = false;
    public static boolean QUERY_ANDROID_ID_CONFIG = false;
    public static final List<String> PKG_NAMES_CONFIG = new ArrayList<>();
}
