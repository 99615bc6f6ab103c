/*
 * Crash log settings: SAVE switches log saving on or off, and CRASH_PATH joins the external
 * storage root with the folder name.
 */
package com.zenvobex.mobile.crash;

import android.os.Environment;

public class CrashConstant {
    public static boolean SAVE = false;//是否保存崩溃日志
    public static String CRASH_ROOT = Environment.getExternalStorageDirectory().getPath() + "/";
    public static String CRASH_DIR = "Crash";
    /**
     * Computed once when the class initialises, so later changes to CRASH_ROOT or CRASH_DIR do not
     * update it.
     */
    public static String CRASH_PATH = CRASH_ROOT + CRASH_DIR;
}
