// Stand-in for the JD ad SDK (com.jd.ad.sdk), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after JADYunSdk.setStandInNoFill(true).
package com.jd.ad.sdk.dl.model;

public class JADSlot {
    private String slotId;
    private int width;
    private int height;
    private float tolerateTime;
    private int skipTime;

    public String getSlotID() {
        return slotId;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public static class Builder {
        private final JADSlot slot = new JADSlot();

        public Builder setSlotID(String slotId) {
            slot.slotId = slotId;
            return this;
        }

        public Builder setSize(int width, int height) {
            slot.width = width;
            slot.height = height;
            return this;
        }

        public Builder setCloseButtonHidden(boolean hidden) {
            return this;
        }

        public Builder setTolerateTime(float seconds) {
            slot.tolerateTime = seconds;
            return this;
        }

        public Builder setSkipTime(int seconds) {
            slot.skipTime = seconds;
            return this;
        }

        public Builder setSplashClickAreaType(int type) {
            return this;
        }

        public JADSlot build() {
            return slot;
        }
    }
}
