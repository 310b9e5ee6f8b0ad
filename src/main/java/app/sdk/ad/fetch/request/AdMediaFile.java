package app.sdk.ad.fetch.request;

/**
 * A media file: its URL (for a rewarded video, the page shown after it).
 */
public class AdMediaFile {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
