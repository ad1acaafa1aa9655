/*
 * Shows the user's buddy list sorted by pinyin, with a search box and a header for new friends,
 * groups and discussion groups above it, and a letter side bar beside it. On create, the list is
 * filled from the local Realm-backed BuddyDao and sorted. Each resume refreshes it from FollowApi,
 * and every loaded page is saved back to the store and the list is sorted again. Buddies arriving
 * through the buddy response event are appended, sorted and saved. Deleting a buddy takes three
 * steps: the Tencent IM friendship is removed, then an async task deletes the buddy on the server,
 * and only after that succeeds are the conversation, the list row and the stored copy removed;
 * selectedBuddy carries the buddy between these steps.
 */
package net.melsavo.company.modules.friend.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.TIMAddFriendRequest;
import com.tencent.TIMConversationType;
import com.tencent.TIMDelFriendType;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMValueCallBack;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.melsavo.android.lib.entity.DataSet;
import net.melsavo.android.lib.entity.Paging;
import net.melsavo.android.lib.ui.YohooTaskResult;
import net.melsavo.android.lib.utils.LogUtils;
import net.melsavo.company.R;
import net.melsavo.company.bases.PullToRefreshListViewActivity;
import net.melsavo.company.bases.TaskFlags;
import net.melsavo.company.modules.event.BuddyEventListener;
import net.melsavo.company.modules.friend.Buddy;
import net.melsavo.company.modules.friend.BuddyDao;
import net.melsavo.company.modules.friend.BuddyRequestCount;
import net.melsavo.company.modules.friend.FriendHelper;
import net.melsavo.company.modules.friend.api.FollowApi;
import net.melsavo.company.modules.friend.api.FollowApiImpl;
import net.melsavo.company.modules.im.activity.ChatActivity;
import net.melsavo.company.modules.im.activity.CreateGroupActivity;
import net.melsavo.company.modules.im.activity.GroupListActivity;
import net.melsavo.company.modules.im.widgets.ChatSearchView;
import net.melsavo.company.utils.DensityUtils;
import net.melsavo.company.utils.SideBar;
import net.melsavo.company.widgets.ConfirmDialog;

public class ContactActivity extends PullToRefreshListViewActivity<Buddy> {

    /**
     * Badge on the new-friend header row; its text and visibility are set from the request count
     * result in onAsyncTaskSuccess.
     */
    private TextView unreadMessageView;
    private SideBar sideBar;
    private FollowApi buddyApi;
    /**
     * Buddy chosen for deletion by confirmDeleteFriend; the DELETE_BUDDY task and its success
     * handler both read it, so it must stay set until that task finishes.
     */
    private Buddy selectedBuddy;
    /**
     * Set to the live screen at the end of onCreate and cleared in onDestroy, so other code can
     * reach the screen through it only while the screen exists.
     */
    public static ContactActivity instance = null;

    /**
     * The adapter the base class shows, kept here for section lookup, filtering, row lookup and
     * change notifications.
     */
    private BuddyAdapter adapter;
    /**
     * Shared across gestures by the touch listener: obtained on the first ACTION_DOWN, cleared on
     * later ones, and recycled in onDestroy.
     */
    private VelocityTracker velocityTracker;
    /**
     * Local store opened on the default Realm in onCreate and closed in onDestroy.
     */
    private BuddyDao buddyStore;

    public ContactActivity() {
        buddyApi = new FollowApiImpl();
    }

    /**
     * Snaps the list when a drag ends with list position 1 partly scrolled away: depending on drag
     * direction, speed and distance, the list either settles on position 2 or goes back to the
     * top.
     */
    private View.OnTouchListener listTouchListener = new View.OnTouchListener() {
        // Drag distance in pixels, compared with the gap between the ACTION_DOWN and ACTION_UP y
        // values.
        private int moveThreshold = 80;
        // Speed in pixels per second, because computeCurrentVelocity is called with 1000.
        private int velocityThreshold = 20;
        // Y of the last ACTION_DOWN; ACTION_UP measures the drag against it.
        private float downY;

        public void smoothScrollToList(final int scrollHeight) {
            // Posted so the scroll runs after work already queued on the list; it always targets
            // list position 2 with no offset from the top.
            listView.post(new Runnable() {
                public void run() {
                    listView.smoothScrollToPositionFromTop(2,
                            0);
                }
            });
        }

        public boolean onTouch(View view, MotionEvent event) {
            // Every touch on the list hides the keyboard, including the first touch after typing
            // in the search header.
            hideSoftKeyboard();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // One tracker is reused: it is created on the first press and cleared on later
                    // presses, so old samples do not affect the next speed.
                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    } else {
                        velocityTracker.clear();
                    }
                    velocityTracker.addMovement(event);
                    downY = event.getY();
                    LogUtils.e("hhr", event.getY() + " ------downY----- ");
                    break;

                case MotionEvent.ACTION_UP:
                    float lastY = event.getY();
                    View firstView = listView.getChildAt(0);
                    // With no child rows laid out there is nothing to snap.
                    if (firstView == null) break;

                    LogUtils.e("hhr", event.getY() + " ------lastY----- ");
                    LogUtils.e("hhr", firstView.getTop() + " ------firstView getTop----- ");

                    float scrollHeight = firstView.getMeasuredHeight();
                    // The height of the first visible row is the snap range. A row that has not
                    // been measured yet (height 0) is skipped.
                    if (!(scrollHeight > 0)) break;
                    // Snapping happens only while list position 1 is the first visible row and has
                    // not fully scrolled off.
                    if (Math.abs(firstView.getTop()) < scrollHeight
                            && listView.getFirstVisiblePosition() == 1) {
                        if (velocityTracker != null) {
                            velocityTracker.addMovement(event);
                            // Speed in pixels per second, from the samples added on press and on
                            // release.
                            velocityTracker.computeCurrentVelocity(1000);
                        }

                        // Negative means the finger moved up. Example: a press at y 500 and a
                        // release at y 440 give -60; with a speed of 10 px/s (not over 20) and a
                        // distance of 60 px (not over 80), the list scrolls back to the top.
                        if (lastY - downY < 0) {
                            if (velocityTracker != null
                                    && Math.abs(velocityTracker
                                    .getYVelocity()) > velocityThreshold) {
                                smoothScrollToList((int) (scrollHeight - Math
                                        .abs(firstView.getTop())));
                                // Returning true consumes the release, so the list does not also
                                // handle it.
                                return true;

                            } else if (Math.abs(lastY - downY) > moveThreshold) {
                                smoothScrollToList((int) (scrollHeight - Math
                                        .abs(firstView.getTop())));
                                return true;
                            } else {
                                scrollToTop();
                                return true;
                            }
                        } else {
                            // The finger moved down or did not move: a fast or long drag goes back
                            // to the top, and a short, slow one settles on position 2.
                            if (velocityTracker != null
                                    && Math.abs(velocityTracker
                                    .getYVelocity()) > velocityThreshold) {
                                scrollToTop();
                                return true;

                            } else if (Math.abs(lastY - downY) > moveThreshold) {
                                scrollToTop();
                                return true;
                            } else {
                                smoothScrollToList((int) (scrollHeight - Math
                                        .abs(firstView.getTop())));
                                return true;
                            }
                        }
                    }

                    break;
            }
            // Other actions, and releases outside the snap range, pass on to the list.
            return false;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("通讯录");
        addHeaderViews();
        sideBar = (SideBar) findViewById(R.id.sidebar);
        TextView floatTextView = (TextView) findViewById(R.id.floating_header);
        sideBar.setTextView(floatTextView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The list position counts header rows. Subtracting them gives the adapter index,
                // and taps on a header (negative index) are ignored.
                int position = i - listView.getHeaderViewsCount();
                if (position > -1) {
                    Buddy buddy = adapter.getBuddy(position);
                    // Opens a one-to-one chat keyed by the buddy's IM id and passes the display
                    // name along.
                    Intent intent = new Intent(ContactActivity.this, ChatActivity.class);
                    intent.putExtra("chatType", ChatActivity.CHAT_TYPE_C2C);
                    intent.putExtra("userName", buddy.getImId());
                    intent.putExtra(ChatActivity.REAL_NAME_EXTRA, buddy.getName());
                    ContactActivity.this.startActivity(intent);

                }
            }
        });
        listView.setOnTouchListener(listTouchListener);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same header offset as the click handler. A long press on a buddy asks whether to
                // delete it, and the press is always consumed.
                int position = i - listView.getHeaderViewsCount();
                if (position > -1) {
                    Buddy buddy = adapter.getBuddy(position);
                    confirmDeleteFriend(buddy);
                }

                return true;
            }
        });
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener() {
            public void onLetterChanged(String letter) {
                int position = adapter.getPositionForSection(letter.charAt(0));
                // -1 means no buddy starts with that letter, so the list does not move. The header
                // rows come before the buddies, as in the click handlers.
                if (position != -1) {
                    listView.setSelection(position + listView.getHeaderViewsCount());
                }
            }
        });

        // store
        buddyStore = new BuddyDao(Realm.getDefaultInstance());
        // The list is replaced by the stored buddies, so cached data shows before the first
        // refresh returns.
        getDataList().clear();
        getDataList().addAll(buddyStore.findAll());
        // sort
        sortBuddies();

        // buddy event
        registerEvent("buddy_response_event_key",
                new BuddyEventListener<Buddy>() {
            @Override
            public void onEvent(Buddy data) {
                if (data == null) return;

                // buddy add response
                if (data.getRelationship() == 3
                        && !getDataList().contains(data)) {
                    // Only a buddy with relationship 3 that the list does not already contain is
                    // added. contains relies on Buddy's equals, so a repeated event adds nothing.
                    getDataList().add(data);
                    // sort
                    sortBuddies();
                    // store
                    buddyStore.save(data);
                }
            }
        });

        FriendHelper.attach(this);

        instance = this;

    }

    @Override
    protected BaseAdapter createAdapter(List<Buddy> dataList) {
        // Kept in the field so the search, side bar and delete code reach the same adapter the
        // list shows.
        adapter = new BuddyAdapter(this, R.layout.row_contact, dataList);
        return adapter;
    }

    @Override
    protected void onDataLoaded(List<Buddy> data, boolean isNeedClear) {
        super.onDataLoaded(data, isNeedClear);
        // Each loaded page is saved to the store, and then the whole list is sorted again by
        // pinyin.
        if (data != null) buddyStore.saveAll(data);
        // sort
        sortBuddies();
    }

    @Override
    protected DataSet<Buddy> loadData(Paging paging) throws Exception {
        return buddyApi.getBuddies(paging);
    }

    @Override
    public void showProgressDialog() {
        // The spinner appears only when the list is empty, so refreshes over cached buddies load
        // without it.
        if (getDataList().size() == 0) {
            super.showProgressDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen fetches the request count for the badge and reloads the buddy
        // list.
        startAsyncTask(false, TaskFlags.BUDDY_REQUEST_COUNT);
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the store and the tracker, and clears instance so the destroyed screen is no
        // longer reachable through it.
        if (buddyStore != null) {
            buddyStore.close();
        }
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        instance = null;
    }

    private void addSearchHeader() {
        ChatSearchView searchView = new ChatSearchView(this);
        searchView.getEditText().clearFocus();
        searchView.setHint("搜索好友");

        searchView.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) {
                    // Filters the adapter rows as the user types.
                    adapter.getFilter().filter(s);
                }

                // The side bar is hidden while the search box holds any text and is shown again
                // once the box is empty.
                if (s.length() > 0) {
                    if (sideBar != null) {
                        sideBar.setVisibility(View.GONE);
                    }
                } else {
                    if (sideBar != null) {
                        sideBar.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // hide keyboard when focus change
        searchView.setListener(new ChatSearchView.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
            }

            @Override
            public void onFocusChanged() {
                hideSoftKeyboard();
            }
        });

        // Added as the first header, so it sits above the contact header added next.
        listView.addHeaderView(searchView);
    }

    private void addHeaderViews() {
        addSearchHeader();
        View headerView = LayoutInflater.from(this).inflate(R.layout.head_contact, null);
        unreadMessageView = (TextView) headerView.findViewById(R.id.head_contact_unread_message);

        // new friend
        View contactNewFriendLayout = headerView.findViewById(R.id.head_contact_new_friend_layout);
        contactNewFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening new friends hides the badge at once; the next resume sets it again from
                // the fetched count.
                unreadMessageView.setVisibility(View.GONE);
                openActivity(NewFriendActivity.class);
            }
        });

        // group
        View groupLayout = headerView.findViewById(R.id.head_contact_group_layout);
        groupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number selects the group kind for GroupListActivity. This row uses 1 and the
                // discussion row uses 3, the same values showAddMenu passes to
                // CreateGroupActivity.
                GroupListActivity.start(ContactActivity.this, 1, false);
            }
        });

        // discuss group
        View discussLayout = headerView.findViewById(R.id.head_contact_discuss_group_layout);
        discussLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GroupListActivity.start(ContactActivity.this, 3, false);
            }
        });

        listView.addHeaderView(headerView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_contact, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // add buddy
        if (id == R.id.action_contact) {
            showAddMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for confirmation, then removes the friendship on both sides in Tencent IM. Only if that
     * succeeds does the DELETE_BUDDY task delete the buddy on the server; if it fails, a toast
     * shows and nothing else changes.
     */
    public void confirmDeleteFriend(final Buddy buddy) {
        selectedBuddy = buddy;
        new ConfirmDialog(this, getString(R.string.is_delete_friend), new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // delFriend takes a list of requests; here the list holds one entry for this
                // buddy's IM id.
                List<TIMAddFriendRequest> delList = new ArrayList<>();
                TIMAddFriendRequest req = new TIMAddFriendRequest();
                req.setIdentifier(buddy.getImId());
                delList.add(req);
                TIMFriendshipManager.getInstance().delFriend(TIMDelFriendType.TIM_FRIEND_DEL_BOTH, delList, new TIMValueCallBack<List<TIMFriendResult>>() {
                    @Override
                    public void onSuccess(List<TIMFriendResult> timFriendResults) {
                        startAsyncTask(TaskFlags.DELETE_BUDDY);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ContactActivity.this.makeToast("删除好友失败");
                    }
                });
            }
        }).show();
    }

    /**
     * Sorts the list in place by lower-cased name pinyin, so "li" comes before "Zhang". Each buddy
     * needs a non-null pinyin, and adapter must already be set because it is notified afterwards.
     */
    private void sortBuddies() {
        Collections.sort(getDataList(),
                new Comparator<Buddy>() {
            @Override
            public int compare(Buddy buddy, Buddy buddy2) {
                return buddy.getNamePinyin().toLowerCase()
                        .compareTo(buddy2.getNamePinyin().toLowerCase());
            }
        });
        adapter.notifyDataSetChanged();
    }

    @Override
    public Object onAsyncTaskCall(int taskFlag, Object... args) {
        // DELETE_BUDDY makes the server call and then returns the base result. BUDDY_REQUEST_COUNT
        // returns the count, which onAsyncTaskSuccess reads back through result.getData().
        if (taskFlag == TaskFlags.DELETE_BUDDY) {
            // delete user
            buddyApi.deleteBuddy(selectedBuddy.getId(),selectedBuddy.getImId());
        } else if (taskFlag == TaskFlags.BUDDY_REQUEST_COUNT) {
            // request count
            return buddyApi.getBuddyRequestCount(2);
        }
        return super.onAsyncTaskCall(taskFlag, args);
    }

    @Override
    public void onAsyncTaskSuccess(YohooTaskResult result) {
        super.onAsyncTaskSuccess(result);
        // Runs only after the server delete succeeded: it drops the local chat and messages for
        // the buddy, then the list row, then the stored copy.
        if (result.taskFlag == TaskFlags.DELETE_BUDDY) {
            // delete user
            TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, selectedBuddy.getImId());
            getDataList().remove(selectedBuddy);
            adapter.notifyDataSetChanged();
            makeToast(R.string.delete_friend_successful);
            buddyStore.delete(selectedBuddy);
        } else if (result.taskFlag == TaskFlags.BUDDY_REQUEST_COUNT) {
            // request count
            BuddyRequestCount buddyRequestCount = (BuddyRequestCount) result.getData();
            if (buddyRequestCount != null) {
                // At 99 or more, the badge uses its 99 background with no text; below 99 it shows
                // the number, and zero hides it. So 5 shows "5", 150 shows the 99 badge, and 0
                // hides the view.
                int count = buddyRequestCount.getCount();
                if (count >= 99) {
                    unreadMessageView.setBackgroundResource(R.drawable.skin_tips_new_message_ninetynine);
                    unreadMessageView.setText("");
                } else {
                    unreadMessageView.setBackgroundResource(R.drawable.skin_tips_new_message);
                    unreadMessageView.setText(count + "");
                }
                if (count > 0) {
                    unreadMessageView.setVisibility(View.VISIBLE);
                } else {
                    unreadMessageView.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Shows the add menu as a full-screen transparent popup, with the menu box pinned to the right
     * just under the title bar.
     */
    private void showAddMenu() {
        FrameLayout parent = new FrameLayout(this);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_message_add, null);
        TextView addFriendTextView = (TextView) view.findViewById(R.id.dialog_message_add_friend);
        TextView createGroupTextView = (TextView) view.findViewById(R.id.dialog_message_create_group);
        TextView createDiscussTextView = (TextView) view.findViewById(R.id.dialog_message_create_discuss);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT);
        int[] locations = new int[2];
        titleBar.getLocationOnScreen(locations);
        // The top margin is the title bar's screen y plus its height, less 6 dp so the box
        // overlaps the bar slightly. A bar at y 75 that is 144 px tall gives 219 px less 6 dp.
        params.topMargin = locations[1] + titleBar.getMeasuredHeight() - DensityUtils.dip2px(this, 6.0F);
        params.rightMargin = DensityUtils.dip2px(this, 8.0F);
        parent.addView(view, params);


        // The popup is full-screen and focusable, so taps outside the menu box land on parent and
        // the popup can receive key events.
        final PopupWindow popupWindow = new PopupWindow(parent,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        // need a background to dismiss on blank area.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        // child view default not focusable
        parent.setFocusable(true);
        parent.setFocusableInTouchMode(true);
        // A tap on the blank area around the box dismisses the popup.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        // The back and menu keys close the popup and are consumed.
        parent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK ||
                        keyCode == KeyEvent.KEYCODE_MENU) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

        addFriendTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each item closes the popup before opening its screen. The values 1 and 3 passed
                // to CreateGroupActivity match the group and discussion rows in the header.
                popupWindow.dismiss();
                openActivity(AddFriendActivity.class);
            }
        });

        createGroupTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                CreateGroupActivity.start(ContactActivity.this, 1);
            }
        });

        createDiscussTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                CreateGroupActivity.start(ContactActivity.this, 3);
            }
        });
    }

}
