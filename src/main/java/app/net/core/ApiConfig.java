package app.net.core;

import android.app.Application;

import com.hjq.http.EasyConfig;
import com.hjq.http.config.NetConfig;
import com.hjq.http.model.ResponseType;

import okhttp3.OkHttpClient;

public class ApiConfig implements NetConfig {

    /** System property naming another server (e.g. http://127.0.0.1:8080/) for runs and tests. */
    public static final String HOST_PROPERTY = "wallpapers.api.host";

    /** Registers this server and the ApiErrorConverter for every request; the application calls it at start. */
    public static void init(Application application) {
        EasyConfig.with(new OkHttpClient())
                .setServer(new ApiConfig())
                .setHandler(new ApiErrorConverter(application))
                .into();
    }

    @Override
    public ResponseType getType() {
        return ResponseType.JSON;
    }

    @Override
    public String getHost() {
        // Ends with a slash. Every request URL in app.net.request is relative, with no leading
        // slash.
        return System.getProperty(HOST_PROPERTY, "https://server.example/");
    }

    @Override
    public String getPath() {
        return "";
    }
}
