// Stand-in for the Tencent IM SDK (com.tencent.TIMMessageListener), which is not served: hears incoming messages;
// returning true keeps them from the listeners added after it.
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> messages);
}
