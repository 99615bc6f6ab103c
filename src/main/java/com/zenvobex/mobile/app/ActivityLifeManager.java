/*
 * Singleton list of live activities: BaseActivity adds itself in onCreate and removes itself in
 * onDestroy, and finishAllActivityExcept closes every other one.
 */
package com.zenvobex.mobile.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的页面
 */
public class ActivityLifeManager {
    private static final ActivityLifeManager INSTANCE = new ActivityLifeManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityLifeManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivityExcept(Activity activity) {
        // Loops over a copy because entries are removed inside the loop, which on the live list
        // would throw ConcurrentModificationException; comparison is by reference, so the kept
        // activity stays listed.
        for (Activity a : new ArrayList<>(activities)) {
            if (a != activity) {
                a.finish();
                activities.remove(a);
            }
        }
    }
}
