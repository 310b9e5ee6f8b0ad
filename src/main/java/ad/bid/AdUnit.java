/*
 * Wraps one Bid together with the request id of the response it came from. fromResponse picks that
 * bid out of an AdResponse. Each getter then reads straight through the bid, or through its
 * Creative or TrackingEvents, with no null checks, so each getter assumes that every object it
 * walks through is present.
 */
package ad.bid;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 一个广告正常会有多个曝光、点击等类型的上报URL（监播URL），而每个广告的创意信息中也包括图片、标题、描述等信息。
 * 该类让开发者方便地获取某个广告的常用信息。
 */

public class AdUnit {
    /**
     * Every getter reads through this bid, and the public constructor does not check it, so it
     * must be non-null.
     */
    private final Bid mBid;
    /**
     * Kept beside the bid because Bid itself has no request id field.
     */
    private final String mRequestId;

    public AdUnit(Bid bid, String requestId) {
        mBid = bid;
        mRequestId = requestId;
    }

    /**
     * Uses only the first bid of the first seat. Returns null when seatbids is absent or empty, or
     * when that seat has no bids.
     */
    public static AdUnit fromResponse(AdResponse response) {
        // The && chain short-circuits, so each size() and get(0) runs only after the check before
        // it has passed. The response itself must be non-null.
        if (response.getSeatbids() != null && response.getSeatbids().size() > 0
                && response.getSeatbids().get(0).getBids() != null
                && response.getSeatbids().get(0).getBids().size() > 0) {
            Bid bid = response.getSeatbids().get(0).getBids().get(0);

            return new AdUnit(bid, response.getRequestid());
        }
        return null;
    }

    private Creative getCreative() {
        return mBid.getCreative();
    }

    private TrackingEvents getEventTrack() {
        return mBid.getEventtrack();
    }

    public String getAdid() {
        return mBid.getAdid();
    }

    public String getCta() {
        return getCreative().getCta();
    }

    /**
     * Unboxes the Integer clickaction to int, so the bid must carry a value or this throws
     * NullPointerException.
     */
    public int getClickAction() {
        return mBid.getClickaction();
    }

    public List<String> getClickTracks() {
        return getEventTrack().getClktracks();
    }

    public List<String> getDplFailedTracks() {
        return getEventTrack().getDplfailed();
    }

    public List<String> getDplSuccessTracks() {
        return getEventTrack().getDplsuccess();
    }

    public String getDeeplink() {
        return mBid.getDeeplink();
    }


    public String getDescription() {
        return getCreative().getDescription();
    }

    public List<String> getDownloadTracks() {
        return getEventTrack().getDltracks();
    }

    public List<String> getDownloadStartTracks() {
        return getEventTrack().getDlstarttracks();
    }

    public String getImageUrl() {
        // Walks creative and then image; both must be set for a url to come back.
        return getCreative().getImage().getUrl();
    }

    public List<String> getImpressionTracks() {
        return getEventTrack().getImptracks();
    }

    public String getLandingUrl() {
        return mBid.getLanding();
    }

    public String getRequestId() {
        return mRequestId;
    }

    public String getTitle() {
        return getCreative().getTitle();
    }

    public String getVideoCover() {
        // Reads through the creative's VideoAsset, so a bid without a video cannot answer this
        // call or getVideoUrl.
        return getCreative().getVideo().getCover();
    }

    public String getVideoUrl() {
        return getCreative().getVideo().getUrl();
    }

    @NonNull
    @Override
    public String toString() {
        // Delegates the bid part to Bid.toString, so mBid must be non-null here as well.
        return "ADUnit{" +
                "mBid=" + mBid.toString() +
                ", mRequestId='" + mRequestId + '\'' +
                '}';
    }
}
