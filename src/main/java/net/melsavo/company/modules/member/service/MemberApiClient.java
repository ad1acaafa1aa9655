/*
 * Wraps two member calls on ApiClient: sign-in, which parses the reply into a Member, and leaving
 * the garden, which parses nothing.
 */
package net.melsavo.company.modules.member.service;

import net.melsavo.company.bases.ApiClient;
import net.melsavo.company.modules.member.Member;

/** The member's account on the company's API: sign-in (which also refreshes the token) and leaving the garden. */
public class MemberApiClient {

    public Member syncMember(String userName, String password) {
        // Posts the credentials as userName and password. The parsed Member is what LoginActivity
        // stores as the session.
        return ApiClient.post("member/sync", Member.class, "userName", userName, "password", password);
    }

    public void exitGarden() {
        ApiClient.post("member/exitGarden", null);
    }
}
