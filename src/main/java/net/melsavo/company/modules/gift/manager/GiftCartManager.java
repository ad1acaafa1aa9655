/*
 * A single shared list collects activities through addActivity. finishActivities finishes every
 * one not already finishing and empties the list, so the next purchase starts from an empty list.
 */
package net.melsavo.company.modules.gift.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens of a purchase so they can be closed together.
 */
public class GiftCartManager {
    private static final GiftCartManager INSTANCE = new GiftCartManager();

    /**
     * Holds the activities strongly until finishActivities clears them.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static GiftCartManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishActivities() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
