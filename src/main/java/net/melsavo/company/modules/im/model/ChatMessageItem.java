/*
 * Wraps one IM message for display, with subclasses supplying the summary text. showTime starts
 * true and changes only when setPreviousMessage is called.
 */
package net.melsavo.company.modules.im.model;

import com.tencent.TIMMessage;

/**
 * 聊天消息: one row of the chat, over its IM message. The time is shown above a message that comes first or more
 * than five minutes after the message above it.
 */
public abstract class ChatMessageItem {
    private static final long TIME_GAP_SECONDS = 5 * 60;

    private final TIMMessage message;
    private boolean showTime = true;

    protected ChatMessageItem(TIMMessage message) {
        this.message = message;
    }

    public TIMMessage getMessage() {
        return message;
    }

    /**
     * The message shown just above this one, or null when this one is the first.
     */
    public void setPreviousMessage(TIMMessage previous) {
        // The test is strictly greater: with the previous message at 1000 and this one at 1300,
        // the gap is 300, which is not over 300, so no time is shown; at 1301 it is shown.
        showTime = previous == null || message.timestamp() - previous.timestamp() > TIME_GAP_SECONDS;
    }

    public boolean isShowTime() {
        return showTime;
    }

    /**
     * 消息内容摘要
     */
    public abstract String getSummary();
}
