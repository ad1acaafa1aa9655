/*
 * Reads the mobile and password, refuses empty ones with a toast, and starts BaseActivity's async
 * task under loginTaskId. onAsyncTaskCall makes the sign-in call for that id. onAsyncTaskSuccess
 * stores the returned member's IM id, COS sign and access token, then the member itself, on the
 * app and closes the screen.
 */
package net.melsavo.company.modules.member.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import net.melsavo.android.lib.ui.YohooTaskResult;
import net.melsavo.android.lib.utils.StringUtils;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.modules.member.Member;
import net.melsavo.company.modules.member.service.MemberApiClient;

/**
 * 登录: signs in with the mobile and password, and the session goes on as that member.
 */
public class LoginActivity extends BaseActivity {

    private final int loginTaskId = 1;
    private EditText usernameEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(R.string.login_title);

        usernameEdit = (EditText) findViewById(R.id.login_username_edit);
        passwordEdit = (EditText) findViewById(R.id.login_password_edit);
        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(usernameEdit.getText().toString())
                        || StringUtils.isEmpty(passwordEdit.getText().toString())) {
                    makeToast(R.string.name_or_psw_empty_tips);
                    return;
                }
                // The username travels as args[0] and the password as args[1]. onAsyncTaskCall
                // reads them in that order, untrimmed.
                startAsyncTask(loginTaskId, usernameEdit.getText().toString(), passwordEdit.getText().toString());
            }
        });
    }

    @Override
    public Object onAsyncTaskCall(int taskFlag, Object... args) {
        if (taskFlag == loginTaskId) {
            return new MemberApiClient().syncMember((String) args[0], (String) args[1]);
        }
        // Any other task id is left to BaseActivity.
        return super.onAsyncTaskCall(taskFlag, args);
    }

    @Override
    public void onAsyncTaskSuccess(YohooTaskResult result) {
        super.onAsyncTaskSuccess(result);
        if (result.taskFlag == loginTaskId) {
            // result.getData() is the Member that onAsyncTaskCall returned for this flag, so the
            // cast holds.
            Member member = (Member) result.getData();
            getApp().setImId(member.getImId());
            getApp().setCosSign(member.getCosSign());
            getApp().setAccessToken(member.getAccessToken());
            getApp().setCurrentUser(member);
            finish();
        }
    }
}
