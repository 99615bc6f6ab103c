/*
 * Singleton default uncaught-exception handler. When CrashConstant.SAVE is on, it writes the stack
 * trace to a timestamped file under CrashConstant.CRASH_PATH, then passes the exception to
 * whichever handler was installed before it.
 */
package com.zenvobex.mobile.agms.crash;

import android.content.Context;

import com.zenvobex.mobile.crash.CrashConstant;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 未捕获异常写入 CrashConstant.CRASH_PATH 下的文件，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void setCrashHanler(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check a second call would store this handler as its own predecessor, and
        // uncaughtException would call itself endlessly.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (CrashConstant.SAVE) {
            File dir = new File(CrashConstant.CRASH_PATH);
            dir.mkdirs();
            // One file per crash, named crash-<milliseconds>.log. try-with-resources closes and
            // flushes the writer, and a write failure is printed and does not stop the hand-off
            // below.
            try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".log")))) {
                ex.printStackTrace(writer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With no earlier handler the method just returns.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
