package cn.com.pritarel.myprinter.commons.base;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Knows the page on top: the activity last created, started or resumed (AppContext and
 * BaseActivity report them). A destroyed top page is forgotten.
 */
public class ActivityManager {

    private static final ActivityManager INSTANCE = new ActivityManager();

    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    /**
     * Null when no page is known.
     */
    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    /**
     * The simple class name of the top page, or "" when none is known.
     */
    public String getTopActivityName() {
        Activity activity = getCurrentActivity();
        return activity == null ? "" : activity.getClass().getSimpleName();
    }

    public void removeActivity(Activity activity) {
        if (getCurrentActivity() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }
}
