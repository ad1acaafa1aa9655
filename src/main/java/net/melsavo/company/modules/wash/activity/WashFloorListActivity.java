/*
 * Lists laundry floors in a grid and offers a floor picker. onCreate reads the order flag and a
 * default floor index, then starts the list task; pull-to-refresh reruns it. Both task flags fetch
 * the same floor list, and they differ only in onAsyncTaskSuccess. The list result replaces the
 * grid adapter, while the select result, started by tapping the top image, opens a dialog whose
 * choice sets the floor name text.
 */
package net.melsavo.company.modules.wash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import net.melsavo.android.lib.ui.YohooTaskResult;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.modules.wash.adapter.WashFloorAdapter;
import net.melsavo.company.modules.wash.service.WashOrderApi;
import net.melsavo.company.modules.wash.service.WashOrderApiImpl;
import net.melsavo.company.modules.wash.model.WashFloor;
import net.melsavo.company.modules.wash.widgets.WashFloorDialog;
import net.melsavo.company.modules.wash.widgets.WashGridView;
import net.melsavo.company.widgets.CustomScrollView;
import net.melsavo.company.widgets.ptr.PtrDefaultFrameLayout;

/**
 *
 * 洗衣房列表
 *
 */
public class WashFloorListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 默认请求楼层
     */
    public static final String FLOOR_DEFAULT_INDEX_KEY = "wash_floor_default_index";

    /**
     * 是否已有订单
     */
    private boolean orderExists;

    /**
     * Defaults to 0 and is read once from the intent. It is passed to every new adapter, and
     * choosing a floor in the dialog doesn't change it.
     */
    private int defaultFloorIndex;

    private WashOrderApi washService;

    /**
     * 刷新控件
     */
    private PtrDefaultFrameLayout ptrFrame;

    /**
     * 滚动控件
     */
    private CustomScrollView scrollView;

    /**
     * 楼层名称
     */
    private TextView floorNameText;

    /**
     * 选择按钮
     */
    private ImageView topSelectImage;

    /**
     * 列表
     */
    private WashGridView gridView;

    /**
     * 洗衣列表项适配器
     */
    private WashFloorAdapter floorAdapter;

    /**
     * 弹出层
     */
    private WashFloorDialog floorDialog;

    /**
     * 列表任务
     */
    private final int taskFloorList = 0x00;

    /**
     * 楼层选择
     */
    private final int taskFloorSelect = 0x01;

    /**
     * The layout is set before initViews and washService is created before the first task, since
     * the load needs both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wash_room_list);
        setTitle("全部列表");

        Intent intent = this.getIntent();
        if (intent != null) {
            // The key is shared with WashFloorDetailActivity.
            orderExists = intent.getBooleanExtra(WashFloorDetailActivity.WASH_ORDER_IS_EXIST, false);
            defaultFloorIndex = intent.getIntExtra(FLOOR_DEFAULT_INDEX_KEY, 0);
        }

        washService = new WashOrderApiImpl();

        initViews();

        startAsyncTask(taskFloorList);
    }

    /**
     * Only topSelectImage gets this activity as its click listener, which is how the select task
     * is started.
     */
    private void initViews() {
        ptrFrame = (PtrDefaultFrameLayout) findViewById(R.id.wash_floor_ptr_frame_layout);
        scrollView = (CustomScrollView) findViewById(R.id.wash_floor_scroll_view);
        floorNameText = (TextView) findViewById(R.id.wash_floor_number);
        topSelectImage = (ImageView) findViewById(R.id.wash_floor_top_select_img);

        topSelectImage.setOnClickListener(this);

        gridView = (WashGridView) findViewById(R.id.wash_floor_grid_view);

        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only while the scroll view is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                startAsyncTask(taskFloorList);
            }
        });
    }

    /**
     * Both flags call getFloorList; what happens next is decided by the flag in the success
     * handler.
     */
    @Override
    public Object onAsyncTaskCall(int taskFlag, Object... params) {
        Object ret;

        switch (taskFlag) {
            case taskFloorList:
                ret = washService.getFloorList();
                break;
            case taskFloorSelect:
                ret = washService.getFloorList();
                break;
            default:
                ret = super.onAsyncTaskCall(taskFlag, params);
        }

        return ret;
    }

    @Override
    public void onAsyncTaskSuccess(YohooTaskResult result) {
        super.onAsyncTaskSuccess(result);

        switch (result.getTaskFlag()) {
            case taskFloorList:
                List<WashFloor> floors = (List) result.getData();
                // A new adapter is built on every load, so each refresh replaces the grid's data
                // wholesale. The floors list is passed on as returned, even if null.
                floorAdapter = new WashFloorAdapter(this, floors, orderExists, defaultFloorIndex);
                gridView.setAdapter(floorAdapter);
                // Ends the pull animation once the grid has its new adapter.
                ptrFrame.refreshComplete();

                break;
            case taskFloorSelect:
                List<WashFloor> floorList = (List) result.getData();
                // A dialog is built and shown only when the returned list has at least one floor.
                if (floorList != null && floorList.size() > 0) {
                    floorDialog = new WashFloorDialog(this, floorList);
                    floorDialog.show();
                }

                if (floorDialog != null) {
                    // The listener is attached after show(). Choosing a floor only sets the name
                    // text and shows a toast; the grid is not reloaded here.
                    floorDialog.setOnFloorSelectedListener(new WashFloorDialog.OnFloorSelectedListener() {
                        @Override
                        public void onFloorSelected(WashFloor floor) {
                            floorNameText.setText(floor.getName());
                            makeToast("发起列表请求刷新界面");
                        }
                    });
                }

                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wash_floor_top_select_img:
                // Each tap fetches the floor list again rather than reusing the grid's data.
                startAsyncTask(taskFloorSelect);
                break;
        }
    }

}
