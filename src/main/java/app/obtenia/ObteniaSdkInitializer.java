/*
 * Starts the Obtenia ad SDK once with the application context. It reads the app's display name,
 * builds a config with the app id from ObteniaConstants, debug off, notifications allowed and a
 * default custom controller, then passes a listener to the SDK. The outcome reaches only that
 * listener, which just logs success or the error message, so init returns nothing that shows
 * whether startup worked. getTag exposes the same tag that these log lines use.
 */
package app.obtenia;

import android.app.Application;

import com.obtenia.adapter.tobid.ObteniaAdapterLogger;
import com.obtenia.sdk.ObteniaAdSdk;
import com.obtenia.sdk.InitialListener;
import com.obtenia.sdk.config.ObteniaAdConfig;
import com.obtenia.sdk.config.ObteniaDefaultCustomController;

import app.obtenia.constants.ObteniaConstants;
import app.support.log.Logger;

public class ObteniaSdkInitializer {
    /**
     * Built from ObteniaConstants' simple name, not this class's name.
     */
    private static final String TAG = ObteniaConstants.TAG_PREFIX + ObteniaConstants.class.getSimpleName();

    public static String getTag() {
        return TAG;
    }

    public static void init(Application application) {
        Logger.debug(TAG, "init");

        // loadLabel returns a CharSequence taken from the manifest label, so it is turned into a
        // String before being passed to the config builder.
        String appName = application.getApplicationInfo().loadLabel(application.getPackageManager()).toString();
        ObteniaAdSdk.init(
                application,
                new ObteniaAdConfig.Builder()

                        .withAppId(ObteniaConstants.APP_ID)
                        .withAppName(appName)
                        .withDebug(false)
                        .withAllowNotify(true)
                        .withCustomController(new ObteniaDefaultCustomController())
                        .build(),
                new InitialListener() {
                    // Only logs the message; nothing retries or records the failure.
                    @Override
                    public void onError(String message) {
                        ObteniaAdapterLogger.e(TAG, "init: error = " + message);
                    }

                    @Override
                    public void onSucceed() {
                        ObteniaAdapterLogger.d(TAG, "init: onSucceed.");
                    }
                }
        );
    }
}
