/*
 * Holds one update notice parsed from JSON. All fields are final and set once in the constructor,
 * so an instance cannot change after it is created.
 */
package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfo
{

    private final String app;
    private final String channel;
    private final int force;
    private final String md5;
    private final String url;
    private final String v;
    private final String content;

    public UpdateInfo(String app, String channel, int force, String md5, String url, String v, String content)
    {
        this.app = app;
        this.channel = channel;
        this.force = force;
        this.md5 = md5;
        this.url = url;
        this.v = v;
        this.content = content;
    }

    /**
     * Each missing string key becomes "" and a missing force becomes 0. Malformed JSON returns
     * null rather than throwing, so callers must null-check the result.
     */
    public static UpdateInfo fromJson(String json)
    {
        try {
            JSONObject object = new JSONObject(json);
            return new UpdateInfo(object.optString("app", ""),
                    object.optString("channel", ""),
                    object.optInt("force"),
                    object.optString("md5", ""),
                    object.optString("url", ""),
                    object.optString("v", ""),
                    object.optString("content", ""));
        } catch (JSONException e) {
            return null;
        }
    }

    public String getApp()
    {
        return app;
    }

    public String getChannel()
    {
        return channel;
    }

    public String getContent()
    {
        return content;
    }

    public boolean isForce()
    {
        // Only exactly 1 counts as forced: force values of 0 and 2 both give false.
        return force == 1;
    }

    public String getMd5()
    {
        return md5;
    }

    public String getUrl()
    {
        return url;
    }

    public String getV()
    {
        return v;
    }

    @NonNull
    @Override
    public String toString()
    {
        // Returns the empty string for every instance, so logging shows no field values.
        return "";
    }
}
