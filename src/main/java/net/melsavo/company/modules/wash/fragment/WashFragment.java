/*
 * Shows the washing machines of one building. newInstance packs the building id, address and an
 * order-exists flag into the arguments, and initView reads them, binds the views and starts the
 * machine-list load. onHiddenChanged starts the same load each time the fragment is shown again.
 * Each result is turned into one of three states: free machines in a grid, working machines with a
 * reminder line, or an empty view with a warning. Tapping a machine opens WashPatternActivity, and
 * the see-more link widens the free grid to every free machine.
 */
package net.melsavo.company.modules.wash.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.melsavo.android.lib.ui.YohooTaskResult;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseFragment;
import net.melsavo.company.modules.wash.adapter.WashGridAdapter;
import net.melsavo.company.modules.wash.activity.WashPatternActivity;
import net.melsavo.company.modules.wash.service.WashOrderApi;
import net.melsavo.company.modules.wash.service.WashOrderApiImpl;
import net.melsavo.company.modules.wash.model.WashMachine;
import net.melsavo.company.modules.wash.model.WashMachineList;
import net.melsavo.company.modules.wash.widgets.WashGridView;

/**
 * Acts as its own click listener for the see-more link and as the grid adapter's machine-tap
 * listener.
 */
public class WashFragment extends BaseFragment implements View.OnClickListener,
        WashGridAdapter.OnWashMachineClickListener{

    /**
     * Request code passed to startActivityForResult when a machine is chosen.
     */
    public static final int REQUEST_CODE_WASH_PATTERN = 0;
    /**
     * Argument keys shared by newInstance and initView; values must be read back under the same
     * strings they were stored with.
     */
    public static final String BUILDING_ID_INTENT_KEY = "wash_building_id_intent_key";
    public static final String BUILDING_ADDRESS_INTENT_KEY = "wash_building_address_intent_key";
    public static final String CURRENT_ORDER_EXIST_INTENT_KEY = "wash_current_oeder_exist_intent_key";
    private String buildingId;
    private String buildingAddress;
    private boolean currentOrderExist;
    /**
     * A final field with a constant initializer is a compile-time constant, so it can serve as a
     * case label in both task switches; it tags the machine-list load.
     */
    private final int loadTaskFlag = 1;

    private WashOrderApi washMachineService;
    private TextView seeMoreView;
    private View stateView;
    private View emptyView;
    private TextView titleView;
    private TextView exchangeView;
    private TextView noUseWarnView;
    private View dividerLine;
    private TextView flexoLabel;
    private TextView openRemindView;
    private TextView remindView;
    private WashGridView gridView;
    private WashGridAdapter washGridAdapter;
    /**
     * Full lists from the last load; the grid may show only part of them, and onClick rebuilds the
     * grid from freeWashers.
     */
    private List<WashMachine> freeWashers;
    private List<WashMachine> workingWashers;
    /**
     * Carries the three values in the fragment arguments, so initView reads them from the Bundle
     * rather than from constructor parameters.
     */
    public static WashFragment newInstance(String buildingId,String buildingAddress,boolean currentOrderExist){
        WashFragment fragment = new WashFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUILDING_ID_INTENT_KEY, buildingId);
        bundle.putString(BUILDING_ADDRESS_INTENT_KEY, buildingAddress);
        bundle.putBoolean(CURRENT_ORDER_EXIST_INTENT_KEY, currentOrderExist);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wash;
    }

    @Override
    protected void initView(View root) {
        // With no arguments the three fields keep their defaults: null, null and false.
        final Bundle bundle = getArguments();
        if (bundle != null) {
            buildingId = bundle.getString(BUILDING_ID_INTENT_KEY);
            buildingAddress = bundle.getString(BUILDING_ADDRESS_INTENT_KEY);
            currentOrderExist = bundle.getBoolean(CURRENT_ORDER_EXIST_INTENT_KEY, false);
        } 
        // Must follow the argument reads, because initViews writes buildingAddress into
        // flexoLabel.
        initViews(root);
        
        // Init Task.
        washMachineService = new WashOrderApiImpl();
        
        // The service is created just above because onAsyncTaskCall calls it for this flag.
        startAsyncTask(loadTaskFlag);
        
	}
    private void initViews(View root){
        seeMoreView = (TextView) root.findViewById(R.id.wash_see_more);
        stateView = root.findViewById(R.id.wash_state_view);
        // Every view except the see-more link is looked up inside stateView rather than the root.
        emptyView = stateView.findViewById(R.id.wash_empty_view);
        titleView = (TextView) stateView.findViewById(R.id.wash_state_title);
        exchangeView = (TextView) stateView.findViewById(R.id.wash_state_exchange);
        noUseWarnView = (TextView) stateView.findViewById(R.id.wash_state_no_use_warn);
        dividerLine = stateView.findViewById(R.id.wash_state_divider_line);
        flexoLabel = (TextView) stateView.findViewById(R.id.wash_state_flexo_label);
        flexoLabel.setText(buildingAddress);
        openRemindView = (TextView) stateView.findViewById(R.id.wash_state_open_remind);
        remindView = (TextView) stateView.findViewById(R.id.wash_state_remind);
        gridView = (WashGridView) stateView.findViewById(R.id.wash_state_grid_view);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the fragment becomes visible again, so the machine states are
        // refreshed.
        if(!hidden){
            startAsyncTask(loadTaskFlag);
        }
    }

    @Override
    public Object onAsyncTaskCall(int taskFlag, Object... params) {
        switch (taskFlag) {
            case loadTaskFlag:
                // onAsyncTaskSuccess expects a List<WashMachineList> as the data for this flag.
                return washMachineService.getWashMachineList(buildingId);

            default:
                return super.onAsyncTaskCall(taskFlag, params);
        }
    }

    @Override
    public void onAsyncTaskSuccess(YohooTaskResult taskResult) {
        super.onAsyncTaskSuccess(taskResult);
        switch (taskResult.getTaskFlag()) {
            case loadTaskFlag:
                List<WashMachineList> result = (List<WashMachineList>) taskResult.getData();
                WashMachineList washMachineList;
                // Views an earlier load showed (the empty view, the warning, the reminder, the
                // machines and their "see more") are hidden again, so a load doesn't keep them.
                emptyView.setVisibility(View.GONE);
                noUseWarnView.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
                remindView.setVisibility(View.GONE);
                seeMoreView.setVisibility(View.GONE);
                gridView.setAdapter(null);

                if (result != null && result.size() > 0) {
                    // Only the first entry of the result is used. Null sublists become empty
                    // lists, so the size checks below never see null.
                    washMachineList = result.get(0);
                    freeWashers = washMachineList.getFreeWasherList() != null ? washMachineList.getFreeWasherList() : new ArrayList<WashMachine>();
                    workingWashers = washMachineList.getWorkWasherList() !=null ? washMachineList.getWorkWasherList() : new ArrayList<WashMachine>();
                    if(freeWashers.size() > 0){
                        // At most six free machines go into the grid at first. With more, the grid
                        // gets the first six and the see-more link is shown. Example: with 9 free
                        // machines the grid holds indices 0 to 5, and onClick later shows all 9.
                        if (freeWashers.size() <= 6) {
                            washGridAdapter = new WashGridAdapter(getActivity(), freeWashers,currentOrderExist);
                        } else if (freeWashers.size() > 6) {
                            List<WashMachine> sixFreeWashers = new ArrayList<WashMachine>();
                            for (int i = 0;i < 6;i++) {
                                sixFreeWashers.add(freeWashers.get(i));
                            }
                            washGridAdapter = new WashGridAdapter(getActivity(), sixFreeWashers,currentOrderExist);
                            seeMoreView.setVisibility(View.VISIBLE);
                            seeMoreView.setOnClickListener(this);
                        }
                        titleView.setVisibility(View.VISIBLE);
                        titleView.setText("空闲洗衣机");
                        // Repeats the visibility choice for both branches: the link is visible
                        // only when there are more than six free machines.
                        seeMoreView.setVisibility(freeWashers.size() > 6 ? View.VISIBLE : View.GONE);
                        gridView.setAdapter(washGridAdapter);
                        washGridAdapter.setOnWashMachineClickListener(this);
                    }else if(freeWashers.size() <= 0 && workingWashers.size() > 0){
                        // With more than six working machines, only those with getSurplusTime() <=
                        // 10 are taken, in list order, stopping at six, so the grid may hold fewer
                        // than six or none. With six or fewer, all of them are shown unfiltered.
                        if (workingWashers.size() > 6) {
                            List<WashMachine> sixWorkWashers = new ArrayList<WashMachine>();
                            for (int i = 0;i<workingWashers.size();i++) {
                                if(sixWorkWashers.size() < 6 && workingWashers.get(i).getSurplusTime() <= 10){
                                    sixWorkWashers.add(workingWashers.get(i));
                                    if (sixWorkWashers.size() == 6) {
                                        break;
                                    }
                                }
                            }
                            washGridAdapter = new WashGridAdapter(getActivity(), sixWorkWashers, currentOrderExist);
                        }else{
                            washGridAdapter = new WashGridAdapter(getActivity(), workingWashers, currentOrderExist);
                        }
                        titleView.setVisibility(View.VISIBLE);
                        titleView.setText("空闲洗衣机");
                        noUseWarnView.setVisibility(View.VISIBLE);
                        dividerLine.setVisibility(View.VISIBLE);
                        remindView.setVisibility(View.VISIBLE);
                        // The count in the reminder is the size of the whole working list.
                        String remind = "10分钟内有"+workingWashers.size()+"台结束";
                        SpannableStringBuilder builder = new SpannableStringBuilder(remind);
                        // The first span colours indices 0 and 1, the leading "10". The second
                        // runs from index 6, where the count begins, up to length minus 3, just
                        // before the three trailing characters. Example: with 12 working machines
                        // the text is 11 characters long, and the span covers indices 6 and 7, the
                        // "12".
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7314")), 0, 2,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7314")), 6, remind.length()-3,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        remindView.setText(builder);
                        seeMoreView.setVisibility(View.GONE);
                        gridView.setAdapter(washGridAdapter);
                    }else{
                        // With no free and no working machines, the empty view and the warning
                        // text are shown, and the grid stays empty from the reset above.
                        emptyView.setVisibility(View.VISIBLE);
                        titleView.setVisibility(View.VISIBLE);
                        titleView.setText("空闲洗衣机");
                        noUseWarnView.setVisibility(View.VISIBLE);
                        noUseWarnView.setText("洗衣服务太火爆了~当前暂无空闲洗衣机\n请选择其他洗衣房");
                        dividerLine.setVisibility(View.VISIBLE);
                    }


                } else {
                    // A null or empty result gives the same empty state as having no machines at
                    // all.
                    emptyView.setVisibility(View.VISIBLE);
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText("空闲洗衣机");
                    noUseWarnView.setVisibility(View.VISIBLE);
                    noUseWarnView.setText("洗衣服务太火爆了~当前暂无空闲洗衣机\n请选择其他洗衣房");
                    dividerLine.setVisibility(View.VISIBLE);
                }
        }
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Replaces the six-item grid with one over the full free list from the last load and hides
		// the link; the new adapter needs the tap listener set again.
		case R.id.wash_see_more:
            seeMoreView.setVisibility(View.GONE);
            washGridAdapter = new WashGridAdapter(getActivity(), freeWashers,currentOrderExist);
            gridView.setAdapter(washGridAdapter);
            washGridAdapter.setOnWashMachineClickListener(this);
			break;
		}
	}

    @Override
    public void onWashMachineSelected(WashMachine machine) {
        Intent intent = new Intent(getActivity(), WashPatternActivity.class);
        // The chosen machine's device id goes under this extra key, and the result returns with
        // REQUEST_CODE_WASH_PATTERN.
        intent.putExtra("wash_send_order_request", machine.getDeviceId());
        startActivityForResult(intent, REQUEST_CODE_WASH_PATTERN);
    }
}
