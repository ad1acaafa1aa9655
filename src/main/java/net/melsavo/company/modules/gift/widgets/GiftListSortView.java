/*
 * Horizontal strip of equal-width text tabs with exactly one tab selected at a time. setTabs
 * rebuilds the tabs and selects the first one. Each tap moves the selection and tells the listener
 * the tab's index. The field selected is shared by every tab's click handler and must always index
 * an existing child.
 */
package net.melsavo.company.modules.gift.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.melsavo.company.R;

import java.util.List;

/**
 * A row of sort tabs; tapping another tab selects it and reports its position.
 */
public class GiftListSortView extends LinearLayout {

    public interface OnSortTabListener {
        void onTabSelected(int position);
    }

    private OnSortTabListener listener;
    private int selected;

    public GiftListSortView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public GiftListSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabs(List<String> tabs) {
        removeAllViews();
        // Reset before the tabs are built, so tab 0 starts selected even if another tab was chosen
        // before; the listener is not told about this reset.
        selected = 0;
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabs.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(getResources().getColorStateList(R.color.gift_sort_tab_text));
            tab.setSelected(i == selected);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tab that is already selected does nothing and sends no event.
                    if (position == selected) {
                        return;
                    }
                    getChildAt(selected).setSelected(false);
                    selected = position;
                    v.setSelected(true);
                    if (listener != null) {
                        listener.onTabSelected(position);
                    }
                }
            });
            // Width 0 with weight 1 splits the row evenly; for example, three tabs each take a
            // third of the width.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setOnSortTabListener(OnSortTabListener listener) {
        this.listener = listener;
    }
}
