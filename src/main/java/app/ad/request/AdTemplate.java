package app.ad.request;

/**
 * An HTML template of the creatives.
 */
public class AdTemplate {
    private String tmplUrl;

    public String getTmplUrl() {
        return tmplUrl;
    }

}
