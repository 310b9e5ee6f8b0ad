/*
 * Read-only collection of URL string lists for one bid, one list per event field, plus the Integer
 * gdttracks and a list of ProgressTrack entries. AdUnit passes six of these lists straight
 * through: imptracks, clktracks, dltracks, dlstarttracks, dplsuccess and dplfailed. Any list
 * absent from the data stays null.
 */
package ad.bid;

import java.util.List;

/**
 * 监播链接集合
 */
public class TrackingEvents {
    private List<String> appinstalled;
    private List<String> appuninstalled;
    private List<String> autoplay;
    private List<String> clktracks;
    private List<String> dlstarttracks;
    private List<String> dltracks;
    private List<String> dplfailed;
    private List<String> dplsuccess;
    private List<String> fallbacktracks;
    /**
     * The only scalar member: a single Integer rather than a list of URLs.
     */
    private Integer gdttracks;
    private List<String> imptracks;
    private List<String> installstarttracks;
    private List<String> installtracks;
    /**
     * Unlike the flat lists, each entry here pairs its URLs with a pos value, so callers read the
     * URLs entry by entry.
     */
    private List<ProgressTrack> progresstracks;
    private List<String> skiptracks;
    private List<String> stoptracks;
    private List<String> videopause;
    private List<String> videoresume;

    /**
     * Getters return the stored lists themselves, not copies, so a change one caller makes is seen
     * by every other reader.
     */
    public List<String> getAppinstalled() {
        return appinstalled;
    }

    public List<String> getAppuninstalled() {
        return appuninstalled;
    }

    public List<String> getAutoplay() {
        return autoplay;
    }

    public List<String> getClktracks() {
        return clktracks;
    }

    public List<String> getDlstarttracks() {
        return dlstarttracks;
    }

    public List<String> getDltracks() {
        return dltracks;
    }

    public List<String> getDplfailed() {
        return dplfailed;
    }

    public List<String> getDplsuccess() {
        return dplsuccess;
    }

    public List<String> getFallbacktracks() {
        return fallbacktracks;
    }

    public Integer getGdttracks() {
        return gdttracks;
    }

    public List<String> getImptracks() {
        return imptracks;
    }

    public List<String> getInstallstarttracks() {
        return installstarttracks;
    }

    public List<String> getInstalltracks() {
        return installtracks;
    }

    public List<ProgressTrack> getProgresstracks() {
        return progresstracks;
    }

    public List<String> getSkiptracks() {
        return skiptracks;
    }

    public List<String> getStoptracks() {
        return stoptracks;
    }

    public List<String> getVideopause() {
        return videopause;
    }

    public List<String> getVideoresume() {
        return videoresume;
    }
}
