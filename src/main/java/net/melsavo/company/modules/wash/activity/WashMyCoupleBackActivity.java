/*
 * Feedback list screen built on PtrListViewActivity. This class supplies the layout, adapter and
 * data hooks, and adds a header row, a dial link and a clear button in the title bar. loadData
 * fetches feedback of listType. The clear button runs TASK_CLEAR, which calls clearMyCoupleBack;
 * on success a toast shows and refresh() reloads the list. Pull-to-refresh is turned off, so the
 * list reloads only through refresh().
 */
package net.melsavo.company.modules.wash.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.melsavo.android.lib.entity.DataSet;
import net.melsavo.android.lib.entity.Paging;
import net.melsavo.android.lib.ui.YohooTaskResult;
import net.melsavo.company.R;
import net.melsavo.company.bases.PtrListViewActivity;
import net.melsavo.company.modules.wash.service.WashOrderApi;
import net.melsavo.company.modules.wash.service.WashOrderApiImpl;
import net.melsavo.company.modules.wash.model.WashMyCoupleBack;
import net.melsavo.company.utils.DensityUtils;

/**
 * 我的反馈
 */
public class WashMyCoupleBackActivity extends PtrListViewActivity<WashMyCoupleBack> {

    /**
     * Task flag handled by both onAsyncTaskCall and onAsyncTaskSuccess below.
     */
    public static final int TASK_CLEAR = 1;

    private WashMyCoupleBackAdapter adapter;

    private WashOrderApi washService;

    private ListView listView;

    private TextView phoneView;

    /**
     * 查询类型,默认为3
     */
    private int listType = 3;

    @Override
    protected int getLayoutId() {
        // Layout resource handed to the base class through this hook.
        return R.layout.foot_my_coupleback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的反馈");

        // washService has to exist before refresh() runs, because loadData calls it.
        washService = new WashOrderApiImpl();
        initViews();
        initClearButton();


        refresh();
    }

    private void initViews() {

        listView = (ListView) findViewById(R.id.list_view);
        phoneView = (TextView) findViewById(R.id.tv_phone);

        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                Uri uri = Uri.parse("tel:000-0000000");
                Intent intent = new Intent(Intent.ACTION_DIAL,uri);
                startActivity(intent);
            }
        });

        // Inflated with a null parent, so the root's XML layout params are not applied. As a
        // header, it sits above every adapter row.
        View head = LayoutInflater.from(this).inflate(R.layout.head_my_coupleback,null);
        listView.addHeaderView(head);
    }

    private void initClearButton() {
        TextView textView = new TextView(this);
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.3f);
        textView.setGravity(Gravity.CENTER);
        textView.setText("清空");
        // Each tap starts a clear task; the list is reloaded only after that task succeeds.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAsyncTask(TASK_CLEAR);
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The 15dp right margin is converted to pixels for the current screen density.
        params.rightMargin = DensityUtils.dip2px(this, 15.0f);
        addActionView(textView, params);

    }

    @Override
    protected boolean isPullRefreshEnabled() {
        // Disables pulling, so refresh() in onCreate and after a clear are the only reloads shown
        // here.
        return false;
    }

    @Override
    public Object onAsyncTaskCall(int taskFlag, Object... params) {
        switch (taskFlag) {
            case TASK_CLEAR:
                // The clear call's return value is discarded. For every flag, including
                // TASK_CLEAR, the result comes from super.
                washService.clearMyCoupleBack();
                break;
        }
        return super.onAsyncTaskCall(taskFlag, params);
    }

    @Override
    public void onAsyncTaskSuccess(YohooTaskResult result) {
        super.onAsyncTaskSuccess(result);
        switch (result.getTaskFlag()) {
            case TASK_CLEAR:
                makeToast("清空成功");
                // Reloads the list so it reflects the server state after the clear.
                refresh();
                break;
        }
    }

    @Override
    protected BaseAdapter createAdapter(List<WashMyCoupleBack> dataSet) {
        // The adapter is kept in a field as well as returned to the base.
        adapter = new WashMyCoupleBackAdapter(this, R.layout.item_my_coupleback, dataSet);
        return adapter;
    }

    @Override
    protected DataSet<WashMyCoupleBack> loadData(Paging paging) throws Exception {
        // The paging argument is not used; every call asks for listType, which is 3 unless
        // changed.
        return washService.getMyCoupleBacks(listType);
    }

}
