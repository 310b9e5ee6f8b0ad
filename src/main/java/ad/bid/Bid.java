/*
 * One bid entry: ids, price, creative content, app info, click action with landing and deeplink
 * targets, source, tracking URL lists, expiration time and extra fields. Only getters exist, so
 * the values are set from outside this class. AdUnit reads a subset of them, and toString prints
 * every field.
 */
package ad.bid;

import androidx.annotation.NonNull;

import java.util.Map;

public class Bid {
    private String adid;
    private String creativeid;
    /**
     * Boxed fields such as price, clickaction and expirationtime stay null when a value is absent,
     * where primitives would read as zero.
     */
    private Double price;
    private String nurl;
    private Creative creative;
    private AppInfo app;
    private Integer clickaction;
    private String landing;
    private String deeplink;
    private String source;
    private String sourcelogo;
    private TrackingEvents eventtrack;
    private Integer expirationtime;
    /**
     * Open map for fields that have no dedicated member; values are untyped Object, so callers
     * must cast them.
     */
    private Map<String, Object> ext;

    public String getAdid() {
        return adid;
    }

    public AppInfo getApp() {
        return app;
    }

    public Integer getClickaction() {
        return clickaction;
    }

    public Creative getCreative() {
        return creative;
    }

    public String getCreativeid() {
        return creativeid;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public TrackingEvents getEventtrack() {
        return eventtrack;
    }

    public Integer getExpirationtime() {
        return expirationtime;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public String getLanding() {
        return landing;
    }

    public String getNurl() {
        return nurl;
    }

    public Double getPrice() {
        return price;
    }

    public String getSource() {
        return source;
    }

    public String getSourcelogo() {
        return sourcelogo;
    }

    @NonNull
    @Override
    public String toString() {
        // Nested objects are joined through their own toString. Creative, AppInfo and
        // TrackingEvents do not override it, so they print as class name and hash.
        return "Bid{" +
                "adid='" + adid + '\'' +
                ", creativeid='" + creativeid + '\'' +
                ", price=" + price +
                ", nurl='" + nurl + '\'' +
                ", creative=" + creative +
                ", app=" + app +
                ", clickaction=" + clickaction +
                ", landing='" + landing + '\'' +
                ", deeplink='" + deeplink + '\'' +
                ", source='" + source + '\'' +
                ", sourcelogo='" + sourcelogo + '\'' +
                ", eventtrack=" + eventtrack +
                ", expirationtime=" + expirationtime +
                ", ext=" + ext +
                '}';
    }
}
