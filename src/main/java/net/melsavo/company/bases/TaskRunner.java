/*
 * start wraps host.onAsyncTaskCall in a Callable, and a Done that turns the outcome into a
 * YohooTaskResult and picks the success or exception hook. run does the threading: the work goes
 * to the shared executor and the outcome is posted back through MAIN. Because start moves itself
 * onto the UI thread before calling run, the progressTasks counter is only changed there and needs
 * no lock. Subclasses decide through isGone when a host no longer wants results.
 */
package net.melsavo.company.bases;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import net.melsavo.android.lib.ui.YohooTaskResult;
import net.melsavo.android.lib.utils.LogUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The background-task plumbing BaseActivity and BaseFragment share. {@link #start} runs the host's onAsyncTaskCall off
 * the UI thread, then its onAsyncTaskSuccess with the return value (null included), or its onAsyncTaskException when it
 * throws, on the UI thread. A result that comes once the host is gone ({@link #isGone()}) is dropped. While tasks
 * started with progress run, the host's progress dialog shows; the last of them to finish hides it.
 */
abstract class TaskRunner {
    /**
     * A cached pool shared by every host: each task gets an idle or new thread at once, so tasks
     * never wait behind one another.
     */
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Posts outcomes onto the UI thread, whichever thread the work ended on.
     */
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The host's task hooks (public members of BaseActivity and BaseFragment). */
    interface Host {
        Object onAsyncTaskCall(int taskFlag, Object... params);

        void onAsyncTaskSuccess(YohooTaskResult result);

        void onAsyncTaskException(YohooTaskResult result);

        void showProgressDialog();

        void hideProgressDialog();
    }

    /** What a task does with its outcome on the UI thread: the value its work returned, or the failure. */
    interface Done {
        void done(Object data, Exception error);
    }

    private final Host host;
    /**
     * Tasks started with showProgress and not yet finished; the dialog hides only when this falls
     * back to 0.
     */
    private int progressTasks;

    TaskRunner(Host host) {
        this.host = host;
    }

    /** Whether the host is gone (destroyed, or no longer in an activity): results are then dropped. */
    abstract boolean isGone();

    /** startAsyncTask; called off the UI thread, it moves onto it first. */
    void start(final boolean showProgress, final int taskFlag, final Object... params) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Reruns start with the same arguments once on the UI thread, so run and the counter
            // are only reached from there.
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    start(showProgress, taskFlag, params);
                }
            });
            return;
        }
        run(showProgress, new Callable<Object>() {
            @Override
            public Object call() {
                return host.onAsyncTaskCall(taskFlag, params);
            }
        }, new Done() {
            @Override
            public void done(Object data, Exception error) {
                YohooTaskResult result = new YohooTaskResult(taskFlag, data, error);
                // The exception alone picks the hook: a null return is still a success.
                if (result.getException() == null) {
                    host.onAsyncTaskSuccess(result);
                } else {
                    host.onAsyncTaskException(result);
                }
            }
        });
    }

    /**
     * Runs the work off the UI thread, then hands its outcome to done on the UI thread unless the host is gone by then;
     * with showProgress, the progress dialog shows meanwhile.
     */
    void run(final boolean showProgress, final Callable<?> work, final Done done) {
        if (showProgress) {
            // Counted before the work starts. For example, with two such tasks the count goes to
            // 2; the first to finish leaves it at 1 and the dialog up, and the second brings it to
            // 0 and hides it.
            progressTasks++;
            host.showProgressDialog();
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object data = null;
                Exception error = null;
                try {
                    data = work.call();
                } catch (Exception e) {
                    error = e;
                }
                // Final copies, so the posted Runnable can capture them.
                final Object result = data;
                final Exception failure = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // The count drops before the isGone check, so a gone host still hides its
                        // dialog.
                        if (showProgress && --progressTasks == 0) {
                            host.hideProgressDialog();
                        }
                        // A dropped outcome reaches neither onAsyncTaskSuccess nor
                        // onAsyncTaskException.
                        if (isGone()) {
                            return;
                        }
                        done.done(result, failure);
                    }
                });
            }
        });
    }

    /** Tells the user why a task failed (what: the task). */
    void reportFailure(Context context, String what, Exception e) {
        // The failure is always logged under the host's class name; e must not be null.
        LogUtils.e(host.getClass().getSimpleName(), what + " failed: " + e);
        // A toast shows only when the exception carries a message.
        if (e.getMessage() != null) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
