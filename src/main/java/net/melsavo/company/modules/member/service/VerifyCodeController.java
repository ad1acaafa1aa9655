/*
 * Counts down once a second, using a Handler on the main looper to post the tick runnable. start
 * reports the current count at once and posts the first tick a second later. Each tick lowers the
 * count, then either reports it and reposts itself, or stops and reports the end. saveState and
 * restoreState carry the seconds left across activity recreation. release should run when the
 * screen goes, to drop pending ticks and the callback.
 */
package net.melsavo.company.modules.member.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * The countdown after a verify code is sent: a new code may be asked for once it ends. The callback hears the
 * start, every second left (60 down to 1) and the end, on the main thread.
 */
public class VerifyCodeController {

    /**
     * The type of code asked for to reset a forgotten password.
     */
    public static final int VERIFY_CODE_TYPE = 2;

    private static final int COUNTDOWN_SECONDS = 60;
    private static final String SECONDS_LEFT_KEY = "verify_code_seconds_left";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VerifyCodeCallback callback;
    /**
     * Reaches 0 at the end and stays there. Call reset before start to count the full 60 again;
     * otherwise start reports 0 and the next tick finishes at once.
     */
    private int secondsLeft = COUNTDOWN_SECONDS;
    private boolean counting;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // From 60 the first tick gives 59. On reaching 0, onFinish runs instead of onTick, so
            // 0 is never passed to onTick.
            secondsLeft--;
            if (secondsLeft > 0) {
                callback.onTick(secondsLeft);
                handler.postDelayed(this, 1000);
            } else {
                counting = false;
                callback.onFinish();
            }
        }
    };

    public void setCallback(VerifyCodeCallback callback) {
        this.callback = callback;
    }

    /**
     * Goes on with a countdown that a saved state holds the seconds left of; a null state leaves it stopped.
     */
    public void restoreState(Bundle savedInstanceState) {
        // An absent key reads as 0, the same as a saved 0, meaning no countdown was running, so
        // nothing restarts.
        if (savedInstanceState != null && savedInstanceState.getInt(SECONDS_LEFT_KEY) > 0) {
            // reset first drops any pending tick and clears counting, so start is not skipped by a
            // countdown already going.
            reset();
            secondsLeft = savedInstanceState.getInt(SECONDS_LEFT_KEY);
            start();
        }
    }

    /**
     * Keeps the seconds left of a running countdown in the state, for restoreState.
     */
    public void saveState(Bundle outState) {
        if (counting) {
            // Only a running countdown is saved. A stopped one saves nothing and is restored as
            // stopped.
            outState.putInt(SECONDS_LEFT_KEY, secondsLeft);
        }
    }

    /**
     * Stops the countdown and sets it back to the full time.
     */
    public void reset() {
        handler.removeCallbacks(tick);
        counting = false;
        secondsLeft = COUNTDOWN_SECONDS;
    }

    /**
     * Starts counting down from the seconds left; does nothing while counting.
     */
    public void start() {
        // Blocks a second tick chain, which would make the count fall twice a second.
        if (counting) {
            return;
        }
        counting = true;
        callback.onStart();
        callback.onTick(secondsLeft);
        handler.postDelayed(tick, 1000);
    }

    /**
     * Stops the countdown for good; the callback hears nothing more.
     */
    public void release() {
        handler.removeCallbacks(tick);
        counting = false;
        // After this the callback is null, so setCallback has to be called again before another
        // start.
        callback = null;
    }

    public interface VerifyCodeCallback {
        void onStart();

        void onTick(int seconds);

        void onFinish();
    }
}
