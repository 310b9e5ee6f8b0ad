/*
 * Holds one icon and makes it Parcelable: its id, image URL, md5 value, and the name and package
 * of the app it belongs to. The Parcel order is iconId, iconUrl, md5, appName, packageName, which
 * differs from the field declaration order; what matters is that writeToParcel and the Parcel
 * constructor match each other.
 */
package com.elvator.wallpapers.http.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 主题图标实体类
 */
public class IconListBean implements Parcelable {

    private String appName;
    private int iconId;
    private String iconUrl;
    private String md5;
    private String packageName;

    public String getAppName() {
        return appName;
    }

    public int getIconId() {
        return iconId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getMd5() {
        return md5;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Empty constructor for building an icon through the setters; every string starts null and
     * iconId starts at 0.
     */
    public IconListBean() {
    }

    /**
     * Reads in the writer's order, starting with the int iconId.
     */
    public IconListBean(Parcel in) {
        iconId = in.readInt();
        iconUrl = in.readString();
        md5 = in.readString();
        appName = in.readString();
        packageName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(iconId);
        dest.writeString(iconUrl);
        dest.writeString(md5);
        dest.writeString(appName);
        dest.writeString(packageName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this up by name to rebuild icons from a Parcel.
     */
    public static final Creator<IconListBean> CREATOR = new Creator<IconListBean>() {
        @Override
        public IconListBean createFromParcel(Parcel in) {
            return new IconListBean(in);
        }

        @Override
        public IconListBean[] newArray(int size) {
            return new IconListBean[size];
        }
    };
}
