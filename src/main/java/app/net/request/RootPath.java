/*
 * Returns an empty path, so the request goes to the configured host itself.
 */
package app.net.request;

import com.hjq.http.config.ApiRequest;

public final class RootPath implements ApiRequest {

    @Override
    public String getUrl() {
        return "";
    }
}
