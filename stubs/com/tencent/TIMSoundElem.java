// Stand-in for the Tencent IM SDK (com.tencent.TIMSoundElem), which is not served: a voice element (local path and
// length in seconds).
package com.tencent;

public class TIMSoundElem extends TIMElem {
    private String path;
    private long duration;

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
