/*
 * Holds one wallpaper: name, use count, wallpaper and preview URLs, height and width, a scale, a
 * hot value, a pay flag, id, image format and an icon category id. It implements Parcelable.
 * writeToParcel and the Parcel constructor, reached through CREATOR, move all twelve fields in
 * declaration order.
 */
package com.elvator.wallpapers.http.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Declared final, so it can't be subclassed, and its only constructor takes a Parcel.
 */
public final class WallpaperBean implements Parcelable {
    private String name;
    private int totalUse;
    private String wpUrl;
    private String preUrl;
    /**
     * The height value, named high; its getter and setter keep that name.
     */
    private int high;
    private int width;
    /**
     * Written with writeFloat and read with readFloat, so the value comes back exactly.
     */
    private float scale;
    private String hot;
    private boolean pay;
    private String id;
    private String format;//图片格式
    private int iconCatId;

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * The order must match writeToParcel field for field. A mismatch such as reading width before
     * high would silently swap the two sizes, since both are ints.
     */
    public WallpaperBean(Parcel in) {
        name = in.readString();
        totalUse = in.readInt();
        wpUrl = in.readString();
        preUrl = in.readString();
        high = in.readInt();
        width = in.readInt();
        scale = in.readFloat();
        hot = in.readString();
        // A non-zero byte means paid; the writer stores 1 or 0.
        pay = in.readByte() != 0;
        id = in.readString();
        format = in.readString();
        // Read last, after format, matching the final write.
        iconCatId = in.readInt();
    }

    public int getIconCatId() {
        return iconCatId;
    }

    public void setIconCatId(int iconCatId) {
        this.iconCatId = iconCatId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotalUse() {
        return totalUse;
    }

    public void setTotalUse(int totalUse) {
        this.totalUse = totalUse;
    }

    public String getWpUrl() {
        return wpUrl;
    }

    public void setWpUrl(String wpUrl) {
        this.wpUrl = wpUrl;
    }

    public String getPreUrl() {
        return preUrl;
    }

    public void setPreUrl(String preUrl) {
        this.preUrl = preUrl;
    }

    public int getHigh() {
        return high;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public boolean isPay() {
        return pay;
    }

    public void setPay(boolean pay) {
        this.pay = pay;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(totalUse);
        dest.writeString(wpUrl);
        dest.writeString(preUrl);
        dest.writeInt(high);
        dest.writeInt(width);
        dest.writeFloat(scale);
        dest.writeString(hot);
        dest.writeByte((byte) (pay ? 1 : 0));
        dest.writeString(id);
        dest.writeString(format);
        dest.writeInt(iconCatId);
    }

    @Override
    public int describeContents() {
        // Zero because none of the fields is a file descriptor.
        return 0;
    }

    /**
     * Android looks this up by name to rebuild wallpapers, and arrays of them, from a Parcel.
     */
    public static final Creator<WallpaperBean> CREATOR = new Creator<WallpaperBean>() {
        @Override
        public WallpaperBean createFromParcel(Parcel in) {
            return new WallpaperBean(in);
        }

        @Override
        public WallpaperBean[] newArray(int size) {
            return new WallpaperBean[size];
        }
    };
}
