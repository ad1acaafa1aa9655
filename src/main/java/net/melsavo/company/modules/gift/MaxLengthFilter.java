/*
 * Limits a text field's length by working out, on every edit, how much of the incoming text still
 * fits.
 */
package net.melsavo.company.modules.gift;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/**
 * Caps a text field at max characters; input past the cap is cut and a toast tells of the limit.
 */
public class MaxLengthFilter implements InputFilter {
    private final Context context;
    private final int max;

    public MaxLengthFilter(Context context, int max) {
        this.context = context;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left is max minus the text that remains once the replaced span dend-dstart is taken
        // out. With max 10, 8 characters present and 5 typed with nothing selected, keep is 2, so
        // only the first 2 typed characters go in.
        int keep = max - (dest.length() - (dend - dstart));
        if (keep >= end - start) {
            // Null tells Android to take the input unchanged.
            return null;
        }
        Toast.makeText(context, "最多输入" + max + "个字", Toast.LENGTH_SHORT).show();
        if (keep <= 0) {
            return "";
        }
        return source.subSequence(start, start + keep);
    }
}
