// Stand-in for the Tencent IM SDK (com.tencent.TIMElem), which is not served: one element of a message.
package com.tencent;

public abstract class TIMElem {
}
