/*
 * Connects the seventeen row views of a wash order item to the fields of
 * WashMyOrdersAdapter.WashOrdersViewHolder, and later disconnects them. The constructor looks up
 * each view by id in the row's source view and stores it, cast to its widget type, in the matching
 * holder field. unbind clears every one of those fields and then drops the target, so a binding
 * can be undone exactly once.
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

public class WashMyOrdersAdapter$WashOrdersViewHolder_ViewBinding<T extends WashMyOrdersAdapter.WashOrdersViewHolder> implements Unbinder {

  /**
   * Holder being bound. It becomes null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Runs on the UI thread because it touches views. Each lookup is required: if the layout lacks
   * an id, Butter Knife fails here, naming the field from the description string. This avoids
   * leaving a null field for bindOrder to hit later.
   */
  @UiThread
  public WashMyOrdersAdapter$WashOrdersViewHolder_ViewBinding(T target, View source) {
    this.target = target;
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvWashStatus = Utils.findRequiredViewAsType(source, R.id.tv_wash_status, "field 'tvWashStatus'", TextView.class);
    target.tvWashNum = Utils.findRequiredViewAsType(source, R.id.tv_wash_num, "field 'tvWashNum'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tvWorkStatus = Utils.findRequiredViewAsType(source, R.id.tv_work_status, "field 'tvWorkStatus'", TextView.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    target.tvFeedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'tvFeedback'", TextView.class);
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tvTotalMoney'", TextView.class);
    target.tvUseCoupons = Utils.findRequiredViewAsType(source, R.id.tv_use_coupons, "field 'tvUseCoupons'", TextView.class);
    target.tvDealWith = Utils.findRequiredViewAsType(source, R.id.tv_deal_with, "field 'tvDealWith'", TextView.class);
    target.tvStatusDeclare = Utils.findRequiredViewAsType(source, R.id.tv_status_declare, "field 'tvStatusDeclare'", TextView.class);
    target.tvDeclare = Utils.findRequiredViewAsType(source, R.id.tv_declare, "field 'tvDeclare'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", Button.class);
    target.llIsShow = Utils.findRequiredViewAsType(source, R.id.ll_is_show, "field 'llIsShow'", LinearLayout.class);
    target.llUnfinished = Utils.findRequiredViewAsType(source, R.id.ll_unfinished, "field 'llUnfinished'", LinearLayout.class);
    target.llOrderMoney = Utils.findRequiredViewAsType(source, R.id.ll_order_money, "field 'llOrderMoney'", LinearLayout.class);
  }

  /**
   * Subclasses that override this must call it. A second call finds target null and throws
   * IllegalStateException. The first call nulls each field, so the holder keeps no references to
   * row views.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if(target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      target.tvDate = null;
      target.tvWashStatus = null;
      target.tvWashNum = null;
      target.tvBalance = null;
      target.tvWorkStatus = null;
      target.tvOrderNum = null;
      target.tvFeedback = null;
      target.tvTotalMoney = null;
      target.tvUseCoupons = null;
      target.tvDealWith = null;
      target.tvStatusDeclare = null;
      target.tvDeclare = null;
      target.btnCancel = null;
      target.btnPay = null;
      target.llIsShow = null;
      target.llUnfinished = null;
      target.llOrderMoney = null;
      // Clearing target last marks the binding as used up.
      this.target = null;
    }
  }
}
