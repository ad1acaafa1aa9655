/*
 * Resets a password using a phone number, a verification code and a new password. Clicks on the
 * get-code, reset and show-password views all go through one listener. Both the code request and
 * the reset check their inputs, then run as background tasks that share onAsyncTaskCall and
 * onAsyncTaskSuccess. The two task ids tell them apart. A code that was sent starts a
 * VerifyCodeController countdown. Its callback shows the seconds on the button and keeps the
 * button disabled, then restores it when the countdown ends. A successful reset opens
 * LoginActivity and closes this screen. The countdown state is saved and restored across
 * recreation and released in onDestroy.
 */
package net.melsavo.company.modules.member.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import net.melsavo.android.lib.ui.YohooTaskResult;
import net.melsavo.android.lib.utils.StringUtils;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.modules.member.service.PasswordResetRepository;
import net.melsavo.company.modules.member.service.PasswordResetRepositoryImpl;
import net.melsavo.company.modules.member.service.VerifyCodeController;

public class ForgetPasswordActivity extends BaseActivity {
    /**
     * These two ids are how onAsyncTaskCall and onAsyncTaskSuccess tell the reset job from the
     * code request.
     */
    private final int resetPasswordTaskId = 1;
    private final int sendCodeTaskId = 2;
    private EditText usernameEdit;
    private EditText newPasswordEdit;
    private EditText verifyCodeEdit;
    private ImageView showPasswordIcon;
    private Button getVerifyCodeButton;
    private PasswordResetRepository repository;
    private String mobile;
    private String password;
    private VerifyCodeController verifyCodeController;
    /**
     * Shared by the three clickable views. It sends each click on by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.get_verify_btn:
                    requestVerifyCode();
                    break;
                case R.id.show_password_btn:
                    // 控制密码显示
                    togglePasswordVisibility();
                    break;
                case R.id.reset_password_btn:
                    hideKeyboard(v);
                    resetPassword();
                    break;
            }
        }
    };
    /**
     * Starts false, so the first tap switches the field to visible text.
     */
    private boolean passwordVisible;
    // 验证码倒计时回调
    private VerifyCodeController.VerifyCodeCallback verifyCodeCallback =
            new VerifyCodeController.VerifyCodeCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onTick(int seconds) {
                    // Each tick formats the remaining seconds into the tip string and keeps the
                    // button disabled during the countdown.
                    getVerifyCodeButton.setText(getString(R.string.get_validate_code_tips, seconds));
                    getVerifyCodeButton.setEnabled(false);
                }

                @Override
                public void onFinish() {
                    getVerifyCodeButton.setText(getString(R.string.get_validate_code_btn));
                    String username = usernameEdit.getText().toString().trim();
                    // The button is re-enabled only if the trimmed username passes isMobileNO. If
                    // the field is empty or not a mobile number, it stays disabled.
                    getVerifyCodeButton.setEnabled(StringUtils.isMobileNO(username));
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        setTitle("忘记密码");

        // Created before initViews, so it is ready before any click can start a task.
        repository = new PasswordResetRepositoryImpl();

        initViews(savedInstanceState);
    }

    private void initViews(Bundle savedInstanceState) {
        usernameEdit = (EditText) findViewById(R.id.username_edit);
        verifyCodeEdit = (EditText) findViewById(R.id.verify_code_edit);
        newPasswordEdit = (EditText) findViewById(R.id.new_password_edit);
        getVerifyCodeButton = (Button) findViewById(R.id.get_verify_btn);
        showPasswordIcon = (ImageView) findViewById(R.id.show_password_btn);

        getVerifyCodeButton.setOnClickListener(clickListener);
        (findViewById(R.id.reset_password_btn)).setOnClickListener(clickListener);
        showPasswordIcon.setOnClickListener(clickListener);

        verifyCodeController = new VerifyCodeController();
        verifyCodeController.setCallback(verifyCodeCallback);
        // On first launch savedInstanceState is null. After recreation it holds what saveState
        // wrote in onSaveInstanceState.
        verifyCodeController.restoreState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        verifyCodeController.saveState(outState);
    }

    @Override
    protected void onDestroy() {
        if (verifyCodeController != null) {
            // The null check covers the case where the activity is destroyed before initViews
            // created the controller.
            verifyCodeController.release();
        }
        super.onDestroy();
    }

    private void resetPassword() {
        String username = usernameEdit.getText().toString();
        String password = newPasswordEdit.getText().toString();

        // Checks run in order: username and password first, then the code. Each failure shows its
        // own toast and starts no task. The username format is not checked here.
        if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password)) {
            makeToast(R.string.name_or_psw_empty_tips);
            return;
        }

        if (StringUtils.isEmpty(verifyCodeEdit.getText().toString())) {
            makeToast(R.string.member_vcode_empty_tips);
            return;
        }

        startAsyncTask(resetPasswordTaskId);
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        usernameEdit.clearFocus();
        newPasswordEdit.clearFocus();
        // Uses the tapped button's window token to close the keyboard after focus leaves both
        // fields.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 显示或隐藏密码.
     */
    @SuppressLint("NewApi")
    private void togglePasswordVisibility() {
        if (passwordVisible) {
            newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }

        passwordVisible = !passwordVisible;
        showPasswordIcon.setImageResource(
                passwordVisible ? R.drawable.ic_show_password : R.drawable.ic_hide_password);

        // After the input type changes, the cursor goes back to the end of the text.
        newPasswordEdit.setSelection(newPasswordEdit.getText().toString().length());
    }

    private void requestVerifyCode() {
        // An empty field gets the enter-mobile tip. Text that fails validateUsername gets the
        // invalid-number tip. Only input that passes both starts the send-code task.
        if (StringUtils.isEmpty(usernameEdit.getText().toString())) {
            makeToast(R.string.member_input_mobile_tips);
            return;
        } else if (!StringUtils.validateUsername(usernameEdit.getText().toString())) {
            makeToast(R.string.member_input_accurate_mobile_error_tips);
            return;
        }

        startAsyncTask(sendCodeTaskId);
    }

    @Override
    public Object onAsyncTaskCall(int taskFlag, Object... params) {
        // Reads the fields again when the task runs, so it uses what they hold then. The value
        // returned comes from super.onAsyncTaskCall, not from the repository.
        if (taskFlag == resetPasswordTaskId) {
            String verifyCode = verifyCodeEdit.getText().toString();
            mobile = usernameEdit.getText().toString();
            password = newPasswordEdit.getText().toString();
            repository.resetPassword(mobile, verifyCode, password);
        } else if (taskFlag == sendCodeTaskId) {
            String username = usernameEdit.getText().toString();
            repository.sendVerifyCode(username, VerifyCodeController.VERIFY_CODE_TYPE);
        }

        return super.onAsyncTaskCall(taskFlag, params);
    }

    @Override
    public void onAsyncTaskSuccess(YohooTaskResult result) {
        super.onAsyncTaskSuccess(result);
        if (result.taskFlag == resetPasswordTaskId) {
            makeToast(R.string.reset_password_success_tips);
            // After a successful reset, LoginActivity is opened and this screen closes, so
            // pressing back does not return here.
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else if (result.taskFlag == sendCodeTaskId) {
            // Resetting before start makes each sent code begin a fresh countdown, even if one was
            // already running.
            verifyCodeController.reset();
            verifyCodeController.start();
            makeToast("验证码已发送至短信");
        }
    }
}
