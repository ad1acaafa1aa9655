/*
 * Binds the appointment screen's views for ButterKnife. The constructor looks up each required
 * view by ID in the source view and assigns it, cast to its type, to the matching field of the
 * target activity. unbind clears those fields and then the target. The field description passed
 * with each lookup appears in the error ButterKnife raises when a view is missing or has the wrong
 * type. The assignments rely on the target's fields being visible from this package.
 */
package net.melsavo.company.modules.haircut.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.melsavo.company.R;

public class HaircutAppointmentActivity_ViewBinding<T extends HaircutAppointmentActivity> implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, which uses it to detect a repeated call.
     */
    protected T target;

    @UiThread
    public HaircutAppointmentActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.gvTime = Utils.findRequiredViewAsType(source, R.id.gv_time, "field 'gvTime'", GridView.class);
        target.etLinkman = Utils.findRequiredViewAsType(source, R.id.et_linkman, "field 'etLinkman'", EditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.tvSelectedTime = Utils.findRequiredViewAsType(source, R.id.tv_selected_time, "field 'tvSelectedTime'", TextView.class);
        target.tvAnticipatedTime = Utils.findRequiredViewAsType(source, R.id.tv_anticipated_time, "field 'tvAnticipatedTime'", TextView.class);
        target.tvAlipay = Utils.findRequiredViewAsType(source, R.id.tv_alipay, "field 'tvAlipay'", TextView.class);
        target.tvMonery = Utils.findRequiredViewAsType(source, R.id.tv_pay_monery, "field 'tvMonery'", TextView.class);
        target.tvGotoPay = Utils.findRequiredViewAsType(source, R.id.tv_goto_pay, "field 'tvGotoPay'", TextView.class);
        target.ivTestAlipay = Utils.findRequiredViewAsType(source, R.id.iv_test_alipay, "field 'ivTestAlipay'", ImageView.class);
        target.ivAlipay = Utils.findRequiredViewAsType(source, R.id.iv_alipay, "field 'ivAlipay'", ImageView.class);
        target.ivWxpay = Utils.findRequiredViewAsType(source, R.id.iv_wxpay, "field 'ivWxpay'", ImageView.class);
        target.ivMan = Utils.findRequiredViewAsType(source, R.id.iv_man, "field 'ivMan'", ImageView.class);
        target.ivWoman = Utils.findRequiredViewAsType(source, R.id.iv_woman, "field 'ivWoman'", ImageView.class);
        target.ivWxpayTest = Utils.findRequiredViewAsType(source, R.id.iv_wxpay_test, "field 'ivWxpayTest'", ImageView.class);
        target.wxPay = Utils.findRequiredViewAsType(source, R.id.wx_pay, "field 'wxPay'", LinearLayout.class);
        // The tv_money view goes into the field tvCoupleMoney; the ID and the field name differ,
        // so a rename must change both together.
        target.tvCoupleMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvCoupleMoney'", TextView.class);
        target.llCoupon = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'llCoupon'", LinearLayout.class);
        target.llAlipay = Utils.findRequiredViewAsType(source, R.id.ll_alipay, "field 'llAlipay'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws, because the first one cleared target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.gvTime = null;
        target.etLinkman = null;
        target.etPhone = null;
        target.tvSelectedTime = null;
        target.tvAnticipatedTime = null;
        target.tvAlipay = null;
        target.tvMonery = null;
        target.tvGotoPay = null;
        target.ivTestAlipay = null;
        target.ivAlipay = null;
        target.ivWxpay = null;
        target.ivMan = null;
        target.ivWoman = null;
        target.ivWxpayTest = null;
        target.wxPay = null;
        target.tvCoupleMoney = null;
        target.llCoupon = null;
        target.llAlipay = null;

        // Clearing the target last is what makes a repeated unbind detectable by the check above.
        this.target = null;
    }
}
