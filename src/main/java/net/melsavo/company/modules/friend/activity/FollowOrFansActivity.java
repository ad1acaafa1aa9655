/*
 * Lists either the members a given member follows or that member's fans, chosen by a boolean
 * intent extra, and lets the user follow or unfollow each one. onCreate builds a FollowQuery with
 * the member id and type "1" for follows or "2" for fans, then refreshes; loadData sets the paging
 * on that query for each page. A follow tap records selectedMember and starts the matching async
 * task, with unfollow only after confirmation. onAsyncTaskSuccess then updates the row and posts
 * two events carrying a Timeline whose creator is that member.
 */
package net.melsavo.company.modules.friend.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.Toast;

import java.util.List;

import net.melsavo.android.lib.entity.DataSet;
import net.melsavo.android.lib.entity.Paging;
import net.melsavo.android.lib.ui.YohooTaskResult;
import net.melsavo.company.R;
import net.melsavo.company.bases.PtrListViewActivity;
import net.melsavo.company.bases.TaskFlags;
import net.melsavo.company.modules.friend.api.FollowApi;
import net.melsavo.company.modules.friend.api.FollowApiImpl;
import net.melsavo.company.modules.friend.FollowQuery;
import net.melsavo.company.modules.member.Member;
import net.melsavo.company.modules.share.Timeline;
import net.melsavo.company.widgets.ConfirmDialog;

public class FollowOrFansActivity extends PtrListViewActivity<Member> {

    /**
     * Intent keys read in onCreate and written by start.
     */
    public static final String IS_FOLLOW_KEY = "is_follow_intent_key";
    public static final String MEMBER_ID_KEY = "member_id_intent_key";


    private boolean isFollowMode;
    private FollowApi followApi;
    private FollowQuery followQuery;

    private String memberId;
    /**
     * Set by the follow button and read by the async task and its success handler, so it names the
     * member the pending task acts on.
     */
    private Member selectedMember;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the flag, the screen opens in fans mode.
        isFollowMode = getIntent().getBooleanExtra(IS_FOLLOW_KEY, false);
        memberId = getIntent().getStringExtra(MEMBER_ID_KEY);

        followApi = new FollowApiImpl();
        followQuery = new FollowQuery();
        followQuery.setMemberId(memberId);

        if (isFollowMode) {
            setTitle(R.string.my_attention);
            followQuery.setType("1");
        } else {
            setTitle(R.string.my_fans);
            followQuery.setType("2");
        }

        refresh();
    }

    @Override
    protected BaseAdapter createAdapter(List<Member> dataList) {
        MemberAdapter adapter = new MemberAdapter(FollowOrFansActivity.this, R.layout.my_attention_or_fans_adapter, dataList);
        adapter.setOnMemberActionListener(new MemberAdapter.OnMemberActionListener() {
            @Override
            public void onFollowClick(Member member, int position) {
                selectedMember = member;
                // An already followed member is unfollowed only after confirmation; a member not
                // yet followed is followed at once.
                if (member.isFollow()) {
                    new ConfirmDialog(FollowOrFansActivity.this, FollowOrFansActivity.this.getResources().getString(R.string.unfollow_buddy_check), new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            startAsyncTask(TaskFlags.UNFOLLOW_MEMBER);
                        }
                    }).show();
                } else {
                    startAsyncTask(TaskFlags.FOLLOW_MEMBER);
                }
            }
        });
        return adapter;
    }

    @Override
    protected DataSet<Member> loadData(Paging paging) throws Exception {
        // The same query object is reused, and only its paging changes for each page.
        followQuery.setPaging(paging);
        return followApi.getFollowList(followQuery);
    }

    @Override
    public Object onAsyncTaskCall(int taskFlag, Object... args) {
        if (taskFlag == TaskFlags.FOLLOW_MEMBER) {
            followApi.follow(selectedMember.getUserId(), "", 1);
        } else if (taskFlag == TaskFlags.UNFOLLOW_MEMBER) {
            followApi.unfollow(selectedMember.getUserId());
        }
        // Both tasks return the base result, and onAsyncTaskSuccess handles the outcome.
        return super.onAsyncTaskCall(taskFlag, args);
    }

    @Override
    public void onAsyncTaskSuccess(YohooTaskResult result) {
        super.onAsyncTaskSuccess(result);
        if (result.taskFlag == TaskFlags.FOLLOW_MEMBER) {
            selectedMember.setFollow(true);
            notifyDataChanged();
            Toast.makeText(FollowOrFansActivity.this, FollowOrFansActivity.this.getResources().getString(R.string.timeline_follow_successful), Toast.LENGTH_SHORT).show();
            Timeline timeline = new Timeline();
            timeline.setCreator(selectedMember);
            postEvent("attention_follow_event_key", timeline);
            postEvent("timeline_follow_event_key", timeline);
        } else if (result.taskFlag == TaskFlags.UNFOLLOW_MEMBER) {
            // In follow mode the unfollowed member leaves the list and a toast shows; in fans mode
            // the row stays and only its follow state changes.
            if (isFollowMode) {
                if (getDataList().contains(selectedMember)) {
                    getDataList().remove(selectedMember);
                }
                makeToast(R.string.timeline_cancel_follow_successful);
            }

            selectedMember.setFollow(false);
            notifyDataChanged();
            Timeline timeline = new Timeline();
            timeline.setCreator(selectedMember);
            postEvent("attention_follow_event_key", timeline);
            postEvent("timeline_follow_event_key", timeline);
        }
    }

    /**
     * Opens this screen: true shows the member's follows, false shows the member's fans.
     */
    public static void start(Activity activity, boolean isFollowMode, String memberId) {
        Intent intent = new Intent(activity, FollowOrFansActivity.class);
        intent.putExtra(IS_FOLLOW_KEY, isFollowMode);
        intent.putExtra(MEMBER_ID_KEY, memberId);
        activity.startActivity(intent);
    }

}
