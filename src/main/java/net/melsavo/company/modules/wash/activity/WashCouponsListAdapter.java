/*
 * Supplies BaseListAdapter with a two-section coupon list: section 0 holds the usable coupons and
 * section 1 the unusable ones, and an item's position indexes into the matching list. bindHolder
 * restyles each recycled row for its section, shows the group label only on a section's first row,
 * and sends taps to an OnCouponActionListener. When headVisible is set, the header is a "no
 * coupon" row that passes null to onCouponSelected and shows as selected while selectedCoupon is
 * null. Usable rows mark themselves selected by comparing against selectedCoupon with equals. The
 * setters only store their values.
 */
package net.melsavo.company.modules.wash.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.bases.AdapterItem;
import net.melsavo.company.modules.wash.model.WashCoupons;
import net.melsavo.company.utils.DateUtils;
import net.melsavo.company.utils.DisplayUtils;
import net.melsavo.company.widgets.BaseListAdapter;

public class WashCouponsListAdapter extends BaseListAdapter {

    /**
     * Both lists are kept as passed in, and their sizes are read on every call, so later changes
     * to them show up at the next bind. A null list fails in getSectionItemCount.
     */
    private List<WashCoupons> usableCoupons;
    private List<WashCoupons> unusableCoupons;
    private WashCoupons selectedCoupon;
    private OnCouponActionListener listener;
    private boolean selectable;
    private boolean headVisible;
    private TextView headText;
    private ImageView headIcon;
    private LinearLayout headLayout;
    private ListView listView;

    public WashCouponsListAdapter(Context context, List<WashCoupons> usableCoupons, List<WashCoupons> unusableCoupons) {
        super(context);
        this.usableCoupons = usableCoupons;
        this.unusableCoupons = unusableCoupons;
    }

    @Override
    protected int getSectionItemCount(int section) {
        // With 3 usable and 2 unusable coupons, section 0 gives 3, section 1 gives 2, and any
        // other section gives 0.
        if(section == 0){
            return usableCoupons.size();
        }else if(section == 1){
            return unusableCoupons.size();
        }
        return 0;
    }

    @Override
    protected int getSectionCount() {
        // Always two sections, even when one of the lists is empty; such a section then reports
        // zero items.
        return 2;
    }

    @Override
    protected View getHeaderView(int section) {
        View view = null;
        // A new header view is inflated on every call, and the headLayout and headIcon fields are
        // overwritten, so they always refer to the most recently built header.
        if(headVisible){
            view = LayoutInflater.from(getContext()).inflate(R.layout.head_wash_coupons,null);
            headLayout = (LinearLayout) view.findViewById(R.id.ll_head);
            headLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onCouponSelected(null);
                    }
                }
            });
            headIcon = (ImageView) view.findViewById(R.id.tv_head);
            // Selected when no coupon is chosen, so the "no coupon" row shows the current choice.
            headIcon.setSelected(selectedCoupon == null);
        }else{
            // Without headVisible, the base adapter supplies the header.
            view = super.getHeaderView(section);
        }
        return view;
    }

    @Override
    protected int getItemLayoutId(AdapterItem item) {
        // Both sections use the same row layout; only bindHolder styles them differently.
        return R.layout.item_my_coupon;
    }

    @Override
    protected void bindViewHolder(BaseViewHolder viewHolder, AdapterItem item) {
        bindHolder ((WashCouponsHolder)viewHolder,item);
    }

    @Override
    protected BaseViewHolder createViewHolder(View convertView, AdapterItem item) {
        return createHolder(convertView,item);
    }

    /**
     * This listener is replaced on every bind, because bindHolder sets its own click listener on
     * llItemCoupon.
     */
    protected WashCouponsHolder createHolder(View convertView, AdapterItem item){

        final WashCouponsHolder holder = new WashCouponsHolder(convertView);
        holder.llItemCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCouponSelected(holder.coupon);
                }
            }

        });
        return holder;
    }

    protected void bindHolder(final WashCouponsHolder holder, AdapterItem item){
        // The item's section picks the list, and its position is the index within that list.
        if(item.getSection() == 0){
            final WashCoupons coupons = usableCoupons.get(item.getPosition());
            // Only the first row of a section shows the llIsUsable group label, whose count is
            // filled from the list size below.
            if(item.getPosition()==0){
                holder.llIsUsable.setVisibility(View.VISIBLE);
                holder.ivIsSelect.setSelected(false);

            }else{
                holder.llIsUsable.setVisibility(View.GONE);
            }
            // Rows are recycled across sections, so every styled property is set in both branches.
            holder.tvMonery.setText(DisplayUtils.formatMoney(coupons.getDenormination())+"元");
            // Rows are recycled across sections, so the colours greyed in section 1 are set back.
            holder.tvMonery.setTextColor(holder.tvMonery.getResources().getColor(R.color.wash_orange));
            holder.tvCouponType.setTextColor(holder.tvCouponType.getResources().getColor(R.color.wash_text));
            holder.tvDate.setTextColor(holder.tvDate.getResources().getColor(R.color.wash_text));
            holder.tvCouponType.setText(coupons.getTitle());
            holder.tvEvent.setText(coupons.getRemark());
            // The count is the size of the whole section, for example "3" on the first row when
            // there are 3 usable coupons.
            holder.tvUseNum.setText(String.valueOf(usableCoupons.size()));
            holder. tvExplain.setVisibility(View.VISIBLE);
            holder.tvExplain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(v != null && listener != null){
                        listener.onExplainClick();
                    }
                }
            });
            String startDate = DateUtils.formatDate(coupons.getBeginTime());
            String endDate = DateUtils.formatDate(coupons.getEndTime());
            // Dates are compared after formatting, so a coupon that starts and ends on the same
            // formatted day gets the single-day text instead of a range.
            if(startDate.equals(endDate)){
                holder.tvDate.setText("仅限"+startDate+"当天使用");
            }else {
                holder.tvDate.setText("使用日期："+startDate+"-"+endDate);
            }
            // Uses equals, so an equal but separate WashCoupons instance is also shown as
            // selected; a null selectedCoupon marks no row.
            holder.ivIsSelect.setSelected(selectedCoupon != null && selectedCoupon.equals(coupons));
            // The tick appears only together with the "no coupon" header.
            holder.ivIsSelect.setVisibility(headVisible ? View.VISIBLE : View.GONE);
            // The click listener reads holder.coupon when the tap happens, so it must be set on
            // each bind.
            holder.coupon = coupons;
            holder.llItemCoupon.setTag(holder);
            holder.llItemCoupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCouponSelected(holder.coupon);
                    }
                }
            });
        }else if(item.getSection() == 1){
            // In this branch holder.coupon is not updated; the unusable-row listener does not read
            // it.
            final WashCoupons coupons = unusableCoupons.get(item.getPosition());
            if(item.getPosition()==0){
                holder.llIsUsable.setVisibility(View.VISIBLE);
            }else{
                holder.llIsUsable.setVisibility(View.GONE);
            }
            holder.tvMonery.setText(DisplayUtils.formatMoney(coupons.getDenormination())+"元");
            holder.tvMonery.setTextColor(holder.tvMonery.getResources().getColor(R.color.gray_6));
            holder.tvCouponType.setText(coupons.getTitle());
            holder.tvCouponType.setTextColor(holder.tvCouponType.getResources().getColor(R.color.gray_6));
            holder.tvEvent.setText(coupons.getRemark());
            // Hides the explain link and the tick that a usable row may have left on this recycled
            // view.
            holder.tvExplain.setVisibility(View.GONE);
            holder.ivIsSelect.setVisibility(View.GONE);
            // An unusable coupon can't be picked: a tap opens the expired and used coupons.
            holder.llItemCoupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUnusableCouponClick();
                    }
                }
            });
            holder.tvUseNum.setText(String.valueOf(unusableCoupons.size()));
            String startDate = DateUtils.formatDate(coupons.getBeginTime());
            String endDate = DateUtils.formatDate(coupons.getEndTime());
            if(startDate.equals(endDate)){
                holder.tvDate.setText("仅限"+startDate+"当天使用");
                // The date is greyed in both date formats.
                holder.tvDate.setTextColor(holder.tvDate.getResources().getColor(R.color.gray_6));
            }else {
                holder.tvDate.setText("使用日期："+startDate+"-"+endDate);
                holder.tvDate.setTextColor(holder.tvDate.getResources().getColor(R.color.gray_6));
            }
        }

    }

    /**
     * Only stored.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setHeadVisible(boolean headVisible) {
        this.headVisible = headVisible;
    }

    /**
     * Read on each bind and on each header build; rows already on screen keep their old tick until
     * they are bound again.
     */
    public void setSelectedCoupon(WashCoupons selectedCoupon) {
        this.selectedCoupon = selectedCoupon;
    }

    /**
     * A null listener makes every tap handler in this adapter do nothing.
     */
    public void setListener(OnCouponActionListener listener) {
        this.listener = listener;
    }

    /**
     * ButterKnife fills the annotated fields through
     * WashCouponsListAdapter$WashCouponsHolder_ViewBinding, using the view passed to the
     * constructor.
     */
    public class WashCouponsHolder extends BaseViewHolder{
        View contentView;
        /**
         * The usable coupon that was last bound to this row.
         */
        WashCoupons coupon;
        @BindView(R.id.tv_pay_monery)
        TextView tvMonery;//金额
        @BindView(R.id.tv_coupon_type)
        TextView tvCouponType;//类型
        @BindView(R.id.iv_is_select)
        ImageView  ivIsSelect ;
        @BindView(R.id.tv_event)
        TextView  tvEvent;
        @BindView(R.id.tv_date)
        TextView  tvDate ;
        @BindView(R.id.ll_item_coupon)
        LinearLayout llItemCoupon;
        @BindView(R.id.tv_is_usable)
        TextView tvIsUsable;
        @BindView(R.id.tv_use_num)
        TextView tvUseNum;
        @BindView(R.id.ll_is_usable)
        LinearLayout llIsUsable;
        @BindView(R.id.tv_explain)
        TextView  tvExplain;
        boolean checked;

        public WashCouponsHolder(View view) {
            // contentView is a separately inflated item_wash_coupon view; the field bindings below
            // come from the view argument, not from it.
            contentView = LayoutInflater.from(WashCouponsListAdapter.this.getContext()).inflate(R.layout.item_wash_coupon,null);
            ButterKnife.bind(this,view);
        }
    }

    /**
     * onCouponSelected receives null when the header is tapped, and the tapped coupon when a
     * usable row is tapped; a tap on an unusable row calls onUnusableCouponClick.
     */
    public interface OnCouponActionListener {

        void onUnusableCouponClick();

        void onCouponViewed(WashCoupons coupon);

        void onExplainClick();

        void onCouponSelected(WashCoupons coupon);
    }
}
