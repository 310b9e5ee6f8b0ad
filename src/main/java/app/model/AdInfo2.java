/*
 * Holds the fields of one ad entry: channel, package name, image URL, intro and description text,
 * a deep link, and two int values, each with a plain getter and setter. Nothing is computed or
 * checked, and values are stored exactly as set.
 */
package app.model;

import androidx.annotation.NonNull;

public class AdInfo2
{
    private String channel;
    private String packageName;
    private String adImageUrl;
    private String adIntro;
    private String adDesc;
    private String adDeeplink;
    /**
     * orientation and exit are primitives, so an entry that never set them reads 0, and a caller
     * cannot tell an unset value from an explicit 0.
     */
    private int orientation;
    private int exit;

    public String getAdDeeplink()
    {
        return adDeeplink;
    }

    public String getAdDesc()
    {
        return adDesc;
    }

    public String getAdImageUrl()
    {
        return adImageUrl;
    }

    public String getAdIntro()
    {
        return adIntro;
    }

    public String getChannel()
    {
        return channel;
    }

    public int getExit()
    {
        return exit;
    }

    public int getOrientation()
    {
        return orientation;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public void setAdDeeplink(String adDeeplink)
    {
        this.adDeeplink = adDeeplink;
    }

    public void setAdDesc(String adDesc)
    {
        this.adDesc = adDesc;
    }

    public void setAdImageUrl(String adImageUrl)
    {
        this.adImageUrl = adImageUrl;
    }

    public void setAdIntro(String adIntro)
    {
        this.adIntro = adIntro;
    }

    public void setChannel(String channel)
    {
        this.channel = channel;
    }

    public void setExit(int exit)
    {
        this.exit = exit;
    }

    public void setOrientation(int orientation)
    {
        this.orientation = orientation;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    @NonNull
    @Override
    public String toString()
    {
        // Returns the empty string for every instance, so logging an entry shows none of its field
        // values.
        return "";
    }
}
