/*
 * Keeps one process-wide set of GroupInfo keyed by IM group id, filled only by putGroup. Putting
 * the same id again replaces the entry but keeps its first position, as LinkedHashMap does.
 */
package net.melsavo.company.modules.im.bases;

import java.util.LinkedHashMap;
import java.util.Map;

import net.melsavo.company.modules.im.model.GroupInfo;

/**
 * 群组缓存: the groups known on this device, by IM group id; groups (type 1) and discussions (type 3) are also
 * listed apart, in the order they were put.
 */
public class GroupCache {
    private static final GroupCache INSTANCE = new GroupCache();

    private final Map<String, GroupInfo> groupMap = new LinkedHashMap<>();
    private final Map<String, GroupInfo> discussMap = new LinkedHashMap<>();
    private final Map<String, GroupInfo> allGroups = new LinkedHashMap<>();

    public static GroupCache getInstance() {
        return INSTANCE;
    }

    public synchronized GroupInfo getGroupInfo(String groupId) {
        return allGroups.get(groupId);
    }

    public synchronized void putGroup(GroupInfo info) {
        allGroups.put(info.getGroupId(), info);
        // Type 2, or any other value, goes only into allGroups.
        if (info.getcType() == 1) {
            groupMap.put(info.getGroupId(), info);
        } else if (info.getcType() == 3) {
            discussMap.put(info.getGroupId(), info);
        }
    }

    /**
     * Returns the live map, not a copy, so later putGroup calls show through.
     */
    public Map<String, GroupInfo> getGroupMap() {
        return groupMap;
    }

    public Map<String, GroupInfo> getDiscussMap() {
        return discussMap;
    }
}
