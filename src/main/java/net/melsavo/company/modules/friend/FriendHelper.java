package net.melsavo.company.modules.friend;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps the contact screen that is showing, without holding it past its life.
 */
public class FriendHelper {

    /**
     * Starts as an empty reference rather than null, so a get on it returns null.
     */
    private static WeakReference<Activity> contactScreen = new WeakReference<>(null);

    private FriendHelper() {
    }

    public static void attach(Activity activity) {
        // The weak reference lets the activity be collected once it is gone.
        contactScreen = new WeakReference<>(activity);
    }
}
