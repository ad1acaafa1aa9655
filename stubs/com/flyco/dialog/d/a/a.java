/*
 * Stand-in for FlycoDialog's BaseDialog<T> (com.flyco.dialog.widget.base.BaseDialog), which is not served; kept
 * under the obfuscated name HaircutActivity's TwoButtonDialog extends. a() = onCreateView, b() = setUiBeforShow,
 * h(float) = widthScale, a(anim) = showAnim, b(anim) = dismissAnim, j(float) = dp2px.
 */
package com.flyco.dialog.d.a;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public abstract class a<T extends a<T>> extends Dialog {
    private float widthScale = 1f;
    private com.flyco.a.a showAnim;
    private com.flyco.a.a dismissAnim;
    private View contentView;

    public a(Context context) {
        super(context);
    }

    /** onCreateView: the dialog's content. */
    public abstract View a();

    /** setUiBeforShow: called once the content is set, before it shows. */
    public abstract void b();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = a();
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthScale);
        setContentView(contentView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        b();
        if (showAnim != null) {
            showAnim.playOn(contentView);
        }
    }

    @Override
    public void dismiss() {
        if (dismissAnim != null && contentView != null) {
            dismissAnim.playOn(contentView);
        }
        super.dismiss();
    }

    /** widthScale */
    @SuppressWarnings("unchecked")
    public T h(float scale) {
        widthScale = scale;
        return (T) this;
    }

    /** showAnim */
    @SuppressWarnings("unchecked")
    public T a(com.flyco.a.a anim) {
        showAnim = anim;
        return (T) this;
    }

    /** dismissAnim */
    @SuppressWarnings("unchecked")
    public T b(com.flyco.a.a anim) {
        dismissAnim = anim;
        return (T) this;
    }

    /** dp2px */
    public int j(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
