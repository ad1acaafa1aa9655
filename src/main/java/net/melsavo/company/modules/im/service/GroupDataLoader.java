/*
 * Fetches and changes IM groups through ApiClient. Each call names an endpoint path, then the type
 * Gson should parse the reply into (null when no reply is read), then request parameters as
 * alternating name and value arguments. The anonymous TypeToken subclasses keep the generic
 * DataSet element type, which a plain class literal would lose. loadGroupMembers builds on
 * getGroupMembers, so both go through the one members endpoint.
 */
package net.melsavo.company.modules.im.service;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.melsavo.android.lib.entity.DataSet;
import net.melsavo.android.lib.entity.Paging;
import net.melsavo.company.bases.ApiClient;
import net.melsavo.company.modules.friend.Buddy;
import net.melsavo.company.modules.im.model.GroupInfo;
import net.melsavo.company.modules.im.model.GroupQuery;

/**
 * 群组数据, over the company's API.
 */
public class GroupDataLoader implements GroupDataSource {

    @Override
    public DataSet<GroupInfo> getGroups(GroupQuery query) {
        // query must not be null, because both of its getters are called to fill the "type" and
        // "keyword" parameters.
        return ApiClient.get("im/groups", new TypeToken<DataSet<GroupInfo>>() {
        }.getType(), "type", query.getType(), "keyword", query.getKeyword());
    }

    @Override
    public DataSet<GroupInfo> searchGroups(String keyword) {
        return ApiClient.get("im/groups/search", new TypeToken<DataSet<GroupInfo>>() {
        }.getType(), "keyword", keyword);
    }

    @Override
    public DataSet<Buddy> getGroupMembers(String id, Paging paging) {
        return ApiClient.get("im/group/members", new TypeToken<DataSet<Buddy>>() {
        }.getType(), "id", id, "paging", paging);
    }

    /**
     * All the members of a group, unpaged.
     */
    public List<Buddy> loadGroupMembers(String id) {
        // Passes null for paging, which goes out as the "paging" parameter. The DataSet is then
        // unwrapped into its list, so this needs getGroupMembers to return a DataSet rather than
        // null.
        return getGroupMembers(id, null).getData();
    }

    /**
     * A group with its members, by server id, or by IM group id when the id is empty.
     */
    public GroupInfo getGroupInfo(String id, String groupId) {
        return ApiClient.get("im/group/info", GroupInfo.class, "id", id, "group_id", groupId);
    }

    @Override
    public void joinGroup(String id, String message) {
        // The null reply type means nothing is parsed from the answer. The message travels with
        // the join request.
        ApiClient.post("im/group/join", null, "id", id, "message", message);
    }

    @Override
    public GroupInfo createGroup(String name, int type, List<String> memberImIds) {
        // The IM ids are joined into one comma-separated string, e.g. ["a","b"] becomes "a,b". An
        // empty list sends an empty string.
        return ApiClient.post("im/group/create", GroupInfo.class, "name", name, "type", type,
                "members", TextUtils.join(",", memberImIds));
    }
}
