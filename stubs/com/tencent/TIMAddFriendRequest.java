// Stand-in for the Tencent IM SDK (com.tencent.TIMAddFriendRequest), which is not served: names a friend by IM id.
package com.tencent;

public class TIMAddFriendRequest {
    private String identifier;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
