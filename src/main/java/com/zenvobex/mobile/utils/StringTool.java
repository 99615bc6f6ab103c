/*
 * String helpers in which empty means null or whitespace only, with default substitution and a
 * test for characters in set code point ranges.
 */
package com.zenvobex.mobile.utils;

public class StringTool {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static String processString(String s) {
        return processString(s, "");
    }

    public static String processString(String s, String defaultValue) {
        // Whitespace-only input such as "  " is replaced by the default; any other text is
        // returned untrimmed.
        return isEmpty(s) ? defaultValue : s;
    }

    /**
     * 是否含有表情符号（补充平面字符或杂项符号）
     */
    public static boolean containEmoji(String s) {
        if (s == null) return false;
        // Steps by code point, not by char, so a character outside the basic plane is read whole
        // and its two chars are skipped together. U+2600 to U+27BF and everything from U+1F000 up
        // match; U+27C0 does not.
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            if (cp >= 0x1F000 || (cp >= 0x2600 && cp <= 0x27BF)) return true;
            i += Character.charCount(cp);
        }
        return false;
    }
}
