/*
 * Adds nothing to MemberAdapter; it only narrows the list type to Member and keeps the constructor
 * package-private.
 */
package net.melsavo.company.modules.im.activity;

import java.util.List;

import net.melsavo.company.modules.im.adapter.MemberAdapter;
import net.melsavo.company.modules.member.Member;

/**
 * 群资料里的成员列表
 */
class MemberListAdapter extends MemberAdapter {

    MemberListAdapter(List<Member> members) {
        super(members);
    }
}
