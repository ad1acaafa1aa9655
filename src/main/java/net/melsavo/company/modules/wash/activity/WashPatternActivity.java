/*
 * Shows one washing machine's details in a list header and lets the user pick a wash pattern from
 * the list below it, then settles an order for that machine and pattern. onCreate reads the
 * machine id and starts a task that loads the machine details. When that succeeds, the pattern
 * list is loaded and the header and row clicks are set up. A pattern can be picked, and the go-pay
 * button acts, only while the machine's state is 0. The go-pay tap runs a second task that settles
 * the order and hands the settle result, the machine id and the pattern id to
 * WashPayOrdersActivity.
 */
package net.melsavo.company.modules.wash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import net.melsavo.android.lib.entity.DataSet;
import net.melsavo.android.lib.entity.Paging;
import net.melsavo.android.lib.ui.YohooTaskResult;
import net.melsavo.company.R;
import net.melsavo.company.bases.PtrListViewActivity;
import net.melsavo.company.modules.wash.model.WashMachineDetail;
import net.melsavo.company.modules.wash.model.WashOrderSettle;
import net.melsavo.company.modules.wash.model.WashPattern;
import net.melsavo.company.modules.wash.service.WashOrderApi;
import net.melsavo.company.modules.wash.service.WashOrderApiImpl;

/**
 * Description : 选择洗衣模式
 */
public class WashPatternActivity extends PtrListViewActivity<WashPattern> implements View.OnClickListener {

  private WashOrderApi service;
  private PatternAdapter patternAdapter;
  /**
   * Never null. It starts as a new WashPattern and is replaced either by a row tap or by the
   * adapter's select callback.
   */
  private WashPattern selectedPattern;
  private WashMachineDetail machineDetail;
  private WashOrderSettle orderSettle;

  /**
   * Read from the wash_send_order_request extra. It is used both to load the machine details and
   * to settle the order.
   */
  private String machineId;
  private String stateLabel;
  private String hintLabel;

  /**
   * Task flags passed to startAsyncTask and matched in onAsyncTaskCall and onAsyncTaskSuccess.
   */
  public static final int TASK_SUBMIT_ORDER = 1;
  public static final int TASK_LOAD_DETAIL = 2;

  private ListView listView;
  private TextView gotoPayView;
  private TextView numView;
  private TextView selectedNumView;
  private TextView stateView;
  private ImageView imageView;

  @Override
  protected int getLayoutId() {
    return R.layout.select_wash_pattern;
  }

  /**
   * Pull-to-refresh is off, so the list loads only through the refresh() call made after the
   * machine details arrive.
   */
  @Override
  protected boolean isPullRefreshEnabled() {
    return false;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("选择洗衣模式");
    selectedPattern = new WashPattern();
    Intent intent = getIntent();
    if (intent != null) {
      machineId = intent.getStringExtra("wash_send_order_request");
    }
    initViews();
    service = new WashOrderApiImpl();
    // The service is created before this call because the task reads it.
    startAsyncTask(TASK_LOAD_DETAIL);
  }

  private void initViews() {
    gotoPayView = (TextView) findViewById(R.id.tv_goto_pay);
    gotoPayView.setOnClickListener(this);
    listView = (ListView) findViewById(R.id.list_view);

    // Inflated without a parent, so the ListView lays out the header once it is added.
    View headerView = LayoutInflater.from(this).inflate(R.layout.activity_wash_header, null);
    numView = (TextView) headerView.findViewById(R.id.tv_num);
    selectedNumView = (TextView) headerView.findViewById(R.id.tv_select_num);
    stateView = (TextView) headerView.findViewById(R.id.tv_now_state);

    listView.addHeaderView(headerView);
  }

  private void showMachineDetail() {
    if (machineDetail != null) {
      numView.setText(machineDetail.getName());
      selectedNumView.setText("已选洗衣机：" + machineDetail.getName() + "号机");
      stateView.setText("当前状态：" + machineDetail.getStateStr());

      // The item click listener is set only once details exist, because it reads the machine state
      // on every tap.
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // The header row (position 0) holds no pattern.
          if (position == 0) {
            return;
          }
          // State 0 is the only state that allows a pick; any other state shows the busy toast.
          // For example, tapping position 3 selects pattern index 2.
          if (machineDetail.getState() == 0) {
            // position is offset by the header view
            patternAdapter.setSelectedPosition(position - 1);
            selectedPattern = getDataList().get(position - 1);
            patternAdapter.notifyDataSetChanged();
          } else {
            Toast.makeText(WashPatternActivity.this, "当前洗衣机正忙", Toast.LENGTH_SHORT).show();
          }
        }
      });
    }
  }

  @Override
  public Object onAsyncTaskCall(int taskFlag, Object... params) {
    if (taskFlag == TASK_SUBMIT_ORDER) {
      // The settle result is returned so it arrives as result data in onAsyncTaskSuccess. The
      // third and fourth arguments are fixed at 0 and null.
      return service.settleOrder(machineId, selectedPattern.getId(), 0, null);
    } else if (taskFlag == TASK_LOAD_DETAIL && machineId != null) {
      return service.getMachineDetail(machineId);
    }
    return super.onAsyncTaskCall(taskFlag, params);
  }

  @Override
  public void onAsyncTaskSuccess(YohooTaskResult result) {
    super.onAsyncTaskSuccess(result);
    if (result.getTaskFlag() == TASK_SUBMIT_ORDER) {
      orderSettle = (WashOrderSettle) result.getData();
      Intent intent = new Intent(this, WashPayOrdersActivity.class);
      Bundle bundle = new Bundle();
      // The pay screen receives the machine id, the settle result and the pattern id under these
      // keys.
      bundle.putSerializable("washMachine", machineId);
      bundle.putSerializable("washOrderSettle", orderSettle);
      bundle.putString("laundryModeId", selectedPattern.getId());
      intent.putExtras(bundle);
      startActivity(intent);
    } else if (result.getTaskFlag() == TASK_LOAD_DETAIL) {
      machineDetail = (WashMachineDetail) result.getData();
      // Patterns are loaded only after the details arrive, and the header is filled right after
      // refresh() is started.
      refresh();
      showMachineDetail();
    }
  }

  @Override
  protected BaseAdapter createAdapter(List<WashPattern> dataSet) {
    patternAdapter = new PatternAdapter(this, R.layout.item_wash_patten, dataSet);
    patternAdapter.setOnPatternSelectListener(new PatternAdapter.OnPatternSelectListener() {
      @Override
      public void onPatternSelect(WashPattern pattern) {
        selectedPattern = pattern;
      }
    });
    return patternAdapter;
  }

  @Override
  protected DataSet<WashPattern> loadData(Paging paging) throws Exception {
    // The paging argument is ignored; all patterns come back in one call.
    return service.getWashPatterns();
  }

  @Override
  public void onClick(View v) {
    // Only the go-pay text uses this listener. Before details load, a tap does nothing. After
    // that, the busy state is checked first and a missing pattern id second.
    if (machineDetail != null) {
      if (machineDetail.getState() != 0) {
        Toast.makeText(WashPatternActivity.this, "当前洗衣机正忙", Toast.LENGTH_SHORT).show();
      } else if (selectedPattern.getId() == null) {
        Toast.makeText(WashPatternActivity.this, "请选择洗衣模式", Toast.LENGTH_SHORT).show();
      } else {
        startAsyncTask(TASK_SUBMIT_ORDER);
      }
    }
  }

}
