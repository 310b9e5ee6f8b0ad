/*
 * Request for user/login whose password and phone fields are the parameters it carries.
 */
package app.net.request;

import com.hjq.http.config.ApiRequest;

public final class UserLogin implements ApiRequest {

    private String password;
    private String phone;

    /**
     * Each setter returns this, so both credentials can be set in one chain.
     */
    public UserLogin setPassword(String password) {
        this.password = password;
        return this;
    }

    public UserLogin setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String getUrl() {
        return "user/login";
    }
}
