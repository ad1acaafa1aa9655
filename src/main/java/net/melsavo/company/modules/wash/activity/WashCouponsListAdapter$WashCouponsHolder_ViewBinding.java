/*
 * Binds the ten view fields of a WashCouponsListAdapter.WashCouponsHolder to views found under a
 * given root view, and clears them again on unbind. The constructor looks up each id with
 * Utils.findRequiredViewAsType, which fails at once if a view is missing or has the wrong type,
 * and puts the quoted field name in the error. Each binding can be unbound only once.
 */
package net.melsavo.company.modules.wash.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.melsavo.company.R;

public class WashCouponsListAdapter$WashCouponsHolder_ViewBinding<T extends WashCouponsListAdapter.WashCouponsHolder> implements Unbinder {
  protected T target;

  @UiThread
  public WashCouponsListAdapter$WashCouponsHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The tv_pay_monery id fills the field named tvMonery; the quoted text must match the field
    // name so that a lookup error points at the right field.
    target.tvMonery = Utils.findRequiredViewAsType(source, R.id.tv_pay_monery, "field 'tvMonery'", TextView.class);
    target.tvCouponType = Utils.findRequiredViewAsType(source, R.id.tv_coupon_type, "field 'tvCouponType'", TextView.class);
    target.ivIsSelect = Utils.findRequiredViewAsType(source, R.id.iv_is_select, "field 'ivIsSelect'", ImageView.class);
    target.tvEvent = Utils.findRequiredViewAsType(source, R.id.tv_event, "field 'tvEvent'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.llItemCoupon = Utils.findRequiredViewAsType(source, R.id.ll_item_coupon, "field 'llItemCoupon'", LinearLayout.class);
    target.tvIsUsable = Utils.findRequiredViewAsType(source, R.id.tv_is_usable, "field 'tvIsUsable'", TextView.class);
    target.tvUseNum = Utils.findRequiredViewAsType(source, R.id.tv_use_num, "field 'tvUseNum'", TextView.class);
    target.llIsUsable = Utils.findRequiredViewAsType(source, R.id.ll_is_usable, "field 'llIsUsable'", LinearLayout.class);
    target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The second call on the same binding lands here, because the last step below nulls the stored
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMonery = null;
    target.tvCouponType = null;
    target.ivIsSelect = null;
    target.tvEvent = null;
    target.tvDate = null;
    target.llItemCoupon = null;
    target.tvIsUsable = null;
    target.tvUseNum = null;
    target.llIsUsable = null;
    target.tvExplain = null;

    // Dropping the target reference also marks this binding as used up.
    this.target = null;
  }
}
