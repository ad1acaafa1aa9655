// Stand-in for the Tencent IM SDK (com.tencent.TIMConversation), which is not served: one conversation (a peer or a
// group) with its messages, draft and read mark kept in memory.
package com.tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    /** Oldest first. */
    final List<TIMMessage> messages = new ArrayList<>();
    private TIMMessageDraft draft;
    private long readTimestamp;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** Sends the message: it is kept here and heard by the message listeners. An empty message is refused. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        if (msg == null || msg.getElementCount() == 0) {
            callback.onError(6001, "message has no element");
            return;
        }
        msg.store(this, null, true);
        // onSuccess fires before sendMessage returns, and the message counts as sent at once; the
        // SDK sends over the network and answers later.
        callback.onSuccess(msg);
        TIMManager.getInstance().deliver(msg);
    }

    /**
     * Up to count messages older than lastMsg (the newest ones when lastMsg is null), newest first.
     */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callback) {
        int end = messages.size();
        if (lastMsg != null) {
            end = messages.indexOf(lastMsg);
            if (end < 0) {
                callback.onError(6004, "message not found");
                return;
            }
        }
        List<TIMMessage> page = new ArrayList<>(messages.subList(Math.max(0, end - count), end));
        Collections.reverse(page);
        callback.onSuccess(page);
    }

    /** Marks the messages up to this one read (all of them when null). */
    public void setReadMessage(TIMMessage msg) {
        readTimestamp = msg == null ? System.currentTimeMillis() / 1000 : Math.max(readTimestamp, msg.timestamp());
    }

    public TIMMessageDraft getDraft() {
        return draft;
    }

    /** Keeps the draft; null drops it. */
    public void setDraft(TIMMessageDraft draft) {
        this.draft = draft;
    }
}
