package net.melsavo.company.modules.wash.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.melsavo.company.modules.wash.model.WashPattern;
import net.melsavo.company.R;

/**
 * The wash modes with their price and duration; the selected one is marked and reported to the listener.
 */
public class PatternAdapter extends BaseAdapter {

    private Context context;
    private int layoutRes;
    private List<WashPattern> patterns;
    private int selectedPosition = -1;
    private OnPatternSelectListener listener;

    public PatternAdapter(Context context, int layoutRes, List<WashPattern> patterns) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.patterns = patterns;
    }

    public void setOnPatternSelectListener(OnPatternSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        if (listener != null) {
            listener.onPatternSelect(patterns.get(position));
        }
    }

    @Override
    public int getCount() {
        return patterns.size();
    }

    @Override
    public WashPattern getItem(int position) {
        return patterns.get(position);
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
        WashPattern pattern = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_pattern_name)).setText(pattern.getModeName());
        ((TextView) convertView.findViewById(R.id.tv_pattern_price)).setText(pattern.getPrice() + "元");
        ((TextView) convertView.findViewById(R.id.tv_pattern_time)).setText("约" + pattern.getModeDuration() + "分钟");
        ((ImageView) convertView.findViewById(R.id.iv_pattern_select)).setSelected(position == selectedPosition);
        return convertView;
    }

    public interface OnPatternSelectListener {
        void onPatternSelect(WashPattern pattern);
    }
}
