package app.net.core;

import com.hjq.http.config.NetConfig;
import com.hjq.http.model.ResponseType;

public class ApiConfig implements NetConfig {
    @Override
    public ResponseType getType() {
        return ResponseType.JSON;
    }

    @Override
    public String getHost() {
        // Ends with a slash. Every request URL in app.net.request is relative, with no leading
        // slash.
        return "https://server.example/";
    }

    @Override
    public String getPath() {
        return "";
    }
}
