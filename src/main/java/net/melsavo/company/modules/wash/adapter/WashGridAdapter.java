/*
 * Turns machines into grid cells and routes taps. The hasOrder flag, fixed at construction,
 * decides whether any tap reaches the listener. The listener can be set or changed later, because
 * the click handler reads it when tapped, not when bound.
 */
package net.melsavo.company.modules.wash.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import net.melsavo.android.lib.widgets.ViewHolderArrayAdapter;
import net.melsavo.company.R;
import net.melsavo.company.modules.wash.model.WashMachine;

/**
 * Grid of washing machines: each cell shows the machine's number, and the minutes left while it works, else its
 * state as the backend words it. A tap on a cell goes to the listener, unless the member already has an order in
 * progress.
 */
public class WashGridAdapter extends ViewHolderArrayAdapter<WashMachine> {

    private boolean hasOrder;
    private OnWashMachineClickListener listener;

    public WashGridAdapter(Context context, List<WashMachine> machines, boolean hasOrder) {
        // A null list becomes an empty one and shows no cells.
        super(context, R.layout.item_wash_grid, machines == null ? Collections.<WashMachine>emptyList() : machines);
        this.hasOrder = hasOrder;
    }

    public void setOnWashMachineClickListener(OnWashMachineClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected ViewHolder initViewHolder(View view) {
        MachineHolder holder = new MachineHolder();
        holder.view = view;
        holder.nameText = (TextView) view.findViewById(R.id.wash_grid_name);
        holder.stateText = (TextView) view.findViewById(R.id.wash_grid_state);
        return holder;
    }

    @Override
    protected void fillViewHolder(ViewHolder viewHolder, int position) {
        MachineHolder holder = (MachineHolder) viewHolder;
        final WashMachine machine = getItem(position);
        holder.nameText.setText(machine.getName() + "号");
        // Machine 7 with 12 minutes left reads "7号" and "剩余12分钟"; with 0 or fewer minutes the cell
        // shows stateStr as received.
        holder.stateText.setText(machine.getSurplusTime() > 0 ? "剩余" + machine.getSurplusTime() + "分钟" : machine.getStateStr());
        // Replaced on each fill so a reused cell reports the machine it now shows.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If hasOrder is true or no listener is set, the tap does nothing and gives no
                // feedback.
                if (listener != null && !hasOrder) {
                    listener.onWashMachineSelected(machine);
                }
            }
        });
    }

    private static class MachineHolder extends ViewHolder {
        View view;
        TextView nameText;
        TextView stateText;
    }

    /**
     * 洗衣机点击监听
     */
    public interface OnWashMachineClickListener {
        /**
         * Receives the tapped machine itself, so its deviceId and state can be read from it.
         */
        void onWashMachineSelected(WashMachine machine);
    }
}
