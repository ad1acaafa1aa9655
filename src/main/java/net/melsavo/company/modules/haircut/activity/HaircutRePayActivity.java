/*
 * Shows an existing haircut order and lets the user pay it again with one of two payment types.
 * The order arrives under the haircut_order extra, its contact, times and prices fill the labels,
 * and the first payment type is preselected. Paying copies the order's id and number into the
 * inherited newOrder and starts the payment. On success, a confirm dialog returns RESULT_OK and
 * closes the screen.
 */
package net.melsavo.company.modules.haircut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.melsavo.company.R;
import net.melsavo.company.modules.gift.activity.PayActivity;
import net.melsavo.company.modules.gift.activity.PayBaseActivity;
import net.melsavo.company.modules.haircut.model.HaircutOrder;
import net.melsavo.company.modules.haircut.widgets.OrderConfirmDialog;
import net.melsavo.company.modules.shop.model.NewOrder;
import net.melsavo.company.utils.DisplayUtils;

/**
 * 描述：支付订单
 */
public class HaircutRePayActivity extends PayActivity {
	/* 数据 */
	private HaircutOrder order;

	/* Views */
	private TextView contactLabel;
	private TextView mobileLabel;
	private TextView appointmentTimeLabel;
	private TextView expectTimeLabel;
	private TextView totalPriceLabel;
	private TextView payPriceLabel;
	private View alipayIcon;
	private View wxpayIcon;

	/**
	 * 0 means PayType.ALI_PAY and 1 means PayType.WX_PAY; onCreate sets it to 0 through
	 * selectAilpay.
	 */
	private int payMethod;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_haircut_re_pay);
		setTitle("快剪服务");

		// Views must be found before fillOrderInfo writes to them.
		bindViews();

		Intent intent = getIntent();
		order = (HaircutOrder) intent.getSerializableExtra("haircut_order");

		fillOrderInfo();

		// Passing null works because the View argument is not read.
		selectAilpay(null);
	}

	private void bindViews() {
		contactLabel = (TextView) findViewById(R.id.contact_label);
		mobileLabel = (TextView) findViewById(R.id.mobile_label);
		appointmentTimeLabel = (TextView) findViewById(R.id.appointment_time_label);
		expectTimeLabel = (TextView) findViewById(R.id.expect_time_label);
		totalPriceLabel = (TextView) findViewById(R.id.total_price_label);
		payPriceLabel = (TextView) findViewById(R.id.pay_price_label);
		alipayIcon = findViewById(R.id.iv_alipay);
		wxpayIcon = findViewById(R.id.iv_wxpay);
	}

	private void fillOrderInfo() {
		contactLabel.setText(order.getName());;
		mobileLabel.setText(order.getMobile());
		appointmentTimeLabel.setText(order.getAppointmentTime());
		expectTimeLabel.setText(order.getExpectedTime());
		// The total gets the 元 suffix and the pay amount does not; both go through
		// DisplayUtils.formatPrice.
		totalPriceLabel.setText(DisplayUtils.formatPrice(order.getPriceTotal()) + "元");;
		payPriceLabel.setText(DisplayUtils.formatPrice(order.getPayTotal()));;
	}

	/**
	 * 选取支付宝
	 */
	public void selectAilpay(View v) {
		// Marks the choice through each icon's selected state; after either handler runs, exactly
		// one of the two icons is selected.
		alipayIcon.setSelected(true);
		wxpayIcon.setSelected(false);

		payMethod = 0;
	}

	/**
	 * 选择微信支付
	 */
	public void selectWxPay(View v) {
		alipayIcon.setSelected(false);
		wxpayIcon.setSelected(true);

		payMethod = 1;
	}

	/**
	 * Builds a fresh payment order from the shown order on each tap, and payMethod picks the pay
	 * type; the View argument is not read.
	 */
	public void payHaircutOrder(View v) {
		newOrder = new NewOrder();
		newOrder.setId(order.getId());
		newOrder.setOrderNumber(order.getOrderNumber());

		if (payMethod == 0) {   // 支付宝支付
			startPay(newOrder, 5, PayBaseActivity.PayType.ALI_PAY);
		} else if (payMethod == 1) {  //微信支付
			startPay(newOrder, 5, PayBaseActivity.PayType.WX_PAY);
		}
	}

	@Override
	protected void onPaySuccess() {
		// 展示dialog
		OrderConfirmDialog dialog = new OrderConfirmDialog(this,order);

		// Confirming returns RESULT_OK with success set and closes the screen.
		dialog.setOnConfirmListener(new OrderConfirmDialog.OnConfirmListener() {
			@Override
			public void onDialogConfirm() {
				Intent intent = new Intent();
				intent.putExtra("success", true);
				setResult(RESULT_OK, intent);

				finish();
			}
		});
		dialog.show();
	}
}
