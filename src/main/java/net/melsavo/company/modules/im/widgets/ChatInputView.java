/*
 * Inflates the chat input layout into itself and sends every button to one onClick, which turns
 * taps into calls on the ChatView given by setChatView. The voice button flips a mode flag, hides
 * or shows the text box and tells the OnChatEditViewListener; ChatVoiceView supplies that listener
 * to show itself. The more button shows or hides the media buttons, and each media button closes
 * that panel before acting. setChatView must be called before the first tap, because onClick uses
 * chatView directly.
 */
package net.melsavo.company.modules.im.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import net.melsavo.company.R;
import net.melsavo.company.modules.im.view.ChatView;

/**
 * 聊天输入框: the text box and its send button, the voice switch, and the "more" panel (photo, picture, video).
 */
public class ChatInputView extends LinearLayout implements View.OnClickListener {

    /**
     * Told when the input switches between typing and speaking.
     */
    public interface OnChatEditViewListener {
        /**
         * Receives the ChatView together with the new mode, so the listener can send voice through
         * the same view.
         */
        void onVoiceModeChanged(ChatView chatView, boolean voiceMode);
    }

    private EditText editText;
    private View morePanel;
    private ChatView chatView;
    private OnChatEditViewListener chatEditViewListener;
    /**
     * false means typing and true means speaking. It starts false, so the text box shows first.
     */
    private boolean voiceMode;

    public ChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_chat_input, this, true);
        editText = (EditText) findViewById(R.id.chat_input_edit);
        morePanel = findViewById(R.id.chat_input_more_panel);
        Button sendButton = (Button) findViewById(R.id.chat_input_send);
        sendButton.setOnClickListener(this);
        findViewById(R.id.chat_input_voice).setOnClickListener(this);
        findViewById(R.id.chat_input_more).setOnClickListener(this);
        findViewById(R.id.chat_input_photo).setOnClickListener(this);
        findViewById(R.id.chat_input_image).setOnClickListener(this);
        findViewById(R.id.chat_input_video).setOnClickListener(this);
    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    public void setOnChatEditViewListener(OnChatEditViewListener listener) {
        this.chatEditViewListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chat_input_send) {
            String text = editText.getText().toString();
            // The box is cleared before the send runs. The text goes out exactly as typed,
            // untrimmed.
            editText.setText("");
            chatView.sendText(text);
        } else if (id == R.id.chat_input_voice) {
            voiceMode = !voiceMode;
            editText.setVisibility(voiceMode ? GONE : VISIBLE);
            // Switching in either direction also shuts the more panel, so a mode switch never
            // leaves it open.
            collapse();
            if (voiceMode) {
                chatView.onKeyboardHideRequested();
            }
            // The listener is optional. Without one the mode still flips, but no voice view is
            // told to show.
            if (chatEditViewListener != null) {
                chatEditViewListener.onVoiceModeChanged(chatView, voiceMode);
            }
        } else if (id == R.id.chat_input_more) {
            // Anything other than VISIBLE (GONE or INVISIBLE) counts as hidden and opens the
            // panel. The keyboard is asked to hide only when opening.
            boolean show = morePanel.getVisibility() != VISIBLE;
            morePanel.setVisibility(show ? VISIBLE : GONE);
            if (show) {
                chatView.onKeyboardHideRequested();
            }
        } else if (id == R.id.chat_input_photo) {
            // Each media action shuts the panel before handing off to the chat view.
            collapse();
            chatView.takePhoto();
        } else if (id == R.id.chat_input_image) {
            collapse();
            chatView.pickImage();
        } else if (id == R.id.chat_input_video) {
            collapse();
            chatView.recordVideo();
        }
    }

    /**
     * 收起更多面板
     */
    public void collapse() {
        morePanel.setVisibility(GONE);
    }

    /**
     * Only shuts the more panel. Voice mode and the typed text stay as they are.
     */
    public void pause() {
        collapse();
    }
}
