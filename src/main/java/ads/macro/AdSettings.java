package ads.macro;

/**
 * Settings of the sponsor-net ad client, set by AdSdk.init.
 */
public final class AdSettings {
    private static final AdSettings INSTANCE = new AdSettings();
    private boolean adDownloadConfirm;

    private AdSettings() {
    }

    public static AdSettings getInstance() {
        return INSTANCE;
    }

    public void setAdDownloadConfirm(boolean adDownloadConfirm) {
        this.adDownloadConfirm = adDownloadConfirm;
    }

    public boolean isAdDownloadConfirm() {
        return adDownloadConfirm;
    }
}
