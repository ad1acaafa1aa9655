/*
 * Stand-in for FlycoDialog's ZoomOutExit (com.flyco.animation.ZoomExit.ZoomOutExit), which is not served; kept
 * under the obfuscated name HaircutActivity uses: the view shrinks and fades out.
 */
package com.flyco.a.k;

import android.view.View;

public class c extends com.flyco.a.a {
    @Override
    public void playOn(View view) {
        view.animate().scaleX(0.5f).scaleY(0.5f).alpha(0f).setDuration(200).start();
    }
}
