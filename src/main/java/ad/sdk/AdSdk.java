/*
 * Holds the SDK's shared Application and runs start-up checks. init rejects a null application or
 * an empty app id through InitCallback.onFailed. Otherwise it starts the IP lookup, initializes
 * DeviceInfoProvider, turns on download confirmation in AdSettings and then reports success. The
 * context used by AdService comes only from setContext, which init never calls.
 */
package ad.sdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import ad.api.AdService;
import ad.callback.InitCallback;
import ads.macro.AdSettings;
import app.support.log.Logger;
import device.info.DeviceInfoProvider;

public class AdSdk   {
    private static final String TAG = "a";

    private static Application mContext;

    /**
     * Both checks return early after reporting, so a failed init starts no network or device work.
     * The callback may be null, in which case results are only logged.
     */
    public static synchronized void init(final Application application, final String appId, InitCallback initCallback) {

        if (application == null) {
            Logger.e(TAG, "init: application is null");
            if (initCallback != null) {
                initCallback.onFailed("application is null");
            }
            return ;
        }

        if (TextUtils.isEmpty(appId)) {
            Logger.e(TAG, "init: appId is null");
            if (initCallback != null) {
                initCallback.onFailed("appId is null");
            }
            return ;
        }

        // Needs getContext() already set by setContext, since the lookup takes its context from
        // there, not from the application argument.
        AdService.fetchIpv4();
        DeviceInfoProvider.init(application);
        AdSettings.getInstance().setAdDownloadConfirm(true);

        // Called right after the lookup is issued; the IP value is stored whenever the lookup's
        // callback runs.
        if (initCallback != null) {
            initCallback.onSucceed();
        }
        return ;
    }

    /**
     * Synchronized on the class like init, but getContext reads the field without locking.
     */
    public static synchronized void setContext(Application application) {
        mContext = application;
    }

    public static Context getContext() {
        return mContext;
    }
  


}
