/*
 * Records narrowband AMR audio into a temp file in the app cache while the button is held. On
 * release it passes the file path and the length in seconds to the ChatView. It learns that
 * ChatView, and when to show itself, through chatEditViewListener, which the host has to register
 * on ChatInputView. The recorder field also marks a recording in progress: startRecording sets it
 * and releaseRecorder clears it.
 */
package net.melsavo.company.modules.im.widgets;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.IOException;

import net.melsavo.company.R;
import net.melsavo.company.modules.im.view.ChatView;

/**
 * 语音输入: shown while the input is in voice mode; holding the button records, letting go sends the recording.
 */
public class ChatVoiceView extends LinearLayout {
    private Button recordButton;
    private ChatView chatView;
    private MediaRecorder recorder;
    private File voiceFile;
    /**
     * Taken from elapsedRealtime in milliseconds, a clock that wall-clock changes do not move, so
     * durations are not skewed.
     */
    private long startTime;

    public final ChatInputView.OnChatEditViewListener chatEditViewListener = new ChatInputView.OnChatEditViewListener() {
        @Override
        public void onVoiceModeChanged(ChatView view, boolean voiceMode) {
            // Keeps the ChatView handed over by the input, since this view has no setter of its
            // own.
            chatView = view;
            setVisibility(voiceMode ? VISIBLE : GONE);
        }
    };

    public ChatVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_chat_voice, this, true);
        recordButton = (Button) findViewById(R.id.chat_voice_record);
        recordButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startRecording();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    stopRecording(true);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopRecording(false);
                }
                // Always consumes the touch, so the button keeps receiving the later events of the
                // same gesture, including UP.
                return true;
            }
        });
    }

    private void startRecording() {
        try {
            // Makes a new uniquely named voice_*.amr file for each recording, placed in
            // getCacheDir.
            voiceFile = File.createTempFile("voice_", ".amr", getContext().getCacheDir());
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            // prepare has to follow setting the source, format, encoder and output file, in this
            // order, or MediaRecorder throws.
            recorder.prepare();
            recorder.start();
            startTime = SystemClock.elapsedRealtime();
            recordButton.setText("松开 发送");
        } catch (IOException | RuntimeException e) {
            releaseRecorder();
        }
    }

    private void stopRecording(boolean send) {
        if (recorder == null) {
            return;
        }
        // 不足一秒按一秒计
        long duration = Math.max(1, (SystemClock.elapsedRealtime() - startTime + 999) / 1000);
        try {
            // stop throws a RuntimeException when no valid audio was captured, e.g. after a very
            // short press. Such a recording is not sent.
            recorder.stop();
        } catch (RuntimeException e) {
            send = false;
        }
        // Released before sending, so the next press can start a fresh recorder straight away.
        releaseRecorder();
        recordButton.setText("按住 说话");
        // Sends only after an UP whose stop succeeded, and only once a ChatView has come through
        // the listener.
        if (send && chatView != null) {
            chatView.sendVoice(voiceFile.getAbsolutePath(), duration);
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
