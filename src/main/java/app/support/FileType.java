package app.support;

/**
 * File kinds known by their first bytes: code is the lower-case hex of the header that FileTypeSniffer
 * compares with. A code that is a prefix of another comes after it.
 */
public enum FileType {
    JPEG("ffd8ff"),
    PNG("89504e470d0a1a0a"),
    GIF("47494638"),
    BMP("424d"),
    RIFF("52494646"),
    MP4("0000001866747970"),
    MP3("494433"),
    ZIP("504b0304"),
    PDF("255044462d");

    public final String code;

    FileType(String code) {
        this.code = code;
    }
}
