/*
 * Draws 27 index entries stacked evenly down the view's height and maps a finger's vertical
 * position to one of them. While the finger is down or moving, each change to a new entry is
 * reported once to the listener and shown in the optional text view; lifting or cancelling clears
 * the highlight and hides that text view. chosen holds the highlighted index shared by
 * onTouchEvent and onDraw.
 */
package net.melsavo.company.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter index at the side of the contact list. Touching a letter reports it to the listener
 * and shows it in the floating text view while the finger is down.
 */
public class SideBar extends View {

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangedListener listener;
    private TextView textView;
    /**
     * -1 means nothing is highlighted; it also lets the first touch report any letter.
     */
    private int chosen = -1;

    public SideBar(Context context) {
        super(context);
        init();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 11dp in pixels, so letters keep their physical size across densities.
        paint.setTextSize(DensityUtils.dip2px(getContext(), 11));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal slice of height: 540px over 27 entries is 20px each.
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? Color.parseColor("#3F8EFC") : Color.DKGRAY);
            // Letters are centred horizontally with the baseline at 0.8 of their cell, so with
            // 20px cells "B" sits at 20 + 16 = 36.
            canvas.drawText(LETTERS[i], getWidth() / 2F, cell * i + cell * 0.8F, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch's fraction of the height picks the entry: y 100 of 540 gives 100 / 540 * 27 =
        // 5, "F". A point just above the top truncates to 0 and still gives "A"; below the bottom
        // gives 27 or more and is ignored.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting lets the next touch report even the same letter again.
                chosen = -1;
                if (textView != null) {
                    textView.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // Comparing with chosen reports a letter once however long the finger moves within
                // its cell.
                if (index != chosen && index >= 0 && index < LETTERS.length) {
                    chosen = index;
                    if (listener != null) {
                        listener.onLetterChanged(LETTERS[index]);
                    }
                    if (textView != null) {
                        textView.setText(LETTERS[index]);
                        textView.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
        // Redraws on every event so the highlight follows chosen; returning true keeps this view
        // receiving the rest of the gesture.
        invalidate();
        return true;
    }
}
