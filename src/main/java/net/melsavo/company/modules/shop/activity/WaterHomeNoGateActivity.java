/*
 * The water bar's other case: it shows the activity_water_home_no_gate layout under the same 水吧
 * title.
 */
package net.melsavo.company.modules.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;

/**
 * 水站没有开门的页面: the water bar for a member who has not joined the 8号门.
 */
public class WaterHomeNoGateActivity extends BaseActivity {

    public static void start(Context context) {
        // Opened through start from any Context; no extras are passed or read.
        context.startActivity(new Intent(context, WaterHomeNoGateActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_home_no_gate);
        setTitle("水吧");
    }
}
