/*
 * Holds a member's profile and session fields as filled in by parsing. Only the follow flag, IM
 * id, name and avatar have setters. Equality goes by getId, inherited from Pojo, and not by
 * userId.
 */
package net.melsavo.company.modules.member;

import net.melsavo.android.lib.entity.Pojo;

/** A member of the app: the signed-in user, a shop user, a followed member... */
public class Member extends Pojo {
    private String userId;
    private String imId;
    private String name;
    private String nickname;
    private String avatar;
    private String mobile;
    private boolean joinFactory;
    private Pojo factory;
    private Pojo garden;
    /**
     * cosSign and accessToken arrive with the signed-in member. LoginActivity copies them onto the
     * app right after sign-in.
     */
    private String cosSign;
    private String accessToken;
    /**
     * The only flag with a setter, so it is the one state that can change on a loaded member.
     */
    private boolean follow;

    public String getUserId() {
        return userId;
    }

    public String getImId() {
        return imId;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public boolean isJoinFactory() {
        return joinFactory;
    }

    public Pojo getFactory() {
        return factory;
    }

    public Pojo getGarden() {
        return garden;
    }

    public String getCosSign() {
        return cosSign;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /** One member by id, whether seen as a Member or as a Buddy (a group's members are Buddies). */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // A null id never equals anything but the very same object. instanceof accepts any Member
        // subclass, so two objects of different subclasses with one id are equal.
        return o instanceof Member && getId() != null && getId().equals(((Member) o).getId());
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
