/*
 * Holds on/off switches for several ad types and the intervals for two native ad kinds, read
 * through getters that return boxed values.
 */
package app.model;

public class SwitchConfig
{
    /**
     * Every field is boxed, so each reads null when the source left it out. Unboxing, as in if
     * (cfg.getSplashEnable()), then throws NullPointerException, while Boolean.TRUE.equals(...)
     * treats null as off.
     */
    private Boolean interstitialEnable;
    private Boolean jdEnable;
    /**
     * The interval fields are Integer, so a missing interval is null rather than 0. Zero or
     * negative values are accepted as is.
     */
    private Integer nativeHAdInterval;
    private Boolean nativeHEnable;
    private Integer nativeVAdInterval;
    private Boolean nativeVEnable;
    private Boolean rewardVideoEnable;
    private Boolean splashEnable;

    public Boolean getInterstitialEnable()
    {
        return interstitialEnable;
    }

    public Boolean getJdEnable()
    {
        return jdEnable;
    }

    public Integer getNativeHAdInterval()
    {
        return nativeHAdInterval;
    }

    public Boolean getNativeHEnable()
    {
        return nativeHEnable;
    }

    public Integer getNativeVAdInterval()
    {
        return nativeVAdInterval;
    }

    public Boolean getNativeVEnable()
    {
        return nativeVEnable;
    }

    public Boolean getRewardVideoEnable()
    {
        return rewardVideoEnable;
    }

    public Boolean getSplashEnable()
    {
        return splashEnable;
    }

    public void setInterstitialEnable(Boolean interstitialEnable)
    {
        this.interstitialEnable = interstitialEnable;
    }

    public void setJdEnable(Boolean jdEnable)
    {
        this.jdEnable = jdEnable;
    }

    public void setNativeHAdInterval(Integer nativeHAdInterval)
    {
        this.nativeHAdInterval = nativeHAdInterval;
    }

    public void setNativeHEnable(Boolean nativeHEnable)
    {
        this.nativeHEnable = nativeHEnable;
    }

    public void setNativeVAdInterval(Integer nativeVAdInterval)
    {
        this.nativeVAdInterval = nativeVAdInterval;
    }

    public void setNativeVEnable(Boolean nativeVEnable)
    {
        this.nativeVEnable = nativeVEnable;
    }

    public void setRewardVideoEnable(Boolean rewardVideoEnable)
    {
        this.rewardVideoEnable = rewardVideoEnable;
    }

    public void setSplashEnable(Boolean splashEnable)
    {
        this.splashEnable = splashEnable;
    }
}
