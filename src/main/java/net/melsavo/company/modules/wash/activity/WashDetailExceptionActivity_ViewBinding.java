/*
 * Binds the seventeen view fields of WashDetailExceptionActivity to views found under a given root
 * view, and nulls them again on unbind. Each field is looked up with Utils.findRequiredViewAsType,
 * which fails right away if the id is missing from the layout or the view has the wrong type. The
 * quoted field name appears in that error. The target is kept only until unbind, and a second
 * unbind throws.
 */
package net.melsavo.company.modules.wash.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.melsavo.company.R;

public class WashDetailExceptionActivity_ViewBinding<T extends WashDetailExceptionActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WashDetailExceptionActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup here is required, so the layout set by the activity must contain all seventeen
    // ids, including ones the activity never writes to, such as tv_deal_with and ll_unfinished.
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    target.tvDealWith = Utils.findRequiredViewAsType(source, R.id.tv_deal_with, "field 'tvDealWith'", TextView.class);
    target.tvStatusDeclare = Utils.findRequiredViewAsType(source, R.id.tv_status_declare, "field 'tvStatusDeclare'", TextView.class);
    target.tvDeclare = Utils.findRequiredViewAsType(source, R.id.tv_declare, "field 'tvDeclare'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvWashStatus = Utils.findRequiredViewAsType(source, R.id.tv_wash_status, "field 'tvWashStatus'", TextView.class);
    target.tvWashNum = Utils.findRequiredViewAsType(source, R.id.tv_wash_num, "field 'tvWashNum'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tvUseCoupons = Utils.findRequiredViewAsType(source, R.id.tv_use_coupons, "field 'tvUseCoupons'", TextView.class);
    target.tvWorkStatus = Utils.findRequiredViewAsType(source, R.id.tv_work_status, "field 'tvWorkStatus'", TextView.class);
    // Only the buttons are looked up here; their click listeners are set by the activity after
    // binding.
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", Button.class);
    target.llIsShow = Utils.findRequiredViewAsType(source, R.id.ll_is_show, "field 'llIsShow'", LinearLayout.class);
    target.tvFeedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'tvFeedback'", TextView.class);
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tvTotalMoney'", TextView.class);
    target.llUnfinished = Utils.findRequiredViewAsType(source, R.id.ll_unfinished, "field 'llUnfinished'", LinearLayout.class);
    target.llOrderMoney = Utils.findRequiredViewAsType(source, R.id.ll_order_money, "field 'llOrderMoney'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reached on a repeated unbind, because the target was nulled by the earlier call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvOrderNum = null;
    target.tvDealWith = null;
    target.tvStatusDeclare = null;
    target.tvDeclare = null;
    target.tvDate = null;
    target.tvWashStatus = null;
    target.tvWashNum = null;
    target.tvBalance = null;
    target.tvUseCoupons = null;
    target.tvWorkStatus = null;
    target.btnCancel = null;
    target.btnPay = null;
    target.llIsShow = null;
    target.tvFeedback = null;
    target.tvTotalMoney = null;
    target.llUnfinished = null;
    target.llOrderMoney = null;

    // Clearing the target lets the activity be released and blocks any second unbind.
    this.target = null;
  }
}
