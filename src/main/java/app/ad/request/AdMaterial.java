package app.ad.request;

import java.util.List;

/**
 * An Obtenia ad response (the seat bid): code 0 and the ad items.
 */
public class AdMaterial {
    private Integer code;
    private String message;
    private String bidId;
    private List<AdItem> items;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBidId() {
        return bidId;
    }

    public List<AdItem> getItems() {
        return items;
    }

}
