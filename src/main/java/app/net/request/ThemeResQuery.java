/*
 * Targets theme/res/query relative to the host ApiConfig supplies.
 */
package app.net.request;

import com.hjq.http.config.ApiRequest;

public final class ThemeResQuery implements ApiRequest {

    @Override
    public String getUrl() {
        return "theme/res/query";
    }
}
