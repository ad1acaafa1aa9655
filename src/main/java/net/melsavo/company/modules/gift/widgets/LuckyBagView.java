/*
 * Image view for the lucky bag; both constructors set the bag drawable after the superclass has
 * read the attributes, so it replaces any image given in the layout.
 */
package net.melsavo.company.modules.gift.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.melsavo.company.R;

/**
 * The lucky bag (cart) button of the shop tab.
 */
public class LuckyBagView extends ImageView {

    public LuckyBagView(Context context) {
        super(context);
        setImageResource(R.drawable.ic_lucky_bag);
    }

    public LuckyBagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.ic_lucky_bag);
    }
}
