package app.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class DateParserTest {
    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c.getTimeInMillis();
    }

    @Test
    public void daysBetweenCountsCalendarDaysForTheReminder() {
        // The new-app reminder waits for day >= 3: a late send and an early check three dates on count as 3.
        assertEquals(3, DateParser.daysBetween(at(2024, 3, 1, 23, 59), at(2024, 3, 4, 0, 1)));
        assertEquals(0, DateParser.daysBetween(at(2024, 3, 1, 0, 1), at(2024, 3, 1, 23, 59)));
    }

    @Test
    public void dayKeyRoundTripsTheCutoffDate() {
        assertEquals("2023-08-24", DateParser.formatDate(DateParser.parse("2023-08-24")));
    }
}
