/*
 * Sets only the title 加入园区 and sets no layout of its own.
 */
package net.melsavo.company.modules.member.activity;

import android.os.Bundle;

import net.melsavo.company.bases.BaseActivity;

/**
 * 加入园区
 */
public class JoinGardenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("加入园区");
    }
}
