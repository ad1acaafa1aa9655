/*
 * Java serialization of a Timeline also writes its creator, so any Member set here must itself be
 * serializable for that to succeed.
 */
package net.melsavo.company.modules.share;

import java.io.Serializable;

import net.melsavo.company.modules.member.Member;

/**
 * A timeline entry; its creator is the member it is about.
 */
public class Timeline implements Serializable {

    private Member creator;

    public Member getCreator() {
        return creator;
    }

    public void setCreator(Member creator) {
        this.creator = creator;
    }
}
