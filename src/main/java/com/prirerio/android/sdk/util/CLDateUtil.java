package com.prirerio.android.sdk.util;

import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.JSONTransaction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates of the gateway ("yyyy-MM-dd HH:mm:ss", in the client's zone) for display and receipts.
 */
public final class CLDateUtil {
    private static final String WIRE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private CLDateUtil() {
    }

    /** The device's UTC offset, e.g. "+07:00". */
    public static String getGMTCode() {
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        return String.format(Locale.US, "%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60,
                Math.abs(minutes) % 60);
    }

    /** {display date "Thu 17 Dec 2026", display time "14:05:09"} of the transaction. */
    public static String[] getDisplayTransDate(JSONServiceDTO dto) {
        JSONTransaction detail = dto.getTransactionDetail();
        return display(detail == null ? null : detail.getTransactionDate());
    }

    /** Same as getDisplayTransDate, for the voided date. */
    public static String[] getDisplayVoidedDate(JSONServiceDTO dto) {
        JSONTransaction detail = dto.getTransactionDetail();
        return display(detail == null ? null : detail.getVoidedDate());
    }

    /** Receipt time with its zone, e.g. "14:05:09 GMT+07:00". */
    public static String getPrintTransTime(String transTime, String clientTimeZone) {
        return clientTimeZone == null || clientTimeZone.isEmpty() ? transTime : transTime + " GMT" + clientTimeZone;
    }

    private static String[] display(String wireDate) {
        if (wireDate == null) {
            return new String[] {"", ""};
        }
        try {
            Date date = new SimpleDateFormat(WIRE_FORMAT, Locale.US).parse(wireDate);
            return new String[] {new SimpleDateFormat("EEE dd MMM yyyy", Locale.US).format(date),
                    new SimpleDateFormat("HH:mm:ss", Locale.US).format(date)};
        } catch (ParseException e) {
            return new String[] {wireDate, ""};
        }
    }
}
