// Stand-in for the Tencent IM SDK (com.tencent.TIMGroupManager), which is not served: the signed-in user's receive
// option per group, in memory (ReceiveAndNotify until set).
package com.tencent;

import java.util.HashMap;
import java.util.Map;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private final Map<String, TIMGroupReceiveMessageOpt> options = new HashMap<>();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void getSelfInfo(String groupId, TIMValueCallBack<TIMGroupSelfInfo> callback) {
        if (groupId == null || groupId.isEmpty()) {
            callback.onError(10007, "invalid group id");
            return;
        }
        TIMGroupReceiveMessageOpt opt;
        synchronized (this) {
            opt = options.get(groupId);
        }
        callback.onSuccess(new TIMGroupSelfInfo(opt == null ? TIMGroupReceiveMessageOpt.ReceiveAndNotify : opt));
    }

    public synchronized void setReceiveMessageOpt(String groupId, TIMGroupReceiveMessageOpt opt) {
        options.put(groupId, opt);
    }

    synchronized void reset() {
        options.clear();
    }
}
