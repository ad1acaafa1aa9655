/*
 * Shows a list of haircut coupons, optionally under a header row for choosing no coupon, and
 * reports taps to a single OnCouponSelectListener. The caller supplies the coupon list at
 * construction, then may set showHeader, the selected coupon and the listener; getHeaderView and
 * bindHolder read these fields each time they run. Taps on the header report null, taps on a bound
 * row report that row's coupon, and the header and row checkmarks follow selectedCoupon, with rows
 * matched by equals.
 */
package net.melsavo.company.modules.haircut.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.bases.AdapterItem;
import net.melsavo.company.modules.haircut.model.HaircutCouponList;
import net.melsavo.company.utils.DateUtils;
import net.melsavo.company.widgets.BaseListAdapter;

public class HaircutCoupleListAdapter extends BaseListAdapter {
    @Override
    protected int getSectionItemCount(int position) {
        // The section is exactly as long as the coupon list, since bindHolder uses each row's
        // position as a direct index into coupons.
        return this.coupons.size();
    }

    @Override
    protected View getHeaderView(int position) {
        View view;
        if (showHeader) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.head_wash_coupons, null);
            headLayout = (LinearLayout) view.findViewById(R.id.ll_head);
            ((TextView) headLayout.findViewById(R.id.unuse_title_label)).setText("不使用快剪券");
            // A header tap reports null, the same value that turns headCheck on below.
            headLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onCouponSelected(null);
                    }
                }
            });

            headCheck = (ImageView) view.findViewById(R.id.tv_head);
            // The header check is on only while no coupon is selected, so it and a row checkmark
            // are never on together.
            headCheck.setSelected(selectedCoupon == null);

        } else {
            // Without showHeader the base class decides what the header is.
            view = super.getHeaderView(position);
        }
        return view;
    }

    public class CoupleListHolder extends BaseViewHolder {
        @BindView(R.id.tv_is_usable)
        TextView tvIsUsable;
        @BindView(R.id.tv_use_num)
        TextView tvUseNum;
        @BindView(R.id.tv_explain)
        TextView tvExplain;
        @BindView(R.id.ll_is_usable)
        LinearLayout llIsUsable;
        @BindView(R.id.tv_pay_monery)
        TextView tvPayMonery;
        @BindView(R.id.rl_coupon)
        RelativeLayout rlCoupon;
        @BindView(R.id.tv_coupon_type)
        TextView tvCouponType;
        @BindView(R.id.iv_is_select)
        ImageView ivIsSelect;
        @BindView(R.id.tv_event)
        TextView tvEvent;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.ll_item_coupon)
        LinearLayout llItemCoupon;
        @BindView(R.id.iv_icon)
        ImageView ivIcon;

        public CoupleListHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private LinearLayout headLayout;
    private ImageView headCheck;
    public HaircutCoupleListAdapter(Context context, List<HaircutCouponList> coupons) {
        super(context);
        this.coupons = coupons;
    }

    private List<HaircutCouponList> coupons;
    private HaircutCouponList selectedCoupon;

    @Override
    protected void bindViewHolder(BaseViewHolder holder, AdapterItem item) {
        bindHolder((CoupleListHolder) holder, item);
    }

    @Override
    protected BaseViewHolder createViewHolder(View view, AdapterItem item) {
        return createHolder(view, item);
    }

    protected CoupleListHolder createHolder(View view, AdapterItem item) {
        CoupleListHolder holder = new CoupleListHolder(view);
        // This listener reports the adapter-wide selectedCoupon, not the row's coupon; bindHolder
        // replaces it for every row whose coupon is non-null.
        holder.llItemCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCouponSelected(selectedCoupon);
                }
            }
        });
        return holder;
    }

    @Override
    protected int getItemLayoutId(AdapterItem item) {
        return R.layout.item_haircout_coupon;
    }

    protected void bindHolder(CoupleListHolder holder, AdapterItem item) {
        final HaircutCouponList coupon = coupons.get(item.getPosition());
        if (coupon != null) {
            // Only the first row carries the usable-count banner, filled with the whole list size:
            // with three coupons, row 0 shows 3 and rows 1 and 2 hide the banner.
            if (item.getPosition() == 0) {
                holder.llIsUsable.setVisibility(View.VISIBLE);
                holder.tvUseNum.setText(String.valueOf(coupons.size()));
            } else {
                holder.llIsUsable.setVisibility(View.GONE);
            }

            // Type 11 rows show tvPayMonery, the bare title and no remark. Other types show ivIcon,
            // the title with "（1次）" appended, and the remark in tvEvent.
            if (coupon.getCouponType() == 11) {
                holder.tvPayMonery.setVisibility(View.VISIBLE);
                holder.ivIcon.setVisibility(View.GONE);
                holder.tvCouponType.setText(coupon.getTitle());
                holder.tvEvent.setText("");
                String beginDate = DateUtils.formatDate(coupon.getBeginTime());
                String endDate = DateUtils.formatDate(coupon.getEndTime());
                // When both dates format to the same text the coupon is valid for one day and gets
                // the single-day message; otherwise the begin and end dates are shown as a range.
                if (beginDate.equals(endDate)) {
                    holder.tvDate.setText("仅限" + beginDate + "当天使用");
                } else {
                    holder.tvDate.setText("使用日期：" + beginDate + "-" + endDate);
                }
            } else {
                holder.ivIcon.setVisibility(View.VISIBLE);
                holder.tvPayMonery.setVisibility(View.GONE);
                holder.tvCouponType.setText(coupon.getTitle() + "（1次）");
                holder.tvEvent.setText(coupon.getRemark());
                String beginDate = DateUtils.formatDate(coupon.getBeginTime());
                String endDate = DateUtils.formatDate(coupon.getEndTime());
                if (beginDate.equals(endDate)) {
                    holder.tvDate.setText("仅限" + beginDate + "当天使用");
                } else {
                    holder.tvDate.setText("使用日期：" + beginDate + "-" + endDate);
                }
            }

            // Row checkmarks appear only in header mode, and one is checked only when
            // selectedCoupon equals this row's coupon, so a null selection checks none.
            holder.ivIsSelect.setVisibility(this.showHeader ? View.VISIBLE : View.GONE);
            holder.ivIsSelect.setSelected(selectedCoupon != null && selectedCoupon.equals(coupon));
            holder.llItemCoupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onCouponSelected(coupon);
                    }
                }
            });
        }
    }

    private boolean showHeader;

    /**
     * Only stores the flag; nothing is redrawn here, so it takes effect when the header and rows
     * are next built or bound.
     */
    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    /**
     * Also only stores; null means no coupon, which checks the header instead of any row.
     */
    public void setSelectedCoupon(HaircutCouponList selectedCoupon) {
        this.selectedCoupon = selectedCoupon;
    }

    public interface OnCouponSelectListener {
        void onCouponSelected(HaircutCouponList coupon);
    }

    /**
     * Every click path checks this for null, so taps do nothing until setListener is called.
     */
    private HaircutCoupleListAdapter.OnCouponSelectListener listener;

    public void setListener(HaircutCoupleListAdapter.OnCouponSelectListener listener) {
        this.listener = listener;
    }
}
