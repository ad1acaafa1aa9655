/*
 * Connects WashResolveDetailActivity to its layout by looking up five views by id and storing them
 * in the activity's fields; unbind clears those fields and releases the target. No click listeners
 * are attached, so there is nothing else to undo.
 */
package net.melsavo.company.modules.wash.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.melsavo.company.R;

public class WashResolveDetailActivity_ViewBinding<T extends WashResolveDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WashResolveDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the id to exist in the layout with the matching view type.
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    target.tvReplay = Utils.findRequiredViewAsType(source, R.id.tv_replay, "field 'tvReplay'", TextView.class);
    target.llUse = Utils.findRequiredViewAsType(source, R.id.ll_use, "field 'llUse'", LinearLayout.class);
    target.llUseless = Utils.findRequiredViewAsType(source, R.id.ll_useless, "field 'llUseless'", LinearLayout.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvQuestion = null;
    target.tvReplay = null;
    target.llUse = null;
    target.llUseless = null;
    target.tvBack = null;

    this.target = null;
  }
}
