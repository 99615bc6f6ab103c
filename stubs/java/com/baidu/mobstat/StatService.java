/* Stand-in for Baidu's statistics service (a remote service): does nothing. */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void autoTrace(Context context) {
    }
}
