package net.melsavo.company.modules.member.service;

/**
 * Resetting a forgotten password with a code sent to the member's mobile.
 */
public interface PasswordResetRepository {

    /**
     * Sends a verify code of that type to the mobile by SMS.
     */
    void sendVerifyCode(String mobile, int type);

    /**
     * Sets the password of the member with that mobile, if the code is the one sent to it.
     */
    void resetPassword(String mobile, String code, String password);
}
