// Stand-in for the Tencent IM SDK (com.tencent.TIMValueCallBack), which is not served: the answer of a call.
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T data);
}
