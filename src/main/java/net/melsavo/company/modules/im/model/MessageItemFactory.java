/*
 * Chooses the ChatMessageItem subclass from the type of element 0 alone; any further elements play
 * no part.
 */
package net.melsavo.company.modules.im.model;

import com.tencent.TIMElem;
import com.tencent.TIMFileElem;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;
import com.tencent.TIMVideoElem;

/**
 * 消息工厂: the row for an IM message, by its first element; null for a message the chat can't show.
 */
public final class MessageItemFactory {
    /**
     * No instances are made; create is static.
     */
    private MessageItemFactory() {
    }

    public static ChatMessageItem create(TIMMessage message) {
        TIMElem elem = message.getElement(0);
        if (elem instanceof TIMTextElem) {
            return new TextMessageItem(message);
        } else if (elem instanceof TIMFileElem) {
            return new FileMessageItem(message);
        } else if (elem instanceof TIMSoundElem) {
            return new VoiceMessageItem(message);
        } else if (elem instanceof TIMVideoElem) {
            return new VideoMessageItem(message);
        }
        // Any other element type ends here, so callers must check for null before adding a row.
        return null;
    }
}
