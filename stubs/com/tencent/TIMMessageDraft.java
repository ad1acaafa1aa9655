// Stand-in for the Tencent IM SDK (com.tencent.TIMMessageDraft), which is not served: the unsent elements a
// conversation keeps.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessageDraft {
    private final List<TIMElem> elems = new ArrayList<>();

    public void addElem(TIMElem elem) {
        elems.add(elem);
    }
}
