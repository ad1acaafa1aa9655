/*
 * The tasks field is a TaskRunner whose isGone reports the destroyed flag that onDestroy sets.
 * Events live in a static map shared by every screen of the process; each activity records what it
 * registered and removes exactly those listeners in onDestroy. A permission request keeps one
 * pending callback, answered in onRequestPermissionsResult. The title bar is a LinearLayout set as
 * the action bar's custom view; when the theme has no action bar, it is built but never shown.
 */
package net.melsavo.company.bases;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import net.melsavo.android.lib.ui.YohooAsyncTask;
import net.melsavo.android.lib.ui.YohooTaskResult;
import net.melsavo.company.modules.event.BuddyEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Base of the app's screens: the title bar (the platform action bar of the theme, with an action area on its right),
 * background tasks, progress, toasts, events between screens, runtime permissions and the keyboard.
 * <p>
 * startAsyncTask runs {@link #onAsyncTaskCall} off the UI thread, then {@link #onAsyncTaskSuccess} with its return
 * value (null included), or {@link #onAsyncTaskException} when it throws, on the UI thread.
 */
public class BaseActivity extends FragmentActivity implements TaskRunner.Host {
    /**
     * The request code of checkPermissions, used to tell its answers from requests made elsewhere.
     */
    private static final int PERMISSION_REQUEST = 0x7f01;
    /**
     * Static, so the listeners of every live screen share it; all access synchronizes on the map
     * itself.
     */
    private static final Map<String, List<BuddyEventListener>> EVENTS = new HashMap<>();

    /** The right-hand action area of the title bar. */
    protected LinearLayout titleBar;

    private ProgressDialog progressDialog;
    /**
     * Set first thing in onDestroy and read through the runner's isGone.
     */
    private boolean destroyed;
    private final TaskRunner tasks = new TaskRunner(this) {
        @Override
        boolean isGone() {
            return destroyed;
        }
    };
    /**
     * Holds one pending request at a time: a second checkPermissions before the answer replaces
     * the earlier callback.
     */
    private PermissionCallback permissionCallback;
    /**
     * Key and listener pairs registered by this screen, so onDestroy can remove exactly these.
     */
    private final List<Object[]> registeredEvents = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built even when hasTitleBar is false, so addActionView never meets a null titleBar.
        titleBar = new LinearLayout(this);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        // getActionBar is null when the theme has no action bar; then nothing is shown or hidden.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (hasTitleBar()) {
                // The WRAP_CONTENT width with END gravity keeps the action area at the right end
                // of the bar.
                actionBar.setCustomView(titleBar, new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
                actionBar.setDisplayShowCustomEnabled(true);
            } else {
                actionBar.hide();
            }
        }
    }

    /**
     * Override to return false for a screen without the bar. It is read once, in onCreate, so it
     * cannot depend on state set after super.onCreate.
     */
    public boolean hasTitleBar() {
        return true;
    }

    public void addActionView(View view, LinearLayout.LayoutParams params) {
        // Null params let LinearLayout give the view its default layout params.
        if (params == null) {
            titleBar.addView(view);
        } else {
            titleBar.addView(view, params);
        }
    }

    public void setTitleActionVisible(boolean visible) {
        // GONE, not INVISIBLE, so the hidden area takes no room.
        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void makeToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void makeToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public AppContext getSession() {
        return AppContext.getInstance();
    }

    /**
     * The same object as getSession; null until the application's onCreate has run.
     */
    public AppContext getApp() {
        return AppContext.getInstance();
    }

    public void openActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    public void hideSoftKeyboard() {
        // Needs a focused view for its window token; with none, the keyboard is left as it is.
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    // ---- background tasks ----

    public void startAsyncTask(int taskFlag, Object... params) {
        // This form always shows the progress dialog.
        startAsyncTask(true, taskFlag, params);
    }

    /** Like startAsyncTask(int, Object...), with the progress dialog shown only if showProgress. */
    public void startAsyncTask(boolean showProgress, int taskFlag, Object... params) {
        tasks.start(showProgress, taskFlag, params);
    }

    /** Runs off the UI thread; the value returned is the result's data. Unknown flags give null. */
    public Object onAsyncTaskCall(int taskFlag, Object... params) {
        // Subclasses override this and call super for flags they do not handle, as
        // PtrListViewActivity does.
        return null;
    }

    /**
     * Empty here; PtrListViewActivity calls super first and then handles only its own flag.
     */
    public void onAsyncTaskSuccess(YohooTaskResult result) {
    }

    /** Tells the user why the task failed. */
    public void onAsyncTaskException(YohooTaskResult result) {
        // The label names the flag, so flag 5 is reported as "task 5".
        tasks.reportFailure(this, "task " + result.getTaskFlag(), result.getException());
    }

    /**
     * Runs the task's call() off the UI thread and its onSuccess on it, with the progress dialog meanwhile; a failure
     * is told to the user.
     */
    public <T> void executeTask(final YohooAsyncTask<T> task) {
        // Always shows progress.
        tasks.run(true, new Callable<T>() {
            @Override
            public T call() throws Exception {
                return task.call();
            }
        }, new TaskRunner.Done() {
            @Override
            @SuppressWarnings("unchecked")
            public void done(Object data, Exception error) {
                // An exception from onSuccess is reported the same way as one from call, so a
                // failure in either reaches the user once.
                Exception e = error;
                if (e == null) {
                    try {
                        // The cast is unchecked, but data is what task.call returned for this
                        // task, so it has type T.
                        task.onSuccess((T) data);
                    } catch (Exception thrown) {
                        e = thrown;
                    }
                }
                if (e != null) {
                    // The task's class name labels the report; for an anonymous task, that is the
                    // enclosing class's name followed by $ and a number.
                    tasks.reportFailure(BaseActivity.this, task.getClass().getName(), e);
                }
            }
        });
    }

    public void showProgressDialog() {
        // A new dialog is made only when none is showing and the activity is not finishing, so
        // calls made while one shows add no second dialog and a finishing window gets none.
        if ((progressDialog == null || !progressDialog.isShowing()) && !isFinishing()) {
            progressDialog = new ProgressDialog(this);
            // Not cancelable, so the back key cannot dismiss it while the task runs.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        // Does nothing when no dialog was shown or it is already dismissed, so onDestroy can call
        // it unconditionally.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // ---- events between screens ----

    /** Calls the listener with the data of every postEvent(key, ...) until this screen is destroyed. */
    public <T> void registerEvent(String key, BuddyEventListener<T> listener) {
        // Listeners of one key keep their registration order; the same listener registered twice
        // is called twice.
        synchronized (EVENTS) {
            List<BuddyEventListener> listeners = EVENTS.get(key);
            if (listeners == null) {
                listeners = new ArrayList<>();
                EVENTS.put(key, listeners);
            }
            listeners.add(listener);
        }
        // This list belongs to this screen alone, so it is kept outside the shared lock.
        registeredEvents.add(new Object[]{key, listener});
    }

    /** Hands the data, on the UI thread, to every listener registered for the key. */
    @SuppressWarnings("unchecked")
    public void postEvent(String key, final Object data) {
        final List<BuddyEventListener> listeners;
        synchronized (EVENTS) {
            List<BuddyEventListener> registered = EVENTS.get(key);
            // Copied under the lock so that listeners added or removed during delivery do not
            // disturb the loop; an unknown key gives an empty copy and posts nothing.
            listeners = registered == null ? new ArrayList<BuddyEventListener>() : new ArrayList<>(registered);
        }
        for (final BuddyEventListener listener : listeners) {
            // Each listener gets its own post, so postEvent returns before any listener runs; a
            // listener removed after the copy was taken still receives this delivery.
            TaskRunner.MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onEvent(data);
                }
            });
        }
    }

    // ---- permissions ----

    public void checkPermissions(String[] permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Only permissions not yet granted are asked for; when none is missing, onGranted runs at
        // once with no system dialog.
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        permissionCallback = callback;
        // The system answers later, in onRequestPermissionsResult, with this request code.
        ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), PERMISSION_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers to other request codes, or with no pending callback, only pass through super.
        if (requestCode != PERMISSION_REQUEST || permissionCallback == null) {
            return;
        }
        PermissionCallback callback = permissionCallback;
        // Cleared before the call, so a callback that starts a new check sets a fresh pending
        // callback that this answer does not clear.
        permissionCallback = null;
        // An empty result array, which Android gives when the request is interrupted, counts as
        // denied.
        boolean granted = grantResults.length > 0;
        // A single refusal denies the whole set: results GRANTED then DENIED call onDenied.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }

    @Override
    protected void onDestroy() {
        // Set first, so isGone reports true from the start of teardown.
        destroyed = true;
        synchronized (EVENTS) {
            for (Object[] event : registeredEvents) {
                List<BuddyEventListener> listeners = EVENTS.get(event[0]);
                if (listeners != null) {
                    // remove takes the first equal listener for each record, so a listener
                    // registered twice is removed by its two records.
                    listeners.remove(event[1]);
                }
            }
        }
        registeredEvents.clear();
        // Dismissed before super.onDestroy so that the dialog does not outlive its window.
        hideProgressDialog();
        super.onDestroy();
    }
}
