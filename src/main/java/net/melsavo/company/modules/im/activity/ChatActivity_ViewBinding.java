/*
 * Assigns ChatActivity's view fields from a root view and clears them again on unbind. The
 * constructor looks up each id under source. unbind nulls the same fields and drops the target, so
 * a second unbind throws.
 */
package net.melsavo.company.modules.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.melsavo.company.R;
import net.melsavo.company.modules.im.widgets.ChatInputView;
import net.melsavo.company.modules.im.widgets.ChatVoiceView;
import net.melsavo.company.widgets.ptr.PtrCircleFrameLayout;

/**
 * Binds each annotated field of ChatActivity to its view by id. A missing id or a view of the wrong type throws
 * while binding.
 */
public class ChatActivity_ViewBinding<T extends ChatActivity> implements Unbinder {
  /**
   * Kept until unbind so the fields can be cleared; the activity must not use those fields after
   * that.
   */
  protected T target;

  @UiThread
  public ChatActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the view is missing or of another
    // type.
    target.chatInputView = Utils.findRequiredViewAsType(source, R.id.chat_input_view, "field 'chatInputView'", ChatInputView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.chat_list_view, "field 'listView'", ListView.class);
    target.chatVoiceView = Utils.findRequiredViewAsType(source, R.id.chat_voice_view, "field 'chatVoiceView'", ChatVoiceView.class);
    target.messageNotifyLabel = Utils.findRequiredViewAsType(source, R.id.new_message_notify, "field 'messageNotifyLabel'", TextView.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.chat_ptr_circle_frame, "field 'ptrFrameLayout'", PtrCircleFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every bound field lets the views be released together with the layout.
    target.chatInputView = null;
    target.listView = null;
    target.chatVoiceView = null;
    target.messageNotifyLabel = null;
    target.ptrFrameLayout = null;

    this.target = null;
  }
}
