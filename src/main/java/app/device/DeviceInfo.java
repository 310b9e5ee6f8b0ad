package app.device;

import android.content.Context;
import android.text.TextUtils;

import com.elvator.wallpapers.app.AppApplication;
import com.google.gson.Gson;

import app.model.UserProfile;
import app.util2.PrefsUtils;

/**
 * The user id sent with ad requests: the signed-in user's uid, or null when nobody is signed in.
 */
public class DeviceInfo {

    public static String getUserId() {
        Context context = AppApplication.getContext();
        if (context == null) {
            return null;
        }
        String json = PrefsUtils.getString(context, PrefsUtils.USER_LOGIN_INFO, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        UserProfile profile = new Gson().fromJson(json, UserProfile.class);
        return profile == null ? null : profile.getUid();
    }
}
