/* Stand-in for the Baidu map SDK's initializer (a renderer and Baidu's servers, not served): does nothing. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
