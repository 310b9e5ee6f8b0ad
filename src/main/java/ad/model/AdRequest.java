/*
 * Holds the JSON body of an ad request. AdService.requestAd passes an instance straight to Gson,
 * so each field name becomes a JSON key, and renaming a field changes what the server receives.
 * Callers fill it through AdRequestBuilder, whose build() passes the collected values to the
 * constructor and then sets the SDK flag again. The slot list, app, device and user objects are
 * nested into the same JSON as they are.
 */
package ad.model;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AdRequest {


    /**
     * Gson skips static fields, so this value never appears in the request JSON.
     */
    private static final long serialVersionUID = 4425745892112829267L;

    /**
     * A new random UUID is made by each constructor call, so every build() gets a fresh id, while
     * posting the same object twice repeats it.
     */
    private String requestid;



    /**
     * Set true by the constructor and again by build() through setSDK; the builder has no setter
     * that changes it.
     */
    private boolean isSDK;

    //是否是https
    private int https;

    //唤起类型
    private int deeplink;




    //广告位信息列表
    private List<AdSlot2> adslots;

    //用户浏览器ua
    private String ua;

    //ip地址
    private String ipv4;

    //APP信息
    private AppInfo app;

    //设备信息
    private DeviceInfo device;

    //用户信息
    private UserData user;

    //屏蔽
    private String bcat;

    //屏蔽广告百名单
    private String badv;

    private Map<String, Object> ext;

    /**
     * https is first set to 0 and then overwritten by the parameter, so the argument always wins;
     * e.g. setHttps(1) on the builder yields https 1 in the JSON.
     */
    public AdRequest(List<AdSlot2> adslots, String ua, String ipv4, AppInfo app, DeviceInfo device, UserData user, String bcat, String badv, int https, int deeplink, Map<String, Object> ext) {
        this.requestid = UUID.randomUUID().toString();
        this.isSDK = true;
        this.https = 0;

        this.adslots = adslots;
        this.ua = ua;
        this.ipv4 = ipv4;
        this.app = app;
        this.device = device;
        this.user = user;
        this.bcat = bcat;
        this.badv = badv;
        this.https = https;

        this.deeplink = deeplink;


        this.ext = ext;
    }

    /**
     * Fields never set stay null, and Gson omits them. The int fields https and deeplink are
     * always sent, as 0 when unset.
     */
    public static final class AdRequestBuilder {

        //广告位信息列表
        private List<AdSlot2> adslots;

        //用户浏览器ua
        private String ua;

        //ip地址
        private String ipv4;

        //APP信息
        private AppInfo app;

        //设备信息
        private DeviceInfo device;

        //用户信息
        private UserData user;

        //屏蔽
        private String bcat;

        //屏蔽广告百名单
        private String badv;

        //是否是https
        private int https = 0;

        //唤起类型
        private int deeplink;


        //请求信息
        private Map<String, Object> ext;

        private AdRequestBuilder() {
        }

        public static AdRequestBuilder newBuilder() {
            return new AdRequestBuilder();
        }

        /**
         * Builds a new request from the builder's current values, so one builder can produce
         * several requests with different ids; the list and map are passed by reference, not
         * copied.
         */
        public AdRequest build() {
            AdRequest adRequest = new AdRequest(adslots, ua, ipv4, app, device, user, bcat, badv, https, deeplink, ext);
            AdRequest.setSDK(adRequest, true);
            return adRequest;
        }

        public AdRequestBuilder setAdslots(List<AdSlot2> adslots) {
            this.adslots = adslots;
            return this;
        }

        public AdRequestBuilder setApp(AppInfo app) {
            this.app = app;
            return this;
        }

        public AdRequestBuilder setBadv(String badv) {
            this.badv = badv;
            return this;
        }

        public AdRequestBuilder setBcat(String bcat) {
            this.bcat = bcat;
            return this;
        }

        public AdRequestBuilder setDeeplink(int deeplink) {
            this.deeplink = deeplink;
            return this;
        }

        public AdRequestBuilder setDevice(DeviceInfo device) {
            this.device = device;
            return this;
        }

        public AdRequestBuilder setExt(Map<String, Object> ext) {
            this.ext = ext;
            return this;
        }

        public AdRequestBuilder setHttps(int https) {
            this.https = https;
            return this;
        }

        public AdRequestBuilder setIpv4(String ipv4) {
            this.ipv4 = ipv4;
            return this;
        }

        public AdRequestBuilder setUa(String ua) {
            this.ua = ua;
            return this;
        }

        public AdRequestBuilder setUser(UserData user) {
            this.user = user;
            return this;
        }
    }

    /**
     * Writes the flag directly on the given request and returns the value passed in, not the
     * previous one.
     */
    public static boolean setSDK(AdRequest adRequest, boolean SDK) {
        adRequest.isSDK = SDK;
        return SDK;
    }

}
