// Stand-in for the Tencent IM SDK (com.tencent.TIMVideoElem), which is not served: a video element (local path).
package com.tencent;

public class TIMVideoElem extends TIMElem {
    private String videoPath;

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
