package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day strings in the form yyyy-MM-dd, in the device's zone. They name once-a-day flags and cut-off dates.
 */
public class DateParser {
    private static final String DAY_PATTERN = "yyyy-MM-dd";

    public static Date parse(String day) {
        try {
            return new SimpleDateFormat(DAY_PATTERN, Locale.US).parse(day);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat(DAY_PATTERN, Locale.US).format(date);
    }

    public static String currentDate() {
        return formatDate(new Date());
    }

    public static String getToday() {
        return currentDate();
    }

    /**
     * Calendar days from the day of start to the day of end, both in milliseconds; 23:59 to 00:01 of the
     * next day is one day.
     */
    public static int daysBetween(long start, long end) {
        return (int) Math.round((startOfDay(end) - startOfDay(start)) / (24 * 60 * 60 * 1000.0));
    }

    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
