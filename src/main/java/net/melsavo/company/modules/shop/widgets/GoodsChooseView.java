/*
 * A compound LinearLayout that inflates its layout into itself and keeps references to a top image
 * and a RecyclerView. All three constructors call init, so the views are looked up the same way
 * whether the view is built in code or inflated from XML. The inner adapter turns the raw
 * RecyclerView.Adapter callbacks into typed createHolder and bindHolder methods that work on
 * GoodsViewHolder.
 */
package net.melsavo.company.modules.shop.widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import net.melsavo.company.R;
import net.melsavo.company.widgets.fresco.SmartImageView;

public class GoodsChooseView extends LinearLayout {


    private SmartImageView topImage;

    private RecyclerView recyclerView;


    public GoodsChooseView(Context context) {
        super(context);

        init(context);
    }

    public GoodsChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public GoodsChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }


    private void init(Context context) {

        // Passing this as the root attaches the inflated children to this view, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.goods_choose_view_layout, this);

        topImage = (SmartImageView) findViewById(R.id.goods_choose_top_image);
        recyclerView = (RecyclerView) findViewById(R.id.goods_choose_recycler_view);

    }

    public void reset() {

    }


    /**
     * Adapter that bridges the untyped Adapter callbacks to the typed holder methods below.
     */
    class GoodsChooseAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // This cast holds because every holder comes from onCreateViewHolder, which returns
            // whatever createHolder gives back.
            bindHolder((GoodsViewHolder) holder, position);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public GoodsViewHolder createHolder(ViewGroup parent, int viewType) {
            return null;
        }

        public void bindHolder(GoodsViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            return 0;
        }

        /**
         * Holder type that createHolder and bindHolder exchange.
         */
        public class GoodsViewHolder extends RecyclerView.ViewHolder {

            public GoodsViewHolder(View itemView) {
                super(itemView);


            }


        }
    }

}
