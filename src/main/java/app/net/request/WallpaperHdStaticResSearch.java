/*
 * Points a request at wallpaper/hd/static/res/search on the configured server host.
 */
package app.net.request;

import com.hjq.http.config.ApiRequest;

public final class WallpaperHdStaticResSearch implements ApiRequest {



    @Override
    public String getUrl() {
        return "wallpaper/hd/static/res/search";
    }
}
