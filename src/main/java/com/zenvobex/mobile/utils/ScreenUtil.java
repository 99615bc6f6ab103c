/*
 * Screen measurements read from the system display metrics: density, width and height in pixels,
 * and dp-to-pixel conversion.
 */
package com.zenvobex.mobile.utils;

import android.content.res.Resources;

public class ScreenUtil {
    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // and adding 0.5 gives 5 rather than 4.
        return (int) (dp * getDensity() + 0.5f);
    }

    public static int getWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
