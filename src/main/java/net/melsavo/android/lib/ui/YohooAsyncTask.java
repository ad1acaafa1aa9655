/*
 * Subclasses return the result from call; executeTask hands it to onSuccess, and an exception from
 * either is reported to the user.
 */
package net.melsavo.android.lib.ui;

/**
 * A piece of work run by BaseActivity.executeTask: {@link #call()} off the UI thread, then {@link #onSuccess} on it.
 */
public abstract class YohooAsyncTask<T> {

    public abstract T call() throws Exception;

    public void onSuccess(T result) throws Exception {
    }
}
