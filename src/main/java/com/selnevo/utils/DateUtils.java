package com.selnevo.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date and duration texts shown in the app. Times given as long are epoch seconds unless a
 * TimeUnit says otherwise.
 */
public class DateUtils {

    private static final long MINUTE = 60;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * "yyyy/MM/dd", the birthday form that the profile editor reads back.
     */
    public static String formatDate(Date date) {
        return formatDate(date, "yyyy/MM/dd");
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * "yyyy-MM-dd HH:mm".
     */
    public static String formatDateTime(Date date) {
        return formatDate(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * Time left until the given moment (epoch seconds) as "mm:ss", or "HH:mm:ss" from an hour
     * up; "00:00" once it has passed.
     */
    public static String getCountDownTime(long endTime) {
        long left = endTime - System.currentTimeMillis() / 1000;
        if (left <= 0) {
            return "00:00";
        }
        return formatClock(left);
    }

    /**
     * Running time of a call, from start to now, as "mm:ss" or "HH:mm:ss".
     */
    public static String getTimeofChat(long now, long start, TimeUnit unit) {
        long seconds = Math.max(0, unit.toSeconds(now - start));
        return formatClock(seconds);
    }

    /**
     * Length of a finished call in words, e.g. "5秒", "1分5秒", "1小时0分5秒".
     */
    public static String getDurationOfChat(long end, long start, TimeUnit unit) {
        long seconds = Math.max(0, unit.toSeconds(end - start));
        long hours = seconds / HOUR;
        long minutes = seconds % HOUR / MINUTE;
        long secs = seconds % MINUTE;
        StringBuilder sb = new StringBuilder();
        if (hours > 0) {
            sb.append(hours).append("小时");
        }
        if (hours > 0 || minutes > 0) {
            sb.append(minutes).append("分");
        }
        sb.append(secs).append("秒");
        return sb.toString();
    }

    /**
     * How long ago a moment (epoch seconds) was: "刚刚", "N分钟前", "N小时前", "N天前", and the
     * date ("yyyy-MM-dd") from thirty days on.
     */
    public static String getLastLoginTime(long time) {
        long diff = System.currentTimeMillis() / 1000 - time;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return formatDate(new Date(time * 1000));
    }

    private static String formatClock(long seconds) {
        long hours = seconds / HOUR;
        long minutes = seconds % HOUR / MINUTE;
        long secs = seconds % MINUTE;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
