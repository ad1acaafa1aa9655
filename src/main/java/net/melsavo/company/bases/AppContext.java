/*
 * The process-wide Application, whose static instance BaseActivity reaches through getSession and
 * getApp. onCreate publishes the instance first and then starts a sign-in thread. Until that
 * thread finishes, getCurrentUser returns null and API calls go without a token.
 */
package net.melsavo.company.bases;

import android.app.Application;

import net.melsavo.android.lib.utils.LogUtils;
import net.melsavo.company.R;
import net.melsavo.company.modules.member.Member;
import net.melsavo.company.modules.member.service.MemberApiClient;

import org.xutils.x;

/**
 * The application and the session: the signed-in member and the tokens that go with it. At start the app signs in,
 * on a background thread, with the user name and password of its settings.
 */
public class AppContext extends Application {
    /**
     * Set in onCreate; null before the application has been created.
     */
    private static AppContext instance;

    /**
     * Volatile because the sign-in thread writes it while the UI thread reads it.
     */
    private volatile Member currentUser;
    private String imId;
    private String cosSign;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // xUtils loads the pictures of the service grid and the SmartImageViews.
        x.Ext.init(this);
        // Sign-in runs on its own thread so that the start of the app does not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Member member = new MemberApiClient().syncMember(getUserName(), getPassword());
                    setImId(member.getImId());
                    setCosSign(member.getCosSign());
                    // The token is handed to ApiClient before the member is published, so a thread
                    // that sees a current user also finds the token already set.
                    setAccessToken(member.getAccessToken());
                    setCurrentUser(member);
                } catch (RuntimeException e) {
                    LogUtils.e("AppContext", "sign-in failed: " + e.getMessage());
                }
            }
        }, "sign-in").start();
    }

    public Member getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(Member member) {
        this.currentUser = member;
    }

    public String getUserName() {
        // The credentials come from string resources, not from user input.
        return getString(R.string.setting_user_name);
    }

    public String getPassword() {
        return getString(R.string.setting_password);
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public void setCosSign(String cosSign) {
        this.cosSign = cosSign;
    }

    /**
     * Not kept here: the token lives only in ApiClient.
     */
    public void setAccessToken(String accessToken) {
        ApiClient.setAccessToken(accessToken);
    }
}
