package com.jaldevex.chinachuanbowang.buy.alipay;

import android.app.Activity;

import payment.PaymentService;

/**
 * 支付宝支付: hands the signed order string to the payment service off the UI thread and reports
 * its answer on the main thread.
 */
public class Alipay {

	public interface PayResult {
		void onSuccess();

		void onFailed();
	}

	private PayResult mPayResult;

	public void setOnPayResult(PayResult payResult) {
		mPayResult = payResult;
	}

	public void pay(final Activity activity, final String orderInfo) {
		// Each call starts a new thread, so the payment call never runs on the UI thread.
		new Thread() {
			@Override
			public void run() {
				// Any answer other than PAID is reported as a failure.
				final boolean paid = PaymentService.pay(orderInfo) == PaymentService.PAID;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The listener is read when the answer arrives. If it is null then, the
						// result is dropped.
						if (mPayResult == null) {
							return;
						}
						if (paid) {
							mPayResult.onSuccess();
						} else {
							mPayResult.onFailed();
						}
					}
				});
			}
		}.start();
	}
}
