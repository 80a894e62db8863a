package com.dorlavan.xunai.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The star sign (星座) of a birthday.
 */
public class ConstellationUtil {

    private static final String[] NAMES = {
            "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"
    };

    /**
     * First day of the next sign in each month: e.g. from 20 January on it is 水瓶座.
     */
    private static final int[] START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    private static final Pattern DATE = Pattern.compile("(\\d{4})\\D(\\d{1,2})\\D(\\d{1,2})");

    private ConstellationUtil() {
    }

    /**
     * @param birthday a date such as "1995-08-23"
     * @return the sign's name, e.g. "处女座", or "" when the date cannot be read
     */
    public static String getConstellation(String birthday) {
        if (birthday == null) {
            return "";
        }
        Matcher matcher = DATE.matcher(birthday);
        if (!matcher.find()) {
            return "";
        }
        int month = Integer.parseInt(matcher.group(2));
        int day = Integer.parseInt(matcher.group(3));
        if (month < 1 || month > 12 || day < 1 || day > 31) {
            return "";
        }
        return day < START_DAYS[month - 1] ? NAMES[month - 1] : NAMES[month];
    }
}
