/*
 * Video creative data: a play url, a cover image with its width and height, title, desc, duration,
 * size, resolution and an afterhtml string. AdUnit reads only url and cover. The numeric fields
 * are boxed, so a missing value reads as null.
 */
package ad.bid;

public class VideoAsset {
    private String afterhtml;
    private String cover;
    private Integer coverheight;
    private Integer coverwidth;
    private String desc;
    private Integer duration;
    private String resolution;
    private Integer size;
    private String title;
    private String url;

    public String getAfterhtml() {
        return afterhtml;
    }

    public String getCover() {
        return cover;
    }

    public Integer getCoverheight() {
        return coverheight;
    }

    public Integer getCoverwidth() {
        return coverwidth;
    }

    public String getDesc() {
        return desc;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getResolution() {
        return resolution;
    }

    public Integer getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
