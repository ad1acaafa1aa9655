/*
 * Binds haircut time slots into rows of the given layout: the hours joined by a dash, so 10:00 and
 * 10:30 become 10:00-10:30, and a status label reading fully booked or bookable.
 */
package net.melsavo.company.modules.haircut.adapter;

import android.content.Context;

import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.modules.haircut.model.HaircutTime;

/**
 * The time slots of the haircut service page: the slot's hours and whether it is still bookable.
 */
public class HaircutListAdapter extends ViewHolderAdapter<HaircutTime> {

    public HaircutListAdapter(Context context, List<HaircutTime> times, int layoutRes) {
        super(context, layoutRes, times);
    }

    @Override
    protected void bindTimeItem(ViewHolder vh, HaircutTime time, int position) {
        vh.setText(R.id.haircut_list_time, time.getBegin_time() + "-" + time.getEnd_time());
        vh.setText(R.id.haircut_list_state, time.is_full() ? "已约满" : "可预约");
        // Full slots also get a disabled status view.
        vh.getView(R.id.haircut_list_state).setEnabled(!time.is_full());
        vh.setItem(time);
    }
}
