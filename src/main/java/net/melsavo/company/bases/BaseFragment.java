/*
 * Mirrors BaseActivity's task hooks through a TaskRunner of its own, whose isGone holds once the
 * fragment has no activity. Unlike the activity, startAsyncTask here never shows progress, and
 * showProgressDialog keeps one dialog and reuses it.
 */
package net.melsavo.company.bases;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.melsavo.android.lib.ui.YohooTaskResult;

/**
 * Base of the app's fragments: the view is inflated from {@link #getLayoutId()} and handed to {@link #initView(View)};
 * background tasks follow the same contract as BaseActivity's, except that the fragment shows and hides its progress
 * itself.
 */
public abstract class BaseFragment extends Fragment implements TaskRunner.Host {
    /**
     * Package-visible so that code in this package can match the scanner's result by its request
     * code.
     */
    static final int REQUEST_SCAN = 0x7f02;

    private ProgressDialog progressDialog;
    private final TaskRunner tasks = new TaskRunner(this) {
        @Override
        boolean isGone() {
            // getActivity is null while the fragment is detached or not yet attached.
            return getActivity() == null;
        }
    };

    protected abstract int getLayoutId();

    /** Called once the view is inflated, to find its views and start the first load. */
    protected void initView(View root) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Attach is false because the fragment manager adds the returned view to the container
        // itself.
        View root = inflater.inflate(getLayoutId(), container, false);
        // Runs before onCreateView returns, so the view is not yet in the container.
        initView(root);
        return root;
    }

    public void startAsyncTask(int taskFlag, Object... params) {
        // Never shows progress; a subclass that wants it calls showProgressDialog and hides the
        // dialog in its own success and failure hooks.
        tasks.start(false, taskFlag, params);
    }

    /** Runs off the UI thread; the value returned is the result's data. Unknown flags give null. */
    public Object onAsyncTaskCall(int taskFlag, Object... params) {
        return null;
    }

    public void onAsyncTaskSuccess(YohooTaskResult result) {
    }

    /** Tells the user why the task failed. */
    public void onAsyncTaskException(YohooTaskResult result) {
        // The label names the flag, as in BaseActivity.
        tasks.reportFailure(getActivity(), "task " + result.getTaskFlag(), result.getException());
    }

    public void showProgressDialog() {
        // Created once, with the activity of its first use, then reused; a call while it is
        // showing does nothing.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void openActivity(Class<?> activityClass) {
        startActivity(new Intent(getActivity(), activityClass));
    }

    /** Opens the QR-code scanner. */
    public void openScanner() {
        // The scanner is started from the activity, so its result reaches the activity's
        // onActivityResult under REQUEST_SCAN, not this fragment's.
        CaptureActivity.startForResult(getActivity(), false, REQUEST_SCAN);
    }
}
