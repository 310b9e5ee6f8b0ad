package app.ad.request;

import java.util.Map;

import app.ad.sdk.http.model.AdTrackUrls;
import app.ad.sdk.http.model.MiniProgramInfo;
import app.sdk.ad.fetch.request.AdMedia;

/**
 * One ad of a response: click action, price, content, links, tracking and template.
 */
public class AdItem {
    private Integer clickAction;
    private Integer interactionType;
    private Long price;
    private AdAction action;
    private String downloadUrl;
    private String deeplinkUrl;
    private String landingUrl;
    private MiniProgramInfo miniProgram;
    private AdTrackUrls trackUrls;
    private AdMedia media;
    private AdTemplate template;
    private Map<String, Object> params;
    private Map<String, Object> extras;

    public Integer getClickAction() {
        return clickAction;
    }

    public Integer getInteractionType() {
        return interactionType;
    }

    public void setInteractionType(Integer interactionType) {
        this.interactionType = interactionType;
    }

    public Long getPrice() {
        return price;
    }

    public AdAction getAction() {
        return action;
    }

    public void setAction(AdAction action) {
        this.action = action;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public MiniProgramInfo getMiniProgram() {
        return miniProgram;
    }

    public AdTrackUrls getTrackUrls() {
        return trackUrls;
    }

    public AdMedia getMedia() {
        return media;
    }

    public AdTemplate getTemplate() {
        return template;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    /** The click action, also read as action type. */
    public Integer getActionType() {
        return clickAction;
    }

    public Integer getClickActionType() {
        return clickAction;
    }

    /** The advertised app, the same field as getAction. */
    public AdAction getAppInfo() {
        return action;
    }

    public Long getBidPrice() {
        return price;
    }

}
