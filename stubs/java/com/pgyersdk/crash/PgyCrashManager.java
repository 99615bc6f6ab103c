/* Stand-in for Pgyer's crash reporting (a remote service): does nothing. */
package com.pgyersdk.crash;

import android.content.Context;

public class PgyCrashManager {
    public static void register(Context context) {
    }
}
