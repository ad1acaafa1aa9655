// Stand-in for the Tencent IM SDK (com.tencent.TIMGroupReceiveMessageOpt), which is not served: how a member
// receives a group's messages.
package com.tencent;

public enum TIMGroupReceiveMessageOpt {
    ReceiveAndNotify,
    NotReceive,
    ReceiveNotNotify
}
