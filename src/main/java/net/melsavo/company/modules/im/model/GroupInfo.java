/*
 * Holds one group's data. Only members and messageOpt have setters here, so the other fields are
 * filled outside these methods.
 */
package net.melsavo.company.modules.im.model;

import com.tencent.TIMGroupReceiveMessageOpt;

import net.melsavo.android.lib.entity.Pojo;
import net.melsavo.company.modules.friend.Buddy;

import java.util.List;

/**
 * 群组信息: getId() is the server's id, getGroupId() the IM group id; cType is the kind (1 群组, 2 聊天室,
 * 3 讨论组).
 */
public class GroupInfo extends Pojo {
    private String groupId;
    private String groupName;
    private String desc;
    /**
     * GroupCache reads this to file the group into its type maps.
     */
    private int cType;
    /**
     * Shown as it stands by GroupInfoActivity; it is not counted from members here.
     */
    private int membersCount;
    private Buddy owner;
    private List<Buddy> members;
    /**
     * Receive option type from the IM SDK; null until setMessageOpt is called.
     */
    private TIMGroupReceiveMessageOpt messageOpt;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getDesc() {
        return desc;
    }

    public int getcType() {
        return cType;
    }

    public int getMembersCount() {
        return membersCount;
    }

    public Buddy getOwner() {
        return owner;
    }

    public List<Buddy> getMembers() {
        return members;
    }

    public void setMembers(List<Buddy> members) {
        this.members = members;
    }

    public TIMGroupReceiveMessageOpt getMessageOpt() {
        return messageOpt;
    }

    public void setMessageOpt(TIMGroupReceiveMessageOpt messageOpt) {
        this.messageOpt = messageOpt;
    }
}
