package com.belrero.manager.utils;

import android.content.Context;
import android.text.format.DateUtils;

import com.belrero.manager.FManagerApp;
import com.belrero.manager.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Server times are ISO-8601 UTC strings such as "2017-03-01T09:30:00.000Z" (milliseconds
 * optional). They are shown in the device's time zone. Every method accepts null.
 */
public class BelreroDateUtil {

    private static final String[] SERVER_FORMATS = {"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'"};

    public static Date getDate(String serverDate) {
        if (serverDate == null) return null;
        for (String pattern : SERVER_FORMATS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(serverDate);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    private static String format(String serverDate, String pattern) {
        Date date = getDate(serverDate);
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    public static String getHourAndMinute(String serverDate) {
        return format(serverDate, "HH:mm");
    }

    public static String getCompleteDate(String serverDate) {
        return format(serverDate, "EEEE, dd MMMM yyyy");
    }

    /**
     * Header of a history group older than yesterday, e.g. "05 March 2017".
     */
    public static String getStringDate(String serverDate) {
        return format(serverDate, "dd MMMM yyyy");
    }

    public static long getMilisDate(String serverDate) {
        Date date = getDate(serverDate);
        return date == null ? 0 : date.getTime();
    }

    public static boolean isSameDayAsToday(long millis) {
        return dayIndex(millis) == dayIndex(System.currentTimeMillis());
    }

    /**
     * "Yesterday" (the history_yesterday string) for any time on the previous calendar day;
     * otherwise a relative text such as "3 hours ago" or "5 days ago".
     */
    public static String getTimeAgo(long millis) {
        if (dayIndex(millis) == dayIndex(System.currentTimeMillis()) - 1) {
            Context context = FManagerApp.getAppContext();
            return context != null ? context.getString(R.string.history_yesterday) : "Yesterday";
        }
        return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /** Days since the epoch in the local time zone. */
    private static long dayIndex(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return (millis + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / DateUtils.DAY_IN_MILLIS;
    }
}
