/*
 * Holds one dynamic wallpaper entry as plain fields read and written through getters and setters:
 * author details, purchase, collection and follow flags, counts, media and link URLs, size and
 * text fields. It implements Parcelable so an entry can be passed between Android components.
 * writeToParcel flattens all 26 fields, and the Parcel constructor, reached through CREATOR, reads
 * them back in the same order.
 */
package com.elvator.wallpapers.http.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The only constructor takes a Parcel, so there is no no-argument constructor, and code that
 * builds an entry directly has to go through a Parcel.
 */
public class DynamicWallpaperBean implements Parcelable {

    private String authorAvatar;
    private String authorId;
    private String authorName;
    /**
     * Booleans like this one travel through the parcel as a single byte: 1 for true, 0 for false.
     */
    private boolean buyState;
    private int collectCount;
    private boolean collectionFlag;
    private int comType;
    private boolean followFlag;
    private String gifUrl;
    private int height;
    private String id;
    private int listAdTypeNew;
    private String movUrl;
    private boolean pay;
    private String remark;
    private String signature;
    private int slideAdType;
    private String smallUrl;
    private String statDataTypeKey;
    private String tags;
    private String title;
    /**
     * Stored as a String exactly as it was set; nothing in this class parses it as a number.
     */
    private String videoTime;
    private int visitCount;
    private String visitUrl;
    private int width;
    private String hot;

    /**
     * Setters only store the value and check nothing, so null strings and negative counts are kept
     * as given.
     */
    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setBuyState(boolean buyState) {
        this.buyState = buyState;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public void setCollectionFlag(boolean collectionFlag) {
        this.collectionFlag = collectionFlag;
    }

    public void setComType(int comType) {
        this.comType = comType;
    }

    public void setFollowFlag(boolean followFlag) {
        this.followFlag = followFlag;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setListAdTypeNew(int listAdTypeNew) {
        this.listAdTypeNew = listAdTypeNew;
    }

    public void setMovUrl(String movUrl) {
        this.movUrl = movUrl;
    }

    public void setPay(boolean pay) {
        this.pay = pay;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSlideAdType(int slideAdType) {
        this.slideAdType = slideAdType;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public void setStatDataTypeKey(String statDataTypeKey) {
        this.statDataTypeKey = statDataTypeKey;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public void setVisitUrl(String visitUrl) {
        this.visitUrl = visitUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Getters return fields as stored, with null for any string never set; the boolean fields use
     * is-prefixed getters further down.
     */
    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public int getComType() {
        return comType;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public int getHeight() {
        return height;
    }

    public String getHot() {
        return hot;
    }

    public String getId() {
        return id;
    }

    public int getListAdTypeNew() {
        return listAdTypeNew;
    }

    public String getMovUrl() {
        return movUrl;
    }

    public String getRemark() {
        return remark;
    }

    public String getSignature() {
        return signature;
    }

    public int getSlideAdType() {
        return slideAdType;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public String getStatDataTypeKey() {
        return statDataTypeKey;
    }

    public String getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public String getVisitUrl() {
        return visitUrl;
    }

    public int getWidth() {
        return width;
    }

    public boolean isBuyState() {
        return buyState;
    }

    public boolean isCollectionFlag() {
        return collectionFlag;
    }

    public boolean isFollowFlag() {
        return followFlag;
    }

    public boolean isPay() {
        return pay;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so one read out of turn shifts every later read: if gifUrl were read before
     * followFlag, the byte written for followFlag would be consumed as part of a string, and every
     * field after it would get the wrong data.
     */
    public DynamicWallpaperBean(Parcel in) {
        authorAvatar = in.readString();
        authorId = in.readString();
        authorName = in.readString();
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        buyState = in.readByte() != 0;
        collectCount = in.readInt();
        collectionFlag = in.readByte() != 0;
        comType = in.readInt();
        followFlag = in.readByte() != 0;
        gifUrl = in.readString();
        height = in.readInt();
        id = in.readString();
        listAdTypeNew = in.readInt();
        movUrl = in.readString();
        pay = in.readByte() != 0;
        remark = in.readString();
        signature = in.readString();
        slideAdType = in.readInt();
        smallUrl = in.readString();
        statDataTypeKey = in.readString();
        tags = in.readString();
        title = in.readString();
        videoTime = in.readString();
        visitCount = in.readInt();
        visitUrl = in.readString();
        width = in.readInt();
        // hot is both written and read last, right after width.
        hot = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(authorAvatar);
        dest.writeString(authorId);
        dest.writeString(authorName);
        // Converted to 1 or 0 because the boolean is sent as a byte.
        dest.writeByte((byte) (buyState ? 1 : 0));
        dest.writeInt(collectCount);
        dest.writeByte((byte) (collectionFlag ? 1 : 0));
        dest.writeInt(comType);
        dest.writeByte((byte) (followFlag ? 1 : 0));
        dest.writeString(gifUrl);
        dest.writeInt(height);
        dest.writeString(id);
        dest.writeInt(listAdTypeNew);
        dest.writeString(movUrl);
        dest.writeByte((byte) (pay ? 1 : 0));
        dest.writeString(remark);
        dest.writeString(signature);
        dest.writeInt(slideAdType);
        dest.writeString(smallUrl);
        dest.writeString(statDataTypeKey);
        dest.writeString(tags);
        dest.writeString(title);
        dest.writeString(videoTime);
        dest.writeInt(visitCount);
        dest.writeString(visitUrl);
        dest.writeInt(width);
        // Adding a field means appending a write here and a matching read at the same position in
        // the constructor.
        dest.writeString(hot);
    }

    @Override
    public int describeContents() {
        // Zero because none of the fields is a file descriptor.
        return 0;
    }

    /**
     * Android looks this object up by the name CREATOR to rebuild entries, and arrays of entries,
     * from a Parcel.
     */
    public static final Creator<DynamicWallpaperBean> CREATOR = new Creator<DynamicWallpaperBean>() {
        @Override
        public DynamicWallpaperBean createFromParcel(Parcel in) {
            return new DynamicWallpaperBean(in);
        }

        @Override
        public DynamicWallpaperBean[] newArray(int size) {
            // Only allocates the array; its slots stay null until they are filled from the parcel.
            return new DynamicWallpaperBean[size];
        }
    };
}
