/*
 * Keeps one shared list of activities that callers add and remove. exitApplication finishes each
 * listed activity and then empties the list.
 */
package com.lanratra.ibraceletplus.bizzarosport;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The open activities, so that leaving the app finishes them all.
 */
public class AppMng {
    private static final AppMng instance = new AppMng();
    private final ArrayList<Activity> activities = new ArrayList<>();

    public static AppMng getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void exitApplication() {
        // Loops over a copy, so a removeActivity call made during the loop changes the original
        // list rather than the one being walked.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
