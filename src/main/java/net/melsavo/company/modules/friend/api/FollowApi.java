/*
 * Declares the calls for the member's buddy list, buddy-request count, buddy removal, the follow
 * list and following or unfollowing a user; FollowApiImpl answers each with a single ApiClient
 * request.
 */
package net.melsavo.company.modules.friend.api;

import net.melsavo.android.lib.entity.DataSet;
import net.melsavo.android.lib.entity.Paging;
import net.melsavo.company.modules.friend.Buddy;
import net.melsavo.company.modules.friend.BuddyRequestCount;
import net.melsavo.company.modules.friend.FollowQuery;
import net.melsavo.company.modules.member.Member;

/**
 * The signed-in member's buddies and follows on the company's API.
 */
public interface FollowApi {

    DataSet<Buddy> getBuddies(Paging paging);

    /**
     * The number of buddy requests to the member in that state.
     */
    BuddyRequestCount getBuddyRequestCount(int status);

    /**
     * Both id and imId go out with the removal request.
     */
    void deleteBuddy(String id, String imId);

    DataSet<Member> getFollowList(FollowQuery query);

    void follow(String userId, String remark, int source);

    void unfollow(String userId);
}
