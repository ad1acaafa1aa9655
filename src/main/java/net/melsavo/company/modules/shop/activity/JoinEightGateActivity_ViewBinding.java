/*
 * Butterknife binding for JoinEightGateActivity. The constructor looks up each required view in
 * the source view and assigns it to the activity's matching field. unbind sets those fields and
 * its own target reference to null, so the activity stops holding the views. Because the fields
 * are written directly from this class, they must stay non-private in the same package.
 */
package net.melsavo.company.modules.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.melsavo.company.R;

public class JoinEightGateActivity_ViewBinding<T extends JoinEightGateActivity> implements Unbinder {
    protected T target;

    @UiThread
    public JoinEightGateActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each description string names the field in the error that Butterknife's Utils raises
        // when the id is missing from the layout. The typed lookups also cast the view to the
        // given class.
        target.containerLayout = Utils.findRequiredView(source, R.id.eight_door_layout, "field 'containerLayout'");
        target.nameLabel = Utils.findRequiredViewAsType(source, R.id.eight_door_name, "field 'nameLabel'", TextView.class);
        target.addImageView = Utils.findRequiredViewAsType(source, R.id.eight_door_add_to_shop, "field 'addImageView'", ImageView.class);
        target.addressLabel = Utils.findRequiredViewAsType(source, R.id.eight_door_address, "field 'addressLabel'", TextView.class);
        target.timeLabel = Utils.findRequiredViewAsType(source, R.id.eight_door_time, "field 'timeLabel'", TextView.class);
        target.descLabel = Utils.findRequiredViewAsType(source, R.id.eight_door_recommend, "field 'descLabel'", TextView.class);
        target.squareRecyclerView = Utils.findRequiredViewAsType(source, R.id.eight_door_square_recycler, "field 'squareRecyclerView'", RecyclerView.class);
        target.userCountLabel = Utils.findRequiredViewAsType(source, R.id.eight_door_user_count, "field 'userCountLabel'", TextView.class);
        target.userRecyclerView = Utils.findRequiredViewAsType(source, R.id.eight_door_user_recycler, "field 'userRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.containerLayout = null;
        target.nameLabel = null;
        target.addImageView = null;
        target.addressLabel = null;
        target.timeLabel = null;
        target.descLabel = null;
        target.squareRecyclerView = null;
        target.userCountLabel = null;
        target.userRecyclerView = null;

        // Clearing the reference last lets the null check above detect a repeated unbind.
        this.target = null;
    }
}
