/*
 * Plain data holder for an app's bundle, icon, name and ver strings, read through getters only;
 * Bid carries one in its app field.
 */
package ad.bid;

public class AppInfo {
    private String bundle;
    private String icon;
    private String name;
    private String ver;

    public String getBundle() {
        return bundle;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getVer() {
        return ver;
    }
}
