/*
 * Turns second counts and play counts into Chinese display strings: a zero-padded
 * day/hour/minute/second duration, a coarse time-ago label, and a shortened count with k and w
 * suffixes.
 */
package com.yy.wewatch.login;

/**
 * 时间格式化工具类
 *
 */
public final class TimeFormatUtil {

    /**
     * 格式化时间间隔，格式为时分秒
     *
     * @param gapTime 时间间隔，为秒为单位
     */
    public static String formatDuration(int gapTime) {
        // Example: 90061 s gives second 1 and min 1501, then hour 25 and min 1, then day 1 and
        // hour 1, so the result is 01天01小时01分01秒.
        int second = gapTime % 60;
        int min = gapTime / 60;

        int hour = min / 60;

        if (hour > 0) {
            min = min % 60;
        }
        int day = hour / 24;


        if (day > 0) {
            hour = hour % 24;
        }

        StringBuffer duration = new StringBuffer();
        if (day > 0) {
            duration.append((String.format("%02d", day) + "天"));
        }

        // Hours are printed whenever days are, so 86400 s gives 01天00小时00分00秒; minutes and seconds
        // are always printed.
        if (hour > 0 || duration.length() > 0) {
            duration.append((String.format("%02d", hour) + "小时"));
        }

        duration.append((String.format("%02d", min) + "分"));

        duration.append((String.format("%02d", second) + "秒"));

        return duration.toString();
    }

    /**
     * 格式化时间差，格式为多少天前，多少小时前，多少分钟前
     */
    public static String formatTimeAgo(int gapTime) {

        int min = gapTime / 60;
        int hour = 0;
        int day = 0;

        hour = min / 60;

        if (hour > 0) {
            min = min % 60;
        }

        day = hour / 24;

        if (day > 0) {
            hour = hour % 24;
        }

        // Only the largest nonzero unit is returned: 7200 s gives 2小时前, and anything under 60 s
        // falls through to 刚刚.
        if (day > 0) {
            return day + "天前";
        }

        if (hour > 0) {
            return hour + "小时前";
        }

        if (min > 0) {
            return min + "分钟前";
        }

        return "刚刚";
    }


    /**
     * 格式化播放数字：大于 990000 的为 99w+，一万以上如 12345 为 1.2w，一千以上如 1234 为 1.2k
     */
    public static String formatCount(int count) {
        String countStr = "";
        if (count > 990000) {
            return "99w+";
        } else if (count >= 10000) {
            // The decimal digit is truncated, not rounded: 12345 gives 1.2w and 19999 gives 1.9w,
            // while exactly 990000 still lands here as 99.0w.
            int gap = count / 10000;
            int fortyPortion = count % 10000;
            int gapPart = fortyPortion / 1000;
            countStr = gap + "." + gapPart + "w";
        } else if (count >= 1000) {
            int gap = count / 1000;
            int fortyPortion = count % 1000;
            int LEN_CUT = 100;
            int gapPart = fortyPortion / LEN_CUT;
            countStr = gap + "." + gapPart + "k";
        } else {
            countStr = count + "";
        }

        return countStr;
    }
}
