/*
 * Application base holding the app instance, version name, status bar color and the logged-in
 * user. onCreate sets the instance, reads the version, installs the crash handler, runs the
 * subclass init, then may override the server address. The current user is loaded lazily from
 * SerialUtil storage and saved back each time it is set.
 */
package com.zenvobex.mobile.base;

import android.app.Application;

import com.zenvobex.mobile.bean.ModelUser;
import com.zenvobex.mobile.cache.SerialUtil;
import com.zenvobex.mobile.constant.ServerUrl;

public abstract class BaseApplication extends Application {
    private static BaseApplication instance;
    public static String mVersionName = "";
    public static int colorStatusBar;//状态栏颜色
    private ModelUser currUser;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try {
            // On failure mVersionName keeps its empty default.
            mVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        setCrashHandler();
        init();
        // 服务器地址可由系统属性 agms.server 指定
        String server = System.getProperty("agms.server");
        // The server override runs after init, so anything that reads BASE_URL inside init still
        // sees the default address.
        if (server != null && server.length() > 0) {
            ServerUrl.BASE_URL = server;
        }
    }

    protected abstract void init();

    protected abstract void setCrashHandler();

    public ModelUser getCurrUser() {
        if (currUser == null) {
            // Read from storage only while no user is cached; if nothing is saved a blank
            // ModelUser is used, so this getter never returns null.
            currUser = (ModelUser) SerialUtil.readObjectByName("currUser");
            if (currUser == null) currUser = new ModelUser();
        }
        return currUser;
    }

    public void setCurrUser(ModelUser user) {
        currUser = user;
        // Saves on every set, so the user survives a restart and is reloaded by getCurrUser.
        SerialUtil.saveObjectByName("currUser", user);
    }

    public boolean isLogin() {
        // A user without a session id counts as logged out.
        return getCurrUser().getSessionId() != null;
    }
}
