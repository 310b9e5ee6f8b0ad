/*
 * Image reference with its url, width, height and aspect ratio; getHeight and getWidth read the
 * fields named h and w.
 */
package ad.bid;

public class ImageAsset {
    private Float aspectratio;
    private Integer h;
    private String url;
    private Integer w;

    public Float getAspectratio() {
        return aspectratio;
    }

    public Integer getHeight() {
        return h;
    }

    public String getUrl() {
        return url;
    }

    public Integer getWidth() {
        return w;
    }
}
