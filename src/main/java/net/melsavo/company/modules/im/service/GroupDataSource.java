/*
 * Declares the group operations the IM screens use: listing, searching, reading members, joining
 * and creating. GroupDataLoader fills them in through the company API.
 */
package net.melsavo.company.modules.im.service;

import java.util.List;

import net.melsavo.android.lib.entity.DataSet;
import net.melsavo.android.lib.entity.Paging;
import net.melsavo.company.modules.friend.Buddy;
import net.melsavo.company.modules.im.model.GroupInfo;
import net.melsavo.company.modules.im.model.GroupQuery;

/**
 * 群组数据
 */
public interface GroupDataSource {

    /** The signed-in member's groups of the query's type (chat rooms: all of them), by keyword. */
    DataSet<GroupInfo> getGroups(GroupQuery query);

    /** Groups (type 1) anyone may find by name. */
    DataSet<GroupInfo> searchGroups(String keyword);

    /**
     * paging chooses the page of members. GroupDataLoader passes null to get them all at once.
     */
    DataSet<Buddy> getGroupMembers(String id, Paging paging);

    /**
     * Asks to join the group with this id, sending message along with the request. Nothing is
     * returned.
     */
    void joinGroup(String id, String message);

    /** A new group of the type with the signed-in member and the members named by IM id. */
    GroupInfo createGroup(String name, int type, List<String> memberImIds);
}
