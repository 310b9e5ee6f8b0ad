package app.ad.core.windmill.nativead;

import ad.windmill.nativead.WindMillNativeAdRender;

/**
 * Renders self-rendered Draw (full-screen video feed) ads: the tall vertical layout of
 * WindMillNativeAdRender.
 */
public class WindMillNativeDrawRender extends WindMillNativeAdRender {

    public WindMillNativeDrawRender() {
        setLayoutOrientation(1);
    }
}
