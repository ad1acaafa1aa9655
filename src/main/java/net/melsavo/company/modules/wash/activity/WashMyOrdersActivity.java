/*
 * Lists the user's wash orders in a pull-to-refresh list and turns each row's buttons into
 * actions. The cancel button opens the appeal screen for that order, and the list is reloaded when
 * the appeal comes back with RESULT_OK. The pay button stores the order in selectedOrder and
 * starts a background task that pays it by id. When that task succeeds, this screen reports
 * RESULT_OK to its own caller and closes.
 */
package net.melsavo.company.modules.wash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import java.util.List;

import net.melsavo.android.lib.entity.DataSet;
import net.melsavo.android.lib.entity.Paging;
import net.melsavo.android.lib.ui.YohooTaskResult;
import net.melsavo.company.R;
import net.melsavo.company.bases.PtrListViewActivity;
import net.melsavo.company.modules.wash.model.WashMyOrders;
import net.melsavo.company.modules.wash.service.WashOrderApi;
import net.melsavo.company.modules.wash.service.WashOrderApiImpl;

/**
 * Description : 我的订单Activity
 */
public class WashMyOrdersActivity extends PtrListViewActivity<WashMyOrders> {

  public static final String EXTRA_ORDER_ID = "wash_order_id_intent_key";
  public static final int TASK_PAY_ORDER = 1;
  /**
   * Request code for the appeal screen. It is matched only in onActivityResult, so it does not
   * clash with the task flags passed to startAsyncTask.
   */
  public static final int REQUEST_APPEAL = 1001;

  private WashOrderApi service;
  private WashMyOrdersAdapter adapter;

  /**
   * Order of the row tapped last. onPay sets it before starting the task, so the background call
   * in onAsyncTaskCall reads that order.
   */
  private WashMyOrders selectedOrder;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("我的订单");
    service = new WashOrderApiImpl();
    refresh();
  }

  @Override
  protected BaseAdapter createAdapter(List<WashMyOrders> dataSet) {
    adapter = new WashMyOrdersAdapter(this, R.layout.item_wash_myorder, dataSet);
    adapter.setListener(new WashMyOrdersAdapter.OrderActionListener() {
      @Override
      public void onCancel(WashMyOrders order) {
        selectedOrder = order;

        if (selectedOrder != null) {
          Intent intent = new Intent(WashMyOrdersActivity.this, WashOrderAppealActivity.class);
          intent.putExtra(EXTRA_ORDER_ID, order.getId());
          startActivityForResult(intent, REQUEST_APPEAL);
        }
      }

      @Override
      public void onPay(WashMyOrders order) {
        selectedOrder = order;
        startAsyncTask(TASK_PAY_ORDER);
      }
    });
    return adapter;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only an appeal that ends with RESULT_OK reloads the list. An appeal left with back or
    // cancelled leaves the list as it was.
    if (requestCode == REQUEST_APPEAL) {
      if (resultCode == RESULT_OK) {
        refresh();
      }
    }
  }

  @Override
  public Object onAsyncTaskCall(int taskFlag, Object... params) {
    if (taskFlag == TASK_PAY_ORDER && selectedOrder != null) {
      service.payOrder(selectedOrder.getId());
    }
    return super.onAsyncTaskCall(taskFlag, params);
  }

  @Override
  public void onAsyncTaskSuccess(YohooTaskResult result) {
    super.onAsyncTaskSuccess(result);
    if (result.getTaskFlag() == TASK_PAY_ORDER) {
      setResult(RESULT_OK, new Intent());
      makeToast("订单创建成功");
      finish();
    }
  }

  @Override
  protected DataSet<WashMyOrders> loadData(Paging paging) throws Exception {
    // Each page of orders comes from the service, using the paging that the list base class passes
    // in.
    return service.getMyOrders(paging);
  }
}
