/*
 * Stand-in for the app's QQ/WeChat sign-in wrapper (app.social), whose SDKs no registry serves:
 * the result types of a sign-in (AppTracker.login).
 */
package app.social;

public final class SocialAuth {

    private SocialAuth() {
    }

    public interface AuthCallback {

        void onError3(SharePlatform platform, Throwable t);

        void onCancel3(SharePlatform platform);

        void onComplete2(SharePlatform platform, AuthUser data);
    }

    /**
     * What the platform hands back after the user allowed the sign-in.
     */
    public static final class AuthUser {

        private final String accessToken;
        private final String uid;
        private final String name;
        private final String iconUrl;
        private final String gender;

        public AuthUser(String accessToken, String uid, String name, String iconUrl, String gender) {
            this.accessToken = accessToken;
            this.uid = uid;
            this.name = name;
            this.iconUrl = iconUrl;
            this.gender = gender;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getGender() {
            return gender;
        }
    }
}
