/*
 * Keeps one process-wide list of open activities so that several can be finished at once. Callers
 * register and unregister each activity themselves with addActivity and removeActivity.
 */
package com.tx.gt.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开的页面列表：用于一次关闭多个页面（退出登录、注销等）
 */
public class ActivityPageManager {
    private static final ActivityPageManager INSTANCE = new ActivityPageManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityPageManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivity() {
        finishAllActivityExcept(null);
    }

    /** 关闭除 cls 之外的所有页面 */
    public void finishAllActivityExcept(Class<?> cls) {
        // Iterates over a copy, so removing entries inside the loop does not throw
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            // The class must match exactly: subclasses of cls are finished too, and with cls null
            // every activity is finished.
            if (activity.getClass() != cls) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }
}
