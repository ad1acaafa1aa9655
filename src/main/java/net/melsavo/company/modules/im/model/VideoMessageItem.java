/*
 * Builds an outgoing video message from the recorder's result intent, which must carry
 * VIDEO_PATH_EXTRA; the summary is the same fixed label for every video.
 */
package net.melsavo.company.modules.im.model;

import android.content.Intent;

import com.tencent.TIMMessage;
import com.tencent.TIMVideoElem;

/**
 * 视频消息
 */
public class VideoMessageItem extends ChatMessageItem {
    /** The recorded file's path in the recorder's result. */
    public static final String VIDEO_PATH_EXTRA = "videoPath";

    public VideoMessageItem(TIMMessage message) {
        super(message);
    }

    /**
     * @param data the video recorder's result
     */
    public VideoMessageItem(Intent data) {
        super(new TIMMessage());
        TIMVideoElem elem = new TIMVideoElem();
        // A missing extra gives a null path here.
        elem.setVideoPath(data.getStringExtra(VIDEO_PATH_EXTRA));
        getMessage().addElement(elem);
    }

    @Override
    public String getSummary() {
        return "[视频]";
    }
}
