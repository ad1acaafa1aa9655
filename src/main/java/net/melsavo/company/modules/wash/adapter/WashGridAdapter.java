package net.melsavo.company.modules.wash.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.modules.wash.model.WashMachine;

/**
 * Grid of washing machines: each cell shows the machine's number, and the minutes left while it works. A tap on
 * a cell goes to the listener, unless the member already has an order in progress.
 */
public class WashGridAdapter extends BaseAdapter {

    private Context context;
    private List<WashMachine> machines;
    private boolean hasOrder;
    private OnWashMachineClickListener listener;

    public WashGridAdapter(Context context, List<WashMachine> machines, boolean hasOrder) {
        this.context = context;
        this.machines = machines;
        this.hasOrder = hasOrder;
    }

    public void setOnWashMachineClickListener(OnWashMachineClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return machines == null ? 0 : machines.size();
    }

    @Override
    public WashMachine getItem(int position) {
        return machines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wash_grid, parent, false);
        }
        final WashMachine machine = getItem(position);
        TextView nameText = (TextView) convertView.findViewById(R.id.wash_grid_name);
        TextView stateText = (TextView) convertView.findViewById(R.id.wash_grid_state);
        nameText.setText(machine.getName() + "号");
        stateText.setText(machine.getSurplusTime() > 0 ? "剩余" + machine.getSurplusTime() + "分钟" : "空闲");
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !hasOrder) {
                    listener.onWashMachineSelected(machine);
                }
            }
        });
        return convertView;
    }

    /**
     * 洗衣机点击监听
     */
    public interface OnWashMachineClickListener {
        void onWashMachineSelected(WashMachine machine);
    }
}
