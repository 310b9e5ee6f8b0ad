/*
 * Holds one feed entry: ids, links, title, label, picture, counts, a publish value, type codes and
 * a nested Author, through plain getters and setters with no checks. Author is a static nested
 * class, so it can be created without a FeedItem.
 */
package app.model;

public class FeedItem
{
    private int aid;
    private String arcUrl;
    /**
     * Unlike the other numbers, click is a boxed Integer, so it stays null when absent, and
     * unboxing getClick into an int then throws NullPointerException.
     */
    private Integer click;
    private String title;
    private String label;
    private String litePic;
    private int totalCt;
    /**
     * An int, so it reads 0 when unset; this class does not fix its time unit.
     */
    private int pubdateAt;
    private String webviewUrl;
    /**
     * itemType and showType are separate ints and type is a String. None of them is checked
     * against a fixed set, and the unset ints read 0.
     */
    private int itemType;
    private int showType;
    private String type;
    /**
     * Null until setUser runs, so a call such as getUser().getNickName() needs a null check first.
     */
    private Author user;

    public int getAid()
    {
        return aid;
    }

    public String getArcUrl()
    {
        return arcUrl;
    }

    public Integer getClick()
    {
        return click;
    }

    public int getItemType()
    {
        return itemType;
    }

    public String getLabel()
    {
        return label;
    }

    public String getLitePic()
    {
        return litePic;
    }

    public int getPubdateAt()
    {
        return pubdateAt;
    }

    public String getType()
    {
        return type;
    }

    public int getShowType()
    {
        return showType;
    }

    public String getTitle()
    {
        return title;
    }

    public int getTotalCt()
    {
        return totalCt;
    }

    public Author getUser()
    {
        return user;
    }

    public String getWebviewUrl()
    {
        return webviewUrl;
    }

    public void setAid(int aid)
    {
        this.aid = aid;
    }

    public void setArcUrl(String arcUrl)
    {
        this.arcUrl = arcUrl;
    }

    public void setClick(Integer click)
    {
        this.click = click;
    }

    public void setItemType(int itemType)
    {
        this.itemType = itemType;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setLitePic(String litePic)
    {
        this.litePic = litePic;
    }

    public void setPubdateAt(int pubdateAt)
    {
        this.pubdateAt = pubdateAt;
    }

    public void setShowType(int showType)
    {
        this.showType = showType;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setTotalCt(int totalCt)
    {
        this.totalCt = totalCt;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setUser(Author user)
    {
        this.user = user;
    }

    public void setWebviewUrl(String webviewUrl)
    {
        this.webviewUrl = webviewUrl;
    }

    /**
     * Holds the avatar URL, nickname and int uid of the entry's user; uid reads 0 when unset.
     */
    public static class Author
    {
        private String avatarUrl;
        private String nickName;
        private int uid;

        public String getAvatarUrl()
        {
            return avatarUrl;
        }

        public String getNickName()
        {
            return nickName;
        }

        public int getUid()
        {
            return uid;
        }

        public void setAvatarUrl(String avatarUrl)
        {
            this.avatarUrl = avatarUrl;
        }

        public void setNickName(String nickName)
        {
            this.nickName = nickName;
        }

        public void setUid(int uid)
        {
            this.uid = uid;
        }
    }
}
