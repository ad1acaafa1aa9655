/*
 * Holds duration and path in one sound element; the summary appends the duration and a double
 * quote, e.g. a duration of 5 gives [语音]5".
 */
package net.melsavo.company.modules.im.model;

import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;

/**
 * 语音消息
 */
public class VoiceMessageItem extends ChatMessageItem {

    public VoiceMessageItem(TIMMessage message) {
        super(message);
    }

    /**
     * @param duration 时长(秒)
     * @param filePath 录音文件路径
     */
    public VoiceMessageItem(long duration, String filePath) {
        super(new TIMMessage());
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(filePath);
        elem.setDuration(duration);
        getMessage().addElement(elem);
    }

    @Override
    public String getSummary() {
        return "[语音]" + ((TIMSoundElem) getMessage().getElement(0)).getDuration() + "\"";
    }
}
