// Stand-in for Huawei HMS ads (com.huawei.hms.ads), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after AdParam.setStandInNoFill(true).
package com.huawei.hms.ads;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
