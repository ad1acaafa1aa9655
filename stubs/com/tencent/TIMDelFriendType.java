// Stand-in for the Tencent IM SDK (com.tencent.TIMDelFriendType), which is not served: remove a friendship on
// both sides.
package com.tencent;

public enum TIMDelFriendType {
    TIM_FRIEND_DEL_BOTH
}
