/*
 * Holds one user's profile as Strings: id, name, sex, avatar, two token strings and a uid. The
 * constructor needs all seven values in a fixed order, and the setters can change any of them
 * later.
 */
package app.model;

public class UserProfile
{
    /**
     * id and uid are separate fields, and nothing here keeps them in step.
     */
    private String id;
    private String name;
    private String sex;
    private String avatar;
    private String weChatToken;
    private String zsToken;
    private String uid;

    /**
     * The parameters are positional and all String, so swapping two of them, such as weChatToken
     * and zsToken, still compiles and stores the values in the wrong fields.
     */
    public UserProfile(String id, String name, String sex, String avatar, String weChatToken, String zsToken, String uid)
    {
        this.id = id;
        this.name = name;
        this.sex = sex;
        this.avatar = avatar;
        this.weChatToken = weChatToken;
        this.zsToken = zsToken;
        this.uid = uid;
    }

    public String getAvatar()
    {
        return avatar;
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getSex()
    {
        return sex;
    }

    public String getUid()
    {
        return uid;
    }

    public String getWeChatToken()
    {
        return weChatToken;
    }

    public String getZsToken()
    {
        return zsToken;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setSex(String sex)
    {
        this.sex = sex;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }

    public void setWeChatToken(String weChatToken)
    {
        this.weChatToken = weChatToken;
    }

    public void setZsToken(String zsToken)
    {
        this.zsToken = zsToken;
    }
}
