/*
 * Request for user/register carrying code, password and phone fields as its parameters.
 */
package app.net.request;

import com.hjq.http.config.ApiRequest;

public final class UserRegister implements ApiRequest {

    private String code;
    private String password;
    private String phone;

    /**
     * Every setter returns this, so the three values can be set in one chained expression, in any
     * order.
     */
    public UserRegister setCode(String code) {
        this.code = code;
        return this;
    }

    public UserRegister setPassword(String password) {
        this.password = password;
        return this;
    }

    public UserRegister setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String getUrl() {
        return "user/register";
    }
}
