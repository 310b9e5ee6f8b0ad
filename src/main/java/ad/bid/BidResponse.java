/*
 * A second, settable model of a bid response. BidResponse holds the code, message, request id and
 * a list of BidGroup; each group holds BidEntry items; each entry links to CreativeData, AppRef
 * and a TrackEventList of URL lists. Unlike AdResponse, every level has setters, so the tree can
 * be built field by field in code as well as read back. The nested types are static, so each can
 * be created without an outer instance, e.g. new BidResponse.BidGroup.BidEntry().
 */
package ad.bid;

import java.util.List;

/**
 * 返回的广告信息
 */
public class BidResponse {
    /**
     * An Integer, so a response without a code leaves it null instead of 0.
     */
    private Integer code;
    private String msg;
    private String requestid;
    /**
     * Has the same name as AdResponse's field but holds BidGroup, not SeatBid, so lists from the
     * two models cannot be passed for each other.
     */
    private List<BidGroup> seatbids;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getRequestid() {
        return requestid;
    }

    public List<BidGroup> getSeatbids() {
        return seatbids;
    }

    /**
     * These setters return void, so unlike UserData's with methods they cannot be chained.
     */
    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRequestid(String requestid) {
        this.requestid = requestid;
    }

    public void setSeatbids(List<BidGroup> seatbids) {
        this.seatbids = seatbids;
    }

    /**
     * One seat's list of bids; the list stays null until setBids is called.
     */
    public static class BidGroup {
        private List<BidEntry> bids;

        public List<BidEntry> getBids() {
            return bids;
        }

        public void setBids(List<BidEntry> bids) {
            this.bids = bids;
        }

        /**
         * A single bid in this model. It has fewer fields than Bid (no price, nurl, sourcelogo,
         * expirationtime or ext), and its own nested types in place of Creative, AppInfo and
         * TrackingEvents.
         */
        public static class BidEntry {
            private String adid;
            private String creativeid;
            private AppRef app;
            /**
             * Kept as Integer. Nothing here converts it, so a null survives until a caller unboxes
             * it.
             */
            private Integer clickaction;
            private String landing;
            private String deeplink;
            private String source;
            private TrackEventList eventtrack;
            private CreativeData creative;

            public String getAdid() {
                return adid;
            }

            public AppRef getApp() {
                return app;
            }

            public Integer getClickaction() {
                return clickaction;
            }

            public CreativeData getCreative() {
                return creative;
            }

            public String getCreativeid() {
                return creativeid;
            }

            public String getDeeplink() {
                return deeplink;
            }

            public TrackEventList getEventtrack() {
                return eventtrack;
            }

            public String getLanding() {
                return landing;
            }

            public String getSource() {
                return source;
            }

            public void setAdid(String adid) {
                this.adid = adid;
            }

            public void setApp(AppRef app) {
                this.app = app;
            }

            public void setClickaction(Integer clickaction) {
                this.clickaction = clickaction;
            }

            public void setCreative(CreativeData creative) {
                this.creative = creative;
            }

            public void setCreativeid(String creativeid) {
                this.creativeid = creativeid;
            }

            public void setDeeplink(String deeplink) {
                this.deeplink = deeplink;
            }

            public void setEventtrack(TrackEventList eventtrack) {
                this.eventtrack = eventtrack;
            }

            public void setLanding(String landing) {
                this.landing = landing;
            }

            public void setSource(String source) {
                this.source = source;
            }

            /**
             * Declares no fields, only the nested CreativeExtra and CreativeLink types, so an
             * entry's creative carries no data through this model.
             */
            public static class CreativeData {

                /**
                 * Declares no members, so an instance carries no data.
                 */
                public static class CreativeExtra {}

                /**
                 * A single url string with a getter and setter. No field in CreativeData refers to
                 * it, so it is reached only where other code names the type directly.
                 */
                public static class CreativeLink {
                    private String url;

                    public String getUrl() {
                        return url;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }
                }
            }

            /**
             * Declares no members, so setApp and getApp pass along an object that carries no data.
             */
            public static class AppRef {}

            /**
             * Tracking lists for one entry. They match TrackingEvents field for field except that
             * there is no progresstracks. Every field starts null and changes only through its
             * setter.
             */
            public static class TrackEventList {
                /**
                 * Unlike the other members this is a single Integer, not a list of URL strings.
                 */
                private Integer gdttracks;
                private List<String> imptracks;
                private List<String> dltracks;
                private List<String> clktracks;
                private List<String> installtracks;
                private List<String> fallbacktracks;
                private List<String> skiptracks;
                private List<String> stoptracks;
                private List<String> appinstalled;
                private List<String> appuninstalled;
                private List<String> autoplay;
                private List<String> dlstarttracks;
                private List<String> installstarttracks;
                private List<String> videopause;
                private List<String> videoresume;

                /**
                 * Setters and getters are interleaved in no fixed order. Each pair writes and
                 * reads one field directly with no copying, so a caller that later changes a list
                 * it passed in also changes the stored one.
                 */
                public void setGdttracks(Integer gdttracks) {
                    this.gdttracks = gdttracks;
                }

                public void setImptracks(List<String> imptracks) {
                    this.imptracks = imptracks;
                }

                public void setInstallstarttracks(List<String> installstarttracks) {
                    this.installstarttracks = installstarttracks;
                }

                public void setInstalltracks(List<String> installtracks) {
                    this.installtracks = installtracks;
                }

                public void setSkiptracks(List<String> skiptracks) {
                    this.skiptracks = skiptracks;
                }

                public void setStoptracks(List<String> stoptracks) {
                    this.stoptracks = stoptracks;
                }

                public void setVideopause(List<String> videopause) {
                    this.videopause = videopause;
                }

                public void setVideoresume(List<String> videoresume) {
                    this.videoresume = videoresume;
                }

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

                /**
                 * dplfailed and dplsuccess are declared at the end of the class; where a field is
                 * declared does not affect these accessors.
                 */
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

                public void setAppinstalled(List<String> appinstalled) {
                    this.appinstalled = appinstalled;
                }

                public void setAppuninstalled(List<String> appuninstalled) {
                    this.appuninstalled = appuninstalled;
                }

                public void setAutoplay(List<String> autoplay) {
                    this.autoplay = autoplay;
                }

                public void setClktracks(List<String> clktracks) {
                    this.clktracks = clktracks;
                }

                public void setDlstarttracks(List<String> dlstarttracks) {
                    this.dlstarttracks = dlstarttracks;
                }

                public void setDltracks(List<String> dltracks) {
                    this.dltracks = dltracks;
                }

                public void setDplfailed(List<String> dplfailed) {
                    this.dplfailed = dplfailed;
                }

                public void setDplsuccess(List<String> dplsuccess) {
                    this.dplsuccess = dplsuccess;
                }

                public void setFallbacktracks(List<String> fallbacktracks) {
                    this.fallbacktracks = fallbacktracks;
                }

                /**
                 * The two dpl lists follow the same rule as the rest: null until setDplfailed or
                 * setDplsuccess is called.
                 */
                private List<String> dplfailed;
                private List<String> dplsuccess;
            }
        }
    }
}
