/*
 * Maps fixed six-digit channel tags to short distribution-channel names and looks up a constant by
 * its tag.
 */
package app.util;

public enum ChannelType {
    HUAWEI("666601", "huawei"),
    XIAOMI("666602", "xiaomi"),
    OPPO("666603", "oppo"),
    VIVO("666604", "vivo"),
    KUAN("666605", "kuan"),
    ALI("666606", "ali"),
    V360("666608", "360"),
    TENCENT("666609", "tencent"),
    MEIZU("666610", "meizu"),
    BAIDU("666611", "baidu"),
    LENOVO("666612", "lenovo"),
    SHARE("666613", "share"),
    WEBSITE("666614", "website");


    private final String channelName;
    private final String channelTag;

    /**
     * The first argument is the tag and the second is the name, which is the reverse of the field
     * declaration order.
     */
    ChannelType(String channelTag, String name) {
        this.channelTag = channelTag;
        channelName = name;
    }

    /**
     * Linear scan over all constants. It returns null for a null tag or for a tag no constant
     * carries, so callers must handle null.
     */
    public static ChannelType getValue(String tag) {
        if (tag == null) return null;
        for (ChannelType value : ChannelType.values()) {
            if (value.channelTag.equals(tag)) {
                return value;
            }
        }
        return null;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelTag() {
        return channelTag;
    }
}
