package com.belrero.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.belrero.manager.listener.EndlessScrollListener;
import com.belrero.manager.model.Version;
import com.belrero.manager.utils.BelreroDateUtil;
import com.belrero.manager.utils.FormatterUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/** Rules the order and history screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    @Test
    public void versionComparesNumericallyPartByPart() {
        assertEquals(-1, new Version("1.9").compareTo(new Version("1.10")));
        assertEquals(1, new Version("2.0.1").compareTo(new Version("2")));
        assertEquals(0, new Version("1.2").compareTo(new Version("1.2.0")));
        assertEquals(-1, new Version("1.0.0-debug").compareTo(new Version("1.0.1")));
        assertEquals(-1, new Version(null).compareTo(new Version("0.1")));
    }

    /** ISO UTC text of the local time at hour:00, days before today. */
    private static String serverTime(int daysAgo, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(c.getTime());
    }

    @Test
    public void historyHeadersAreTodayYesterdayOrDate() {
        String yesterday = RuntimeEnvironment.getApplication().getString(R.string.history_yesterday);
        assertTrue(BelreroDateUtil.isSameDayAsToday(BelreroDateUtil.getMilisDate(serverTime(0, 0))));
        assertFalse(BelreroDateUtil.isSameDayAsToday(BelreroDateUtil.getMilisDate(serverTime(1, 23))));
        // Both ends of the previous calendar day are "Yesterday"; two days back is not.
        assertEquals(yesterday, BelreroDateUtil.getTimeAgo(BelreroDateUtil.getMilisDate(serverTime(1, 0))));
        assertEquals(yesterday, BelreroDateUtil.getTimeAgo(BelreroDateUtil.getMilisDate(serverTime(1, 23))));
        assertNotEquals(yesterday, BelreroDateUtil.getTimeAgo(BelreroDateUtil.getMilisDate(serverTime(2, 23))));
        assertEquals("05 March 2017", BelreroDateUtil.getStringDate("2017-03-05T10:00:00Z"));
        assertEquals("", BelreroDateUtil.getStringDate(null));
    }

    @Test
    public void rupiahHasDotGroupingAndNoDecimals() {
        assertEquals("Rp 25.000", FormatterUtil.convertToIDRFormat(25000.7));
        assertEquals("Rp 1.250.000", FormatterUtil.getCurrencyFormat(1250000));
    }

    @Test
    public void endlessScrollAsksOncePerGrowth() {
        int[] asked = {0};
        EndlessScrollListener listener = new EndlessScrollListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                asked[0]++;
            }
        };
        listener.onScroll(null, 0, 12, 12);
        listener.onScroll(null, 0, 12, 12);
        assertEquals(1, asked[0]);
        listener.onScroll(null, 8, 12, 20);
        assertEquals(2, asked[0]);
    }
}
