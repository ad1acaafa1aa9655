/*
 * Binds the four @BindView fields of WashInvalidCouponActivity by looking up each id in the source
 * view and casting it to the field's type. unbind nulls those fields and the target.
 * findRequiredViewAsType throws, quoting the field description, when a required view is absent.
 */
package net.melsavo.company.modules.wash.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.melsavo.company.R;
import net.melsavo.company.widgets.TabPageCustomIndicator;

public class WashInvalidCouponActivity_ViewBinding<T extends WashInvalidCouponActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WashInvalidCouponActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.couponAlreadyUse = Utils.findRequiredViewAsType(source, R.id.coupon_already_use, "field 'couponAlreadyUse'", TextView.class);
    target.couponInvalid = Utils.findRequiredViewAsType(source, R.id.coupon_invalid, "field 'couponInvalid'", TextView.class);
    target.couponIndicator = Utils.findRequiredViewAsType(source, R.id.coupon_indicator, "field 'couponIndicator'", TabPageCustomIndicator.class);
    target.couponViewPager = Utils.findRequiredViewAsType(source, R.id.coupon_view_pager, "field 'couponViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper public void unbind() {
    // A second unbind finds target null and throws, so each binder can be cleared only once.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.couponAlreadyUse = null;
    target.couponInvalid = null;
    target.couponIndicator = null;
    target.couponViewPager = null;

    this.target = null;
  }
}
