package app.ad.request;

/**
 * An HTML template of the creatives. In the template list it is tmplUrl; an ad's item holds the
 * template it is shown with, whose page is url.
 */
public class AdTemplate {
    private String tmplUrl;
    private AdTemplate template;
    private String url;

    public String getTmplUrl() {
        return tmplUrl;
    }

    public AdTemplate getTemplate() {
        return template;
    }

    public String getUrl() {
        return url;
    }

}
