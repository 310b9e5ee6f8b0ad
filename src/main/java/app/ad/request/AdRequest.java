package app.ad.request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ads.sdk.core.fetch.model.AdSlot;

/**
 * An Obtenia ad request, sent as Gson JSON (encrypted).
 */
public class AdRequest {
    private String platform;
    private String apiVersion;
    private String ipType;
    private String sdkVersionName;
    private int sdkVersionCode;
    private List<AdSlot> slots;
    private DeviceInfo device;
    private AppInfo app;
    private UserTargeting userTargeting;
    private long timestamp;
    private String userAgent;
    private int limitAdTracking;
    private int adCount;
    private int testMode;
    private int personalized;
    private Map<String, Object> extras;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setIpType(String ipType) {
        this.ipType = ipType;
    }

    public String getSdkVersionName() {
        return sdkVersionName;
    }

    public void setSdkVersionName(String sdkVersionName) {
        this.sdkVersionName = sdkVersionName;
    }

    public int getSdkVersionCode() {
        return sdkVersionCode;
    }

    public void setSdkVersionCode(int sdkVersionCode) {
        this.sdkVersionCode = sdkVersionCode;
    }

    public void setSlots(List<AdSlot> slots) {
        this.slots = slots;
    }

    public void setDevice(DeviceInfo device) {
        this.device = device;
    }

    public AppInfo getApp() {
        return app;
    }

    public void setApp(AppInfo app) {
        this.app = app;
    }

    public void setUserTargeting(UserTargeting userTargeting) {
        this.userTargeting = userTargeting;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setLimitAdTracking(int limitAdTracking) {
        this.limitAdTracking = limitAdTracking;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public void setTestMode(int testMode) {
        this.testMode = testMode;
    }

    public void setPersonalized(int personalized) {
        this.personalized = personalized;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    /** The slot ids of the request, in slot order. */
    public List<String> getPlacementIds() {
        List<String> ids = new ArrayList<>();
        if (slots != null) {
            for (AdSlot slot : slots) ids.add(slot.getSlotId());
        }
        return ids;
    }

    public DeviceInfo getDeviceInfo() {
        return device;
    }

    public static class AdRequestBuilder {
        private final AdRequest target = new AdRequest();

        public AdRequestBuilder setPlatform(String platform) {
            target.platform = platform;
            return this;
        }

        public AdRequestBuilder setApiVersion(String apiVersion) {
            target.apiVersion = apiVersion;
            return this;
        }

        public AdRequestBuilder setIpType(String ipType) {
            target.ipType = ipType;
            return this;
        }

        public AdRequestBuilder setSdkVersionName(String sdkVersionName) {
            target.sdkVersionName = sdkVersionName;
            return this;
        }

        public AdRequestBuilder setSdkVersionCode(int sdkVersionCode) {
            target.sdkVersionCode = sdkVersionCode;
            return this;
        }

        public AdRequestBuilder setSlots(List<AdSlot> slots) {
            target.slots = slots;
            return this;
        }

        public AdRequestBuilder setDevice(DeviceInfo device) {
            target.device = device;
            return this;
        }

        public AdRequestBuilder setApp(AppInfo app) {
            target.app = app;
            return this;
        }

        public AdRequestBuilder setUserTargeting(UserTargeting userTargeting) {
            target.userTargeting = userTargeting;
            return this;
        }

        public AdRequestBuilder setTimestamp(long timestamp) {
            target.timestamp = timestamp;
            return this;
        }

        public AdRequestBuilder setUserAgent(String userAgent) {
            target.userAgent = userAgent;
            return this;
        }

        public AdRequestBuilder setLimitAdTracking(int limitAdTracking) {
            target.limitAdTracking = limitAdTracking;
            return this;
        }

        public AdRequestBuilder setAdCount(int adCount) {
            target.adCount = adCount;
            return this;
        }

        public AdRequestBuilder setTestMode(int testMode) {
            target.testMode = testMode;
            return this;
        }

        public AdRequestBuilder setPersonalized(int personalized) {
            target.personalized = personalized;
            return this;
        }

        public AdRequestBuilder setExtras(Map<String, Object> extras) {
            target.extras = extras;
            return this;
        }

        public AdRequest build() {
            return target;
        }
    }
}
