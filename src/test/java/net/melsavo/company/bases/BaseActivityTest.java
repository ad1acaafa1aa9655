/*
 * Drives BaseActivity's async task path through TaskActivity, a subclass that records each
 * success, each failure, and whether the success callback ran on the main looper. A test starts a
 * task and then polls with TestSupport.waitFor until the matching list fills, because the
 * callbacks arrive after startAsyncTask has returned. TASK_NOTHING falls through to the base
 * onAsyncTaskCall. TASK_BAD_SIGN_IN makes a sign-in call against the test backend with a fixed
 * wrong password.
 */
package net.melsavo.company.bases;

import net.melsavo.android.lib.ui.YohooTaskResult;
import net.melsavo.company.TestSupport;
import net.melsavo.company.modules.member.service.MemberApiClient;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The async contract of startAsyncTask: results and failures reach the UI thread with their flag. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * Flags chosen by the test itself. Only TASK_BAD_SIGN_IN gets its own handling, and any other
     * flag goes to the superclass.
     */
    static final int TASK_NOTHING = 1;
    static final int TASK_BAD_SIGN_IN = 2;

    public static class TaskActivity extends BaseActivity {
        final List<YohooTaskResult> successes = new ArrayList<>();
        final List<YohooTaskResult> failures = new ArrayList<>();
        /**
         * Holds one entry per success, true when that callback ran on the main looper; it is read
         * at the same index as successes.
         */
        final List<Boolean> onMainThread = new ArrayList<>();

        @Override
        public Object onAsyncTaskCall(int taskFlag, Object... params) {
            if (taskFlag == TASK_BAD_SIGN_IN) {
                // params[0] is the account passed to startAsyncTask. The test expects this call to
                // fail, so the result is routed to onAsyncTaskException rather than to success.
                return new MemberApiClient().syncMember((String) params[0], "wrong-password");
            }
            return super.onAsyncTaskCall(taskFlag, params);
        }

        @Override
        public void onAsyncTaskSuccess(YohooTaskResult result) {
            super.onAsyncTaskSuccess(result);
            onMainThread.add(android.os.Looper.myLooper() == android.os.Looper.getMainLooper());
            successes.add(result);
        }

        @Override
        public void onAsyncTaskException(YohooTaskResult result) {
            // Calling super first keeps the base class's failure handling in place; the failure
            // test reads the latest toast after this callback.
            super.onAsyncTaskException(result);
            failures.add(result);
        }
    }

    @BeforeClass
    public static void up() {
        TestSupport.backend();
    }

    @Before
    public void reset() {
        TestSupport.backend();
    }

    @Test
    public void nullResultStillReachesSuccessOnTheUiThreadEvenWhenStartedFromAWorker() throws Exception {
        final TaskActivity activity = Robolectric.buildActivity(TaskActivity.class).setup().get();
        // Starting the task from a plain thread and joining it checks that delivery does not
        // depend on the caller's thread: the success must still land on the main looper.
        Thread worker = new Thread(() -> activity.startAsyncTask(TASK_NOTHING));
        worker.start();
        worker.join();
        TestSupport.waitFor(() -> activity.successes.size() == 1);
        assertEquals(TASK_NOTHING, activity.successes.get(0).taskFlag);
        // The base onAsyncTaskCall leaves the data null for this flag, and a null result still has
        // to count as a success.
        assertNull(activity.successes.get(0).getData());
        assertTrue(activity.onMainThread.get(0));
    }

    @Test
    public void failureReachesExceptionWithItsFlagAndShowsTheServersMessage() {
        final TaskActivity activity = Robolectric.buildActivity(TaskActivity.class).setup().get();
        activity.startAsyncTask(TASK_BAD_SIGN_IN, "13800138000");
        TestSupport.waitFor(() -> activity.failures.size() == 1);
        assertEquals(TASK_BAD_SIGN_IN, activity.failures.get(0).getTaskFlag());
        assertTrue(activity.successes.isEmpty());
        // The expected toast text is the message the backend returns for the failed sign-in,
        // passed through unchanged.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }
}
