/*
 * Binds EditNickNameActivity's text field and clear icon by id from an inflated view tree. This
 * binder installs no listeners: the activity sets up its own click and text handling. unbind
 * clears both fields, and calling it a second time throws.
 */
package net.melsavo.company.modules.member.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.melsavo.company.R;

public class EditNickNameActivity_ViewBinding<T extends EditNickNameActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EditNickNameActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if either id is missing or the view is of another type.
    target.nickNameField = Utils.findRequiredViewAsType(source, R.id.edit_nick_name_text, "field 'nickNameField'", EditText.class);
    target.clearImageView = Utils.findRequiredViewAsType(source, R.id.edit_nick_name_clear, "field 'clearImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nickNameField = null;
    target.clearImageView = null;

    this.target = null;
  }
}
