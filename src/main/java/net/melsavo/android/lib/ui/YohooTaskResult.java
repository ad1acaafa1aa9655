/*
 * Handed to onAsyncTaskSuccess and onAsyncTaskException, which tell one task from another by the
 * flag, as PtrListViewActivity does for its list load.
 */
package net.melsavo.android.lib.ui;

/** The outcome of a task started with startAsyncTask: its flag, and the value onAsyncTaskCall returned (or the failure). */
public class YohooTaskResult {
    /**
     * Public, and also readable through getTaskFlag.
     */
    public int taskFlag;
    private Object data;
    private Exception exception;

    public YohooTaskResult(int taskFlag, Object data, Exception exception) {
        this.taskFlag = taskFlag;
        this.data = data;
        this.exception = exception;
    }

    public int getTaskFlag() {
        return taskFlag;
    }

    public Object getData() {
        return data;
    }

    public Exception getException() {
        return exception;
    }
}
