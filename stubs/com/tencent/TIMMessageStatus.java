// Stand-in for the Tencent IM SDK (com.tencent.TIMMessageStatus), which is not served: a message's state.
package com.tencent;

public enum TIMMessageStatus {
    Sending,
    SendSucc,
    SendFail,
    HasDeleted
}
