/*
 * Connects EditActivity's views and click handling to an inflated view tree. The constructor finds
 * each required view in source and stores it in the target's fields. It sends clicks on both
 * layout rows to target.onClick. unbind reverses this: it clears the fields and the listeners, and
 * a second call throws.
 */
package net.melsavo.company.modules.member.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.melsavo.company.R;

public class EditActivity_ViewBinding<T extends EditActivity> implements Unbinder {
  protected T target;

  /**
   * Kept here so unbind can still detach the listeners after the target's fields are set to null.
   */
  private View maleLayoutView;

  private View femaleLayoutView;

  @UiThread
  public EditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.maleImg = Utils.findRequiredViewAsType(source, R.id.male_img, "field 'maleImg'", ImageView.class);
    // Throws if the id is missing from source. The description text names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.male_layout, "field 'maleLayout' and method 'onClick'");
    target.maleLayout = Utils.castView(view, R.id.male_layout, "field 'maleLayout'", RelativeLayout.class);
    maleLayoutView = view;
    // Butter Knife's debouncing listener drops quick repeated clicks, so a double tap reaches
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.femaleImg = Utils.findRequiredViewAsType(source, R.id.female_img, "field 'femaleImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.female_layout, "field 'femaleLayout' and method 'onClick'");
    target.femaleLayout = Utils.castView(view, R.id.female_layout, "field 'femaleLayout'", RelativeLayout.class);
    femaleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is set to null at the end, so this check makes a second unbind fail instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.maleImg = null;
    target.maleLayout = null;
    target.femaleImg = null;
    target.femaleLayout = null;

    maleLayoutView.setOnClickListener(null);
    maleLayoutView = null;
    femaleLayoutView.setOnClickListener(null);
    femaleLayoutView = null;

    this.target = null;
  }
}
