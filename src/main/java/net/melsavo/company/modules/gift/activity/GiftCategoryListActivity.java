/*
 * Shows gift categories in a four-column grid and opens the gift list for a tapped category.
 * onCreate creates the service and wires the adapter to the shared categories list, then runs
 * categoryLoadTask. That task's result replaces the list contents and refreshes the adapter.
 */
package net.melsavo.company.modules.gift.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.melsavo.android.lib.entity.DataSet;
import net.melsavo.android.lib.ui.YohooAsyncTask;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.modules.shop.model.GoodsCategory;
import net.melsavo.company.modules.shop.service.GoodsCategoryService;

public class GiftCategoryListActivity extends BaseActivity {
    /**
     * The adapter holds this same list by reference, so new data is written into it in place
     * rather than assigned as a new list.
     */
    private List<GoodsCategory> categories = new ArrayList<GoodsCategory>();
    private GiftCategoryAdapter categoryAdapter;
    private GoodsCategoryService categoryService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_category_list);
        setTitle(R.string.gift_category_list_title_str);

        categoryService = new GoodsCategoryService();
        RecyclerView categoryListView = (RecyclerView) findViewById(R.id.category_list_view);
        categoryListView.setLayoutManager(new GridLayoutManager(this, 4));

        categoryAdapter = new GiftCategoryAdapter(this, categories);
        categoryListView.setAdapter(categoryAdapter);
        categoryAdapter.setOnCategoryClickListener(new GiftCategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(GoodsCategory category) {
                if (category != null) {
                    // Passes no topic, no keyword and type -1, so GiftListActivity filters by this
                    // category alone.
                    GiftListActivity.start(GiftCategoryListActivity.this, category, null, null, -1);
                }
            }
        });

        // categoryService is assigned above this call because the task's call() reads it.
        executeTask(categoryLoadTask);
    }

    /**
     * Initialized with the instance, before onCreate runs, so it already exists when executeTask
     * is called.
     */
    private YohooAsyncTask<DataSet<GoodsCategory>> categoryLoadTask = new YohooAsyncTask<DataSet<GoodsCategory>>() {
        @Override
        public DataSet<GoodsCategory> call() throws Exception {
            return categoryService.getCategories(null, 0);
        }

        @Override
        public void onSuccess(DataSet<GoodsCategory> result) throws Exception {
            super.onSuccess(result);

            // A null result or null data leaves the current list and grid unchanged.
            if (result != null && result.getData() != null) {
                categories.clear();
                categories.addAll(result.getData());
                categoryAdapter.refresh();
            }
        }
    };

}
