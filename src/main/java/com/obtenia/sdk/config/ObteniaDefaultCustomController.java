package com.obtenia.sdk.config;

/**
 * The host's privacy gate. By default the SDK reads no phone state (IMEI), Android id, Wi-Fi state
 * or app list itself and is given none; a host may subclass it to allow or to hand in values.
 */
public class ObteniaDefaultCustomController {

    public boolean isCanUsePhoneState() {
        return false;
    }

    public String getImei() {
        return "";
    }

    public boolean isCanUseAndroidId() {
        return false;
    }

    public String getAndroidId() {
        return "";
    }

    public boolean isCanUseWifiState() {
        return false;
    }

    public String getMacAddress() {
        return "";
    }

    public String getOaid() {
        return "";
    }

    public boolean allowQueryAppList() {
        return false;
    }

    public boolean isPersonalizedAd() {
        return true;
    }

    public boolean isDownloadConfirmation() {
        return true;
    }
}
