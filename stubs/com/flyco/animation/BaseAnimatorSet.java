/*
 * Stand-in for FlycoDialog's animation base (com.flyco.animation.BaseAnimatorSet), which is not served: the type the
 * dialog's show and dismiss animations share.
 */
package com.flyco.animation;

import android.view.View;

public abstract class BaseAnimatorSet {
    public abstract void playOn(View view);
}
