/*
 * Lists floor names in a titleless dialog and, on a tap, closes and hands the matching WashFloor
 * to an optional listener. The names are copied once in the constructor, in the same order as
 * floors, so a row's position indexes straight back into floors. The floors list itself is kept by
 * reference, so changing it after construction leaves the shown names and the looked-up floors out
 * of step.
 */
package net.melsavo.company.modules.wash.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.modules.wash.model.WashFloor;

/**
 * Lets the member pick a floor from the list.
 */
public class WashFloorDialog extends Dialog {

    private OnFloorSelectedListener listener;

    public WashFloorDialog(Context context, final List<WashFloor> floors) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_wash_floor);
        List<String> names = new ArrayList<>();
        // One name per floor, in order; an empty floors list gives an empty dialog list.
        for (WashFloor floor : floors) {
            names.add(floor.getName());
        }
        ListView listView = (ListView) findViewById(R.id.wash_floor_dialog_list);
        // Each name is put into the TextView with id wash_floor_dialog_name inside the item
        // layout, not into the row's root view.
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.item_wash_floor_dialog, R.id.wash_floor_dialog_name, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    // Row 2 shows the third name and so returns the third floor, since names were
                    // added in floors' order.
                    listener.onFloorSelected(floors.get(position));
                }
            }
        });
    }

    public void setOnFloorSelectedListener(OnFloorSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnFloorSelectedListener {
        void onFloorSelected(WashFloor floor);
    }
}
