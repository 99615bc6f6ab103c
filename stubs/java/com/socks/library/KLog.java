/* Stand-in for KLog (not served): a small logger that writes to Android's log when switched on. */
package com.socks.library;

import android.util.Log;

public class KLog {
    private static boolean enabled = true;

    public static void init(boolean isShowLog) {
        enabled = isShowLog;
    }

    public static void e(String msg) {
        if (enabled) Log.e("KLog", String.valueOf(msg));
    }
}
