// Stand-in for Huawei HMS ads (com.huawei.hms.ads), which no registry serves: called members only.
// A load answers later on the main thread with a blank ad, or with no fill after AdParam.setStandInNoFill(true).
package com.huawei.hms.ads;

public class VideoConfiguration {
    private boolean startMuted;

    public boolean isStartMuted() {
        return startMuted;
    }

    public static class Builder {
        private final VideoConfiguration configuration = new VideoConfiguration();

        public Builder setStartMuted(boolean muted) {
            configuration.startMuted = muted;
            return this;
        }

        public VideoConfiguration build() {
            return configuration;
        }
    }
}
