/*
 * Hosts one chat screen, either one-to-one or group, chosen by the chatType extra that startChat
 * writes and setupViews reads. setupViews must run first in onCreate because it sets chatType,
 * peerId, the conversation and the presenter that all later code uses. Outgoing text, voice, file
 * and video items are built as message items and handed to ChatMessagePresenter. The ChatView
 * callbacks then update the shared messages list and its adapter: showNewMessage appends, and
 * showMessages prepends an older page. For groups, history loading waits on a chain of background
 * tasks (group info, then members saved to Realm), and a failed step still falls back to
 * loadMessages.
 */
package net.melsavo.company.modules.im.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMGroupSelfInfo;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.realm.Realm;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.melsavo.android.lib.ui.YohooTaskResult;
import net.melsavo.android.lib.utils.LogUtils;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.bases.PermissionCallback;
import net.melsavo.company.bases.TaskFlags;
import net.melsavo.company.modules.friend.Buddy;
import net.melsavo.company.modules.friend.BuddyDao;
import net.melsavo.company.modules.im.adapter.ChatMessageAdapter;
import net.melsavo.company.modules.im.presenter.ChatMessagePresenter;
import net.melsavo.company.modules.im.bases.GroupCache;
import net.melsavo.company.modules.im.service.GroupDataLoader;
import net.melsavo.company.modules.im.view.ChatView;
import net.melsavo.company.modules.im.model.ChatMessageItem;
import net.melsavo.company.modules.im.model.FileMessageItem;
import net.melsavo.company.modules.im.model.GroupInfo;
import net.melsavo.company.modules.im.model.MessageItemFactory;
import net.melsavo.company.modules.im.model.TextMessageItem;
import net.melsavo.company.modules.im.model.VideoMessageItem;
import net.melsavo.company.modules.im.model.VoiceMessageItem;
import net.melsavo.company.modules.im.utils.MediaFileUtils;
import net.melsavo.company.modules.im.widgets.ChatInputView;
import net.melsavo.company.modules.im.widgets.ChatVoiceView;
import net.melsavo.company.utils.DensityUtils;
import net.melsavo.company.widgets.ConfirmDialog;
import net.melsavo.company.widgets.ptr.PtrCircleFrameLayout;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 会话页面
 */
public class ChatActivity extends BaseActivity implements ChatView {
    private static final String     TAG                   = ChatActivity.class.getSimpleName();
    /**
     * Intent key for the display name of a one-to-one peer; startChat writes it and setupViews
     * uses it as the title.
     */
    public static final String      REAL_NAME_EXTRA       = "real_name";

    /**
     * Request codes link each startActivityForResult call to a branch of onActivityResult;
     * REQUEST_PICK_PHOTO and REQUEST_PICK_IMAGE share the value 1, and pickImage uses
     * REQUEST_PICK_PHOTO.
     */
    public static final int         REQUEST_PICK_PHOTO    = 1;
    public static final int         REQUEST_PICK_IMAGE    = 1;
    public static final int         REQUEST_CAPTURE_PHOTO = 2;
    /**
     * Both the camera and the gallery paths end at the preview screen under this code, and its
     * result is sent as a file.
     */
    public static final int         REQUEST_PREVIEW_PHOTO = 4;
    public static final int         REQUEST_GROUP_INFO    = 7;   // 请求群信息
    public static final int         REQUEST_RECORD_VIDEO  = 8;   // 录制视频

    /**
     * Values of the chatType extra; setupViews sets up any value other than CHAT_TYPE_C2C as a
     * group.
     */
    public static int               CHAT_TYPE_C2C         = 0;
    public static int               CHAT_TYPE_GROUP       = 1;

    /**
     * These views are filled by ButterKnife.bind in onCreate, so they are null before that call.
     */
    @BindView(R.id.chat_input_view)
    ChatInputView                   chatInputView;

    @BindView(R.id.chat_list_view)
    ListView                        listView;

    @BindView(R.id.chat_voice_view)
    ChatVoiceView                   chatVoiceView;

    @BindView(R.id.new_message_notify)
    TextView                        messageNotifyLabel;

    /**
     * Pull-down container around the list; pulling it requests an older page, and showMessages or
     * onLoadFailed ends the refresh.
     */
    @BindView(R.id.chat_ptr_circle_frame)
    PtrCircleFrameLayout            ptrFrameLayout;

    private InputMethodManager      inputMethodManager;
    // 会话类型, 0 ~ C2C 聊天, 1 ~ 群聊天
    private int                     chatType;
    // 好友标识或群组标识
    private String                  peerId;
    // 群组名称
    private String                  groupName;
    /**
     * Conversation handle from TIMManager for peerId; showMessages passes it the read message.
     */
    private TIMConversation         conversation;

    /**
     * Backing list of the adapter, oldest first: showMessages inserts at the head, showNewMessage
     * appends at the tail, and each change is followed by notifyDataSetChanged.
     */
    private List<ChatMessageItem>   messages;
    private ChatMessageAdapter      messageAdapter;
    private ChatMessagePresenter    chatPresenter;

    /**
     * Output location of the last camera capture; takePhoto sets it and onActivityResult reads it
     * when REQUEST_CAPTURE_PHOTO returns.
     */
    private Uri                     cameraImageUri;

    private ClipboardManager        clipboardManager;

    private final int               pageSize              = 20;

    /**
     * 群成员列表
     */
    private List<Buddy>             groupMembers          = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Binds the @BindView fields; setupViews reads them right after, so this call must come
        // first.
        ButterKnife.bind(this);

        // 初始化视图
        setupViews();

        // 加载历史消息; a group first loads its info and members (GROUP_INFO), and that chain loads the history
        if (chatType == CHAT_TYPE_GROUP) {
            startAsyncTask(TaskFlags.GROUP_INFO);
        } else {
            // One-to-one chats have no member data to fetch, so history loads at once.
            chatPresenter.loadMessages();
        }
    }

    /**
     * 初始化视图
     */
    protected void setupViews() {
        // Gives the input view this activity as its ChatView, and routes its edit events to the
        // voice view's listener.
        chatInputView.setChatView(this);
        chatInputView.setOnChatEditViewListener(this.chatVoiceView.chatEditViewListener);
        inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        // 获取会话类型
        chatType = getIntent().getIntExtra("chatType", CHAT_TYPE_C2C);
        // Peer id, title and conversation type come from the extras that startChat sets.
        if (chatType == CHAT_TYPE_C2C) {
            peerId = getIntent().getStringExtra("userName");
            setTitle(getIntent().getStringExtra(REAL_NAME_EXTRA));
            conversation = TIMManager.getInstance()
                    .getConversation(TIMConversationType.C2C, peerId);
            chatPresenter = new ChatMessagePresenter(this, peerId, TIMConversationType.C2C);
        } else {
            peerId = getIntent().getStringExtra("groupID");
            groupName = getIntent().getStringExtra("groupName");
            conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group,
                    peerId);
            setTitle(groupName);
            chatPresenter = new ChatMessagePresenter(this, peerId, TIMConversationType.Group);
        }

        // A blank 10dp footer keeps the last message off the bottom edge of the list.
        View view = new View(this);
        view.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(this, 10.0F)));
        listView.addFooterView(view);

        messages = new ArrayList<>();
        messageAdapter = new ChatMessageAdapter(this, R.layout.chat_item, messages);
        // 复制、删除消息
        messageAdapter.setItemListener(new ChatMessageAdapter.ChatMessageItemListener() {

            @Override
            public void onCopy(ChatMessageItem item, int position) {
                // Copies the text of the message's first element to the clipboard.
                TIMTextElem textElement = (TIMTextElem) (item.getMessage().getElement(0));
                if (null != textElement) {
                    clipboardManager.setText(textElement.getText());
                    makeToast("已复制到剪切板");
                }
            }

            @Override
            public void onDelete(final ChatMessageItem item, final int position) {
                ConfirmDialog dialog = new ConfirmDialog(ChatActivity.this, "是否删除这条消息",
                        new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                TIMMessage message = item.getMessage();
                                // The list entry is removed only when the SDK removal reports
                                // success; the adapter is refreshed either way, and the list moves
                                // to the row above the deleted position.
                                if (message.remove()) {
                                    messages.remove(position);
                                    Log.d(TAG, "delete msg succ:" + message.getSender() + ":"
                                            + message.getMsgId());
                                } else {
                                    Log.e(TAG, "delete msg error:" + message.getSender() + ":"
                                            + message.getMsgId());
                                }
                                messageAdapter.notifyDataSetChanged();
                                listView.requestFocusFromTouch();
                                listView.setSelection(position - 1);
                            }
                        });
                dialog.show();
            }
        });

        listView.setAdapter(messageAdapter);
        // TRANSCRIPT_MODE_NORMAL scrolls to new rows only when the list is already showing its
        // bottom.
        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);

        // 触摸列表时隐藏键盘
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                chatInputView.collapse();
                // Returning false leaves the touch to the list, so scrolling and item clicks still
                // work.
                return false;
            }
        });

        // 支持拉动刷新
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The oldest loaded message, at index 0, anchors the page request; it is null when
                // nothing is loaded yet.
                chatPresenter.loadMoreMessages(
                        messages.size() > 0 ? messages.get(0).getMessage() : null);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // C2C不需要处理
        if (chatType == CHAT_TYPE_GROUP) {
            // The title follows the cached group entry if one exists, with the ring icon when
            // messages arrive without notification; without a cache entry the current title stays.
            GroupInfo group = GroupCache.getInstance().getGroupInfo(peerId);
            if (null != group) {
                if (group.getMessageOpt() == TIMGroupReceiveMessageOpt.ReceiveNotNotify) {
                    setTitleWithRingIcon(group.getGroupName());
                } else {
                    setTitle(group.getGroupName());
                }
            }
        }
    }

    /**
     * Shows a group title with the chat_ring_icon drawable after it; does nothing for one-to-one
     * chats.
     */
    public void setTitleWithRingIcon(CharSequence title) {
        // C2C不需要处理
        if (chatType == CHAT_TYPE_GROUP) {
            Drawable drawable = getResources().getDrawable(R.drawable.chat_ring_icon);
            // ImageSpan draws the drawable within its bounds, so they are set to its intrinsic
            // size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // The span replaces the three appended spaces: for a 4-character title the text is 7
            // long, and the icon covers characters 4 to 7.
            ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
            // 生成文本
            SpannableString content = new SpannableString(title + "   ");
            // 替换文字
            content.setSpan(span, content.length() - 3, content.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            setTitle(content);
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // The keyboard is hidden only when the window's soft input mode is not the hidden state
        // and some view has focus, because the hide call needs that view's window token.
        if ((getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                && (getCurrentFocus() != null)) {
            // 隐藏软键盘
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private String getImagePathFromIntent(Intent data) {
        // When the result carries no URI, the bitmap in the "data" extra is stored in MediaStore,
        // and the URI it gets there is used instead.
        Uri originalUri = data.getData();
        if (originalUri == null) {
            Bundle extras = data.getExtras();
            Bitmap bitmap = (Bitmap) extras.get("data");
            ContentResolver contentResolver = getContentResolver();
            originalUri = Uri.parse(
                    MediaStore.Images.Media.insertImage(contentResolver, bitmap, null, null));
        }

        Cursor cursor = null;
        try {
            String[] projection = { MediaStore.Images.Media.DATA };

            ContentResolver contentResolver = getContentResolver();
            // Reads the file path from the MediaStore DATA column of the first row; any failure
            // here is logged and returns null, and the cursor is closed in both cases.
            cursor = contentResolver.query(originalUri, projection, null, null, null);

            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(columnIndex);
            return path;
        } catch (Exception e) {
            Log.e(TAG, "FOR_SELECT_PHOTO Exception:" + e.toString());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results reach the capture, preview and pick branches.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAPTURE_PHOTO) {
                // Without a capture URI there is no file to preview.
                if (cameraImageUri == null) {
                    return;
                }

                // 预览并发送图片
                Intent intent = new Intent(this, PhotoPreviewActivity.class);
                // The preview screen receives the file path, not the URI, the same as in the pick
                // branch.
                intent.putExtra("photo_url", cameraImageUri.getPath());
                startActivityForResult(intent, REQUEST_PREVIEW_PHOTO);
            } else if (requestCode == REQUEST_PREVIEW_PHOTO) {
                if (data != null) {
                    // The preview screen returns the chosen path in the filePath extra; sendFile
                    // checks it for existence and size.
                    String filePath = data.getStringExtra("filePath");
                    sendFile(filePath);
                }
            } else if (requestCode == REQUEST_PICK_PHOTO) {
                String selectedImageFilePath = getImagePathFromIntent(data);
                if (selectedImageFilePath != null) {
                    Intent intent = new Intent(this, PhotoPreviewActivity.class);
                    intent.putExtra("photo_url", selectedImageFilePath);
                    startActivityForResult(intent, REQUEST_PREVIEW_PHOTO);
                }
            }
        }

        // Group info and video results are checked whatever the resultCode is; a video is sent
        // only when the resultCode is RESULT_FIRST_USER.
        if (requestCode == REQUEST_GROUP_INFO) {
            if (data != null) {
                // 有清除所有聊天记录的要求，则清除之
                boolean clearMessage = data.getBooleanExtra(
                        "result_delete_all_message", false);
                // Empties the list, refreshes the adapter, then asks the presenter to load the
                // messages again.
                if (clearMessage) {
                    messages.clear();
                    messageAdapter.notifyDataSetChanged();
                    chatPresenter.loadMessages();
                }
            }
        } else if (requestCode == REQUEST_RECORD_VIDEO && resultCode == RESULT_FIRST_USER) {
            if (data == null) {
                return;
            }
            // 发送视频消息
            ChatMessageItem item = new VideoMessageItem(data);
            // The video item is built from the returned intent and sent like any other item.
            chatPresenter.sendMessage(item.getMessage());
        }
    }

    /**
     * Sends a previewed file after checking it; a null path does nothing.
     */
    private void sendFile(String filePath) {
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                long length = file.length();
                // The limit is 10 * 1024 * 1024 = 10485760 bytes; a file of exactly that size is
                // still sent, and one byte more shows chat_file_too_large.
                if (length > 10 * 1024 * 1024L) {
                    makeToast(R.string.chat_file_too_large);
                } else {
                    ChatMessageItem item = new FileMessageItem(filePath);
                    chatPresenter.sendMessage(item.getMessage());
                }
            } else {
                makeToast(R.string.chat_file_not_exist);
            }
        }
    }

    /**
     * Builds a suffix of an underscore, eight date digits, an underscore and six time digits, in
     * the default time zone and locale; java.sql.Date works here because it extends
     * java.util.Date.
     */
    private String buildTimestampSuffix() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("_yyyyMMdd_HHmmss");
        return dateFormat.format(date);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 暂停会话处理
        chatPresenter.pause();
        if (chatInputView != null) {
            chatInputView.pause();
        }
    }

    @Override
    public void onDestroy() {
        // Destroys the presenter before the base class runs its own teardown.
        chatPresenter.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        chatType = getIntent().getIntExtra("chatType", CHAT_TYPE_C2C);
        // chatType is read again from the intent here and gives the same value that setupViews
        // stored; both branches inflate menu_chat_group.
        if (chatType == CHAT_TYPE_C2C) {
            getMenuInflater().inflate(R.menu.menu_chat_group, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_chat_group, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean handled = true;
        int menuId = item.getItemId();
        if (menuId == R.id.action_chat_delete_msg) {
            // 批量删除聊天内容
            ConfirmDialog dialog = new ConfirmDialog(ChatActivity.this, "确定批量删除所有消息吗？",
                    new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Deletes the conversation and its local messages for the current
                            // peer, then closes this screen.
                            if (chatType == CHAT_TYPE_C2C) {
                                TIMManager.getInstance().deleteConversationAndLocalMsgs(
                                        TIMConversationType.C2C, peerId);
                            } else if (chatType == CHAT_TYPE_GROUP) {
                                TIMManager.getInstance().deleteConversationAndLocalMsgs(
                                        TIMConversationType.Group, peerId);
                            }
                            finish();
                        }
                    });
            dialog.show();
        } else if (menuId == R.id.action_chat_add) {

            chatType = getIntent().getIntExtra("chatType", CHAT_TYPE_C2C);
            if (chatType == CHAT_TYPE_C2C) {
                List<Buddy> selected = new ArrayList<>();

                // The peer goes to the member picker twice, as a Buddy from Realm if one is found
                // and as a username; the DAO is closed straight after the lookup.
                BuddyDao buddyDao = new BuddyDao(Realm.getDefaultInstance());
                Buddy buddy = buddyDao.findBuddy(peerId);
                buddyDao.close();
                if (null != buddy) {
                    selected.add(buddy);
                }

                List<String> usernames = new ArrayList<>();
                if (!TextUtils.isEmpty(peerId)) {
                    usernames.add(peerId);
                }
                // 创建聊天群
                ChooseGroupMemberActivity.start(this, usernames, selected);
            } else if (chatType == CHAT_TYPE_GROUP) {
                // 打开群信息
                peerId = getIntent().getStringExtra("groupID");
                // The group id and name are read again from the intent; GroupInfoActivity returns
                // through REQUEST_GROUP_INFO, where the delete-all flag clears and reloads the
                // list.
                groupName = getIntent().getStringExtra("groupName");
                GroupInfoActivity.startForResult(this, REQUEST_GROUP_INFO, peerId, groupName);
            }
        } else {
            // Unknown ids fall through to the base class; the two handled ids return true.
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /*
     * 单聊、群聊启动聊天界面
     */
    public static void startChat(Activity activity, boolean isGroup, String conversationId,
            String chatName, boolean restart) {
        // Writes the extras that setupViews reads: chatType plus either groupID and groupName, or
        // userName and REAL_NAME_EXTRA. restart adds FLAG_ACTIVITY_CLEAR_TOP, so any activities
        // above an existing ChatActivity in the task are cleared.
        Intent intent = new Intent(activity, ChatActivity.class);
        if (restart) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (isGroup) {
            intent.putExtra("chatType", CHAT_TYPE_GROUP);
            intent.putExtra("groupID", conversationId);
            intent.putExtra("groupName", chatName);
        } else {
            intent.putExtra("chatType", CHAT_TYPE_C2C);
            intent.putExtra("userName", conversationId);
            intent.putExtra(REAL_NAME_EXTRA, chatName);
        }
        activity.startActivity(intent);
    }

    // ====================== ChatView start ===========================
    // region
    @Override
    public void sendText(String text) {
        if (text.length() == 0) {
            return;
        }
        if (text.length() > 0) {
            try {
                // The limit counts UTF-8 bytes: 1024 ASCII letters pass, while 400 characters of 3
                // bytes each make 1200 bytes and are refused.
                if (text.getBytes("utf8").length > 1024) {
                    makeToast("消息太长，最多1024个字符");
                    return;
                }
            } catch (Exception e) {
                // An encoding failure only prints the stack trace and drops the text.
                e.printStackTrace();
                return;
            }

            // 发送文本消息
            ChatMessageItem item = new TextMessageItem(text);
            chatPresenter.sendMessage(item.getMessage());
        }
    }

    /**
     * 发送语音消息
     */
    @Override
    public void sendVoice(String filePath, long duration) {
        // A voice item carries the duration and recorded file path given by the caller.
        ChatMessageItem item = new VoiceMessageItem(duration, filePath);
        chatPresenter.sendMessage(item.getMessage());
    }

    @Override
    public void takePhoto() {

        // 检测并获取CAMERA权限
        checkPermissions(new String[] { Manifest.permission.CAMERA }, new PermissionCallback() {
            @Override
            public void onGranted() {
                // Capture needs mounted external storage and an app that handles
                // ACTION_IMAGE_CAPTURE; if either is missing nothing starts, and only the storage
                // case shows a toast.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    try {
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            File file = MediaFileUtils.createFile(MediaFileUtils.MediaType.IMG);
                            if (null != file) {
                                // If no file is created, cameraImageUri keeps its earlier value,
                                // and onActivityResult tests that value for null.
                                cameraImageUri = Uri.fromFile(file);
                            }

                            // 启动相机
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                            startActivityForResult(intent, REQUEST_CAPTURE_PHOTO);
                        }
                    } catch (Exception e) {
                        // Any exception while preparing or launching the camera shows its text in
                        // a long toast.
                        Toast.makeText(getApplicationContext(),
                                "启动失败：" + e.toString(),
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    makeToast("sd卡不存在");
                }
            }

            @Override
            public void onDenied() {
                makeToast("权限已被拒绝,请在设置-应用-权限中打开");
            }
        });
    }

    @Override
    public void pickImage() {
        // Picks from external images; the result arrives as REQUEST_PICK_PHOTO and goes through
        // getImagePathFromIntent.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    @Override
    public void recordVideo() {
        // 请求相机和录制权限
        checkPermissions(new String[] { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO },
                new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // 启动录视频界面
                        Intent intent = new Intent(ChatActivity.this, NewVideoAcitivty.class);
                        startActivityForResult(intent, REQUEST_RECORD_VIDEO);
                    }

                    @Override
                    public void onDenied() {
                        makeToast("权限已被拒绝,请在设置-应用-权限中打开");
                    }
                });
    }

    @Override
    public void showNewMessage(TIMMessage message) {
        // A null message only refreshes the adapter and leaves the list unchanged.
        if (message == null) {
            messageAdapter.notifyDataSetChanged();
            return;
        }

        // Messages the factory cannot turn into an item are skipped.
        ChatMessageItem item = MessageItemFactory.create(message);
        // Each new item is linked to the message of the current last item, or to null when it is
        // the first in the list.
        if (null != item) {
            // 刷新消息列表
            if (messages.size() == 0) {
                item.setPreviousMessage(null);
            } else {
                item.setPreviousMessage(messages.get(messages.size() - 1).getMessage());
            }
            messages.add(item);

            messageAdapter.notifyDataSetChanged();
            // 滚动到当前显示位置
            listView.setSelection(messageAdapter.getCount() - 1);
        }
    }

    @Override
    public void showMessages(List<TIMMessage> timMessages) {
        // The batch's first message is passed to setReadMessage before any filtering.
        if (timMessages.size() > 0) {
            conversation.setReadMessage(timMessages.get(0));
        }

        int validCount = 0;

        // Each entry is inserted at index 0 in turn, so the batch lands reversed at the head: with
        // list [X] and batch [A, B, C] the result is [C, B, A, X], and X, A and B take A, B and C
        // as their previous messages.
        for (int i = 0; i < timMessages.size(); i++) {
            // 必须判断一次消息是否有效
            ChatMessageItem item = MessageItemFactory.create(timMessages.get(i));
            // Entries without a first element, or already marked HasDeleted, are dropped and not
            // counted.
            if (null != item && timMessages.get(i).getElement(0) != null
                    && timMessages.get(i).status() != TIMMessageStatus.HasDeleted) {
                validCount++;
                // 添加到队列头部; the row it goes above (the former head) now follows this message
                if (messages.size() > 0) {
                    messages.get(0).setPreviousMessage(timMessages.get(i));
                }
                messages.add(0, item);
            }
        }
        messageAdapter.notifyDataSetChanged();
        // Selecting validCount puts the row that headed the list before this batch at the top; in
        // the example above, X moves from position 0 to 3.
        listView.setSelection(validCount);
        LogUtils.e("dev", " ----- showMessage------");
        // Ends the pull-down refresh started in onRefreshBegin.
        ptrFrameLayout.refreshComplete();
    }

    @Override
    public void clearMessages() {
        // Empties the list only; the adapter is not notified here.
        messages.clear();
    }

    @Override
    public void onLoadFailed(int errCode, String errDesc) {
        // Stops the refresh indicator so a failed page load does not leave it spinning.
        ptrFrameLayout.refreshComplete();
    }

    @Override
    public void onDraftUpdated(TIMMessageDraft draft) {
    }

    /**
     * Sent messages go through showNewMessage, so they get the same previous-message link and
     * scroll.
     */
    @Override
    public void onMessageSent(TIMMessage msg) {
        // 显示已发送的消息
        showNewMessage(msg);
    }

    @Override
    public void onSendFailed(int code, String desc) {
    }

    @Override
    public void onKeyboardHideRequested() {
        hideKeyboard();
    }
    // endregion
    // ====================== ChatView end ===========================

    // ====================== AsyncTask start ========================
    // region
    @Override
    public Object onAsyncTaskCall(int taskFlag, Object... objectArgs) {
        // Runs the loader for a task flag; GROUP_MEMBERS takes the group id that
        // onAsyncTaskSuccess passes as the first argument, and any other flag goes to the base
        // class.
        if (taskFlag == TaskFlags.GROUP_INFO) {
            return new GroupDataLoader().getGroupInfo("", peerId);
        } else if (taskFlag == TaskFlags.GROUP_MEMBERS) {
            return new GroupDataLoader().loadGroupMembers((String) objectArgs[0]);
        }
        return super.onAsyncTaskCall(taskFlag, objectArgs);
    }

    @Override
    public void onAsyncTaskSuccess(final YohooTaskResult result) {
        super.onAsyncTaskSuccess(result);
        if (result.taskFlag == TaskFlags.GROUP_INFO) {
            // A null result skips member saving and goes straight to loading messages.
            final GroupInfo groupInfo = (GroupInfo) result.getData();
            if (groupInfo != null) {
                // Members are saved to Realm and added to groupMembers, and the group is cached
                // before the title is set; a null member list skips all of these, but the member
                // task still starts.
                if (groupInfo.getMembers() != null) {
                    // 保存联系人信息
                    BuddyDao buddyDao = new BuddyDao(Realm.getDefaultInstance());
                    buddyDao.saveBuddies(groupInfo.getMembers());
                    buddyDao.close();

                    groupMembers.addAll(groupInfo.getMembers());

                    GroupCache.getInstance().putGroup(groupInfo);
                    // 设置标题
                    if (groupInfo.getMessageOpt() == TIMGroupReceiveMessageOpt.ReceiveNotNotify) {
                        setTitleWithRingIcon(groupInfo.getGroupName());
                    } else {
                        setTitle(groupInfo.getGroupName());
                    }
                }

                // The member task and the self-info request run independently; messages load from
                // the member task's outcome, not from the self-info reply.
                startAsyncTask(TaskFlags.GROUP_MEMBERS, groupInfo.getId());
                TIMGroupManager.getInstance().getSelfInfo(peerId, new TIMValueCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        TIMGroupSelfInfo selfInfo = (TIMGroupSelfInfo) data;
                        applySelfInfo(selfInfo);
                    }

                    @Override
                    public void onError(int code, String desc) {

                    }

                    private void applySelfInfo(TIMGroupSelfInfo selfInfo) {

                        // Only ReceiveNotNotify changes the title here; the option is still
                        // written into the cached group, when one exists, so onResume shows it
                        // later.
                        TIMGroupReceiveMessageOpt opt = selfInfo.getRecvOpt();
                        if (opt == TIMGroupReceiveMessageOpt.NotReceive) {
                        } else if (opt == TIMGroupReceiveMessageOpt.ReceiveAndNotify) {
                        } else if (opt == TIMGroupReceiveMessageOpt.ReceiveNotNotify) {
                            setTitleWithRingIcon(groupInfo.getGroupName());
                        }

                        //更新缓存
                        GroupInfo cacheGroup = GroupCache.getInstance().getGroupInfo(peerId);
                        if (null != cacheGroup) {
                            cacheGroup.setMessageOpt(opt);
                        }

                    }
                });
            } else {
                chatPresenter.loadMessages();
            }
        } else if (result.taskFlag == TaskFlags.GROUP_MEMBERS) {
            // Members are saved to Realm on an IO thread, and messages are then loaded on the main
            // thread once the save completes.
            Observable.create(new Observable.OnSubscribe<Void>() {
                @Override
                public void call(Subscriber<? super Void> subscriber) {
                    List<Buddy> source = (List<Buddy>) result.getData();
                    BuddyDao buddyDao = new BuddyDao(Realm.getDefaultInstance());
                    buddyDao.saveBuddies(source);
                    buddyDao.close();
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Void>() {
                @Override
                public void onCompleted() {
                    chatPresenter.loadMessages();
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Void o) {
                }
            });
        }
    }

    @Override
    public void onAsyncTaskException(YohooTaskResult result) {
        super.onAsyncTaskException(result);
        // A failed group-info or member task still loads the history, so the chat opens without
        // group data.
        if (result.taskFlag == TaskFlags.GROUP_INFO) {
            chatPresenter.loadMessages();
        } else if (result.taskFlag == TaskFlags.GROUP_MEMBERS) {
            chatPresenter.loadMessages();
        }
    }
    // endregion
    // ====================== AsyncTask   end ========================
}
