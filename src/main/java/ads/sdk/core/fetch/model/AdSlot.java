package ads.sdk.core.fetch.model;

import java.util.Map;

/**
 * One ad slot of an Obtenia ad request.
 */
public class AdSlot {
    private String slotId;
    private Integer adFormat;
    private Integer width;
    private Integer height;
    private Integer duration;
    private Integer creativeType;
    private Integer videoType;
    private Map<String, Object> extras;

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setAdFormat(Integer adFormat) {
        this.adFormat = adFormat;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getCreativeType() {
        return creativeType;
    }

    public void setCreativeType(Integer creativeType) {
        this.creativeType = creativeType;
    }

    public void setVideoType(Integer videoType) {
        this.videoType = videoType;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public static class AdSlotBuilder {
        private final AdSlot target = new AdSlot();

        public AdSlotBuilder setSlotId(String slotId) {
            target.slotId = slotId;
            return this;
        }

        public AdSlotBuilder setAdFormat(Integer adFormat) {
            target.adFormat = adFormat;
            return this;
        }

        public AdSlotBuilder setWidth(Integer width) {
            target.width = width;
            return this;
        }

        public AdSlotBuilder setHeight(Integer height) {
            target.height = height;
            return this;
        }

        public AdSlotBuilder setDuration(Integer duration) {
            target.duration = duration;
            return this;
        }

        public AdSlotBuilder setCreativeType(Integer creativeType) {
            target.creativeType = creativeType;
            return this;
        }

        public AdSlotBuilder setVideoType(Integer videoType) {
            target.videoType = videoType;
            return this;
        }

        public AdSlotBuilder setExtras(Map<String, Object> extras) {
            target.extras = extras;
            return this;
        }

        public AdSlot build() {
            return target;
        }
    }
}
