/*
 * Connects GroupSimpleInfoActivity's annotated view fields to views found by id inside a source
 * view, and clears them again on unbind. The constructor looks up each of the nine ids and casts
 * the view to the field's type. findRequiredViewAsType throws if a view is missing or of another
 * type, naming the quoted field in its message. unbind nulls every field and then the target, so
 * calling it a second time throws IllegalStateException.
 */
package net.melsavo.company.modules.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.melsavo.company.R;
import net.melsavo.company.widgets.FixedListView;
import net.melsavo.company.widgets.fresco.SmartImageView;

public class GroupSimpleInfoActivity_ViewBinding<T extends GroupSimpleInfoActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  protected T target;

  /**
   * The lookups touch views, so this must run on the main thread.
   */
  @UiThread
  public GroupSimpleInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.group_simple_avatar, "field 'avatarImageView'", SmartImageView.class);
    target.nameLabel = Utils.findRequiredViewAsType(source, R.id.group_simple_name, "field 'nameLabel'", TextView.class);
    target.descLabel = Utils.findRequiredViewAsType(source, R.id.group_simple_desc, "field 'descLabel'", TextView.class);
    target.adminLayout = Utils.findRequiredViewAsType(source, R.id.group_simple_admin_layout, "field 'adminLayout'", RelativeLayout.class);
    target.adminAvatarImageView = Utils.findRequiredViewAsType(source, R.id.group_simple_admin_avatar, "field 'adminAvatarImageView'", SmartImageView.class);
    target.adminNameLabel = Utils.findRequiredViewAsType(source, R.id.group_simple_admin_name, "field 'adminNameLabel'", TextView.class);
    target.countLayout = Utils.findRequiredViewAsType(source, R.id.group_simple_count_layout, "field 'countLayout'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.group_simple_list_view, "field 'listView'", FixedListView.class);
    target.joinBtn = Utils.findRequiredViewAsType(source, R.id.group_simple_join, "field 'joinBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the fields were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatarImageView = null;
    target.nameLabel = null;
    target.descLabel = null;
    target.adminLayout = null;
    target.adminAvatarImageView = null;
    target.adminNameLabel = null;
    target.countLayout = null;
    target.listView = null;
    target.joinBtn = null;

    // Clearing the target is what makes a later unbind call fail the guard above.
    this.target = null;
  }
}
