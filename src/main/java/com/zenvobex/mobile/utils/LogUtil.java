/*
 * Logs at error level under one fixed tag. String.valueOf turns a null message into the text
 * "null" instead of failing.
 */
package com.zenvobex.mobile.utils;

import android.util.Log;

public class LogUtil {
    public static void e(String msg) {
        Log.e("LogUtil", String.valueOf(msg));
    }
}
