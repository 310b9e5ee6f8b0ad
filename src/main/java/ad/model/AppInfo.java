/*
 * Describes the host app inside an ad request, nested under the app key of AdRequest's JSON.
 * Values come in through AppInfoBuilder and reach the private fields only through the constructor,
 * with no getters shown. All fields are references, so anything left unset is null and omitted by
 * Gson.
 */
package ad.model;

import java.io.Serializable;

public class AppInfo implements Serializable {

    /**
     * Applies only to Java serialization; Gson skips this static field.
     */
    private static final long serialVersionUID = -4498641301972568819L;

    //appid（应用id）
    private String appid;

    //应用名称
    private String name;

    //应用安装包名
    private String bundle;

    //app版本号
    private String ver;

    //应用下载url
    private String storeurl;

    //app广告类别
    private String cat;

    //关键词
    private String keywords;

    /**
     * Boxed rather than int, so an unset value stays null instead of becoming 0.
     */
    private Integer paid;



    public AppInfo(String appId, String name, String bundle, String ver, String storeUrl, String cat, String keywords, Integer paid) {
        this.appid = appId;
        this.name = name;
        this.bundle = bundle;
        this.ver = ver;
        this.storeurl = storeUrl;
        this.cat = cat;
        this.keywords = keywords;
        this.paid = paid;
    }

    /**
     * Each setter stores its argument and returns this, so calls chain in any order before
     * build().
     */
    public static final class AppInfoBuilder {
        private String appid;
        private String name;
        private String bundle;
        private String ver;
        private String storeurl;
        private String cat;
        private String keywords;
        private Integer paid;


        private AppInfoBuilder() {
        }

        public static AppInfoBuilder newBuilder() {
            return new AppInfoBuilder();
        }

        /**
         * Argument order must match the constructor exactly; most parameters are Strings, so a
         * swapped pair would still compile and send wrong values.
         */
        public AppInfo build() {
            return new AppInfo(appid, name, bundle, ver, storeurl, cat, keywords, paid);
        }

        public AppInfoBuilder setAppid(String appId) {
            this.appid = appId;
            return this;
        }

        public AppInfoBuilder setBundle(String bundle) {
            this.bundle = bundle;
            return this;
        }

        public AppInfoBuilder setCat(String cat) {
            this.cat = cat;
            return this;
        }

        public AppInfoBuilder setKeywords(String keywords) {
            this.keywords = keywords;
            return this;
        }

        public AppInfoBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public AppInfoBuilder setPaid(Integer paid) {
            this.paid = paid;
            return this;
        }

        public AppInfoBuilder setStoreurl(String storeUrl) {
            this.storeurl = storeUrl;
            return this;
        }

        public AppInfoBuilder setVer(String ver) {
            this.ver = ver;
            return this;
        }
    }

}
