/*
 * Stand-in for FlycoDialog's ZoomOutExit (com.flyco.animation.ZoomExit.ZoomOutExit), which is not served: the view shrinks and
 * fades out.
 */
package com.flyco.animation.ZoomExit;

import com.flyco.animation.BaseAnimatorSet;

import android.view.View;

public class ZoomOutExit extends BaseAnimatorSet {
    @Override
    public void playOn(View view) {
        view.animate().scaleX(0.5f).scaleY(0.5f).alpha(0f).setDuration(200).start();
    }
}
