/*
 * Sends both password-reset steps to the API as posts, with no reply parsed. sendVerifyCode comes
 * first, so that a code exists to pass to resetPassword.
 */
package net.melsavo.company.modules.member.service;

import net.melsavo.company.bases.ApiClient;

public class PasswordResetRepositoryImpl implements PasswordResetRepository {

    @Override
    public void sendVerifyCode(String mobile, int type) {
        // The type argument goes out as the "type" parameter.
        // VerifyCodeController.VERIFY_CODE_TYPE is the value for a forgotten password.
        ApiClient.post("member/sendVerifyCode", null, "mobile", mobile, "type", type);
    }

    @Override
    public void resetPassword(String mobile, String code, String password) {
        ApiClient.post("member/resetPassword", null, "mobile", mobile, "code", code, "password", password);
    }
}
