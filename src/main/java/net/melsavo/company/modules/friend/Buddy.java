/*
 * Adds the two fields the contact screens need to Member: the request state and the pinyin name.
 * The class is a RealmModel, so BuddyDao can store it and query it by id and imId.
 */
package net.melsavo.company.modules.friend;

import io.realm.RealmModel;

import net.melsavo.company.modules.member.Member;

/**
 * A member on the contact list, as the server answers it and the local store keeps it. Equal to the Member
 * (or Buddy) with the same id.
 */
public class Buddy extends Member implements RealmModel {
    /**
     * 3 once the buddy request is accepted (a friend).
     */
    private int relationship;
    /**
     * The name in pinyin, by which the contacts are sorted and indexed.
     */
    private String namePinyin;

    public int getRelationship() {
        return relationship;
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    /**
     * A null or empty pinyin puts the buddy under the "#" section in BuddyAdapter, as does any
     * start outside A to Z.
     */
    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }
}
