/*
 * Array adapter for feedback rows. The base's view-holder hooks create a MyCoupleBackHolder for
 * each row view and fill it by position. Each row shows the creation time, the current user's
 * avatar beside the feedback text, and, depending on the status, a reply.
 */
package net.melsavo.company.modules.wash.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.melsavo.android.lib.widgets.ViewHolderArrayAdapter;
import net.melsavo.company.R;
import net.melsavo.company.bases.AppContext;
import net.melsavo.company.modules.wash.model.WashMyCoupleBack;
import net.melsavo.company.utils.DateUtils;
import net.melsavo.company.widgets.fresco.SmartImageView;

/**
 *  Adapter
 */

public class WashMyCoupleBackAdapter extends ViewHolderArrayAdapter {


    /**
     * The raw item list is passed straight to the base class, which serves it through getItem.
     */
    public WashMyCoupleBackAdapter(Context context, int resource, List items) {
        super(context, resource, items);
    }

    @Override
    protected void fillViewHolder(ViewHolder holder, int position) {
        // The cast holds because initViewHolder only ever creates MyCoupleBackHolder.
        bindHolder((MyCoupleBackHolder)holder,position);
    }

    @Override
    protected ViewHolder initViewHolder(View view) {
        return  createHolder(view);
    }


    /**
     * Protected factory, so a subclass can supply a different holder.
     */
    protected MyCoupleBackHolder createHolder(View view) {
        return new MyCoupleBackHolder(view);
    }


    protected void bindHolder(MyCoupleBackHolder holder, int position) {
        WashMyCoupleBack feedback = (WashMyCoupleBack) getItem(position);

        // A null item leaves the row's views as they were.
        if (feedback != null) {

            holder.tvTime.setText(DateUtils.formatDate(feedback.getCreateTime()));

            // Every row shows the signed-in user's avatar, not an image from the feedback itself.
            holder.ivIconCustomer.setImageUrl(AppContext.getInstance().getCurrentUser().getAvatar());
            holder.tvCustomer.setText(feedback.getContent());

            // Status 0 hides both the reply text and the reply icon. Other statuses show them (a
            // recycled row may have hidden them) and fill the reply text only when a response
            // object exists; without one the text a recycled row held is cleared.
            int replyVisibility = feedback.getStatus() == 0 ? View.GONE : View.VISIBLE;
            holder.tvService.setVisibility(replyVisibility);
            holder.ivIconService.setVisibility(replyVisibility);
            if(feedback.getStatus() != 0 && feedback.getLaundryFeedbackResponse() != null){
                holder.tvService.setText(feedback.getLaundryFeedbackResponse().getContent());
            }else{
                holder.tvService.setText("");
            }
        }
    }

    public class MyCoupleBackHolder extends ViewHolder {

        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.iv_icon_Customer)
        SmartImageView ivIconCustomer;
        @BindView(R.id.tv_Customer)
        TextView tvCustomer;
        @BindView(R.id.tv_service)
        TextView tvService;
        @BindView(R.id.iv_icon_service)
        SmartImageView ivIconService;

        public MyCoupleBackHolder(View view) {
            // Fills the @BindView fields from the row view; without this call they stay null and
            // bindHolder would fail.
            ButterKnife.bind(this, view);
        }
    }
}
