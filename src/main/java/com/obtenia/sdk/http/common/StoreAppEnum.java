package com.obtenia.sdk.http.common;

/**
 * The app store of each phone brand.
 */
public enum StoreAppEnum {
    HUAWEI("huawei", "com.huawei.appmarket"),
    HONOR("honor", "com.hihonor.appmarket"),
    XIAOMI("xiaomi", "com.xiaomi.market"),
    REDMI("redmi", "com.xiaomi.market"),
    OPPO("oppo", "com.heytap.market"),
    VIVO("vivo", "com.bbk.appstore");

    private final String brand;
    private final String bundleId;

    StoreAppEnum(String brand, String bundleId) {
        this.brand = brand;
        this.bundleId = bundleId;
    }

    public static StoreAppEnum valueOfBrand(String brand) {
        for (StoreAppEnum e : values()) {
            if (e.brand.equalsIgnoreCase(brand)) return e;
        }
        return null;
    }

    public String getBundleId() {
        return bundleId;
    }
}
