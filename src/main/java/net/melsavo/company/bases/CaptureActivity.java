/*
 * Opened only for a result: startForResult passes the request code on to startActivityForResult,
 * and the screen sets up nothing beyond its layout and title.
 */
package net.melsavo.company.bases;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import net.melsavo.company.R;

/**
 * The QR-code scanner. Scanning needs the device's camera, which this build has none of: the screen says so and
 * returns no result (RESULT_CANCELED) when closed.
 */
public class CaptureActivity extends BaseActivity {

    /** Opens the scanner; the flag asks for the scanned text to come back as the result. */
    public static void startForResult(Activity activity, boolean returnResult, int requestCode) {
        // The request code must not be negative, or Android returns no result at all.
        activity.startActivityForResult(new Intent(activity, CaptureActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        setTitle(R.string.capture_title);
    }
}
