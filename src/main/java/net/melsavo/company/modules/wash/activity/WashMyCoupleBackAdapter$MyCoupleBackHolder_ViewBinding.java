/*
 * Binds the five view fields of a feedback row holder by looking up each id in the row view and
 * casting it to the field's type. unbind nulls them and the target, and a second unbind throws.
 * Each id must match the row layout exactly, including the capital letters in the customer ids.
 */
package net.melsavo.company.modules.wash.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.melsavo.company.R;
import net.melsavo.company.widgets.fresco.SmartImageView;

public class WashMyCoupleBackAdapter$MyCoupleBackHolder_ViewBinding<T extends WashMyCoupleBackAdapter.MyCoupleBackHolder> implements Unbinder {
  protected T target;

  @UiThread
  public WashMyCoupleBackAdapter$MyCoupleBackHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivIconCustomer = Utils.findRequiredViewAsType(source, R.id.iv_icon_Customer, "field 'ivIconCustomer'", SmartImageView.class);
    target.tvCustomer = Utils.findRequiredViewAsType(source, R.id.tv_Customer, "field 'tvCustomer'", TextView.class);
    target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tvService'", TextView.class);
    target.ivIconService = Utils.findRequiredViewAsType(source, R.id.iv_icon_service, "field 'ivIconService'", SmartImageView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTime = null;
    target.ivIconCustomer = null;
    target.tvCustomer = null;
    target.tvService = null;
    target.ivIconService = null;

    this.target = null;
  }
}
