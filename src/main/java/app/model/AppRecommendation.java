/*
 * Holds one recommended app entry: icon, URL, name, package name and a download count, each with a
 * plain getter and setter and no checks.
 */
package app.model;

public class AppRecommendation
{
    private String icon;
    private String url;
    private String name;
    private String packageName;
    /**
     * A primitive, so an entry whose count was never set reads 0.
     */
    private int downloads;

    public int getDownloads()
    {
        return downloads;
    }

    public String getIcon()
    {
        return icon;
    }

    public String getName()
    {
        return name;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public String getUrl()
    {
        return url;
    }

    public void setDownloads(int downloads)
    {
        this.downloads = downloads;
    }

    public void setIcon(String icon)
    {
        this.icon = icon;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }
}
