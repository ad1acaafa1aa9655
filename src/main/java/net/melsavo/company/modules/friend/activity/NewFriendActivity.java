/*
 * Shows the new-friends screen: the base activity is set up first, then the layout is inflated and
 * the title set from resources.
 */
package net.melsavo.company.modules.friend.activity;

import android.os.Bundle;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;

/**
 * 新的朋友.
 */
public class NewFriendActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend);
        setTitle(R.string.new_friend_title);
    }
}
