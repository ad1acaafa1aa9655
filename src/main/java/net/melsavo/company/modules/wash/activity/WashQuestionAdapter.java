package net.melsavo.company.modules.wash.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.modules.wash.model.WashQuestionList;

/**
 * The laundry assistant's questions, one row each.
 */
public class WashQuestionAdapter extends BaseAdapter {

    private Context context;
    private int layoutRes;
    private List<WashQuestionList> questions;

    public WashQuestionAdapter(Context context, int layoutRes, List<WashQuestionList> questions) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.questions = questions;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public WashQuestionList getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_question_content)).setText(getItem(position).getQuestionContent());
        return convertView;
    }
}
