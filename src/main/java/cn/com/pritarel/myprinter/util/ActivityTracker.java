package cn.com.pritarel.myprinter.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities alive, oldest first.
 */
public class ActivityTracker {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
