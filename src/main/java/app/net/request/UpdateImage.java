/*
 * Request for update/image whose File field, set by a chained setter, is the file it carries.
 */
package app.net.request;

import com.hjq.http.config.ApiRequest;

import java.io.File;

public final class UpdateImage implements ApiRequest {

    private File image;

    public UpdateImage setImage(File image) {
        this.image = image;
        return this;
    }

    @Override
    public String getUrl() {
        return "update/image";
    }
}
