/*
 * start puts the buddy into the intent under BUDDY_KEY, and onCreate reads it back to fill the
 * avatar and the name. The chat button hands the buddy's IM id and name to ChatActivity.startChat.
 * The buddy is captured once, so the screen shows the data it was started with and does not reload
 * it.
 */
package net.melsavo.company.modules.friend.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.modules.friend.Buddy;
import net.melsavo.company.modules.im.activity.ChatActivity;
import net.melsavo.company.widgets.fresco.SmartImageView;

/**
 * 好友资料: avatar and name; "发消息" opens the one-to-one chat.
 */
public class BuddyProfileActivity extends BaseActivity {
    private static final String BUDDY_KEY = "buddy_intent_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buddy_profile);
        setTitle("详细资料");
        // Needs the extra that start puts in; the buddy is used right below without a null check.
        final Buddy buddy = (Buddy) getIntent().getSerializableExtra(BUDDY_KEY);
        ((SmartImageView) findViewById(R.id.buddy_profile_avatar)).setImageUrl(buddy.getAvatar());
        ((TextView) findViewById(R.id.buddy_profile_name)).setText(buddy.getName());
        findViewById(R.id.buddy_profile_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The IM id and the name come from the buddy captured when the screen was created.
                ChatActivity.startChat(BuddyProfileActivity.this, false, buddy.getImId(), buddy.getName(), false);
            }
        });
    }

    public static void start(Activity activity, Buddy buddy) {
        Intent intent = new Intent(activity, BuddyProfileActivity.class);
        intent.putExtra(BUDDY_KEY, buddy);
        activity.startActivity(intent);
    }
}
