/*
 * Holds a login token string, an int expires value and a uid, built directly or parsed from JSON
 * by fromJson.
 */
package app.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginToken
{

    private String token;
    private int expires;
    private String uid;

    public LoginToken(String token, int expires, String uid)
    {
        this.token = token;
        this.expires = expires;
        this.uid = uid;
    }

    /**
     * Missing keys fall back to "" for token and uid and to 0 for expires. For example,
     * {"token":"abc"} yields token abc, expires 0 and uid "". Malformed JSON returns null, so
     * callers must null-check the result.
     */
    public static LoginToken fromJson(String json)
    {
        try {
            JSONObject token = new JSONObject(json);
            return new LoginToken(
                    token.optString("token", ""),
                    token.optInt("expires"),
                    token.optString("uid", "")
            );
        } catch (JSONException e) {
            return null;
        }
    }

    public int getExpires()
    {
        return expires;
    }

    public String getToken()
    {
        return token;
    }

    public String getUid()
    {
        return uid;
    }

    public void setExpires(int expires)
    {
        this.expires = expires;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }
}
