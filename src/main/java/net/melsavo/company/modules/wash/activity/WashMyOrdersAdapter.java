/*
 * Binds a list of WashMyOrders to rows of the given layout, using one holder per row, and forwards
 * each row's cancel and pay buttons to a single OrderActionListener. The base adapter calls
 * initViewHolder when a row is created and fillViewHolder when it is filled; these lead to
 * createViewHolder and bindOrder. bindOrder writes the order's fields into the holder's views and
 * re-attaches both click handlers on every fill. Because of this, a recycled row always reports
 * the order it currently shows.
 */
package net.melsavo.company.modules.wash.activity;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.melsavo.android.lib.widgets.ViewHolderArrayAdapter;
import net.melsavo.company.R;
import net.melsavo.company.modules.wash.model.WashMyOrders;

/**
 * Description : 我的订单适配器
 */
public class WashMyOrdersAdapter extends ViewHolderArrayAdapter {

  /**
   * Set by the activity after construction. While it is null, taps on both buttons are ignored.
   */
  private OrderActionListener listener;

  public WashMyOrdersAdapter(Context context, int layoutResourceId, List data) {
    super(context, layoutResourceId, data);
  }

  @Override
  protected void fillViewHolder(ViewHolder viewHolder, int pos) {
    bindOrder((WashOrdersViewHolder) viewHolder, pos);
  }

  @Override
  protected ViewHolder initViewHolder(View v) {
    return createViewHolder(v);
  }

  /**
   * Kept separate from initViewHolder so a subclass can supply its own holder type.
   */
  protected WashOrdersViewHolder createViewHolder(View v) {
    return new WashOrdersViewHolder(v);
  }

  protected void bindOrder(WashOrdersViewHolder viewHolder, final int pos) {
    // The item is cast without a check, so the list must hold only WashMyOrders.
    final WashMyOrders order = (WashMyOrders) getItem(pos);

    // Orders that cannot be appealed hide the deal-with text and both action panels; a recycled
    // row shows them again for an order that can.
    int appealVisibility = order.isCanAppeal() ? View.VISIBLE : View.GONE;
    viewHolder.tvDealWith.setVisibility(appealVisibility);
    viewHolder.llUnfinished.setVisibility(appealVisibility);
    viewHolder.llIsShow.setVisibility(appealVisibility);
    viewHolder.tvOrderNum.setText(order.getOrderNumber());
    // Concatenating with an empty string turns any value into text, and a null value into the text
    // null, instead of passing a non-string to setText.
    viewHolder.tvDate.setText(order.getCreateTime() + "");
    // Model name and price are joined by a dash. For example, a model Quick at price 3 shows as
    // Quick-3.
    viewHolder.tvWashStatus.setText(order.getModelName() + "-" + order.getPrice());
    viewHolder.tvWashNum.setText(order.getDeviceName() + "");
    viewHolder.tvBalance.setText(order.getPayTypeDesc() + "");
    viewHolder.tvWorkStatus.setText(order.getStatusDesc());
    viewHolder.tvTotalMoney.setText(order.getPayTotal() + "元");
    // A coupon amount of exactly 0 shows the no-coupon text. Any other amount is shown as a
    // deduction; for example, 5 becomes -5元.
    if (order.getCouponAmount() == 0) {
      viewHolder.tvUseCoupons.setText("无");
    } else {
      viewHolder.tvUseCoupons.setText("-" + order.getCouponAmount() + "元");
    }

    // The handler keeps the order from this fill. A later fill of the same recycled row replaces
    // it with that row's new order.
    viewHolder.btnCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onCancel(order);
        }
      }
    });

    viewHolder.btnPay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onPay(order);
        }
      }
    });
  }

  public void setListener(OrderActionListener listener) {
    this.listener = listener;
  }

  /**
   * Implemented by WashMyOrdersActivity: onCancel opens the appeal for the order and onPay pays
   * it.
   */
  public interface OrderActionListener {
    void onCancel(WashMyOrders order);

    void onPay(WashMyOrders order);
  }

  public class WashOrdersViewHolder extends ViewHolder {

    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_wash_status)
    TextView tvWashStatus;
    @BindView(R.id.tv_wash_num)
    TextView tvWashNum;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_work_status)
    TextView tvWorkStatus;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_feedback)
    TextView tvFeedback;
    @BindView(R.id.tv_total_money)
    TextView tvTotalMoney;
    @BindView(R.id.tv_use_coupons)
    TextView tvUseCoupons;
    @BindView(R.id.tv_deal_with)
    TextView tvDealWith;
    @BindView(R.id.tv_status_declare)
    TextView tvStatusDeclare;
    @BindView(R.id.tv_declare)
    TextView tvDeclare;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.ll_is_show)
    LinearLayout llIsShow;
    @BindView(R.id.ll_unfinished)
    LinearLayout llUnfinished;
    @BindView(R.id.ll_order_money)
    LinearLayout llOrderMoney;

    /**
     * ButterKnife.bind fills the annotated fields below from itemView through
     * WashMyOrdersAdapter$WashOrdersViewHolder_ViewBinding.
     */
    public WashOrdersViewHolder(View itemView) {
      ButterKnife.bind(this, itemView);
    }
  }
}
