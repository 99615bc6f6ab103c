/*
 * Trims the seconds off a timestamp string.
 */
package com.zenvobex.mobile.agms.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtil {
    /**
     * yyyy-MM-dd HH:mm:ss 去掉秒；不能解析时原样返回
     */
    public static String stringToDateNoSS(String time) {
        // Parses with the seconds pattern and reformats without them, so a time of 10:30:45 comes
        // back as 10:30; null or unparsable input is returned unchanged.
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time));
        } catch (ParseException | NullPointerException e) {
            return time;
        }
    }
}
