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

    /** 关闭某个页面类的所有实例 */
    public void finishActivity(Class<?> cls) {
        finishAll(cls, true);
    }

    public void finishAllActivity() {
        finishAll(null, false);
    }

    /** 关闭除 cls 之外的所有页面 */
    public void finishAllActivityExcept(Class<?> cls) {
        finishAll(cls, false);
    }

    private void finishAll(Class<?> cls, boolean match) {
        for (Activity activity : new ArrayList<>(activities)) {
            if ((activity.getClass() == cls) == match) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }
}
