/*
 * Formats Unix timestamps as dates or date-times. It also turns a millisecond timestamp into a
 * relative label in minutes, hours or days, and falls back to a supplied format for older or
 * future times.
 */
package app.util;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    /**
     * Takes seconds, not milliseconds. It also changes the process-wide default time zone to
     * Asia/Shanghai, and every later default-zone formatter in the process uses that zone.
     */
    public static String formatDate(long timeMills) {
        System.setProperty("user.timezone", "Asia/Shanghai");
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return formatter.format(new Date(timeMills * 1000));
    }

    public static String formatDateFromString(String timeMills) {
        System.setProperty("user.timezone", "Asia/Shanghai");
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        // Throws NumberFormatException for non-numeric text or for values outside int range.
        // Multiplying by 1000L promotes the value to long, so 1700000000 seconds becomes
        // 1700000000000 ms without overflowing.
        int mills = Integer.parseInt(timeMills);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return formatter.format(new Date(mills * 1000L));
    }



    public static String formatDateTime(long timeMills) {
        System.setProperty("user.timezone", "Asia/Shanghai");
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return formatter.format(new Date(timeMills * 1000));
    }

    public static String formatRelativeTime(String stamp) {
        SimpleDateFormat mTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return formatRelativeTimeWith(stamp, mTimeFormat);
    }

    /**
     * Each band excludes both of its bounds. A diff of exactly 60000, 3600000 or 86400000 ms
     * matches no band and falls through to the absolute format, as does any diff of two days or
     * more.
     */
    public static String formatRelativeTimeWith(String stamp, SimpleDateFormat format) {
        if (stamp == null || stamp.equals("null") || stamp.equals("")) {
            return "";
        }
        java.util.Date now = new java.util.Date();
        // Here the stamp is in milliseconds, unlike the seconds taken by formatDate. Non-numeric
        // text throws NumberFormatException.
        long stampMills = Long.parseLong(stamp);

        long diff = now.getTime() - stampMills;
        if (diff > 0) {
            if (diff < 60000) {
                return "刚刚";
            }
            if (diff > 60000 && diff < 3600000) {
                // Integer division truncates, so a 150000 ms diff gives 2 minutes.
                return (diff / 60000) + " 分钟前";
            }
            if (diff > 3600000 && diff < 86400000) {
                return (diff / 3600000) + " 小时前";
            }
            if (diff > 86400000 && diff < 172800000) {
                return (diff / 86400000) + " 天前";
            }
            return format.format(new java.util.Date(stampMills));
        } else {
            return format.format(new java.util.Date(stampMills));
        }
    }
}
