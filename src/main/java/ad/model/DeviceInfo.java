/*
 * Describes the device inside an ad request, nested under AdRequest's device key, with each field
 * name used as the JSON key by Gson. Values reach the fields only through the 28-parameter
 * constructor, which DeviceInfoBuilder.build() calls with its own copies of the same fields. Each
 * field has a matching builder setter, and nothing here derives one value from another: the md5
 * and sha1 variants are stored as passed, with no hashing done here. Boxed and String fields left
 * unset are null and omitted, while dpi and density are primitives and always sent, as 0 when
 * unset.
 */
package ad.model;

import java.io.Serializable;

public class DeviceInfo implements Serializable {

    /**
     * Used by Java serialization only; Gson ignores static fields.
     */
    private static final long serialVersionUID = -7234134808202401587L;

    //设备类型
    private Integer type;

    //设备供应商
    private String make;

    //设备型号
    private String model;

    //操作系统
    private Integer os;

    //系统版本号
    private String osv;

    //设备宽
    private Integer w;

    //设备高
    private Integer h;

    //运营商
    private String carrier;

    //语言
    private String language;

    //联网类型
    private Integer connection;

    //oaid
    private String oaid;

    //设备标识唯一
    private String imei;
    /**
     * Stored as given beside the plain value; the builder accepts any combination of plain and
     * hashed forms, including none.
     */
    private String imeimd5;
    private String imeisha1;

    //运营商用户唯一标识
    private String imsi;

    //苹果广告标识
    private String idfa;
    /**
     * Same pattern as the imei trio: plain value and two hashed forms, each set independently.
     */
    private String idfamd5;
    private String idfasha1;

    //mac地址
    private String mac;

    //androidid
    private String androidid;
    /**
     * Independent of androidid: setting only the hash leaves the plain field null and out of the
     * JSON.
     */
    private String androididmd5;
    private String androididsha1;

    //wifi标识
    private String ssid;
    /**
     * Paired with ssid but set by its own setter; neither requires the other.
     */
    private String bssid;

    //地理位置
    private GeoInfo geo;

    //小米推送的标识
    private String mitoken;

    //屏幕dpi
    private int dpi;

    //像素密度
    private float density;

    /**
     * Assigns each parameter to the field of the same name in order; every caller must match this
     * exact positional order.
     */
    public DeviceInfo(Integer type, String make, String model, Integer os, String osv, Integer w, Integer h,
                       String carrier, String language, Integer connection, String oaid, String imei, String imeimd5, String imeisha1,
                       String imsi, String idfa, String idfamd5, String idfasha1, String mac, String androidid, String androididmd5, String androididsha1,
                       String ssid, String bssid, GeoInfo geo, String mitoken, int dpi, float density) {
        this.type = type;
        this.make = make;
        this.model = model;
        this.os = os;
        this.osv = osv;
        this.w = w;
        this.h = h;
        this.carrier = carrier;
        this.language = language;
        this.connection = connection;
        this.oaid = oaid;

        this.imei = imei;
        this.imeimd5 = imeimd5;
        this.imeisha1 = imeisha1;

        this.imsi = imsi;
        this.idfa = idfa;
        this.idfamd5 = idfamd5;
        this.idfasha1 = idfasha1;
        this.mac = mac;

        this.androidid = androidid;
        this.androididmd5 = androididmd5;
        this.androididsha1 = androididsha1;

        this.ssid = ssid;
        this.bssid = bssid;
        this.geo = geo;
        this.mitoken = mitoken;
        this.dpi = dpi;
        this.density = density;
    }

    /**
     * Fields mirror DeviceInfo one for one. Each setter returns this, and repeated calls
     * overwrite, so the last value before build() is used.
     */
    public static final class DeviceInfoBuilder {

        private Integer type;

        private String make;

        private String model;

        private Integer os;

        private String osv;

        private Integer w;

        private Integer h;

        private String carrier;

        private String language;

        private Integer connection;

        private String oaid;

        private String imei;
        private String imeimd5;
        private String imeisha1;

        private String imsi;

        private String idfa;
        private String idfamd5;
        private String idfasha1;

        private String mac;

        private String androidid;
        private String androididmd5;
        private String androididsha1;

        private String ssid;

        private String bssid;

        /**
         * A null geo leaves the whole location object out of the JSON.
         */
        private GeoInfo geo;

        private String mitoken;

        /**
         * Primitive, so it defaults to 0, and 0 is sent when setDpi is never called.
         */
        private int dpi;

        /**
         * Primitive float defaulting to 0.0, sent as such when unset.
         */
        private float density;

        private DeviceInfoBuilder() {
        }

        public static DeviceInfoBuilder newBuilder() {
            return new DeviceInfoBuilder();
        }

        public DeviceInfoBuilder setOsv(String osv) {
            this.osv = osv;
            return this;
        }

        public DeviceInfoBuilder setSsid(String ssid) {
            this.ssid = ssid;
            return this;
        }

        public DeviceInfoBuilder setType(Integer type) {
            this.type = type;
            return this;
        }

        public DeviceInfoBuilder setW(Integer w) {
            this.w = w;
            return this;
        }

        /**
         * The 28 values must follow the constructor's order; many neighbours are Strings, so a
         * swap such as idfa with idfamd5 would compile and silently send swapped values.
         */
        public DeviceInfo build() {
            return new DeviceInfo(type, make, model, os, osv, w, h, carrier, language, connection, oaid,
                    imei, imeimd5, imeisha1,imsi, idfa, idfamd5, idfasha1, mac, androidid,
                    androididmd5, androididsha1, ssid, bssid, geo, mitoken, dpi, density);
        }


        public DeviceInfoBuilder setAndroidid(String androidId) {
            this.androidid = androidId;
            return this;
        }

        /**
         * Takes the hash ready-made; nothing checks that it matches the androidid value.
         */
        public DeviceInfoBuilder setAndroididmd5(String androidIdMd5) {
            this.androididmd5 = androidIdMd5;
            return this;
        }

        public DeviceInfoBuilder setAndroididsha1(String androidIdSha1) {
            this.androididsha1 = androidIdSha1;
            return this;
        }

        public DeviceInfoBuilder setBssid(String bssid) {
            this.bssid = bssid;
            return this;
        }

        public DeviceInfoBuilder setCarrier(String carrier) {
            this.carrier = carrier;
            return this;
        }

        public DeviceInfoBuilder setConnection(Integer connection) {
            this.connection = connection;
            return this;
        }

        /**
         * Stored as given; no rounding or relation to dpi is enforced.
         */
        public DeviceInfoBuilder setDensity(float density) {
            this.density = density;
            return this;
        }

        public DeviceInfoBuilder setDpi(int dpi) {
            this.dpi = dpi;
            return this;
        }

        /**
         * The GeoInfo is kept by reference, so later changes to it show up in any JSON written
         * afterwards.
         */
        public DeviceInfoBuilder setGeo(GeoInfo geo) {
            this.geo = geo;
            return this;
        }

        public DeviceInfoBuilder setH(Integer h) {
            this.h = h;
            return this;
        }

        public DeviceInfoBuilder setIdfa(String idfa) {
            this.idfa = idfa;
            return this;
        }

        public DeviceInfoBuilder setIdfamd5(String idfaMd5) {
            this.idfamd5 = idfaMd5;
            return this;
        }

        public DeviceInfoBuilder setIdfasha1(String idfaSha1) {
            this.idfasha1 = idfaSha1;
            return this;
        }

        /**
         * The plain and hashed IMEI setters are independent, so callers decide which forms end up
         * in the request.
         */
        public DeviceInfoBuilder setImei(String imei) {
            this.imei = imei;
            return this;
        }

        public DeviceInfoBuilder setImeimd5(String imeiMd5) {
            this.imeimd5 = imeiMd5;
            return this;
        }

        public DeviceInfoBuilder setImeisha1(String imeiSha1) {
            this.imeisha1 = imeiSha1;
            return this;
        }

        public DeviceInfoBuilder setImsi(String imsi) {
            this.imsi = imsi;
            return this;
        }

        public DeviceInfoBuilder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public DeviceInfoBuilder setMac(String mac) {
            this.mac = mac;
            return this;
        }

        public DeviceInfoBuilder setMake(String make) {
            this.make = make;
            return this;
        }

        public DeviceInfoBuilder setMitoken(String miToken) {
            this.mitoken = miToken;
            return this;
        }

        public DeviceInfoBuilder setModel(String model) {
            this.model = model;
            return this;
        }

        public DeviceInfoBuilder setOaid(String oaid) {
            this.oaid = oaid;
            return this;
        }

        public DeviceInfoBuilder setOs(Integer os) {
            this.os = os;
            return this;
        }
    }

}
