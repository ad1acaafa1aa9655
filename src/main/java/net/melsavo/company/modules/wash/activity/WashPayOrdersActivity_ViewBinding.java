/*
 * Connects WashPayOrdersActivity to its layout: the constructor looks up each annotated view by
 * id, stores it in the activity's field, and attaches click listeners that call gotoPay,
 * selectCoupon, aliPay and weiPay. The four clickable views are also kept here so that unbind can
 * detach their listeners. unbind then nulls every field it set and releases the target; it may run
 * only once.
 */
package net.melsavo.company.modules.wash.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.melsavo.company.R;

public class WashPayOrdersActivity_ViewBinding<T extends WashPayOrdersActivity> implements Unbinder {
  protected T target;

  /**
   * These four views are held only so unbind can remove their listeners after the activity's
   * fields are cleared.
   */
  private View viewGotoPay;

  private View viewCoupon;

  private View viewAlipay;

  private View viewWxpay;

  @UiThread
  public WashPayOrdersActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvSelectNum = Utils.findRequiredViewAsType(source, R.id.tv_select_num, "field 'tvSelectNum'", TextView.class);
    target.tvPattern = Utils.findRequiredViewAsType(source, R.id.tv_pattern, "field 'tvPattern'", TextView.class);
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_monery, "field 'tvTotalMoney'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvCoupons = Utils.findRequiredViewAsType(source, R.id.tv_coupons, "field 'tvCoupons'", TextView.class);
    target.ivAlipay = Utils.findRequiredViewAsType(source, R.id.iv_alipay, "field 'ivAlipay'", ImageView.class);
    target.ivWxpay = Utils.findRequiredViewAsType(source, R.id.iv_wxpay, "field 'ivWxpay'", ImageView.class);
    target.tvPayMonery = Utils.findRequiredViewAsType(source, R.id.tv_pay_monery, "field 'tvPayMonery'", TextView.class);
    // The description names both the field and the method, so an error message shows everything
    // this id serves.
    view = Utils.findRequiredView(source, R.id.tv_goto_pay, "field 'tvGotoPay' and method 'gotoPay'");
    target.tvGotoPay = Utils.castView(view, R.id.tv_goto_pay, "field 'tvGotoPay'", TextView.class);
    viewGotoPay = view;
    // DebouncingOnClickListener ignores clicks that arrive right after another one, which keeps a
    // quick double tap from starting two submit tasks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_coupon, "field 'llCoupon' and method 'selectCoupon'");
    target.llCoupon = Utils.castView(view, R.id.ll_coupon, "field 'llCoupon'", LinearLayout.class);
    viewCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCoupon();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_alipay, "field 'llAlipay' and method 'aliPay'");
    target.llAlipay = Utils.castView(view, R.id.ll_alipay, "field 'llAlipay'", LinearLayout.class);
    viewAlipay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aliPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wxpay, "field 'llWxpay' and method 'weiPay'");
    target.llWxpay = Utils.castView(view, R.id.ll_wxpay, "field 'llWxpay'", LinearLayout.class);
    viewWxpay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weiPay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvSelectNum = null;
    target.tvPattern = null;
    target.tvTotalMoney = null;
    target.tvTime = null;
    target.tvCoupons = null;
    target.ivAlipay = null;
    target.ivWxpay = null;
    target.tvPayMonery = null;
    target.tvGotoPay = null;
    target.llCoupon = null;
    target.llAlipay = null;
    target.llWxpay = null;

    // Removing the listeners stops clicks from reaching an activity whose fields are already null.
    viewGotoPay.setOnClickListener(null);
    viewGotoPay = null;
    viewCoupon.setOnClickListener(null);
    viewCoupon = null;
    viewAlipay.setOnClickListener(null);
    viewAlipay = null;
    viewWxpay.setOnClickListener(null);
    viewWxpay = null;

    this.target = null;
  }
}
