package net.melsavo.company.modules.wash.activity;

import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;

/**
 * Description : 洗衣订单异常处理 Activity
 */
public class WashOrderExceptionActivity extends BaseActivity {

  private Timer timer;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wash_order_appeal);
    setTitle("异常订单处理");
    // After 3 seconds opens the appeal screen for the order of the extra that the order-exception
    // detail also reads; this screen only reuses the appeal layout.
    final String orderId = getIntent().getStringExtra("wash_order_exception_intent_id_key");
    timer = new Timer();
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        WashOrderAppealActivity.start(WashOrderExceptionActivity.this, orderId);
      }
    }, 3000);
  }

  @Override
  protected void onDestroy() {
    // A screen left before the 3 seconds opens no appeal.
    timer.cancel();
    super.onDestroy();
  }
}
