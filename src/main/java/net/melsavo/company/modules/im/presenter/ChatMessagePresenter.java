/*
 * Binds one IM conversation, found by type and peer id, to a ChatView and passes every SDK result
 * to it. The constructor registers with both notifiers and destroy removes it, so destroy must be
 * called when the view goes away, or the notifiers keep delivering to it. History loads backward
 * in pages of 20. A successful send clears the draft. Incoming messages are passed on only if they
 * belong to this conversation, and each is marked read as it is shown.
 */
package net.melsavo.company.modules.im.presenter;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMValueCallBack;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import net.melsavo.company.modules.im.event.ConversationNotifier;
import net.melsavo.company.modules.im.event.MessageNotifier;
import net.melsavo.company.modules.im.view.ChatView;

/**
 * 聊天逻辑: loads one conversation's history, sends its messages, and hears new messages (MessageNotifier) and
 * conversation refreshes (ConversationNotifier) for the chat view.
 */
public class ChatMessagePresenter implements Observer {
    private static final int PAGE_SIZE = 20;

    private final ChatView view;
    private final TIMConversation conversation;

    public ChatMessagePresenter(ChatView view, String peerId, TIMConversationType type) {
        this.view = view;
        this.conversation = TIMManager.getInstance().getConversation(type, peerId);
        MessageNotifier.getInstance().addObserver(this);
        ConversationNotifier.getInstance().addObserver(this);
    }

    /**
     * 加载最新消息; a kept draft is handed to the view.
     */
    public void loadMessages() {
        // The newest page is requested first, then the draft is handed over without waiting for
        // that page's callback.
        loadMoreMessages(null);
        TIMMessageDraft draft = conversation.getDraft();
        if (draft != null) {
            view.onDraftUpdated(draft);
        }
    }

    /**
     * 加载更早的消息: the page before the given message (the newest page when null).
     */
    public void loadMoreMessages(TIMMessage message) {
        // Asks for up to PAGE_SIZE messages before the given one, and each callback reports back
        // to the view.
        conversation.getMessage(PAGE_SIZE, message, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                view.onLoadFailed(code, desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                view.showMessages(messages);
            }
        });
    }

    public void sendMessage(TIMMessage message) {
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                view.onSendFailed(code, desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                // 消息已发出, 草稿作废
                conversation.setDraft(null);
                view.onMessageSent(msg);
            }
        });
    }

    /**
     * 离开界面: what was shown counts as read.
     */
    public void pause() {
        conversation.setReadMessage(null);
    }

    public void destroy() {
        MessageNotifier.getInstance().deleteObserver(this);
        ConversationNotifier.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof MessageNotifier) {
            TIMMessage message = (TIMMessage) data;
            // A null payload is passed on as showNewMessage(null); its meaning is left to the
            // view.
            if (message == null) {
                view.showNewMessage(null);
            } else if (!message.isSelf() && message.getConversation() != null
                    && conversation.getType() == message.getConversation().getType()
                    && conversation.getPeer().equals(message.getConversation().getPeer())) {
                // Own messages are shown by onMessageSent.
                view.showNewMessage(message);
                // Each shown incoming message is marked read at once, so messages seen while the
                // screen is open don't count as unread.
                conversation.setReadMessage(message);
            }
        } else if (observable instanceof ConversationNotifier) {
            // 会话有变化, 重新加载
            view.clearMessages();
            // clearMessages runs first, so the reloaded newest page replaces the rows rather than
            // adding to them.
            loadMessages();
        }
    }
}
