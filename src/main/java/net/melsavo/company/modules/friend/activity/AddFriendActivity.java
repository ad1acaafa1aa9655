/*
 * Shows the add-friend layout under its title string; the class sets up nothing else.
 */
package net.melsavo.company.modules.friend.activity;

import android.os.Bundle;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;

/**
 * 添加好友.
 */
public class AddFriendActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        setTitle(R.string.add_friend_title);
    }
}
