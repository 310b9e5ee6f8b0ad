/*
 * Request for user/phone carrying code, phone and preCode fields as its parameters.
 */
package app.net.request;

import com.hjq.http.config.ApiRequest;

public final class UserPhone implements ApiRequest {

    private String code;
    private String phone;
    private String preCode;

    /**
     * Every setter returns this, so the three values can be set in one chained expression, in any
     * order.
     */
    public UserPhone setCode(String code) {
        this.code = code;
        return this;
    }

    public UserPhone setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public UserPhone setPreCode(String preCode) {
        this.preCode = preCode;
        return this;
    }

    @Override
    public String getUrl() {
        return "user/phone";
    }
}
