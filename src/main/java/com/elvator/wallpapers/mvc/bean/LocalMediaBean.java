package com.elvator.wallpapers.mvc.bean;

import androidx.annotation.NonNull;

/**
 * An image or video found in shared storage (MediaLoader), stored in LOCAL_MEDIA_BEAN with its
 * height-to-width ratio. A duration of 0 marks an image; dateTaken is MediaStore's date_modified, in
 * seconds. Ordered by path, so a stored list sorted once can be searched for a file.
 */
public class LocalMediaBean implements Comparable<LocalMediaBean> {
    private long id;
    private String path;
    private long duration;
    private long size;
    private float ratio;
    private long dateTaken;

    public LocalMediaBean(String path, long duration, long size, float ratio, long dateTaken) {
        this.path = path;
        this.duration = duration;
        this.size = size;
        this.ratio = ratio;
        this.dateTaken = dateTaken;
    }

    public LocalMediaBean(String path, long duration, long size, long dateTaken) {
        this(path, duration, size, 0f, dateTaken);
    }

    public LocalMediaBean(String path, long size, long dateTaken) {
        this(path, 0, size, 0f, dateTaken);
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    /** The DAO's names for path, ratio and dateTaken (columns MEDIA_PATH, SCALE, DATE). */
    public String getMediaPath() {
        return path;
    }

    public void setMediaPath(String mediaPath) {
        this.path = mediaPath;
    }

    public float getScale() {
        return ratio;
    }

    public void setScale(float scale) {
        this.ratio = scale;
    }

    public long getDate() {
        return dateTaken;
    }

    public void setDate(long date) {
        this.dateTaken = date;
    }

    @Override
    public int compareTo(@NonNull LocalMediaBean other) {
        return String.valueOf(path).compareTo(String.valueOf(other.path));
    }
}
