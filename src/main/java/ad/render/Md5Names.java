/*
 * Derives cache file names from URLs: the MD5 hex of the full URL, followed by the extension taken
 * from the last path segment of the URL without its query.
 */
package ad.render;

import app.support.log.Logger;
import java.security.MessageDigest;

public final class Md5Names {
    private static final String TAG = "r";

    /**
     * 获取 url 响应的文件名称
     *
     * @param resUrl url
     */
    public static String getFilenameOfUrl(final String resUrl) {
        // A null URL is returned unchanged, so callers get null back.
        if (ObjectUtils.isNull(resUrl)) {
            Logger.d(TAG, "getFilenameOfMd5: resUrl is " + resUrl);
            return resUrl;
        }

        // The query string is removed only when finding the extension; the hash covers the full
        // URL. So "…/a/b.png?x=1" and "…/a/b.png?x=2" both end in ".png" but get different hashes.
        final String cleanUrl = resUrl.split("\\?")[0];

        final String lastSegment = cleanUrl.substring(cleanUrl.lastIndexOf('/') + 1);
        final String[] urlParts = lastSegment.split("\\.");
        // The last dot-separated piece is used as the extension. A segment with no dot, such as
        // "video", yields "<hash>.video".
        final String extension = urlParts[urlParts.length - 1];

        final String md5Str = md5Hex(resUrl);
        String filename = md5Str + "." + extension;
        Logger.d(TAG, "getFilenameOfMd5: filename is " + filename);
        return filename;
    }

    /**
     * 字符串转Md5字符串
     *
     * @param string the string
     * @return the string
     */
    public static String md5Hex(final String string) {
        if (string == null) {
            return null;
        }
        final char[] hex = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'
                , 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            final byte[] k = string.getBytes("UTF-8");
            final MessageDigest md = MessageDigest.getInstance("md5");
            md.update(k);
            final byte[] tmp = md.digest();
            final char[] ch = new char[tmp.length * 2];
            int idx = 0;
            for (final byte aTmp : tmp) {
                // Each digest byte becomes two hex characters, high nibble first. The masks remove
                // the sign extension from the byte-to-int promotion, so the 16-byte MD5 gives 32
                // lowercase characters.
                ch[idx++] = hex[(aTmp >>> 0x4) & 0xf];
                ch[idx++] = hex[aTmp & 0xf];
            }
            return new String(ch);
        } catch (Throwable e) {
            // Any failure is logged and the method returns null.
            Logger.e(TAG, e.getMessage());
        }
        return null;
    }
}
