/*
 * Wires a CoupleListHolder to the views of one inflated coupon row and later releases them. The
 * constructor looks up twelve views in the source view by id and stores each in the matching
 * holder field; unbind clears those same fields and drops the target. Construction must come
 * first, and unbind may run only once per binding.
 */
package net.melsavo.company.modules.haircut.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.melsavo.company.R;

public class HaircutCoupleListAdapter$CoupleListHolder_ViewBinding<T extends HaircutCoupleListAdapter.CoupleListHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HaircutCoupleListAdapter$CoupleListHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the holder field if the id is absent from source
    // or the view is not of the requested class, so a layout missing any of these ids cannot be
    // bound.
    target.tvIsUsable = Utils.findRequiredViewAsType(source, R.id.tv_is_usable, "field 'tvIsUsable'", TextView.class);
    target.tvUseNum = Utils.findRequiredViewAsType(source, R.id.tv_use_num, "field 'tvUseNum'", TextView.class);
    target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", TextView.class);
    target.llIsUsable = Utils.findRequiredViewAsType(source, R.id.ll_is_usable, "field 'llIsUsable'", LinearLayout.class);
    target.tvPayMonery = Utils.findRequiredViewAsType(source, R.id.tv_pay_monery, "field 'tvPayMonery'", TextView.class);
    target.rlCoupon = Utils.findRequiredViewAsType(source, R.id.rl_coupon, "field 'rlCoupon'", RelativeLayout.class);
    target.tvCouponType = Utils.findRequiredViewAsType(source, R.id.tv_coupon_type, "field 'tvCouponType'", TextView.class);
    target.ivIsSelect = Utils.findRequiredViewAsType(source, R.id.iv_is_select, "field 'ivIsSelect'", ImageView.class);
    target.tvEvent = Utils.findRequiredViewAsType(source, R.id.tv_event, "field 'tvEvent'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.llItemCoupon = Utils.findRequiredViewAsType(source, R.id.ll_item_coupon, "field 'llItemCoupon'", LinearLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of quietly doing
    // nothing.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");

    target.tvIsUsable = null;
    target.tvUseNum = null;
    target.tvExplain = null;
    target.llIsUsable = null;
    target.tvPayMonery = null;
    target.rlCoupon = null;
    target.tvCouponType = null;
    target.ivIsSelect = null;
    target.tvEvent = null;
    target.tvDate = null;
    target.llItemCoupon = null;
    target.ivIcon = null;

    // Clearing target last is what makes a repeated unbind reach the check above.
    this.target = null;
  }
}
