/*
 * Implements FollowApi by turning each call into one ApiClient request. Reads use ApiClient.get
 * with a Gson TypeToken or a class naming the reply type, and changes use ApiClient.post with no
 * reply type. Parameters follow the endpoint as alternating name and value arguments.
 */
package net.melsavo.company.modules.friend.api;

import com.google.gson.reflect.TypeToken;

import net.melsavo.android.lib.entity.DataSet;
import net.melsavo.android.lib.entity.Paging;
import net.melsavo.company.bases.ApiClient;
import net.melsavo.company.modules.friend.Buddy;
import net.melsavo.company.modules.friend.BuddyRequestCount;
import net.melsavo.company.modules.friend.FollowQuery;
import net.melsavo.company.modules.member.Member;

public class FollowApiImpl implements FollowApi {

    @Override
    public DataSet<Buddy> getBuddies(Paging paging) {
        // The anonymous TypeToken subclass keeps the generic type DataSet<Buddy> at runtime, so
        // the reply can be parsed into it.
        return ApiClient.get("friend/buddies", new TypeToken<DataSet<Buddy>>() {
        }.getType(), "paging", paging);
    }

    @Override
    public BuddyRequestCount getBuddyRequestCount(int status) {
        return ApiClient.get("friend/requestCount", BuddyRequestCount.class, "status", status);
    }

    @Override
    public void deleteBuddy(String id, String imId) {
        ApiClient.post("friend/deleteBuddy", null, "id", id, "imId", imId);
    }

    @Override
    public DataSet<Member> getFollowList(FollowQuery query) {
        // The FollowQuery is unpacked into separate memberId, type and paging parameters, so a
        // null query throws before any request is made.
        return ApiClient.get("friend/follows", new TypeToken<DataSet<Member>>() {
        }.getType(), "memberId", query.getMemberId(), "type", query.getType(), "paging", query.getPaging());
    }

    @Override
    public void follow(String userId, String remark, int source) {
        ApiClient.post("friend/follow", null, "userId", userId, "remark", remark, "source", source);
    }

    @Override
    public void unfollow(String userId) {
        ApiClient.post("friend/unfollow", null, "userId", userId);
    }
}
