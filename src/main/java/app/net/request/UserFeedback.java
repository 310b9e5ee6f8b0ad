/*
 * Request for user/feedback; unlike its siblings, this class is not final.
 */
package app.net.request;

import com.hjq.http.config.ApiRequest;

public class UserFeedback implements ApiRequest {

    @Override
    public String getUrl() {
        return "user/feedback";
    }

}
