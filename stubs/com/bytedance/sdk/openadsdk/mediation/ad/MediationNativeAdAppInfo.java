// Stand-in for the Pangle/GroMore SDK (com.bytedance.*), which no registry serves: called members only.
// Custom-network adapter API: GroMore creates adapters by class name and listens to their call* reports; this
// stand-in keeps what each adapter last reported.
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationNativeAdAppInfo {
    private String appName;
    private String authorName;
    private String versionName;
    private long packageSizeBytes;
    private String functionDescUrl;
    private String permissionsUrl;
    private String privacyAgreement;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setPackageSizeBytes(long packageSizeBytes) {
        this.packageSizeBytes = packageSizeBytes;
    }

    public void setFunctionDescUrl(String functionDescUrl) {
        this.functionDescUrl = functionDescUrl;
    }

    public void setPermissionsUrl(String permissionsUrl) {
        this.permissionsUrl = permissionsUrl;
    }

    public void setPrivacyAgreement(String privacyAgreement) {
        this.privacyAgreement = privacyAgreement;
    }

    public String getAppName() {
        return appName;
    }
}
