/*
 * Stand-in for FlycoDialog's ZoomInEnter (com.flyco.animation.ZoomEnter.ZoomInEnter), which is not served; kept
 * under the obfuscated name HaircutActivity uses: the view grows and fades in.
 */
package com.flyco.a.j;

import android.view.View;

public class b extends com.flyco.a.a {
    @Override
    public void playOn(View view) {
        view.setScaleX(0.5f);
        view.setScaleY(0.5f);
        view.setAlpha(0f);
        view.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(200).start();
    }
}
