/*
 * Holds one sub-category: id, name, subscriber count, label, jump URL, author, a list of icons, a
 * type number, two theme URLs and a ripple flag. It implements Parcelable and is also the element
 * type of the list that IconCategoryResBeanDao stores as text through a converter. Values are set
 * through setters or the chaining withType. writeToParcel and the Parcel constructor move the same
 * ten fields in the same order.
 */
package com.elvator.wallpapers.http.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 主题实体
 */
public class SubCateListBean implements Parcelable {

    private int catId;
    private String name;
    private int subscribes;
    private String label;
    private String jumpUrl;
    private String author;
    /**
     * Typed as the concrete ArrayList, so setIconList and getIconList deal in that class rather
     * than in List.
     */
    private ArrayList<IconListBean> iconList;
    private int type;
    public String themePreUrl;
    private String themeWpUrl;
    private boolean showRipple;

    public String getAuthor() {
        return author;
    }

    public int getCatId() {
        return catId;
    }

    public ArrayList<IconListBean> getIconList() {
        return iconList;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public int getSubscribes() {
        return subscribes;
    }

    public int getType() {
        return type;
    }

    public String getThemePreUrl() {
        return themePreUrl;
    }

    public String getThemeWpUrl() {
        return themeWpUrl;
    }

    public boolean isShowRipple() {
        return showRipple;
    }

    /**
     * Sets type and returns the same object so calls can be chained; for example,
     * bean.withType(2).getType() gives 2. setType does the same without returning anything.
     */
    public SubCateListBean withType(int type) {
        this.type = type;
        return this;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setIconList(ArrayList<IconListBean> iconList) {
        this.iconList = iconList;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowRipple(boolean showRipple) {
        this.showRipple = showRipple;
    }

    public void setSubscribes(int subscribes) {
        this.subscribes = subscribes;
    }

    public void setThemePreUrl(String themePreUrl) {
        this.themePreUrl = themePreUrl;
    }

    public void setThemeWpUrl(String themeWpUrl) {
        this.themeWpUrl = themeWpUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Reads the ten parcel fields in writeToParcel's order: catId, name, subscribes, label,
     * jumpUrl, author, type, themePreUrl, themeWpUrl, showRipple.
     */
    public SubCateListBean(Parcel in) {
        catId = in.readInt();
        name = in.readString();
        subscribes = in.readInt();
        label = in.readString();
        jumpUrl = in.readString();
        author = in.readString();
        type = in.readInt();
        themePreUrl = in.readString();
        themeWpUrl = in.readString();
        // A non-zero byte means true; the writer stores 1 or 0.
        showRipple = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(catId);
        dest.writeString(name);
        dest.writeInt(subscribes);
        dest.writeString(label);
        dest.writeString(jumpUrl);
        dest.writeString(author);
        dest.writeInt(type);
        dest.writeString(themePreUrl);
        dest.writeString(themeWpUrl);
        dest.writeByte((byte) (showRipple ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the name Android uses to rebuild these from a Parcel.
     */
    public static final Creator<SubCateListBean> CREATOR = new Creator<SubCateListBean>() {
        @Override
        public SubCateListBean createFromParcel(Parcel in) {
            return new SubCateListBean(in);
        }

        @Override
        public SubCateListBean[] newArray(int size) {
            return new SubCateListBean[size];
        }
    };
}
