/*
 * Creative content of a bid: a call-to-action, a description, a single icon and image, a list of
 * images, an image mode, a rating, a title and a video. AdUnit reads cta, description, title,
 * image and video from it. Unset fields are null, including image and video.
 */
package ad.bid;

import java.util.List;

public class Creative {
    private String cta;
    private String description;
    private ImageAsset icon;
    private ImageAsset image;
    private Integer imagemode;
    private List<ImageAsset> images;
    private Float rating;
    private String title;
    private VideoAsset video;

    public String getCta() {
        return cta;
    }

    public String getDescription() {
        return description;
    }

    public ImageAsset getIcon() {
        return icon;
    }

    public ImageAsset getImage() {
        return image;
    }

    public Integer getImagemode() {
        return imagemode;
    }

    public List<ImageAsset> getImages() {
        return images;
    }

    public Float getRating() {
        return rating;
    }

    public String getTitle() {
        return title;
    }

    public VideoAsset getVideo() {
        return video;
    }
}
