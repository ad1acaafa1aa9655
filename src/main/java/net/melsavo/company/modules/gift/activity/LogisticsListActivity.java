/*
 * Shows a logistics list under a header that carries a cover image. onCreate adds the header
 * before refresh() so it is in place when rows arrive. The base class builds the adapter through
 * createAdapter and fetches rows through loadData.
 */
package net.melsavo.company.modules.gift.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

import net.melsavo.android.lib.entity.DataSet;
import net.melsavo.android.lib.entity.Paging;
import net.melsavo.company.R;
import net.melsavo.company.bases.PtrListViewActivity;
import net.melsavo.company.modules.gift.Logistics;
import net.melsavo.company.modules.gift.service.LogisticsService;
import net.melsavo.company.widgets.fresco.SmartImageView;

public class LogisticsListActivity extends PtrListViewActivity<Logistics> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("物流列表");
        addHeaderView();
        refresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logistics_list;
    }

    private void addHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.view_logistics_list, null);

        SmartImageView coverImageView = (SmartImageView) headerView.findViewById(R.id.logistics_cover_img);
        // The cover comes from one fixed image address rather than from loaded data.
        coverImageView.setImageUrlEx("http://b.hiphotos.baidu.com/image/pic/item/faf2b2119313b07e4baf84f208d7912397dd8c3e.jpg");

        // The header is added before the first refresh, so it sits above the rows from the first
        // load.
        listView.addHeaderView(headerView);
    }

    @Override
    protected BaseAdapter createAdapter(List<Logistics> data) {
        return new LogisticsAdapter(this, R.layout.adapter_logistics_list, data);
    }

    @Override
    protected DataSet<Logistics> loadData(Paging paging) throws Exception {
        // A new service is created on each load, and the paging argument is not passed on.
        LogisticsService logisticsService = new LogisticsService();

        return logisticsService.getLogisticsList();
    }
}
