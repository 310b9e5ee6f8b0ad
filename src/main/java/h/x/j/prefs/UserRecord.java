package h.x.j.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.DateParser;
import app.util2.PrefsUtils;

import java.util.Date;

/**
 * Helper class for managing user records and notification settings.
 */
public final class UserRecord {

    /**
     * Every key below lives in this one preferences file. Renaming a key string makes earlier
     * stored values unreachable.
     */
    private static final String PREFS_NAME = "UserRecord";
    private static final String inCountKey = "inCount";
    private static final String showRateKey = "showRate";
    private static final String shareKey = "share";
    private static final String notificationSendTimeKey = "notificationSendTime";
    private static final String notifiedPackageKey = "notifiedPackageName";
    private static final String firstReminderKey = "firstReminder";
    private static final String notificationStatusKey = "notificationStatus";
    private static final String floatingWindowKey = "floatingWindowStatus";
    private static final String popupNotificationKey = "popupNotification";

    /**
     * Mark that the rate dialog has been shown.
     *
     * @param context Application context
     */
    public static void markRateShown(Context context) {
        // showRate states: absent reads as -1 (undecided), 0 postponed, 1 shown, 2 declined. A 1
        // matches none of the undecided, postponed or declined checks.
        PrefsUtils.putAll(context, PREFS_NAME, new Object[]{showRateKey, 1});
    }

    /**
     * Clear the flag indicating this is the first reminder.
     *
     * @param context Application context
     */
    public static void clearFirstReminder(Context context) {
        PrefsUtils.putAll(context, PREFS_NAME, new Object[]{firstReminderKey, Boolean.FALSE});
    }

    /**
     * Increment the application launch count.
     *
     * @param context Application context
     */
    public static void incrementInCount(Context context) {
        SharedPreferences preferences = PrefsUtils.getPreferences(context, PREFS_NAME);

        // An absent count reads as 1, so the first call stores 2, the second 3 and the third 4.
        int count = preferences.getInt(inCountKey, 1);

        PrefsUtils.putAll(context, PREFS_NAME, new Object[]{inCountKey, count + 1});
    }

    /**
     * Check if the user has launched the app exactly 3 times.
     *
     * @param context Application context
     * @return true if inCount == 3
     */
    private static boolean hasReachedThreeLaunches(Context context) {
        SharedPreferences preferences = PrefsUtils.getPreferences(context, PREFS_NAME);
        // Unlike the other reads of inCount, this default is 0, so no stored count gives false.
        // The count is 3 only after exactly two increments, and the third increment moves it past.
        int count = preferences.getInt(inCountKey, 0);
        return count == 3;
    }

    /**
     * Check if floating window is enabled.
     *
     * @param context Application context
     * @return true if enabled (default true)
     */
    public static boolean isFloatingWindowEnabled(Context context) {
        SharedPreferences preferences = PrefsUtils.getPreferences(context, PREFS_NAME);
        // Enabled unless setFloatingWindowEnabled has stored false.
        return preferences.getBoolean(floatingWindowKey, true);
    }

    /**
     * Check if notification popup has been shown today.
     *
     * @param context Application context
     * @return true if popup shown today
     */
    public static boolean hasPopupNotificationToday(Context context) {
        // The key is today's formatted date followed by the suffix, so each day starts unmarked.
        // Earlier days' keys stay in the file.
        String date = DateParser.formatDate(new Date());
        SharedPreferences preferences = PrefsUtils.getPreferences(context, PREFS_NAME);
        return preferences.getBoolean(date + popupNotificationKey, false);
    }

    /**
     * Get the time when notifications were sent.
     *
     * @param context Application context
     * @return Timestamp of notification send time
     */
    public static long getNotificationSendTime(Context context) {
        SharedPreferences preferences = PrefsUtils.getPreferences(context, PREFS_NAME);
        // With nothing stored, the current time is stored and comes back, so the days until the
        // first reminder count from the first reading.
        if (!preferences.contains(notificationSendTimeKey)) {
            setNotificationSendTime(context, System.currentTimeMillis());
        }
        return preferences.getLong(notificationSendTimeKey, System.currentTimeMillis());
    }

    /**
     * Check if notifications are enabled.
     *
     * @param context Application context
     * @return true if enabled (default true)
     */
    public static boolean isNotificationEnabled(Context context) {
        SharedPreferences preferences = PrefsUtils.getPreferences(context, PREFS_NAME);
        // Enabled unless setNotificationEnabled has stored false.
        return preferences.getBoolean(notificationStatusKey, true);
    }

    /**
     * Get the package name that was notified.
     *
     * @param context Application context
     * @return Package name or empty string
     */
    public static String getNotifiedPackageName(Context context) {
        SharedPreferences preferences = PrefsUtils.getPreferences(context, PREFS_NAME);
        return preferences.getString(notifiedPackageKey, "");
    }

    /**
     * Check if this is the first launch of the application.
     *
     * @param context Application context
     * @return true if inCount == 1
     */
    public static boolean isFirstLaunch(Context context) {
        SharedPreferences preferences = PrefsUtils.getPreferences(context, PREFS_NAME);
        // True until the first increment, because the absent default and the stored value before
        // any increment are both 1.
        int count = preferences.getInt(inCountKey, 1);
        return count == 1;
    }

    /**
     * Check if this is the first reminder to be shown.
     *
     * @param context Application context
     * @return true if this is first reminder (default true)
     */
    public static boolean isFirstReminder(Context context) {
        SharedPreferences preferences = PrefsUtils.getPreferences(context, PREFS_NAME);
        // Reads true until clearFirstReminder stores false.
        return preferences.getBoolean(firstReminderKey, true);
    }

    /**
     * Determine if the rate app dialog should be shown.
     *
     * Shows when the launch count is 3, unless rating was declined.
     *
     * @param context Application context
     * @return true if conditions are met
     */
    public static boolean shouldAskRate(Context context) {
        // Only a decline stops the prompt. A postponed or shown state still asks when the count is
        // 3.
        if (isRateDeclined(context)) return false; // stop asking already rejected
        return hasReachedThreeLaunches(context);
    }

    /**
     * Check if the user has not responded to the rate app dialog yet.
     *
     * @param context Application context
     * @return true if value is -1
     */
    public static boolean isRateUndecided(Context context) {
        SharedPreferences preferences = PrefsUtils.getPreferences(context, PREFS_NAME);
        int showRate = preferences.getInt(showRateKey, -1);
        return showRate == -1;
    }

    /**
     * Check if the app has been shared by the user.
     *
     * @param context Application context
     * @return true if shared (default true)
     */
    public static boolean isShared(Context context) {
        SharedPreferences preferences = PrefsUtils.getPreferences(context, PREFS_NAME);
        // An app never marked reads as shared.
        return preferences.getBoolean(shareKey, true);
    }

    /**
     * Check if the user has postponed the rate app dialog.
     *
     * @param context Application context
     * @return true if showRate == 0
     */
    public static boolean isRatePostponed(Context context) {
        if (isRateDeclined(context)) return false; // stop asking already rejected
        SharedPreferences preferences = PrefsUtils.getPreferences(context, PREFS_NAME);
        int showRate = preferences.getInt(showRateKey, -1);
        return showRate == 0;
    }

    /**
     * Check if the user has declined rating the app.
     *
     * @param context Application context
     * @return true if showRate == 2
     */
    private static boolean isRateDeclined(Context context) {
        SharedPreferences preferences = PrefsUtils.getPreferences(context, PREFS_NAME);
        int showRate = preferences.getInt(showRateKey, -1);
        return showRate == 2;
    }

    /**
     * Postpone showing the rate app dialog.
     *
     * @param context Application context
     */
    public static void setRatePostponed(Context context) {
        PrefsUtils.putAll(context, PREFS_NAME, new Object[]{showRateKey, 0});
    }

    /**
     * Enable or disable the floating window.
     *
     * @param context Application context
     * @param enabled true to enable
     */
    public static void setFloatingWindowEnabled(Context context, boolean enabled) {
        PrefsUtils.putAll(context, PREFS_NAME, new Object[]{floatingWindowKey, enabled});
    }

    /**
     * Mark that a popup notification has been shown today.
     *
     * @param context Application context
     */
    public static void markPopupNotifiedToday(Context context) {
        String date = DateParser.formatDate(new Date());
        // Must build the key exactly as hasPopupNotificationToday does, or the stored flag is
        // never found.
        String key = date + popupNotificationKey;
        PrefsUtils.putAll(context, PREFS_NAME, new Object[]{key, Boolean.TRUE});
    }

    /**
     * Mark the app as shared.
     *
     * @param context Application context
     * @param shared  true if shared
     */
    public static void setShared(Context context, boolean shared) {
        PrefsUtils.putAll(context, PREFS_NAME, new Object[]{shareKey, shared});
    }

    /**
     * Set the time when notifications were sent.
     *
     * @param context Application context
     * @param time    Timestamp
     */
    public static void setNotificationSendTime(Context context, long time) {
        // time is boxed as a Long, which the getLong read expects. Storing an int here would not
        // match that read.
        PrefsUtils.putAll(context, PREFS_NAME, new Object[]{notificationSendTimeKey, time});
    }

    /**
     * Enable or disable notifications.
     *
     * @param context Application context
     * @param enabled true to enable
     */
    public static void setNotificationEnabled(Context context, boolean enabled) {
        PrefsUtils.putAll(context, PREFS_NAME, new Object[]{notificationStatusKey, enabled});
    }

    /**
     * Set the name of the package that was notified.
     *
     * @param context     Application context
     * @param packageName Package name
     */
    public static void setNotifiedPackageName(Context context, String packageName) {
        PrefsUtils.putAll(context, PREFS_NAME, new Object[]{notifiedPackageKey, packageName});
    }

    /**
     * Set the user as having declined the rate dialog.
     *
     * @param context Application context
     */
    public static void markRateDeclined(Context context) {
        // Once 2 is stored, shouldAskRate and isRatePostponed return false until markRateShown or
        // setRatePostponed overwrites showRate.
        PrefsUtils.putAll(context, PREFS_NAME, new Object[]{showRateKey, 2});
    }

}
