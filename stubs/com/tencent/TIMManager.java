// Stand-in for the Tencent IM SDK (com.tencent.TIMManager), which is not served: keeps the conversations in memory
// and calls the message and refresh listeners the app registers. receive(...) brings in a message from a peer.
package com.tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    private TIMRefreshListener refreshListener;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    /** Drops the conversation and its local messages; false when there was none. */
    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        TIMConversation removed;
        synchronized (this) {
            removed = conversations.remove(type + "/" + peer);
        }
        if (removed == null) return false;
        for (TIMMessage m : removed.messages) m.markDeleted();
        removed.messages.clear();
        removed.setDraft(null);
        if (refreshListener != null) refreshListener.onRefreshConversation(Collections.singletonList(removed));
        return true;
    }

    public void setRefreshListener(TIMRefreshListener listener) {
        refreshListener = listener;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /** A message from sender arrives in the conversation of that type and peer and is heard by the listeners. */
    public TIMMessage receive(TIMConversationType type, String peer, String sender, TIMMessage msg) {
        msg.store(getConversation(type, peer), sender, false);
        deliver(msg);
        return msg;
    }

    void deliver(TIMMessage msg) {
        List<TIMMessage> batch = Collections.singletonList(msg);
        for (TIMMessageListener listener : new ArrayList<>(messageListeners)) {
            if (listener.onNewMessages(batch)) break;
        }
    }

    /** Forgets every conversation and group setting (the listeners stay). */
    public synchronized void reset() {
        conversations.clear();
        TIMGroupManager.getInstance().reset();
    }
}
