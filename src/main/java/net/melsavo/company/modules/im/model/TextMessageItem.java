/*
 * Wraps a received text message, or builds an outgoing one holding a single text element; the
 * summary is that element's full text.
 */
package net.melsavo.company.modules.im.model;

import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

/**
 * 文本消息
 */
public class TextMessageItem extends ChatMessageItem {

    public TextMessageItem(TIMMessage message) {
        super(message);
    }

    public TextMessageItem(String text) {
        super(new TIMMessage());
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        getMessage().addElement(elem);
    }

    @Override
    public String getSummary() {
        return ((TIMTextElem) getMessage().getElement(0)).getText();
    }
}
