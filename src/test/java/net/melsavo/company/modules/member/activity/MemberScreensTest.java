/*
 * Drives the member profile screens under Robolectric against the test backend: EditActivity in
 * gender mode, EditNickNameActivity, ForgetPasswordActivity followed by LoginActivity, and
 * HobbyTagActivity. Each test waits for sign-in first and restores the backend afterwards, because
 * the password test changes the stored password. Title bar actions are found by their text with a
 * depth-first search from the window's decor view. Tag lists are read from TagGroup children,
 * skipping the input box.
 */
package net.melsavo.company.modules.member.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.melsavo.company.R;
import net.melsavo.company.TestSupport;
import net.melsavo.company.bases.AppContext;
import net.melsavo.company.widgets.TagGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member's profile screens: gender, nickname, forgotten password, hobby tags. */
@RunWith(RobolectricTestRunner.class)
public class MemberScreensTest {
    /**
     * The current test's server, read by the password test for the code it stored and edited to
     * add a second member.
     */
    private BackendServer server;

    @BeforeClass
    public static void up() {
        TestSupport.backend();
    }

    @Before
    public void signIn() {
        server = TestSupport.backend();
        // Sign-in is asynchronous, so each test waits for the current user.
        TestSupport.waitFor(() -> AppContext.getInstance().getCurrentUser() != null);
    }

    /** The next test's app signs in with the seeded password. */
    @After
    public void restoreData() {
        TestSupport.backend();
    }

    /** The view showing that text, searched from the root (title bar actions included). */
    private static View withText(View view, String text) {
        // Searches depth-first in child order and returns the first TextView whose text equals the
        // given one, or null if none does.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void tapAction(Activity a, String text) {
        // A missing text yields null here and a NullPointerException on the click, which fails the
        // test.
        withText(a.getWindow().getDecorView(), text).performClick();
    }

    private static List<String> tags(TagGroup group) {
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A TagGroup's EditText child is where a new tag is typed, not a tag, so it is left
            // out.
            if (!(child instanceof EditText)) tags.add(((TextView) child).getText().toString());
        }
        return tags;
    }

    @Test
    public void genderTicksTheGivenOneAndReturnsTheTappedOne() {
        // "setting_intent_key" selects gender mode, and the current gender is passed as text under
        // the gender key.
        Intent intent = new Intent().putExtra("setting_intent_key", "setting_gender_intent_key")
                .putExtra("setting_gender_intent_key", "女");
        EditActivity a = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // The given "女" ticks the female image and hides the male one.
        assertEquals("修改性别", a.getTitle().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.female_img).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.male_img).getVisibility());
        a.findViewById(R.id.male_layout).performClick();
        // Butter Knife's click debounce is static and re-enabled by a posted message: run it, or later tests' taps are dropped.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.male_img).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.female_img).getVisibility());
        // Done returns the chosen gender as a code: a tap on male returns "1".
        tapAction(a, "完成");
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("1", shadowOf(a).getResultIntent().getStringExtra("setting_gender_intent_key"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void genderDoneWithoutATapReturnsTheGivenOne() {
        Intent intent = new Intent().putExtra("setting_intent_key", "setting_gender_intent_key")
                .putExtra("setting_gender_intent_key", "女");
        EditActivity a = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        tapAction(a, "完成");
        // With no tap, the given "女" comes back as "2".
        assertEquals("2", shadowOf(a).getResultIntent().getStringExtra("setting_gender_intent_key"));
    }

    @Test
    public void nicknameIsPrefilledClearedAndRequired() {
        Intent intent = new Intent().putExtra("setting_nickname_intent_key", "小张");
        EditNickNameActivity a = Robolectric.buildActivity(EditNickNameActivity.class, intent).setup().get();
        EditText name = (EditText) a.findViewById(R.id.edit_nick_name_text);
        assertEquals("小张", name.getText().toString());
        // The cursor sits after the two prefilled characters.
        assertEquals(2, name.getSelectionStart());
        // Clearing empties the field and hides the clear button, which shows again once text is
        // typed.
        a.findViewById(R.id.edit_nick_name_clear).performClick();
        assertEquals("", name.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.edit_nick_name_clear).getVisibility());
        tapAction(a, "确定");
        // An empty name is refused with a toast, and the screen stays open.
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        name.setText("阿张");
        assertEquals(View.VISIBLE, a.findViewById(R.id.edit_nick_name_clear).getVisibility());
        tapAction(a, "确定");
        // The new name comes back under the key the old one was passed in.
        assertEquals("阿张", shadowOf(a).getResultIntent().getStringExtra("setting_nickname_intent_key"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeSentToTheMobile() {
        ForgetPasswordActivity a = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        EditText mobile = (EditText) a.findViewById(R.id.username_edit);
        EditText code = (EditText) a.findViewById(R.id.verify_code_edit);
        EditText password = (EditText) a.findViewById(R.id.new_password_edit);
        Button getCode = (Button) a.findViewById(R.id.get_verify_btn);
        ImageView show = (ImageView) a.findViewById(R.id.show_password_btn);

        // Empty and seven-digit numbers are refused with a toast.
        getCode.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        mobile.setText("1380013");
        getCode.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        mobile.setText("13800138000");
        getCode.performClick();
        // The code request is asynchronous, and the toast confirms it was sent.
        TestSupport.waitFor(() -> "验证码已发送至短信".equals(ShadowToast.getTextOfLatestToast()));
        // The button counts down from 60 while disabled. After 1 second it reads 59, and after 60
        // more the countdown has ended and the button is enabled with its normal text.
        assertEquals("60秒后重新获取", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后重新获取", getCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        show.performClick();
        // 145 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_VISIBLE_PASSWORD (144): the password
        // is visible, and the show icon is set.
        assertEquals(145, password.getInputType());
        assertEquals(R.drawable.ic_show_password, shadowOf(show.getDrawable()).getCreatedFromResId());
        show.performClick();
        // 129 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_PASSWORD (128): the password is
        // masked again.
        assertEquals(129, password.getInputType());

        // With no password, reset reports the empty fields; with a password but no code, it asks
        // for the code.
        a.findViewById(R.id.reset_password_btn).performClick();
        assertEquals("手机号或密码不能为空", ShadowToast.getTextOfLatestToast());
        password.setText("newpass1");
        a.findViewById(R.id.reset_password_btn).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // The code the backend stored for this mobile, read from the friend section's verifyCodes.
        String sent = BackendServer.find(server.section("friend").getAsJsonArray("verifyCodes"), "mobile", "13800138000")
                .get("code").getAsString();
        // Picks a six-digit code different from the one sent, so it is always wrong.
        code.setText("000000".equals(sent) ? "111111" : "000000");
        a.findViewById(R.id.reset_password_btn).performClick();
        TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // the code is good only for the mobile it was sent to
        JsonObject other = new JsonObject();
        other.addProperty("id", "m9");
        other.addProperty("mobile", "13900139000");
        server.data().getAsJsonArray("members").add(other);
        mobile.setText("13900139000");
        code.setText(sent);
        // Clears the earlier toast, so the wait below sees a fresh "验证码错误" rather than the
        // previous one.
        ShadowToast.reset();
        a.findViewById(R.id.reset_password_btn).performClick();
        TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());

        mobile.setText("13800138000");
        // With the right mobile and code, the password is reset, the screen finishes and
        // LoginActivity is started.
        a.findViewById(R.id.reset_password_btn).performClick();
        TestSupport.waitFor(a::isFinishing);
        assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.login_username_edit)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_password_edit)).setText("melsavo123");
        // The seeded password now fails, and the new one signs in as m1.
        login.findViewById(R.id.login_btn).performClick();
        TestSupport.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.login_password_edit)).setText("newpass1");
        login.findViewById(R.id.login_btn).performClick();
        TestSupport.waitFor(login::isFinishing);
        assertEquals("m1", AppContext.getInstance().getCurrentUser().getId());
    }

    @Test
    public void hobbyTagsComeFromTheExtraTheHistoryAndTyping() {
        // One selected tag passed in.
        Intent intent = new Intent().putStringArrayListExtra("setting_hobby_intent_key", new ArrayList<>(Arrays.asList("跑步")));
        HobbyTagActivity a = Robolectric.buildActivity(HobbyTagActivity.class, intent).setup().get();
        TagGroup selected = (TagGroup) a.findViewById(R.id.hobby_taggroup);
        TagGroup history = (TagGroup) a.findViewById(R.id.history_hobby_taggroup);
        assertEquals(Arrays.asList("跑步"), tags(selected));
        // History tags load asynchronously from the backend.
        TestSupport.waitFor(() -> tags(history).size() == 3);
        assertEquals(Arrays.asList("篮球", "摄影", "旅行"), tags(history));

        // Tapping a history tag twice adds it only once.
        withText(history, "摄影").performClick();
        withText(history, "摄影").performClick();
        assertEquals(Arrays.asList("跑步", "摄影"), tags(selected));
        ((EditText) selected.getChildAt(selected.getChildCount() - 1)).setText("读书");
        // Text left in the trailing input box becomes a tag when the surrounding layout is tapped,
        // and it is added to the history as well.
        a.findViewById(R.id.hobby_layout).performClick();
        assertEquals(Arrays.asList("篮球", "摄影", "旅行", "读书"), tags(history));

        // Finish returns the selected tags in order, the passed one first.
        shadowOf(a).clickMenuItem(R.id.action_finish);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(Arrays.asList("跑步", "摄影", "读书"),
                shadowOf(a).getResultIntent().getStringArrayListExtra("setting_hobby_intent_key"));
    }
}
