/*
 * Shows each question's content in a single text view. The caller picks the row layout, which must
 * hold tv_question_content; initViewHolder finds that view for each new holder and fillViewHolder
 * sets it for each position.
 */
package net.melsavo.company.modules.wash.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import net.melsavo.android.lib.widgets.ViewHolderArrayAdapter;
import net.melsavo.company.R;
import net.melsavo.company.modules.wash.model.WashQuestionList;

/**
 * The laundry assistant's questions, one row each.
 */
public class WashQuestionAdapter extends ViewHolderArrayAdapter<WashQuestionList> {

    public WashQuestionAdapter(Context context, int layoutRes, List<WashQuestionList> questions) {
        super(context, layoutRes, questions);
    }

    @Override
    protected ViewHolder initViewHolder(View view) {
        QuestionHolder holder = new QuestionHolder();
        holder.contentLabel = (TextView) view.findViewById(R.id.tv_question_content);
        return holder;
    }

    @Override
    protected void fillViewHolder(ViewHolder holder, int position) {
        ((QuestionHolder) holder).contentLabel.setText(getItem(position).getQuestionContent());
    }

    private static class QuestionHolder extends ViewHolder {
        TextView contentLabel;
    }
}
