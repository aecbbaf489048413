/*
 * Checks the Chinese time strings from TimeFormatUtils: remaining minutes as days, hours and
 * minutes, elapsed time as the largest whole unit, clock-style seconds, duration splitting and a
 * zero timestamp. Offsets for elapsed time subtract one extra second, so the gap is strictly past
 * each whole unit.
 */
package com.ld.lib_common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeFormatUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void remainingMinutesReadAsDaysHoursMinutes() {
        assertEquals("45分钟", TimeFormatUtils.formatRemaining(45, context));
        // 125 minutes splits into 2 hours and 5 minutes.
        assertEquals("2小时5分钟", TimeFormatUtils.formatRemaining(125, context));
        // Once days appear, minutes are dropped: 3 days plus 125 minutes reads as 3 days 2 hours,
        // and 8 days 30 minutes shows days alone. Zero reads as expired.
        assertEquals("3天2小时", TimeFormatUtils.formatRemaining(3 * 1440 + 125, context));
        assertEquals("8天", TimeFormatUtils.formatRemaining(8 * 1440 + 30, context));
        assertEquals("已到期", TimeFormatUtils.formatRemaining(0, context));
    }

    @Test
    public void timeAgoPicksTheLargestUnit() {
        long now = System.currentTimeMillis();
        // Five seconds back still counts as just now.
        assertEquals("刚刚", TimeFormatUtils.formatTimeAgo(now - 5_000, context));
        assertEquals("3小时前", TimeFormatUtils.formatTimeAgo(now - 3 * 3_600_000L - 1_000, context));
        assertEquals("2天前", TimeFormatUtils.formatTimeAgo(now - 2 * 86_400_000L - 1_000, context));
    }

    @Test
    public void relativeTimeCountsBackFromNow() {
        Date now = new Date();
        TimeFormatUtils utils = new TimeFormatUtils();
        assertEquals("3分钟前", utils.formatRelativeTime(now, new Date(now.getTime() - 3 * 60_000L - 1_000), context));
        assertEquals("2天前", utils.formatRelativeTime(now, new Date(now.getTime() - 2 * 86_400_000L - 1_000), context));
        // 40 days back is beyond the relative range, so the full date is printed in GMT+8.
        Date old = new Date(now.getTime() - 40 * 86_400_000L);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        assertEquals(sdf.format(old), utils.formatRelativeTime(now, old, context));
    }

    @Test
    public void clockAndDurationFormats() {
        // Under an hour the format is mm:ss; from an hour up it is hh:mm:ss, so 3661 gives
        // 01:01:01.
        assertEquals("00:07", TimeFormatUtils.formatSeconds(7));
        assertEquals("01:05", TimeFormatUtils.formatSeconds(65));
        assertEquals("01:01:01", TimeFormatUtils.formatSeconds(3661));
        assertArrayEquals(new long[] {1, 2, 3, 4},
                TimeFormatUtils.splitDuration(86_400_000L + 2 * 3_600_000L + 3 * 60_000L + 4_000L));
        // A zero timestamp gives null rather than a formatted date.
        assertNull(TimeFormatUtils.formatTimestamp(0));
    }
}
