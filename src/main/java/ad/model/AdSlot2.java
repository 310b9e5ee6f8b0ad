/*
 * Describes one ad placement inside AdRequest's adslots list; Gson writes its fields under their
 * own names. Every field is boxed, so a value the builder never set stays null and Gson leaves it
 * out of the JSON, rather than sending 0. Instances come from AdSlotBuilder, whose build() hands
 * all twelve values to the constructor.
 */
package ad.model;

import java.util.Map;

public class AdSlot2 {


    //posId
    private String placementid;

    private Integer adtype;

    //物料宽高
    private Integer w;
    private Integer h;

    //物料模板编号
    private Integer creativetype;

    //底价
    private Long bidfloor;

    //最短和最大时长
    private Integer minduration;
    private Integer maxduration;

    //是否可以跳过
    private Integer skip;

    //自动跳过
    private Integer skipafter;

    //视频类型
    private Integer videotype;

    //ext信息
    private Map<String, Object> ext;

    /**
     * The parameter order differs from the field order: bidFloor comes third, before w and h, so
     * any call must follow this signature and not the field layout.
     */
    public AdSlot2(String placementId, Integer adType, Long bidFloor, Integer w, Integer h, Integer creativeType,
                    Integer minDuration, Integer maxDuration, Integer skip, Integer skipAfter, Integer videoType, Map<String, Object> ext) {
        this.placementid = placementId;

        this.adtype = adType;

        this.bidfloor = bidFloor;

        this.w = w;

        this.h = h;

        this.creativetype = creativeType;

        this.minduration = minDuration;

        this.maxduration = maxDuration;

        this.skip = skip;

        this.skipafter = skipAfter;

        this.videotype = videoType;

        this.ext = ext;
    }

    /**
     * Setters return the builder for chaining and may be called in any order or repeated; the last
     * value set wins.
     */
    public static final class AdSlotBuilder {

        private String placementid;

        private Integer adtype;

        private Integer w;

        private Integer h;

        private Integer creativetype;

        private Long bidfloor;

        private Integer minduration;

        private Integer maxduration;

        private Integer skip;

        private Integer skipafter;

        private Integer videotype;

        private Map<String, Object> ext;

        private AdSlotBuilder() {

        }

        public static AdSlotBuilder newBuilder() {
            return new AdSlotBuilder();
        }

        /**
         * Passes bidfloor in third place to match the constructor; swapping it with w or h would
         * not compile, because it is a Long and they are Integers.
         */
        public AdSlot2 build() {
            return new AdSlot2(placementid, adtype, bidfloor, w, h, creativetype, minduration, maxduration, skip, skipafter, videotype, ext);
        }

        public AdSlotBuilder setAdtype(Integer adtype) {
            this.adtype = adtype;
            return this;
        }

        /**
         * The floor is a Long, and null leaves it out of the request entirely.
         */
        public AdSlotBuilder setBidfloor(Long bidfloor) {
            this.bidfloor = bidfloor;
            return this;
        }

        public AdSlotBuilder setCreativetype(Integer creativetype) {
            this.creativetype = creativetype;
            return this;
        }

        /**
         * The map is kept by reference, so changes made to it after build() still show in the JSON
         * serialized later.
         */
        public AdSlotBuilder setExt(Map<String, Object> ext) {
            this.ext = ext;
            return this;
        }

        public AdSlotBuilder setH(Integer h) {
            this.h = h;
            return this;
        }

        public AdSlotBuilder setMaxduration(Integer maxduration) {
            this.maxduration = maxduration;
            return this;
        }

        public AdSlotBuilder setMinduration(Integer minduration) {
            this.minduration = minduration;
            return this;
        }

        public AdSlotBuilder setPlacementid(String placementid) {
            this.placementid = placementid;
            return this;
        }

        public AdSlotBuilder setSkip(Integer skip) {
            this.skip = skip;
            return this;
        }

        public AdSlotBuilder setSkipafter(Integer skipafter) {
            this.skipafter = skipafter;
            return this;
        }

        public AdSlotBuilder setVideotype(Integer videotype) {
            this.videotype = videotype;
            return this;
        }

        public AdSlotBuilder setW(Integer w) {
            this.w = w;
            return this;
        }
    }

}
