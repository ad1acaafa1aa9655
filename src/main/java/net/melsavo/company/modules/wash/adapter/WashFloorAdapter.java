package net.melsavo.company.modules.wash.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.modules.wash.activity.WashFloorDetailActivity;
import net.melsavo.company.modules.wash.model.WashFloor;

/**
 * Grid of the laundry rooms by floor, with their free machines; the default floor is marked. A tap opens the
 * room's detail.
 */
public class WashFloorAdapter extends BaseAdapter {

    private Context context;
    private List<WashFloor> floors;
    private boolean orderExists;
    private int defaultFloorIndex;

    public WashFloorAdapter(Context context, List<WashFloor> floors, boolean orderExists, int defaultFloorIndex) {
        this.context = context;
        this.floors = floors;
        this.orderExists = orderExists;
        this.defaultFloorIndex = defaultFloorIndex;
    }

    @Override
    public int getCount() {
        return floors == null ? 0 : floors.size();
    }

    @Override
    public WashFloor getItem(int position) {
        return floors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wash_floor, parent, false);
        }
        final WashFloor floor = getItem(position);
        TextView nameText = (TextView) convertView.findViewById(R.id.wash_floor_name);
        TextView freeText = (TextView) convertView.findViewById(R.id.wash_floor_free);
        nameText.setText(floor.getName());
        freeText.setText("空闲" + floor.getFreeCount() + "台");
        convertView.setSelected(position == defaultFloorIndex);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WashFloorDetailActivity.class);
                intent.putExtra(WashFloorDetailActivity.WASH_ROOM_NAME_INTENT_KEY, floor.getName());
                intent.putExtra(WashFloorDetailActivity.WASH_ROOM_ID_INTENT_KEY, floor.getId());
                intent.putExtra(WashFloorDetailActivity.WASH_ORDER_IS_EXIST, orderExists);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
