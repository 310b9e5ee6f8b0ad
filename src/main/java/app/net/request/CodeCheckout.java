/*
 * Request for code/checkout whose code and phone fields are the parameters it carries.
 */
package app.net.request;

import com.hjq.http.config.ApiRequest;

public final class CodeCheckout implements ApiRequest {

    private String code;
    private String phone;

    /**
     * The setters return this, so both values can be set in one chained expression.
     */
    public CodeCheckout setCode(String code) {
        this.code = code;
        return this;
    }

    public CodeCheckout setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String getUrl() {
        return "code/checkout";
    }
}
