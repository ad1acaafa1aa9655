// Stand-in for the Tencent IM SDK (com.tencent.TIMFriendResult), which is not served: the outcome for one friend.
package com.tencent;

public class TIMFriendResult {
    private final String identifier;

    TIMFriendResult(String identifier) {
        this.identifier = identifier;
    }
}
