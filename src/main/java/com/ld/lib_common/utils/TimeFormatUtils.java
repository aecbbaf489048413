/*
 * Turns timestamps, Dates and durations into display strings and numeric differences. Timestamp
 * and Date formatting go through formatDate, which uses the yyyy-MM-dd HH:mm:ss pattern when none
 * is given. Relative and remaining-time texts are built from localized unit strings fetched
 * through a Context. The between methods return day, hour or minute differences, and on a parse
 * failure they print the stack trace and return 0. formatRemaining takes minutes, which is how
 * DeviceFilter passes remainTime.
 */
package com.ld.lib_common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ld.lib_common.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * @desc: 时间操作类
 */
public class TimeFormatUtils {

    /**
     * Millisecond sizes of each unit, used by splitDuration.
     */
    public static final long MILLIS_PER_SECOND = 1_000L;
    public static final long MILLIS_PER_MINUTE = 60_000L;
    public static final long MILLIS_PER_HOUR = 3_600_000L;
    public static final long MILLIS_PER_DAY = 86_400_000L;

    public static final int STATE_NONE = 0;
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;


    /**
     * 根据Unix时间戳获取本地格式化时间字符串
     *
     * @param timestamp Unix时间戳（毫秒）
     * @return 格式化后的时间字符串
     */
    public static String formatTimestamp(long timestamp) {
        // Passes a null pattern so that formatDate's default applies.
        return formatTimestamp(timestamp, null);
    }

    public static String formatTimestamp(long timestamp, String pattern) {
        // Zero or negative timestamps return null instead of a 1970 date.
        if (timestamp <= 0) return null;
        return formatDate(new Date(timestamp), pattern);
    }

    /**
     * 格式化 Date 对象，支持自定义格式。
     *
     * @param date    待格式化的日期对象
     * @param pattern 格式模式，如 "yyyy-MM-dd HH:mm:ss"，传空则使用默认
     * @return 格式化后的字符串
     */
    public static String formatDate(Date date, String pattern) {
        if (date == null) return null;
        // A null or empty pattern falls back to yyyy-MM-dd HH:mm:ss. A new formatter is built on
        // each call, using the device's default time zone and locale.
        pattern = TextUtils.isEmpty(pattern) ? "yyyy-MM-dd HH:mm:ss" : pattern;
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String formatNow(String pattern) {
        return formatDate(new Date(), pattern);
    }

    /**
     * Example: a timestamp from an earlier year gives yyyy-MM-dd HH:mm, without seconds. One from
     * the current year gets the default pattern with seconds, through the empty pattern.
     */
    public static String formatSmart(long timestamp) {
        //取出当前时间年信息
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(calendar.YEAR);
        //取出目标时间年信息
        calendar.setTimeInMillis(timestamp);
        int targetYear = calendar.get(calendar.YEAR);
        if (year != targetYear) {
            return formatTimestamp(timestamp, "yyyy-MM-dd HH:mm");
        } else {
            return formatTimestamp(timestamp, "");
        }
    }


    /**
     * 格式化指定的时间，返回的时间格式为“XXX前”
     *
     * @param nowTime
     * @param orderTime
     * @return
     */
    public String formatRelativeTime(Date nowTime, Date orderTime, Context mContext) {
        if (nowTime == null || orderTime == null)
            return null;

        String result = null;

        String ago = mContext.getString(R.string.common_ago);
        String day = mContext.getString(R.string.common_day);
        String hour = mContext.getString(R.string.common_hour1);
        String minute = mContext.getString(R.string.common_minute);
        String second = mContext.getString(R.string.common_second);
        String week = mContext.getString(R.string.common_week);
        // d is negative when orderTime lies after nowTime, and then falls into the seconds branch:
        // -5000 ms gives -5 seconds ago.
        long d = nowTime.getTime() - orderTime.getTime();

        // Each branch divides down to its own unit and truncates. 5,400,000 ms is at least an hour
        // but under a day, so it prints 1 hour ago.
        if (d < 1000 * 60) {
            result = d / 1000 + second + ago;
        } else if (d < 1000 * 60 * 60) {
            result = d / 1000 / 60 + minute + ago;
        } else if (d < 1000 * 60 * 60 * 24) {
            result = d / 60 / 60 / 1000 + hour + ago;
        } else if (d < 1000 * 60 * 60 * 24 * 7) {
            result = d / 1000 / 60 / 60 / 24 + day + ago;
        } else if (d < 1000L * 60 * 60 * 24 * 7 * 4) {
            result = d / 1000 / 60 / 60 / 24 / 7 + week + ago;
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // This fallback is always formatted in GMT+08:00, not the device zone used by
            // formatDate.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
            result = sdf.format(orderTime);
        }

        return result;
    }

    /**
     * 方法描述：判断日期相差天数
     * DateTime startTime
     * DateTime endTime
     */
    public static int daysBetween(Date startDate, Date endDate) {
        int Day = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Formatting and re-parsing with a seconds pattern drops the milliseconds from both
            // dates. Null dates throw from format, because only ParseException is caught.
            startDate = sdf.parse(sdf.format(startDate));
            endDate = sdf.parse(sdf.format(endDate));
            Calendar cal = Calendar.getInstance();
            cal.setTime(startDate);
            long time1 = cal.getTimeInMillis();
            cal.setTime(endDate);
            long time2 = cal.getTimeInMillis();
            // Integer division truncates toward zero: 1.9 days apart gives 1, and an end before
            // the start gives a negative count.
            long between_days = (time2 - time1) / (1000 * 3600 * 24);

            Day = Integer.parseInt(String.valueOf(between_days));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return Day;
    }


    /**
     * 格式化从当前起到过期时间的
     *
     * @param seconds 剩余时间（分钟）
     * @return string
     */
    public static String formatRemaining(long seconds, Context context) {
        if (seconds > 0) {
            // 转换为天、时、分
            int days = (int) (seconds / (60 * 24)); // 天
            int hours = (int) ((seconds - days * 60 * 24) / 60); // 小时

            String day = context.getString(R.string.common_day);
            String hour = context.getString(R.string.common_hour);
            String minute = context.getString(R.string.common_minute);

            // From 7 days up the text is days plus any hours. 1 to 6 days fall through to the
            // final return, which formats them the same way.
            if (days > 6) {
                return hours == 0 ? (days + day) : (days + day + hours + hour);
            }
            if (days == 0) {
                // With no whole days, hours * 60 is subtracted to leave the minutes. 75 gives 1
                // hour 15 minutes; 60 gives just 1 hour.
                int mins = (int) (seconds - hours * 60);
                return mins == 0 ? (hours + hour) : (hours == 0 ? (mins + minute) : (hours + hour + mins + minute));
            }
            return days == 0 ? (hours + hour) : (hours == 0 ? (days + day) : (days + day + hours + hour));
        } else {
            // Zero or negative input returns the expired string resource.
            return context.getString(R.string.common_device_has_expired);
        }
    }

    /**
     * 方法描述：判断日期相差多少小时
     * DateTime startTime
     * DateTime endTime
     */
    public static double hoursBetween(Date startDate, Date endDate) {
        double Day = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            startDate = sdf.parse(sdf.format(startDate));
            endDate = sdf.parse(sdf.format(endDate));
            Calendar cal = Calendar.getInstance();
            cal.setTime(startDate);
            long time1 = cal.getTimeInMillis();
            cal.setTime(endDate);
            long time2 = cal.getTimeInMillis();
            // Fractional hours are kept: 90 minutes apart gives 1.5, and an earlier endDate gives
            // a negative value.
            double between_hours = (double) (time2 - time1) / (1000 * 3600);

            Day = Double.parseDouble(String.valueOf(between_hours));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return Day;
    }

    /**
     * 方法描述：返回相差多少分钟
     */
    public static double minutesBetween(Date startDate, Date endDate) {
        double between = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            startDate = sdf.parse(sdf.format(startDate));
            endDate = sdf.parse(sdf.format(endDate));
            Calendar cal = Calendar.getInstance();
            cal.setTime(startDate);
            long time1 = cal.getTimeInMillis();
            cal.setTime(endDate);
            long time2 = cal.getTimeInMillis();
            // The result is in fractional minutes: 90 seconds apart gives 1.5.
            double between_days = (double) (time2 - time1) / (1000 * 60);

            between = Double.parseDouble(String.valueOf(between_days));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return between;
    }

    /**
     * 方法描述：判断日期是否是今天
     */
    public static boolean isToday(Date past, Context mContext) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Compares yyyy-MM-dd strings in the default zone, so any time on the current calendar day
        // matches.
        if (format.format(past).toString().equals(format.format(new Date()).toString())) {
            return true;
        }
        return false;
    }

    /**
     * 与现在时间差
     *
     * @param dataTime
     * @param mContext
     */
    public static String formatTimeAgo(long dataTime, Context mContext) {
        long diff = System.currentTimeMillis() - dataTime;
        // More than 7 days (604,800,000 ms, within the int range) gives a plain yyyy-MM-dd date.
        if (diff > 1000 * 60 * 60 * 24 * 7) {
            return formatTimestamp(dataTime, "yyyy-MM-dd");
        }

        String ago = mContext.getString(R.string.common_ago);
        String day = mContext.getString(R.string.common_day);
        String hour = mContext.getString(R.string.common_hour1);
        String minute = mContext.getString(R.string.common_minute);
        String just = mContext.getString(R.string.common_just_now);

        // The bounds are strict. Exactly one hour still prints 60 minutes ago, and anything up to
        // one minute, including a dataTime in the future, prints the just-now text.
        if (diff > 1000 * 60 * 60 * 24) {
            return diff / (1000 * 60 * 60 * 24) + day + ago;
        } else if (diff > 1000 * 60 * 60) {
            return diff / (1000 * 60 * 60) + hour + ago;
        } else if (diff > 1000 * 60) {
            return diff / (1000 * 60) + minute + ago;
        } else {
            return just;
        }
    }

    /**
     * 格式化本地时间
     *
     * @param time
     */
    public static String formatLocalDate(long time) {

        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("");
        return sdf.format(date);
    }


    /**
     * 格式化本地时间
     *
     * @return String
     */
    public static String formatLocalTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("");
        return sdf.format(new Date(time));
    }

    public static String formatLocalDateTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("");
        return sdf.format(new Date(time));
    }

    public static String formatLocalTimestamp(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("");
        return sdf.format(new Date(time));
    }

    /**
     * 两个时间戳之间的时间差是否小于一小时
     *
     * @param earlier         较早时间（毫秒）
     * @param later           较晚时间（毫秒）
     */
    public static boolean isSameHour(long earlier, long later) {
        // 计算时间差（毫秒转秒）
        long diffSeconds = Math.abs(later - earlier) / 1000;

        // 转换为小时并判断
        return (diffSeconds / 3600) <= 0;
    }

    /**
     * 将毫秒时长拆分为天、时、分、秒
     *
     * @param millis 总时长（毫秒）
     * @return 返回 long[]{天, 时, 分, 秒}
     */
    public static long[] splitDuration(long millis) {
        // 1. 计算天数
        long day = millis / MILLIS_PER_DAY;
        // Each step keeps the remainder for the next unit. 90,061,000 ms splits into 1 day, 1
        // hour, 1 minute and 1 second, and leftover milliseconds are dropped.
        long remaining = millis % MILLIS_PER_DAY;

        // 2. 计算小时
        long hours = remaining / MILLIS_PER_HOUR;
        remaining = remaining % MILLIS_PER_HOUR;

        // 3. 计算分钟
        long minutes = remaining / MILLIS_PER_MINUTE;
        remaining = remaining % MILLIS_PER_MINUTE;

        // 4. 剩余毫秒转换为秒
        long seconds = remaining / MILLIS_PER_SECOND;

        return new long[]{day, hours, minutes, seconds};
    }

    /***
     *
     * 将秒数格式化为 mm:ss 或 HH:mm:ss
     *
     */
    public static String formatSeconds(int second) {
        // Under a minute the text is 00:ss, with seconds zero-padded.
        if (second < 10) {
            return "00:" + "0" + second;
        } else if (second < 60) {
            return "00:" + second;
        } else if (second >= 60 && second < 3600) {
            // Minutes and seconds are padded to two digits: 125 gives 02:05.
            int s1 = second / 60;
            int s2 = second - s1 * 60;
            if (s1 < 10) {
                if (s2 < 10) {
                    return "0" + s1 + ":" + "0" + s2;
                } else {
                    return "0" + s1 + ":" + s2;
                }
            } else {
                if (s2 < 10) {
                    return s1 + ":" + "0" + s2;
                } else {
                    return s1 + ":" + s2;
                }
            }
        } else {
            // From one hour up the format becomes HH:mm:ss: 3725 gives 01:02:05. Hours above 99
            // simply print more digits.
            int s1 = second / 3600;
            int s2 = second - s1 * 3600;
            int s3 = s2 / 60;
            int s4 = s2 - s3 * 60;
            if (s1 < 10) {
                if (s3 < 10) {
                    if (s4 < 10) {
                        return "0" + s1 + ":0" + s3 + ":0" + s4;
                    } else {
                        return "0" + s1 + ":0" + s3 + ":" + s4;
                    }
                } else {
                    if (s4 < 10) {
                        return "0" + s1 + ":" + s3 + ":0" + s4;
                    } else {
                        return "0" + s1 + ":" + s3 + ":" + s4;
                    }
                }
            } else {
                if (s3 < 10) {
                    if (s4 < 10) {
                        return s1 + ":0" + s3 + ":0" + s4;
                    } else {
                        return s1 + ":0" + s3 + ":" + s4;
                    }
                } else {
                    if (s4 < 10) {
                        return s1 + ":" + s3 + ":0" + s4;
                    } else {
                        return s1 + ":" + s3 + ":" + s4;
                    }
                }

            }
        }
    }


    /**
     * 计算目标时间距离当前时间的分钟差值
     *
     * @param targetTimeStr 目标时间字符串（格式：yyyy-MM-dd HH:mm:ss）
     * @return 时间差（分钟数，正数表示目标时间在未来，负数表示在过去，0表示相差小于1分钟）
     */
    public static long minutesUntil(String targetTimeStr) {
        // Stays 0 if the string is null or fails to parse, so a failure returns the same value as
        // a target less than a minute away.
        long diffMinutes = 0L;
        try {
            // 定义时间格式化器
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // 获取当前系统时间戳（毫秒）
            long currentTimeMs = System.currentTimeMillis();
            // 解析目标时间为时间戳（毫秒）
            long targetTimeMs = formatter.parse(targetTimeStr).getTime();
            // 计算时间差（毫秒）
            long diffMs = targetTimeMs - currentTimeMs;
            //计算分钟差分钟数
            diffMinutes = diffMs / 60000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 返回转换后的分钟数
        return diffMinutes;
    }
}
