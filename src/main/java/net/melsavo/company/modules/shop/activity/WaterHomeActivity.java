/*
 * A screen with only a fixed layout and the 水吧 title; start opens it from any Context.
 */
package net.melsavo.company.modules.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;

/**
 * 水站小店: the water bar of a member who joined the 8号门.
 */
public class WaterHomeActivity extends BaseActivity {

    public static void start(Context context) {
        // The intent names the class only and carries no extras, so the screen takes no input.
        context.startActivity(new Intent(context, WaterHomeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_home);
        setTitle("水吧");
    }
}
