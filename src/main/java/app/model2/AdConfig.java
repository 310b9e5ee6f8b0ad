/*
 * Mutable settings bean holding show and sound flags, a url and an alpha value, accessed through
 * plain getters and setters, plus two public string constants.
 */
package app.model2;

public class AdConfig {
    public static final String FLOAT_RES_MMAP_ID = "float_res_mmap_id";
    public static final String TYPE_SKIN_RES_JSON = "type_skin_res_json";
    private boolean show;
    private boolean sound;
    private String url;
    /**
     * getAlpha returns -1.0f until setAlpha is called.
     */
    private float alpha = -1.0f;

    public float getAlpha() {
        return this.alpha;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isShow() {
        return this.show;
    }

    public boolean isSound() {
        return this.sound;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
