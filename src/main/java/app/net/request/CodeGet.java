/*
 * Request for code/get whose phone field, filled by a chained setter, is the parameter it carries.
 */
package app.net.request;

import com.hjq.http.config.ApiRequest;

public final class CodeGet implements ApiRequest {

    private String phone;

    public CodeGet setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String getUrl() {
        return "code/get";
    }
}
