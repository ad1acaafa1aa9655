package net.melsavo.company.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import net.melsavo.company.utils.DensityUtils;

/**
 * Tags laid out in rows that wrap. A group given an OnTagChangeListener is editable: it ends with
 * an input box whose text submitTag turns into a new tag (reported through onAppend), and tapping
 * one of its tags removes it (reported through onDelete). In any group a tap on a tag is reported
 * to the OnTagClickListener.
 */
public class TagGroup extends ViewGroup {

    public interface OnTagChangeListener {
        void onAppend(TagGroup tagGroup, String tag);

        void onDelete(TagGroup tagGroup, String tag);
    }

    public interface OnTagClickListener {
        void onTagClick(String tag);
    }

    private OnTagChangeListener tagChangeListener;
    private OnTagClickListener tagClickListener;
    private EditText inputView;
    private final int spacing;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = DensityUtils.dip2px(context, 8);
    }

    public void setOnTagChangeListener(OnTagChangeListener listener) {
        this.tagChangeListener = listener;
        if (inputView == null) {
            inputView = new EditText(getContext());
            inputView.setHint("添加标签");
            inputView.setSingleLine(true);
            inputView.setMinWidth(DensityUtils.dip2px(getContext(), 80));
            addView(inputView);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    /**
     * Shows these tags in place of the current ones. A null list shows none.
     */
    public void setTags(List<String> tags) {
        removeAllViews();
        if (tags != null) {
            for (String tag : tags) {
                addView(createTagView(tag));
            }
        }
        if (inputView != null) {
            addView(inputView);
        }
    }

    /**
     * Turns the text typed in the input box, if any, into a tag and reports it through onAppend.
     */
    public void submitTag() {
        if (inputView == null) {
            return;
        }
        String tag = inputView.getText().toString().trim();
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        inputView.setText("");
        addView(createTagView(tag), getChildCount() - 1);
        if (tagChangeListener != null) {
            tagChangeListener.onAppend(this, tag);
        }
    }

    private TextView createTagView(final String tag) {
        final TextView view = new TextView(getContext());
        view.setText(tag);
        view.setTextColor(Color.parseColor("#3F8EFC"));
        view.setBackgroundColor(Color.parseColor("#EAF2FF"));
        int padding = DensityUtils.dip2px(getContext(), 6);
        view.setPadding(padding * 2, padding, padding * 2, padding);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tagChangeListener != null) {
                    removeView(view);
                    tagChangeListener.onDelete(TagGroup.this, tag);
                }
                if (tagClickListener != null) {
                    tagClickListener.onTagClick(tag);
                }
            }
        });
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(maxWidth, 0), bounded ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (bounded && x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int width = bounded ? MeasureSpec.getSize(widthMeasureSpec) : widest + getPaddingLeft() + getPaddingRight();
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
