package app.ad.sdk.http.model;

import java.util.List;

/**
 * The tracking URLs of an ad, one list per event.
 */
public class AdTrackUrls {
    private List<String> impressionUrls;
    private List<String> clickUrls;
    private List<String> closeUrls;
    private List<String> fallbackUrls;
    private List<String> pauseUrls;
    private List<String> resumeUrls;
    private List<String> startUrls;
    private List<String> autoplayUrls;
    private List<String> firstQuartileUrls;
    private List<String> midpointUrls;
    private List<String> thirdQuartileUrls;
    private List<String> completeUrls;
    private List<String> deeplinkTryUrls;
    private List<String> deeplinkSucceedUrls;
    private List<String> deeplinkFailedUrls;
    private List<String> downloadStartUrls;
    private List<String> downloadFinishUrls;
    private List<String> installStartUrls;
    private List<String> installFinishUrls;
    private List<String> installedUrls;
    private List<String> uninstalledUrls;
    private List<String> webStartLoadingUrls;

    public List<String> getImpressionUrls() {
        return impressionUrls;
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }

    public List<String> getCloseUrls() {
        return closeUrls;
    }

    public List<String> getFallbackUrls() {
        return fallbackUrls;
    }

    public List<String> getPauseUrls() {
        return pauseUrls;
    }

    public List<String> getResumeUrls() {
        return resumeUrls;
    }

    public List<String> getStartUrls() {
        return startUrls;
    }

    public List<String> getAutoplayUrls() {
        return autoplayUrls;
    }

    public List<String> getFirstQuartileUrls() {
        return firstQuartileUrls;
    }

    public List<String> getMidpointUrls() {
        return midpointUrls;
    }

    public List<String> getThirdQuartileUrls() {
        return thirdQuartileUrls;
    }

    public List<String> getCompleteUrls() {
        return completeUrls;
    }

    public List<String> getDeeplinkTryUrls() {
        return deeplinkTryUrls;
    }

    public List<String> getDeeplinkSucceedUrls() {
        return deeplinkSucceedUrls;
    }

    public List<String> getDeeplinkFailedUrls() {
        return deeplinkFailedUrls;
    }

    public List<String> getDownloadStartUrls() {
        return downloadStartUrls;
    }

    public List<String> getDownloadFinishUrls() {
        return downloadFinishUrls;
    }

    public List<String> getInstallStartUrls() {
        return installStartUrls;
    }

    public List<String> getInstallFinishUrls() {
        return installFinishUrls;
    }

    public List<String> getInstalledUrls() {
        return installedUrls;
    }

    public List<String> getUninstalledUrls() {
        return uninstalledUrls;
    }

    public List<String> getWebStartLoadingUrls() {
        return webStartLoadingUrls;
    }

}
