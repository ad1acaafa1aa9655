/*
 * A callback typed by the data it is given.
 */
package net.melsavo.company.modules.event;

/** Receives, on the UI thread, the data posted under the key it was registered for (BaseActivity.registerEvent). */
public interface BuddyEventListener<T> {
    void onEvent(T data);
}
