/*
 * Declares the chat screen's two-way contract. ChatInputView and ChatVoiceView call the send and
 * pick methods as the user acts, and the remaining methods carry results and state back to the
 * screen.
 */
package net.melsavo.company.modules.im.view;

import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;

import java.util.List;

/**
 * 聊天界面: what the input views ask of the chat, and what the presenter tells it.
 */
public interface ChatView {

    void sendText(String text);

    /**
     * duration is in whole seconds and is at least 1, as ChatVoiceView rounds it.
     */
    void sendVoice(String filePath, long duration);

    void takePhoto();

    void pickImage();

    void recordVideo();

    /**
     * A message sent or received; null only asks for the list to be redrawn.
     */
    void showNewMessage(TIMMessage message);

    /**
     * A page of history, newest first.
     */
    void showMessages(List<TIMMessage> messages);

    void clearMessages();

    void onLoadFailed(int errCode, String errDesc);

    void onDraftUpdated(TIMMessageDraft draft);

    void onMessageSent(TIMMessage message);

    void onSendFailed(int code, String desc);

    /**
     * Called when voice mode turns on or the more panel opens, so the screen can close the soft
     * keyboard before that panel shows.
     */
    void onKeyboardHideRequested();
}
