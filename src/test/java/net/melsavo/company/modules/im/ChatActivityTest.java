/*
 * Drives ChatActivity under Robolectric against the backend that TestSupport starts and the
 * TIMManager conversations. It checks history paging, sending and receiving text, the long-press
 * and menu actions, media sent through the photo, voice and video screens, and a group chat's
 * title and clearing. Incoming messages are injected with receive, either before or after the
 * screen opens. open builds the launch intent the way each chat type expects, and rows reads the
 * list's adapter from behind its header wrapper. Each test starts from a fresh backend and a reset
 * TIMManager, so conversations and drafts never carry over between tests.
 */
package net.melsavo.company.modules.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMTextElem;

import net.melsavo.company.R;
import net.melsavo.company.TestSupport;
import net.melsavo.company.bases.AppContext;
import net.melsavo.company.modules.im.activity.ChatActivity;
import net.melsavo.company.modules.im.activity.ChooseGroupMemberActivity;
import net.melsavo.company.modules.im.activity.GroupInfoActivity;
import net.melsavo.company.modules.im.activity.NewVideoAcitivty;
import net.melsavo.company.modules.im.activity.PhotoPreviewActivity;
import net.melsavo.company.modules.im.adapter.ChatMessageAdapter;
import net.melsavo.company.modules.im.bases.GroupCache;
import net.melsavo.company.modules.im.model.TextMessageItem;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    /**
     * The peer of every C2C chat here, and the sender that receive gives every injected message,
     * group ones included.
     */
    private static final String PEER = "im_p1";

    @BeforeClass
    public static void up() {
        TestSupport.backend();
    }

    @Before
    public void setUp() {
        // Runs before every test as well as once per class, so each test starts from the backend's
        // seeded state again.
        TestSupport.backend();
        // Clears the conversations held by the TIMManager singleton; without it, messages received
        // in one test would appear in the next test's chat screen.
        TIMManager.getInstance().reset();
    }

    /**
     * Wraps the text the way the app builds a text message, stamps it with the given time and
     * delivers it into the conversation of that type and peer. If a chat screen for that
     * conversation is already open, the message shows up live, as the send test checks.
     */
    private static TIMMessage receive(TIMConversationType type, String peer, String text, long time) {
        TIMMessage message = new TextMessageItem(text).getMessage();
        message.setTimestamp(time);
        return TIMManager.getInstance().receive(type, peer, PEER, message);
    }

    /** The chat as ContactActivity opens it (C2C) or startChat does (group). */
    private static ChatActivity open(boolean group, String id, String name) {
        // C2C chats carry the peer in "userName" and its display name under REAL_NAME_EXTRA; group
        // chats carry "groupID" and "groupName". setup() runs create, start and resume, so the
        // views and the first page exist on return.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("chatType", group ? ChatActivity.CHAT_TYPE_GROUP : ChatActivity.CHAT_TYPE_C2C);
        intent.putExtra(group ? "groupID" : "userName", id);
        intent.putExtra(group ? "groupName" : ChatActivity.REAL_NAME_EXTRA, name);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    private static ChatMessageAdapter rows(Activity chat) {
        ListView list = (ListView) chat.findViewById(R.id.chat_list_view);
        // The list has a header, so getAdapter returns a HeaderViewListAdapter; the
        // ChatMessageAdapter is the wrapped adapter, and positions passed to it exclude the
        // header.
        return (ChatMessageAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static void longPress(Activity chat, int position, int action) {
        // Builds the row's view fresh from the adapter, so rows that are not laid out still work.
        // The long click opens an item dialog whose options are then clicked by index: below, 0
        // copies and 1 deletes.
        rows(chat).getView(position, null, (ListView) chat.findViewById(R.id.chat_list_view))
                .findViewById(R.id.chat_item_content).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
    }

    private static void confirm() {
        // Presses the confirm button of the most recently shown dialog, which deleting and
        // clearing ask for before acting.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
    }

    private static void type(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_input_edit)).setText(text);
        // Sends through the button rather than calling the activity, so the screen's own checks on
        // empty and over-long text run.
        chat.findViewById(R.id.chat_input_send).performClick();
    }

    @Test
    public void historyPagesAndOlderMessagesLinkToTheirNeighbours() {
        // 25 messages one minute (60) apart: m0 at 1000000 through m24 at 1001440.
        for (int i = 0; i < 25; i++) receive(TIMConversationType.C2C, PEER, "m" + i, 1000000 + i * 60);
        ChatActivity chat = open(false, PEER, "李四");
        assertEquals("李四", chat.getTitle().toString());
        // The first page holds the newest 20, m5 to m24, so the top row is m5, and as the first
        // row it shows its time.
        assertEquals(20, rows(chat).getCount());
        assertEquals("m5", rows(chat).getItem(0).getSummary());
        assertTrue(rows(chat).getItem(0).isShowTime());

        // The pull gesture's end: the frame hands the refresh to its handler (its animation never ends in the test).
        PtrFrameLayout frame = (PtrFrameLayout) chat.findViewById(R.id.chat_ptr_circle_frame);
        TestSupport.pull(frame);
        // The pull loads the five older messages, m0 to m4, ahead of the rest, making 25 rows.
        TestSupport.waitFor(() -> rows(chat).getCount() == 25);
        assertEquals("m0", rows(chat).getItem(0).getSummary());
        // The former top row now follows m4, a minute earlier: no time of its own.
        assertEquals("m5", rows(chat).getItem(5).getSummary());
        assertFalse(rows(chat).getItem(5).isShowTime());
    }

    @Test
    public void sendsTextAndShowsMessagesFromThePeer() {
        // A draft saved on the conversation before the screen opens; after a send it must be gone,
        // as the last assertion of this block checks.
        TIMMessageDraft draft = new TIMMessageDraft();
        draft.addElem(new TIMTextElem());
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, PEER).setDraft(draft);
        ChatActivity chat = open(false, PEER, "李四");
        // An empty send adds no row.
        type(chat, "");
        assertEquals(0, rows(chat).getCount());
        StringBuilder longText = new StringBuilder();
        // The limit falls between 341 and 342 copies of this character. In UTF-8 each copy takes
        // three bytes, so 342 make 1026 bytes and 341 make 1023, against the 1024 the toast names.
        for (int i = 0; i < 342; i++) longText.append('长');
        type(chat, longText.toString());
        assertEquals("消息太长，最多1024个字符", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(chat).getCount());
        // The 341-character text is sent and becomes row 0; "你好" then becomes row 1.
        type(chat, longText.substring(1));
        type(chat, "你好");
        assertEquals(2, rows(chat).getCount());
        assertTrue(rows(chat).getItem(1).getMessage().isSelf());
        assertEquals("你好", rows(chat).getItem(1).getSummary());
        assertNull(TIMManager.getInstance().getConversation(TIMConversationType.C2C, PEER).getDraft());

        // Messages arriving while the screen is open. Only the one for this peer is added, because
        // im_p2 is another conversation, so the count goes from 2 to 3, not 4.
        receive(TIMConversationType.C2C, PEER, "在吗", 0);
        receive(TIMConversationType.C2C, "im_p2", "别处", 0);
        assertEquals(3, rows(chat).getCount());
        assertEquals("在吗", rows(chat).getItem(2).getSummary());
        assertFalse(rows(chat).getItem(2).getMessage().isSelf());
    }

    @Test
    public void copiesDeletesAndDropsTheConversation() {
        // m0 then m1, so row 1 is m1.
        receive(TIMConversationType.C2C, PEER, "m0", 1000);
        receive(TIMConversationType.C2C, PEER, "m1", 2000);
        ChatActivity chat = open(false, PEER, "李四");
        // Option 0 on row 1 copies its text to the clipboard.
        longPress(chat, 1, 0);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("m1", clipboard.getText().toString());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());

        // Option 1 on row 0 deletes m0 once confirmed, leaving m1 as the only row.
        longPress(chat, 0, 1);
        confirm();
        assertEquals(1, rows(chat).getCount());
        assertEquals("m1", rows(chat).getItem(0).getSummary());

        // "add" starts a discussion that begins with the peer.
        shadowOf(chat).clickMenuItem(R.id.action_chat_add);
        Intent choose = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChooseGroupMemberActivity.class.getName(), choose.getComponent().getClassName());
        assertTrue(choose.getSerializableExtra("usernames_intent_key").toString().contains(PEER));

        // Deleting the whole conversation finishes the screen. Asking TIMManager to delete it
        // again then returns false, showing it is already gone.
        shadowOf(chat).clickMenuItem(R.id.action_chat_delete_msg);
        confirm();
        assertTrue(chat.isFinishing());
        assertFalse(TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, PEER));
    }

    @Test
    public void sendsPhotoVoiceAndVideoThroughTheirScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants camera and microphone permissions, mounts external storage and registers an
        // activity that resolves ACTION_IMAGE_CAPTURE, the state the photo and voice paths run
        // against.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ChatActivity chat = open(false, PEER, "李四");
        ShadowActivity shadow = shadowOf(chat);

        chat.findViewById(R.id.chat_input_more).performClick();
        chat.findViewById(R.id.chat_input_photo).performClick();
        // The capture intent names its output file in EXTRA_OUTPUT. The test writes three bytes
        // there as the photo and returns RESULT_OK with no data, after which the chat starts the
        // preview screen for a result.
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileOutputStream photo = new FileOutputStream(new File(output.getPath()));
        photo.write(new byte[] {1, 2, 3});
        photo.close();
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        Intent preview = shadow.getNextStartedActivityForResult().intent;
        PhotoPreviewActivity previewScreen = Robolectric.buildActivity(PhotoPreviewActivity.class, preview).setup().get();
        previewScreen.findViewById(R.id.photo_preview_send).performClick();
        // The preview's own result is passed back to the chat, which sends the file; its row
        // summary is "[文件]" followed by the file name.
        shadow.receiveResult(preview, shadowOf(previewScreen).getResultCode(), shadowOf(previewScreen).getResultIntent());
        assertEquals("[文件]" + new File(output.getPath()).getName(), rows(chat).getItem(0).getSummary());

        // A preview result naming a file that does not exist is refused with a toast and adds no
        // row; the voice row below is still at position 1.
        shadow.receiveResult(preview, Activity.RESULT_OK, new Intent().putExtra("filePath", "/no/such.jpg"));
        assertEquals(chat.getString(R.string.chat_file_not_exist), ShadowToast.getTextOfLatestToast());

        // The voice button shows the record view. A press and release at the same instant still
        // yields a voice row summarised as one second.
        chat.findViewById(R.id.chat_input_voice).performClick();
        View record = chat.findViewById(R.id.chat_voice_record);
        assertTrue(record.isShown());
        long now = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals("[语音]1\"", rows(chat).getItem(1).getSummary());

        chat.findViewById(R.id.chat_input_more).performClick();
        chat.findViewById(R.id.chat_input_video).performClick();
        // The recorder's result after one record tap is passed back and adds a video row, the
        // third.
        Intent video = shadow.getNextStartedActivityForResult().intent;
        NewVideoAcitivty recorder = Robolectric.buildActivity(NewVideoAcitivty.class, video).setup().get();
        recorder.findViewById(R.id.new_video_record).performClick();
        shadow.receiveResult(video, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        assertEquals(3, rows(chat).getCount());
        assertEquals("[视频]", rows(chat).getItem(2).getSummary());
    }

    @Test
    public void groupChatLoadsTheGroupShowsTheMuteRingAndClearsFromGroupInfo() {
        // The group path needs the signed-in user, which appears only after the app's asynchronous
        // sign-in.
        TestSupport.waitFor(() -> AppContext.getInstance().getCurrentUser() != null);
        // Set before opening, so the screen finds the group in the receive-but-don't-notify state.
        TIMGroupManager.getInstance().setReceiveMessageOpt("@TGS#g1", TIMGroupReceiveMessageOpt.ReceiveNotNotify);
        receive(TIMConversationType.Group, "@TGS#g1", "大家好", 1000);
        ChatActivity chat = open(true, "@TGS#g1", "业主群");
        // Unlike the C2C case, the group's history appears only after waiting.
        TestSupport.waitFor(() -> rows(chat).getCount() == 1);
        assertEquals(TIMGroupReceiveMessageOpt.ReceiveNotNotify,
                GroupCache.getInstance().getGroupInfo("@TGS#g1").getMessageOpt());
        // The title comes from the loaded group info, not from the "业主群" passed in the intent, and
        // carries one ImageSpan for the mute setting.
        Spanned title = (Spanned) chat.getTitle();
        assertTrue(title.toString().startsWith("阳光花园业主群"));
        assertEquals(1, title.getSpans(0, title.length(), ImageSpan.class).length);

        // In a group chat the add action starts GroupInfoActivity for a result instead of the
        // member chooser.
        shadowOf(chat).clickMenuItem(R.id.action_chat_add);
        Intent info = shadowOf(chat).getNextStartedActivityForResult().intent;
        GroupInfoActivity infoScreen = Robolectric.buildActivity(GroupInfoActivity.class, info).setup().get();
        infoScreen.findViewById(R.id.group_info_clear).performClick();
        confirm();
        // The info screen's result carries result_delete_all_message as true after the confirmed
        // clear, and handing it to the chat empties its rows.
        shadowOf(chat).receiveResult(info, shadowOf(infoScreen).getResultCode(), shadowOf(infoScreen).getResultIntent());
        assertTrue(shadowOf(infoScreen).getResultIntent().getBooleanExtra("result_delete_all_message", false));
        assertEquals(0, rows(chat).getCount());
    }
}
