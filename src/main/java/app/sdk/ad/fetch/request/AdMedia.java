package app.sdk.ad.fetch.request;

/**
 * The video of an ad.
 */
public class AdMedia {
    private AdMediaFile mediaFile;

    public AdMediaFile getMediaFile() {
        return mediaFile;
    }

}
