package app.common.wallpaper.link;

import app.net.core.ApiConfig;

/**
 * Addresses of the app's web pages (tutorial, feedback, user agreement, privacy policy), served from the app's
 * server, and the key of the official QQ group.
 */
public final class WebUrls {

    private static final String QQ_GROUP_KEY = "QQ_GROUP_KEY";

    private static String page(String name) {
        return new ApiConfig().getHost() + name;
    }

    public static String getTutorialUrl() {
        return page("tutorial.html");
    }

    public static String getQqGroup() {
        return QQ_GROUP_KEY;
    }

    public static String getFeedbackUrl() {
        return page("feedback.html");
    }

    public static String getUserAgreementUrl() {
        return page("agreement.html");
    }

    public static String getPrivacyPolicyUrl() {
        return page("privacy.html");
    }
}
