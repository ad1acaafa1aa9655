// Stand-in for the Tencent IM SDK (com.tencent.TIMMessage), which is not served: a message of elements, kept by
// its conversation in memory once sent or received.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private static long lastId;

    private final List<TIMElem> elements = new ArrayList<>();
    private String msgId;
    private String sender;
    private boolean self;
    private long timestamp;
    private TIMMessageStatus status = TIMMessageStatus.Sending;
    TIMConversation conversation;

    public int addElement(TIMElem elem) {
        if (elem == null) return 1;
        elements.add(elem);
        return 0;
    }

    /** The element at the index, or null when there is none. */
    public TIMElem getElement(int i) {
        return i >= 0 && i < elements.size() ? elements.get(i) : null;
    }

    public long getElementCount() {
        return elements.size();
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }

    /** Seconds since the epoch when the message was sent or received. */
    public long timestamp() {
        return timestamp;
    }

    /** Sets the time of a message not yet sent (seconds), as an import would. */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /** Removes the message from its conversation's local store; false when it is in none. */
    public boolean remove() {
        if (conversation == null || !conversation.messages.remove(this)) return false;
        status = TIMMessageStatus.HasDeleted;
        return true;
    }

    /** Files the message in a conversation as sent by the sender. */
    void store(TIMConversation conversation, String sender, boolean self) {
        synchronized (TIMMessage.class) {
            msgId = String.valueOf(++lastId);
        }
        this.conversation = conversation;
        this.sender = sender;
        this.self = self;
        if (timestamp == 0) timestamp = System.currentTimeMillis() / 1000;
        status = TIMMessageStatus.SendSucc;
        conversation.messages.add(this);
    }

    void markDeleted() {
        status = TIMMessageStatus.HasDeleted;
    }
}
