// Stand-in for the Tencent IM SDK (com.tencent.TIMFriendshipManager), which is not served: the signed-in user's
// IM friends, in memory.
package com.tencent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    private final Set<String> friends = new LinkedHashSet<>();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addFriend(String identifier) {
        friends.add(identifier);
    }

    public synchronized boolean isFriend(String identifier) {
        return friends.contains(identifier);
    }

    /** Ends the friendships named; a request without an identifier is refused. */
    public void delFriend(TIMDelFriendType type, List<TIMAddFriendRequest> requests,
            TIMValueCallBack<List<TIMFriendResult>> callback) {
        List<TIMFriendResult> results = new ArrayList<>();
        synchronized (this) {
            for (TIMAddFriendRequest request : requests) {
                if (request.getIdentifier() == null || request.getIdentifier().isEmpty()) {
                    callback.onError(30001, "invalid identifier");
                    return;
                }
            }
            for (TIMAddFriendRequest request : requests) {
                friends.remove(request.getIdentifier());
                results.add(new TIMFriendResult(request.getIdentifier()));
            }
        }
        // In this stub the callback runs at once on the caller's thread after the in-memory set
        // changes, unlike the real SDK, which answers after its server replies.
        callback.onSuccess(results);
    }
}
