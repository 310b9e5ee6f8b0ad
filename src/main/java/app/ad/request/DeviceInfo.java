package app.ad.request;

import java.util.List;
import java.util.Map;

/**
 * The device part of an Obtenia ad request.
 */
public class DeviceInfo {
    private Integer deviceType;
    private String androidId;
    private String androidIdMd5;
    private String imei;
    private String imeiMd5;
    private String oaid;
    private String oaidMd5;
    private String advertisingId;
    private String ipType;
    private String wifiSsid;
    private String macAddress;
    private String bssid;
    private String userAgent;
    private String brand;
    private String model;
    private String manufacturer;
    private Integer osType;
    private String hardware;
    private String product;
    private long bootTime;
    private String simOperator;
    private int screenWidth;
    private int screenHeight;
    private float density;
    private long totalRam;
    private long availableRam;
    private int sdkInt;
    private String cpuAbi;
    private int cpuCores;
    private int batteryLevel;
    private String language;
    private String country;
    private String storeBundleId;
    private String storeVersion;
    private String appVersion;
    private Map<String, Object> extras;
    private List<AppInfo> installedApps;

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setAndroidIdMd5(String androidIdMd5) {
        this.androidIdMd5 = androidIdMd5;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImeiMd5(String imeiMd5) {
        this.imeiMd5 = imeiMd5;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setOaidMd5(String oaidMd5) {
        this.oaidMd5 = oaidMd5;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public void setIpType(String ipType) {
        this.ipType = ipType;
    }

    public String getWifiSsid() {
        return wifiSsid;
    }

    public void setWifiSsid(String wifiSsid) {
        this.wifiSsid = wifiSsid;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setOsType(Integer osType) {
        this.osType = osType;
    }

    public String getHardware() {
        return hardware;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public long getBootTime() {
        return bootTime;
    }

    public void setBootTime(long bootTime) {
        this.bootTime = bootTime;
    }

    public void setSimOperator(String simOperator) {
        this.simOperator = simOperator;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public float getDensity() {
        return density;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public long getTotalRam() {
        return totalRam;
    }

    public void setTotalRam(long totalRam) {
        this.totalRam = totalRam;
    }

    public long getAvailableRam() {
        return availableRam;
    }

    public void setAvailableRam(long availableRam) {
        this.availableRam = availableRam;
    }

    public int getSdkInt() {
        return sdkInt;
    }

    public void setSdkInt(int sdkInt) {
        this.sdkInt = sdkInt;
    }

    public String getCpuAbi() {
        return cpuAbi;
    }

    public void setCpuAbi(String cpuAbi) {
        this.cpuAbi = cpuAbi;
    }

    public int getCpuCores() {
        return cpuCores;
    }

    public void setCpuCores(int cpuCores) {
        this.cpuCores = cpuCores;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setStoreBundleId(String storeBundleId) {
        this.storeBundleId = storeBundleId;
    }

    public void setStoreVersion(String storeVersion) {
        this.storeVersion = storeVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public List<AppInfo> getInstalledApps() {
        return installedApps;
    }

    public void setInstalledApps(List<AppInfo> installedApps) {
        this.installedApps = installedApps;
    }

    public static class DeviceInfoBuilder {
        private final DeviceInfo target = new DeviceInfo();

        public DeviceInfoBuilder setDeviceType(Integer deviceType) {
            target.deviceType = deviceType;
            return this;
        }

        public DeviceInfoBuilder setAndroidId(String androidId) {
            target.androidId = androidId;
            return this;
        }

        public DeviceInfoBuilder setAndroidIdMd5(String androidIdMd5) {
            target.androidIdMd5 = androidIdMd5;
            return this;
        }

        public DeviceInfoBuilder setImei(String imei) {
            target.imei = imei;
            return this;
        }

        public DeviceInfoBuilder setImeiMd5(String imeiMd5) {
            target.imeiMd5 = imeiMd5;
            return this;
        }

        public DeviceInfoBuilder setOaid(String oaid) {
            target.oaid = oaid;
            return this;
        }

        public DeviceInfoBuilder setOaidMd5(String oaidMd5) {
            target.oaidMd5 = oaidMd5;
            return this;
        }

        public DeviceInfoBuilder setAdvertisingId(String advertisingId) {
            target.advertisingId = advertisingId;
            return this;
        }

        public DeviceInfoBuilder setIpType(String ipType) {
            target.ipType = ipType;
            return this;
        }

        public DeviceInfoBuilder setWifiSsid(String wifiSsid) {
            target.wifiSsid = wifiSsid;
            return this;
        }

        public DeviceInfoBuilder setMacAddress(String macAddress) {
            target.macAddress = macAddress;
            return this;
        }

        public DeviceInfoBuilder setBssid(String bssid) {
            target.bssid = bssid;
            return this;
        }

        public DeviceInfoBuilder setUserAgent(String userAgent) {
            target.userAgent = userAgent;
            return this;
        }

        public DeviceInfoBuilder setBrand(String brand) {
            target.brand = brand;
            return this;
        }

        public DeviceInfoBuilder setModel(String model) {
            target.model = model;
            return this;
        }

        public DeviceInfoBuilder setManufacturer(String manufacturer) {
            target.manufacturer = manufacturer;
            return this;
        }

        public DeviceInfoBuilder setOsType(Integer osType) {
            target.osType = osType;
            return this;
        }

        public DeviceInfoBuilder setHardware(String hardware) {
            target.hardware = hardware;
            return this;
        }

        public DeviceInfoBuilder setProduct(String product) {
            target.product = product;
            return this;
        }

        public DeviceInfoBuilder setBootTime(long bootTime) {
            target.bootTime = bootTime;
            return this;
        }

        public DeviceInfoBuilder setSimOperator(String simOperator) {
            target.simOperator = simOperator;
            return this;
        }

        public DeviceInfoBuilder setScreenWidth(int screenWidth) {
            target.screenWidth = screenWidth;
            return this;
        }

        public DeviceInfoBuilder setScreenHeight(int screenHeight) {
            target.screenHeight = screenHeight;
            return this;
        }

        public DeviceInfoBuilder setDensity(float density) {
            target.density = density;
            return this;
        }

        public DeviceInfoBuilder setTotalRam(long totalRam) {
            target.totalRam = totalRam;
            return this;
        }

        public DeviceInfoBuilder setAvailableRam(long availableRam) {
            target.availableRam = availableRam;
            return this;
        }

        public DeviceInfoBuilder setSdkInt(int sdkInt) {
            target.sdkInt = sdkInt;
            return this;
        }

        public DeviceInfoBuilder setCpuAbi(String cpuAbi) {
            target.cpuAbi = cpuAbi;
            return this;
        }

        public DeviceInfoBuilder setCpuCores(int cpuCores) {
            target.cpuCores = cpuCores;
            return this;
        }

        public DeviceInfoBuilder setBatteryLevel(int batteryLevel) {
            target.batteryLevel = batteryLevel;
            return this;
        }

        public DeviceInfoBuilder setLanguage(String language) {
            target.language = language;
            return this;
        }

        public DeviceInfoBuilder setCountry(String country) {
            target.country = country;
            return this;
        }

        public DeviceInfoBuilder setStoreBundleId(String storeBundleId) {
            target.storeBundleId = storeBundleId;
            return this;
        }

        public DeviceInfoBuilder setStoreVersion(String storeVersion) {
            target.storeVersion = storeVersion;
            return this;
        }

        public DeviceInfoBuilder setAppVersion(String appVersion) {
            target.appVersion = appVersion;
            return this;
        }

        public DeviceInfoBuilder setExtras(Map<String, Object> extras) {
            target.extras = extras;
            return this;
        }

        public DeviceInfoBuilder setInstalledApps(List<AppInfo> installedApps) {
            target.installedApps = installedApps;
            return this;
        }

        public DeviceInfo build() {
            return target;
        }
    }
}
