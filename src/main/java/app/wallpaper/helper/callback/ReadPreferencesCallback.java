/*
 * Adapts SharedPreferenceProvider's CallHandler interface to the provider's readPreferences:
 * handle passes the method name and bundle straight through, then returns that same bundle to the
 * caller.
 */
package app.wallpaper.helper.callback;

import android.os.Bundle;

import com.elvator.wallpapers.provider.SharedPreferenceProvider;

/**
 * 将调用交给 provider 处理，并返回传入的 bundle
 */
public final class ReadPreferencesCallback implements SharedPreferenceProvider.CallHandler {
    public final SharedPreferenceProvider provider;

    public ReadPreferencesCallback(SharedPreferenceProvider provider) {
        this.provider = provider;
    }

    @Override
    public final Bundle handle(String method, Bundle bundle) {
        this.provider.readPreferences(method, bundle);
        // The caller receives the same bundle object it passed in, with whatever readPreferences
        // left in it.
        return bundle;
    }
}
