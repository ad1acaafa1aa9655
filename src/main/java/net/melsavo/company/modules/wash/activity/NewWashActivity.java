/*
 * Runs the laundry home screen: a list whose header shows banners, counts and the current order,
 * whose footer offers washing areas and machines, and which sits above a bottom action bar. Data
 * arrives through a chain of async steps: onAsyncTaskCall maps each task flag to one repository
 * call, and onAsyncTaskSuccess shows the result and starts the next step, banners, then count,
 * then current order, then areas. A pull, a returned activity result or a confirmed EventBus
 * message restarts the chain at its start or at the count step. The hasOrderInProgress flag comes
 * from the launch intent, activity results and the current-order result, and is passed to the
 * machine list. Starting a washer shows a short success dialog after a delay and reloads the
 * current order.
 */
package net.melsavo.company.modules.wash.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.melsavo.android.lib.ui.YohooTaskResult;
import net.melsavo.android.lib.utils.StringUtils;
import net.melsavo.company.R;
import net.melsavo.company.bases.ApiConfig;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.bases.CaptureActivity;
import net.melsavo.company.bases.WebViewActivity;
import net.melsavo.company.modules.banner.BannerLoader;
import net.melsavo.company.modules.banner.BannerRepositoryImpl;
import net.melsavo.company.modules.wash.event.WashOrderEvent;
import net.melsavo.company.modules.wash.service.WashOrderApi;
import net.melsavo.company.modules.wash.service.WashOrderApiImpl;
import net.melsavo.company.modules.wash.model.CountInfo;
import net.melsavo.company.modules.wash.model.WashCurrentOrder;
import net.melsavo.company.modules.wash.model.WashAreaList;
import net.melsavo.company.modules.wash.model.WashMachine;
import net.melsavo.company.modules.wash.widgets.OrderExceptionDialog;
import net.melsavo.company.modules.wash.widgets.WashBottomView;
import net.melsavo.company.modules.wash.widgets.WashMachineSelectView;
import net.melsavo.company.modules.wash.widgets.WashTopView;
import net.melsavo.company.utils.DialogUtils;
import net.melsavo.company.widgets.ConfirmDialog;
import net.melsavo.company.widgets.ptr.PtrCircleFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewWashActivity extends BaseActivity implements
        WashBottomView.WashBottomClickListener,
        WashTopView.OrderActionListener,
        OrderExceptionDialog.OrderExceptionDialogListener{

    /**
     * Set in onCreate and cleared in that instance's onDestroy, so it is null when no instance is
     * alive. If a second instance is created, it replaces the first.
     */
    public static NewWashActivity instance;

    /**
     * Request code for the exception detail screen; a RESULT_OK return restarts the chain at the
     * count step.
     */
    private static final int REQUEST_EXCEPTION = 0x10;
    /**
     * Request code for the my-orders screen, handled the same way as REQUEST_EXCEPTION.
     */
    private static final int REQUEST_MY_ORDERS = 0x20;

    private ListView listView;
    private WashTopView topView;
    private WashMachineSelectView machineSelectView;
    private WashBottomView bottomView;

    private PtrCircleFrameLayout ptrLayout;

    // repositories
    private BannerLoader bannerRepository;
    private WashOrderApi washRepository;

    // current order id
    private String currentOrderId;

    /**
     * Created anew on each onOrderAction call that cannot appeal; its confirm callback reaches
     * onStartWasherConfirmed.
     */
    private OrderExceptionDialog exceptionDialog;

    public static final String PROMPT_KEY = "prompt";

    /**
     * Flags dispatched through BaseActivity's async methods; each must differ, since one switch
     * routes both the call and its result.
     */
    private final int TASK_LOAD_BANNERS = 0x1;
    private final int TASK_LOAD_COUNT = 0x2;
    private final int TASK_LOAD_CURRENT_ORDER = 0x3;
    private final int TASK_LOAD_AREAS = 0x4;
    private final int TASK_START_WASHER = 0x5;


    /**
     * Read only when the areas result fills machineSelectView, so it must be current before that
     * step; the current-order step, which runs just before it, sets it.
     */
    private boolean hasOrderInProgress = false;

    /**
     * Built inside the delayed start runnable and dismissed by a one-shot Timer about 1000 ms
     * later.
     */
    private ConfirmDialog loadingDialog;

    /**
     * Runs the delayed start dialog; what it still holds is dropped in onDestroy.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wash);
        setTitle("悠洗服务");

        EventBus.getDefault().register(this);//开始注册订阅者,也就是说订阅者是在调用了 register() 之后才有效的。
        instance = this;

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives false; the current-order step overwrites the value anyway.
            hasOrderInProgress = intent.getBooleanExtra("success", false);
        }

        bannerRepository = new BannerRepositoryImpl();
        washRepository = new WashOrderApiImpl();

        // Views must exist before the first task, because each success handler writes to topView,
        // machineSelectView or ptrLayout.
        initViews();
        // This starts the whole chain: banners, then count, then current order, then machines.
        startAsyncTask(TASK_LOAD_BANNERS);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.wash_list_view);

        topView = new WashTopView(this);
        topView.setListener(this);

        machineSelectView = new WashMachineSelectView(this);

        // Header and footer are added before setAdapter; with a null adapter the list shows just
        // these two rows.
        listView.addHeaderView(topView);
        listView.addFooterView(machineSelectView);

        listView.setAdapter(null);

        ptrLayout = (PtrCircleFrameLayout) findViewById(R.id.wash_ptr_circle_frame);
        // This and the banner pager handed over on the next line keep a sideways banner swipe from
        // starting a pull.
        ptrLayout.disableWhenHorizontalMove(true);
        ptrLayout.setViewPager(topView.getBannerLayout().getViewPager());
        ptrLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks listView, not the content view passed in, so a pull is allowed only when
                // the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reruns the full chain from the banners. The chain ends at the
                // TASK_LOAD_AREAS step, or at a failed step, where ptrLayout.refreshComplete()
                // is called.
                startAsyncTask(TASK_LOAD_BANNERS);
            }

        });

        bottomView = (WashBottomView) findViewById(R.id.wash_bottomview);
        bottomView.setListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results act; a cancelled screen leaves the data as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // For request code 0 the returned "success" extra decides whether to reload;
                    // with false, nothing reloads and the flag stays false until the next
                    // current-order step.
                    hasOrderInProgress = data.getBooleanExtra("success", false);
                    if(hasOrderInProgress) {
                        // Starting at the count step refreshes count, current order and areas but
                        // keeps the banners already shown.
                        startAsyncTask(TASK_LOAD_COUNT);
                    }
                    break;
                case REQUEST_EXCEPTION:
                case REQUEST_MY_ORDERS:
                    startAsyncTask(TASK_LOAD_COUNT);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public Object onAsyncTaskCall(int taskFlag, Object... params) {
        switch (taskFlag) {
            case TASK_LOAD_BANNERS:
                return bannerRepository.getBanners(6);
            case TASK_LOAD_COUNT:
                return washRepository.getCountInfo();
            case TASK_LOAD_CURRENT_ORDER:
                return washRepository.getCurrentOrder();
            case TASK_LOAD_AREAS:
                return washRepository.getWashAreas();
            case TASK_START_WASHER:
                // No value from startWasher is returned; this step's result comes from the super
                // call below, and a thrown exception goes to onAsyncTaskException.
                washRepository.startWasher(currentOrderId);
        }
        return super.onAsyncTaskCall(taskFlag, params);
    }

    @Override
    public void onAsyncTaskSuccess(YohooTaskResult result) {
        super.onAsyncTaskSuccess(result);
        switch (result.getTaskFlag()) {
            case TASK_LOAD_BANNERS:
                // A null or empty list keeps the banners already shown, yet the chain always moves
                // on to the count.
                List banners = (List) result.getData();
                if (banners != null && banners.size() > 0) {
                    topView.setBanners(banners);
                }
                startAsyncTask(TASK_LOAD_COUNT);
                break;
            case TASK_LOAD_COUNT:
                CountInfo countInfo = (CountInfo) result.getData();
                // The count info goes to the header as received, null included, before the chain
                // moves on.
                topView.setCountInfo(countInfo);
                startAsyncTask(TASK_LOAD_CURRENT_ORDER);
                break;
            case TASK_LOAD_CURRENT_ORDER:
                WashCurrentOrder order = (WashCurrentOrder) result.getData();
                // An order counts as in progress only with a non-empty id and a washer; for
                // example, an order with an id but no washer hides the order view.
                if (order != null) {
                    WashMachine machine = order.getWasher();
                    // The id is kept even when the order view is hidden, so a later start request
                    // still sends it.
                    currentOrderId = order.getId();
                    if (StringUtils.isNotEmpty(currentOrderId) && machine != null) {
                        hasOrderInProgress = true;
                        topView.setOrder(order,hasOrderInProgress);
                    } else {
                        hasOrderInProgress = false;
                        topView.setOrderViewShow(false);
                    }
                } else {
                    hasOrderInProgress = false;
                    topView.setOrderViewShow(false);
                }
                // Areas load last so machineSelectView gets the updated hasOrderInProgress.
                startAsyncTask(TASK_LOAD_AREAS);
                break;
            case TASK_LOAD_AREAS:
                List<WashAreaList> areas = (List<WashAreaList>) result.getData();
                if (areas != null && areas.size() > 0) {
                    machineSelectView.setSelectViewShow(true);
                    machineSelectView.setData(areas, hasOrderInProgress);
                } else {
                    machineSelectView.setSelectViewShow(false);
                }
                // The last step of the chain stops the pull indicator, whether or not a pull
                // started it.
                ptrLayout.refreshComplete();
                break;
            case TASK_START_WASHER:
                // The success dialog waits 3000 ms; onDestroy removes this runnable if it has not
                // run yet.
                handler.postDelayed(
                        new Runnable() {
                            public void run() {
                                loadingDialog = new ConfirmDialog(NewWashActivity.this, "洗衣机启动成功!!", true,null);
                                loadingDialog.show();
                                // Reloading the current order also runs the areas step after it,
                                // so the header and machine list pick up the new state.
                                startAsyncTask(TASK_LOAD_CURRENT_ORDER);
                                Timer timer = new Timer();
                                TimerTask task = new TimerTask(){
                                    @Override
                                    public void run() {
                                        loadingDialog.dismiss();
                                        // Cancelling inside the task lets the Timer's thread end
                                        // after its single run.
                                        timer.cancel();
                                    }
                                };
                                timer.schedule(task, 1000);
                            }
                        },
                        3000);
                break;
        }
    }

    @Override
    public void onAsyncTaskException(YohooTaskResult result) {
        super.onAsyncTaskException(result);
        // A failed step ends the chain, so a pull ends here too.
        ptrLayout.refreshComplete();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//订阅者
    public void onWashOrderEvent(WashOrderEvent washOrderEvent) {
        if (null != washOrderEvent && !TextUtils.isEmpty(washOrderEvent.message)) {
            DialogUtils.showDialog(this, "", washOrderEvent.message, new DialogUtils.DialogCallback() {
                @Override
                public void onConfirm() {
                    // Confirming restarts the chain at the count step.
                    startAsyncTask(TASK_LOAD_COUNT);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending start dialog so it cannot be shown after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);//取消对某个类的订阅，参数为订阅者。在指定的订阅者不用订阅消息后，一定要执行下，取消订阅，以免内存泄露。
        // Clears the static reference after unregistering, unless a newer instance holds it.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void washBottomViewClick(View v) {
        switch (v.getId()) {
            case R.id.wash_use_direction:
                WebViewActivity.start(this, getString(R.string.member_register_protocol_title), ApiConfig.BASE_URL + "/api/article.json?id=laundry-use-intro");
                break;
            case R.id.wash_feedback:
                openActivity(WashCoupleBackActivity.class);
                break;
            case R.id.wash_scan:
                CaptureActivity.startForResult(this,true, 10213);//启动二维码扫描
                break;
            default:
                break;
        }
    }

    @Override
    public void orderIntentClick(View v) {
        switch (v.getId()) {
            case R.id.wash_common_user:
                Toast.makeText(this,"常用洗衣",Toast.LENGTH_SHORT).show();
                break;
            case R.id.wash_order:
                Intent orderIntent = new Intent(this, WashMyOrdersActivity.class);
                // Started for a result, so coming back with RESULT_OK reloads the count chain.
                startActivityForResult(orderIntent, REQUEST_MY_ORDERS);
                break;
            case R.id.wash_coupon:
                openActivity(WashCouponsListActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onOrderAction(WashCurrentOrder order, boolean canAppeal) {
        Intent intent;
        // An order that can be appealed opens its exception detail with the order id; otherwise a
        // dialog offers to start the washer.
        if (canAppeal) {
            intent = new Intent(this,WashDetailExceptionActivity.class);
            intent.putExtra("wash_order_exception_intent_id_key", order.getId());
            startActivityForResult(intent, REQUEST_EXCEPTION);
        } else {
            exceptionDialog = new OrderExceptionDialog(this);
            exceptionDialog.show();
            // The listener is set after show(), before the user can confirm, and leads to
            // onStartWasherConfirmed.
            exceptionDialog.setListener(this);
        }
    }

    @Override
    public void onStartWasherConfirmed() {
        // Sends the currentOrderId from the latest current-order load.
        startAsyncTask(TASK_START_WASHER);
    }
}
