// Stand-in for the Tencent IM SDK (com.tencent.TIMConversationType, pre-v4 flat package), which is not served:
// the kinds of conversation the app opens.
package com.tencent;

public enum TIMConversationType {
    C2C,
    Group
}
