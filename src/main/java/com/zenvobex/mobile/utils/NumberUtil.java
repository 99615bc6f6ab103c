/*
 * Parses decimal text to a Double and returns a default when it cannot; the one-argument form uses
 * 0 as the default.
 */
package com.zenvobex.mobile.utils;

public class NumberUtil {
    public static Double parseDouble(String text) {
        return parseDouble(text, 0d);
    }

    /**
     * 不能解析时返回默认值
     */
    public static Double parseDouble(String text, Double defaultValue) {
        try {
            // Trimming lets " 3.5 " parse as 3.5. Null text throws NullPointerException inside the
            // try, so it yields the default, as "abc" does.
            return Double.valueOf(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
