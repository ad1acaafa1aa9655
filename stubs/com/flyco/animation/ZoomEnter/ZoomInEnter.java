/*
 * Stand-in for FlycoDialog's ZoomInEnter (com.flyco.animation.ZoomEnter.ZoomInEnter), which is not served: the view grows and
 * fades in.
 */
package com.flyco.animation.ZoomEnter;

import com.flyco.animation.BaseAnimatorSet;

import android.view.View;

public class ZoomInEnter extends BaseAnimatorSet {
    @Override
    public void playOn(View view) {
        view.setScaleX(0.5f);
        view.setScaleY(0.5f);
        view.setAlpha(0f);
        view.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(200).start();
    }
}
