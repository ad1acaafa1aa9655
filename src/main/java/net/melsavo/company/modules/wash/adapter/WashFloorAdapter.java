/*
 * Builds a grid of laundry rooms from WashFloor items. Each cell shows the room name and its count
 * of free machines, marks the default floor as selected, and on a tap opens
 * WashFloorDetailActivity for that room. The order flag given at construction is passed to every
 * detail screen and isn't used by the grid itself.
 */
package net.melsavo.company.modules.wash.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import net.melsavo.android.lib.widgets.ViewHolderArrayAdapter;
import net.melsavo.company.R;
import net.melsavo.company.modules.wash.activity.WashFloorDetailActivity;
import net.melsavo.company.modules.wash.model.WashFloor;

/**
 * Grid of the laundry rooms by floor, with their free machines; the default floor is marked. A tap opens the
 * room's detail.
 */
public class WashFloorAdapter extends ViewHolderArrayAdapter<WashFloor> {

    private boolean orderExists;
    /**
     * Compared with each position; an index outside the list marks no cell.
     */
    private int defaultFloorIndex;

    public WashFloorAdapter(Context context, List<WashFloor> floors, boolean orderExists, int defaultFloorIndex) {
        // A null list becomes an empty one, so the grid shows nothing.
        super(context, R.layout.item_wash_floor, floors == null ? Collections.<WashFloor>emptyList() : floors);
        this.orderExists = orderExists;
        this.defaultFloorIndex = defaultFloorIndex;
    }

    @Override
    protected ViewHolder initViewHolder(View view) {
        FloorHolder holder = new FloorHolder();
        holder.view = view;
        holder.nameText = (TextView) view.findViewById(R.id.wash_floor_name);
        holder.freeText = (TextView) view.findViewById(R.id.wash_floor_free);
        return holder;
    }

    @Override
    protected void fillViewHolder(ViewHolder viewHolder, int position) {
        FloorHolder holder = (FloorHolder) viewHolder;
        final WashFloor floor = getItem(position);
        holder.nameText.setText(floor.getName());
        // A room with 4 free machines reads "空闲4台".
        holder.freeText.setText("空闲" + floor.getFreeCount() + "台");
        holder.view.setSelected(position == defaultFloorIndex);
        // A new listener replaces the old one on each fill, so a reused cell opens the room it
        // shows now.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WashFloorDetailActivity.class);
                intent.putExtra(WashFloorDetailActivity.WASH_ROOM_NAME_INTENT_KEY, floor.getName());
                intent.putExtra(WashFloorDetailActivity.WASH_ROOM_ID_INTENT_KEY, floor.getId());
                // The detail screen gets the room's name, its id and whether the member already
                // has an order.
                intent.putExtra(WashFloorDetailActivity.WASH_ORDER_IS_EXIST, orderExists);
                getContext().startActivity(intent);
            }
        });
    }

    private static class FloorHolder extends ViewHolder {
        View view;
        TextView nameText;
        TextView freeText;
    }
}
