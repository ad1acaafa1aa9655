/*
 * checkPermissions calls one of the two methods per request; onGranted runs at once when nothing
 * is missing.
 */
package net.melsavo.company.bases;

/** The answer to BaseActivity.checkPermissions: all the permissions granted, or not. */
public interface PermissionCallback {
    void onGranted();

    void onDenied();
}
