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

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wash_order_appeal);
    setTitle("异常订单处理");
    // After 3 seconds opens the appeal screen with a null order id; this screen only reuses the
    // appeal layout.
    new Timer().schedule(new TimerTask() {
      @Override
      public void run() {
        WashOrderAppealActivity.start(WashOrderExceptionActivity.this, null);
      }
    }, 3000);
  }
}
