// Stand-in for the Tencent IM SDK (com.tencent.TIMRefreshListener), which is not served: hears that
// conversations changed.
package com.tencent;

import java.util.List;

public interface TIMRefreshListener {
    void onRefresh();

    void onRefreshConversation(List<TIMConversation> conversations);
}
