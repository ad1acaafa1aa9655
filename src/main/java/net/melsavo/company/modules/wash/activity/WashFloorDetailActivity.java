/*
 * Shows the washing machines of one laundry room and lets the user pick a free one. onCreate reads
 * the room name, room id and order flag from the intent, then starts the load task, and
 * pull-to-refresh starts the same task again. The load task fetches the machine list for roomId in
 * onAsyncTaskCall, and onAsyncTaskSuccess renders it. Rendering inflates two view stubs on first
 * use, chooses which machine group the upper state view shows, shows or hides the lower view, and
 * toggles the empty view. Picking a machine in the free state opens WashPatternActivity with that
 * machine's device id.
 */
package net.melsavo.company.modules.wash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import net.melsavo.android.lib.ui.YohooTaskResult;
import net.melsavo.android.lib.utils.StringUtils;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.modules.wash.fragment.WashFragment;
import net.melsavo.company.modules.wash.service.WashOrderApi;
import net.melsavo.company.modules.wash.service.WashOrderApiImpl;
import net.melsavo.company.modules.wash.model.WashMachine;
import net.melsavo.company.modules.wash.model.WashMachineList;
import net.melsavo.company.modules.wash.widgets.WashStateView;
import net.melsavo.company.widgets.CustomScrollView;
import net.melsavo.company.widgets.ptr.PtrCircleFrameLayout;

/**
 *
 * 洗衣房详情页面
 *
 */
public class WashFloorDetailActivity extends BaseActivity implements View.OnClickListener, WashStateView.WashMachineClickListener {
    /**
     * 洗衣房名称
     */
    public static final String WASH_ROOM_NAME_INTENT_KEY = "wash_room_name_intent_key";

    /**
     * 洗衣房ID
     */
    public static final String WASH_ROOM_ID_INTENT_KEY = "wash_room_id_intent_key";

    /**
     * 是否已有订单
     */
    public static final String WASH_ORDER_IS_EXIST = "wash_order_is_exist";

    /**
     * Created in onCreate before the first task starts, because onAsyncTaskCall uses it for every
     * load.
     */
    private WashOrderApi washService;

    /**
     * Stays null when the intent lacks the extra; in that case the title is not set.
     */
    private String roomName;

    /**
     * Passed unchanged to getMachineList on every load, including refreshes; it is null if the
     * extra was absent.
     */
    private String roomId;

    /**
     * 刷新控件
     */
    private PtrCircleFrameLayout ptrFrame;

    /**
     * 滚动控件
     */
    private CustomScrollView scrollView;

    /**
     * 空view
     */
    private LinearLayout emptyView;

    /**
     * 空闲洗衣机
     */
    private ViewStub freeStub;

    /**
     * Stays null until freeStub is inflated. The success handler and showEmptyView both test it
     * for null before using it.
     */
    private WashStateView freeView;

    /**
     * 其他洗衣机
     */
    private ViewStub otherStub;

    /**
     * Inflated from otherStub only when a load contains other machines; until then it stays null.
     */
    private WashStateView otherView;
    /**
     * 列表任务
     */
    private final int loadTaskFlag = 0x01;

    /**
     * 是否已有订单
     */
    private boolean orderExists = false;

    /**
     * The order matters here: the layout must be set before initViews looks up views, and
     * washService must exist before the first task runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wash_room_detail);

        // If there is no intent, the fields keep their defaults: null name and id, and orderExists
        // false.
        Intent intent= this.getIntent();
        if (intent != null) {
            roomName = intent.getStringExtra(WASH_ROOM_NAME_INTENT_KEY);
            roomId = intent.getStringExtra(WASH_ROOM_ID_INTENT_KEY);
            // Passed to every showState call, so every view built from a load reflects it.
            orderExists = intent.getBooleanExtra(WASH_ORDER_IS_EXIST, false);
        }

        if(StringUtils.isNotEmpty(roomName)) {
            setTitle(roomName);
        }

        washService = new WashOrderApiImpl();

        initViews();

        // The first load uses the same flag as pull-to-refresh, so both go through one success
        // path.
        startAsyncTask(loadTaskFlag);
    }

    /**
     * Only looks up the views and wires refresh. The two stubs stay uninflated until data arrives.
     */
    private void initViews() {

        ptrFrame = (PtrCircleFrameLayout) findViewById(R.id.wash_room_detail_frame_layout);
        scrollView = (CustomScrollView) findViewById(R.id.wash_room_detail_scrollview);
        emptyView = (LinearLayout) findViewById(R.id.wash_empty_view);

        freeStub = (ViewStub) findViewById(R.id.wash_state_free_stub);
        otherStub = (ViewStub) findViewById(R.id.wash_state_other_stub);

        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling starts only when scrollView can't scroll further up. The scroll view is
                // checked instead of the content view the frame passes in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Every pull reloads the whole list. The success handler calls refreshComplete to
                // end the pull.
                startAsyncTask(loadTaskFlag);
            }
        });
    }

    /**
     * Flags other than loadTaskFlag are handed to the base class unchanged.
     */
    @Override
    public Object onAsyncTaskCall(int taskFlag, Object... params) {
        Object ret;

        switch (taskFlag) {
            case loadTaskFlag:
                // Whatever getMachineList returns becomes the task result, which
                // onAsyncTaskSuccess casts to a list of WashMachineList.
                ret = washService.getMachineList(roomId);
                break;

            default:
                ret = super.onAsyncTaskCall(taskFlag, params);
        }

        return ret;
    }


    /**
     * The base handler runs first, then the result is routed by task flag.
     */
    @Override
    public void onAsyncTaskSuccess(YohooTaskResult result) {
        super.onAsyncTaskSuccess(result);

        switch (result.getTaskFlag()) {
            case loadTaskFlag:
                // This is an unchecked cast, and only the first element of the list is used.
                List<WashMachineList> washMachineLists = (List) result.getData();
                if (washMachineLists != null && washMachineLists.size() > 0) {
                    WashMachineList washMachineList = washMachineLists.get(0);
                    List<WashMachine> freeWasherList;
                    // Each null group is replaced with an empty list, so the size checks below
                    // never dereference null.
                    if (washMachineList.getFreeWasherList() != null) {
                        freeWasherList = washMachineList.getFreeWasherList();
                    } else {
                        freeWasherList = new ArrayList<>();
                    }
                    List<WashMachine> workWasherList;
                    if (washMachineList.getWorkWasherList() != null) {
                        workWasherList = washMachineList.getWorkWasherList();
                    } else {
                        workWasherList = new ArrayList<>();
                    }
                    List<WashMachine> otherWasherList;
                    if (washMachineList.getOtherWasherList() != null) {
                        otherWasherList = washMachineList.getOtherWasherList();
                    } else {
                        otherWasherList = new ArrayList<>();
                    }

                    // The upper view shows the first non-empty group in this order: free, then
                    // working, then other. Example: 0 free, 2 working and 3 other machines gives 2
                    // working machines above in STATE_FINISHING_SOON, and the 3 others below in
                    // STATE_PENDING.
                    if (freeWasherList.size() > 0) {//有空闲
                        // A ViewStub can be inflated only once; a second inflate throws. freeView
                        // being null marks the first load, so later loads reuse the inflated view,
                        // shown again if an empty load hid it.
                        if (freeView == null) {
                            freeStub.inflate();
                            freeView = (WashStateView) findViewById(R.id.wash_state_view_free);
                        }
                        freeView.setVisibility(View.VISIBLE);
                        freeView.showState(freeWasherList, "空闲洗衣机", orderExists, WashStateView.STATE_READY);
                        // The click listener is set only in the free case; the other cases clear it.
                        freeView.setListener(this);
                    } else if (workWasherList.size() > 0) { //有在使用
                        if (freeView == null) {
                            freeStub.inflate();
                            freeView = (WashStateView) findViewById(R.id.wash_state_view_free);
                        }
                        freeView.setVisibility(View.VISIBLE);
                        freeView.showState(workWasherList, "空闲洗衣机", orderExists, WashStateView.STATE_FINISHING_SOON);
                        // Working machines can't be chosen: a listener from an earlier free load goes.
                        freeView.setListener(null);
                    } else if(otherWasherList.size() > 0) {//只有其他的
                        if (freeView == null) {
                            freeStub.inflate();
                            freeView = (WashStateView) findViewById(R.id.wash_state_view_free);
                        }
                        freeView.setVisibility(View.VISIBLE);
                        // With only other machines, the upper view is given an empty list in
                        // STATE_FULL. The machines themselves appear in the lower view.
                        List<WashMachine> freeList = new ArrayList<>();
                        freeView.showState(freeList, "空闲洗衣机", orderExists, WashStateView.STATE_FULL);
                        freeView.setListener(null);
                    }

                    // The lower view is decided separately from the chain above, so it can appear
                    // alongside any upper state.
                    if (otherWasherList.size() > 0) {
                        if (otherView == null) {
                            otherStub.inflate();
                            otherView = (WashStateView) findViewById(R.id.wash_state_view_other);
                        }
                        otherView.setVisibility(View.VISIBLE);
                        otherView.showState(otherWasherList, "其他洗衣机", orderExists, WashStateView.STATE_PENDING);
                    } else {
                        if (otherView != null) {
                            // The view is hidden rather than removed, so the inflated view can be
                            // reused and shown again.
                            otherView.setVisibility(View.GONE);
                        }
                    }

                    // The empty view is hidden first and shown again only if all three groups are
                    // empty. Example: one entry whose three lists are all null gives sizes 0, 0
                    // and 0, so showEmptyView hides both state views.
                    hideEmptyView();

                    if (freeWasherList.size() == 0 && workWasherList.size() == 0 && otherWasherList.size() == 0) {
                        showEmptyView();
                    }
                } else {
                    // A null or empty response takes the same path as an entry with no machines.
                    showEmptyView();
                }

                // Called after both branches, so a pull ends whether the load had data or not.
                ptrFrame.refreshComplete();
                break;
        }
    }


    /**
     * 隐藏空数据view
     */
    protected void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示空数据view, in place of the machines an earlier load showed
     */
    protected void showEmptyView() {
        // Each view is null-checked, so this can run before any stub has been inflated.
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (freeView != null) {
            freeView.setVisibility(View.GONE);
        }
        if (otherView != null) {
            otherView.setVisibility(View.GONE);
        }
    }


    /**
     * Only the set-as-common id is handled, with a toast; clicks from other ids do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wash_room_detail_set_commonly_used:

                makeToast("发起设为常用请求,成功之后修改文本!!!!!!!!");

                break;
        }
    }


    /**
     * Reached only through freeView's listener, which is set only when free machines are shown.
     */
    @Override
    public void onMachineSelected(WashMachine machine) {

        Intent intent = new Intent(this, WashPatternActivity.class);
        // The device id travels under the extra key "wash_send_order_request". The request code is
        // taken from WashFragment, so the result comes back with that code.
        intent.putExtra("wash_send_order_request", machine.getDeviceId());
        startActivityForResult(intent, WashFragment.REQUEST_CODE_WASH_PATTERN);
    }
}
