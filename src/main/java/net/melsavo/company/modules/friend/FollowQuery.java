/*
 * Holds the three parameters of a follow-list request; every field starts null until its setter
 * runs. type is a plain string, so any value passes.
 */
package net.melsavo.company.modules.friend;

import net.melsavo.android.lib.entity.Paging;

/**
 * A page of the members that memberId follows (type "1") or that follow memberId (type "2").
 */
public class FollowQuery {

    private String memberId;
    private String type;
    private Paging paging;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Paging getPaging() {
        return paging;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }
}
