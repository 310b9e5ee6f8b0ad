/*
 * Turns a byte count into a short string, dividing by 1024 per unit step and rounding half-up to
 * two decimals.
 */
package ad.render;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 格式化文件大小的工具类
 */
public final class FileSizeFormatter {

    /**
     * 格式化文件大小。
     *
     * @param size 文件的总字节数。
     * @return 返回"x.xxK"，"x.xxM"，"x.xxGB"或"x.xxTB"字符串。
     * 当给定的size小于1k时，返回"0K"。
     * 当size过大以至于超过TB时，默认最大单位已TB作以返回。
     */
    public static String formatSize(double size) {
        // Example: 1536 bytes gives 1.5 K, shown as "1.50K"; anything below 1024 bytes, negative
        // values included, returns "0K" with no decimals.
        double kiloByte = size / 1024;

        BigDecimal bigDecimal;
        if (1 > kiloByte) {
            return "0K";
        } else {
            double megaByte = kiloByte / 1024;
            if (1 > megaByte) {
                // Going through Double.toString gives BigDecimal the short decimal text of the
                // double instead of its full binary expansion.
                bigDecimal = new BigDecimal(Double.toString(kiloByte));
                return bigDecimal.setScale(2, RoundingMode.HALF_UP).toPlainString() + "K";
            }
            double gigaByte = megaByte / 1024;
            if (1 > gigaByte) {
                bigDecimal = new BigDecimal(Double.toString(megaByte));
                return bigDecimal.setScale(2, RoundingMode.HALF_UP).toPlainString() + "M";
            }

            double teraByte = gigaByte / 1024;
            if (1 > teraByte) {
                bigDecimal = new BigDecimal(Double.toString(gigaByte));
                return bigDecimal.setScale(2, RoundingMode.HALF_UP).toPlainString() + "GB";
            }

            // No unit beyond TB, so 2048 TB prints "2048.00TB"; this branch builds the BigDecimal
            // from the raw double, but rounding to two places gives the same short output.
            bigDecimal = new BigDecimal(teraByte);
            return bigDecimal.setScale(2, RoundingMode.HALF_UP).toPlainString() + "TB";
        }
    }
}
