/* Stand-in for Pgyer's update listener (a remote update service, not served). */
package com.pgyersdk.update;

import android.app.Activity;

import com.google.gson.Gson;
import com.pgyersdk.javabean.AppBean;

public abstract class UpdateManagerListener {
    public abstract void onUpdateAvailable(String result);

    public abstract void onNoUpdateAvailable();

    public static AppBean getAppBeanFromString(String result) {
        return new Gson().fromJson(result, AppBean.class);
    }

    /** Downloads nothing: there is no update service. */
    public static void startDownloadTask(Activity activity, String downloadURL) {
    }
}
