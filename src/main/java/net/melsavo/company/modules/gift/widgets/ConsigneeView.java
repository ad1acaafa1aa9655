/*
 * A compound view that inflates its own layout and switches between two child rows. setConsignee
 * with null shows the add row; otherwise it shows the info row filled from the address. Taps on
 * either row go to the one listener, as onAddNew or onSelectAddress, and are dropped while no
 * listener is set.
 */
package net.melsavo.company.modules.gift.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.melsavo.company.R;
import net.melsavo.company.modules.gift.Consignee;

/**
 * The order's consignee: with none, a row that adds a new address; with one, its name, phone and
 * address, a tap on which selects another.
 */
public class ConsigneeView extends LinearLayout {

    public interface OnConsigneeClickListener {
        void onAddNew();

        void onSelectAddress();
    }

    private View addLayout;
    private View infoLayout;
    private TextView nameLabel;
    private TextView phoneLabel;
    private TextView detailLabel;
    private OnConsigneeClickListener listener;

    public ConsigneeView(Context context) {
        super(context);
        // Both constructors share init, so the view works when made in code and when inflated from
        // XML.
        init(context);
    }

    public ConsigneeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // Inflated with this as root and attached, so the children below are found on this view.
        LayoutInflater.from(context).inflate(R.layout.view_consignee, this);
        addLayout = findViewById(R.id.consignee_add_layout);
        infoLayout = findViewById(R.id.consignee_info_layout);
        nameLabel = (TextView) findViewById(R.id.consignee_name_label);
        phoneLabel = (TextView) findViewById(R.id.consignee_phone_label);
        detailLabel = (TextView) findViewById(R.id.consignee_detail_label);
        addLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddNew();
                }
            }
        });
        infoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelectAddress();
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; null turns taps off.
     */
    public void setOnConsigneeViewClickListener(OnConsigneeClickListener listener) {
        this.listener = listener;
    }

    /**
     * Until the first call, which row shows depends on the visibility set in the layout itself.
     */
    public void setConsignee(Consignee consignee) {
        if (consignee == null) {
            addLayout.setVisibility(VISIBLE);
            // GONE rather than INVISIBLE, so the hidden row takes no space.
            infoLayout.setVisibility(GONE);
        } else {
            addLayout.setVisibility(GONE);
            infoLayout.setVisibility(VISIBLE);
            nameLabel.setText(consignee.getName());
            phoneLabel.setText(consignee.getPhone());
            // A null field leaves its label empty, since setText shows null as empty text.
            detailLabel.setText(consignee.getDetail());
        }
    }
}
