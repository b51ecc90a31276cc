/*
 * Lets the user pay for an order by Alipay, or choose to pay on delivery by phoning the shop. The
 * intent supplies a PayOrder and a "type". For "buy", the Alipay button first saves the order with
 * AddOrder and uses the id the server returns; for "order", it uses the "orderId" extra. pay then
 * fetches the shop's Alipay account, stores the business public key in the application and starts
 * Alipay. After Alipay reports success, an Upgradeorders request updates the order, and if the
 * server accepts it, MyOrdersActivity opens and this screen finishes. All requests share one
 * progress dialog and one Handler for its timeout.
 */
package com.jaldevex.chinachuanbowang.buy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.jaldevex.chinachuanbowang.R;
import com.jaldevex.chinachuanbowang.WiseSiteApplication;
import com.jaldevex.chinachuanbowang.buy.alipay.Alipay;
import com.jaldevex.chinachuanbowang.protocol.action.AddOrderAction;
import com.jaldevex.chinachuanbowang.protocol.action.PayAccountAction;
import com.jaldevex.chinachuanbowang.protocol.action.UpdateOrderStatusAction;
import com.jaldevex.chinachuanbowang.protocol.base.ProtocolManager;
import com.jaldevex.chinachuanbowang.protocol.base.SoapAction;
import com.jaldevex.chinachuanbowang.protocol.result.AddOrderResult;
import com.jaldevex.chinachuanbowang.protocol.result.PayAccountResult;
import com.jaldevex.chinachuanbowang.protocol.result.UpdateOrderStatusResult;
import com.jaldevex.chinachuanbowang.utils.Util;

import org.json.JSONArray;

public class PayWayActivity extends Activity {
	/**
	 * Compared ignoring case against "buy" and "order"; any other value makes the Alipay button do
	 * nothing.
	 */
	private String type;
	private PayOrder order;
	private ProgressDialog mProgressDialog;
	/**
	 * A single Handler, so showProgress can cancel the timers it posted earlier.
	 */
	private Handler mHandler = new Handler();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_way);
		
		init();
		setAliEvent();
		setCashEvent();
		
		ImageButton back = (ImageButton) findViewById(R.id.title_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
			
		});
	}
	
	private void init() {
		order = (PayOrder) getIntent().getSerializableExtra("order");
		type = getIntent().getStringExtra("type");
	}
	
	private void setAliEvent() {
		Button ali = (Button)findViewById(R.id.pay_ali);
		
		ali.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/** 先把订单信息录入数据库 **/
				if (type.equalsIgnoreCase("buy")) {
					// The pay way is set before serializing, so the saved order record carries
					// "alipay".
					order.setPayWay("alipay");
					JSONArray arr = new JSONArray();
					// AddOrder takes an array of orders; here it holds just this one.
					arr.put(order.toJson());
					AddOrderAction addOrderAction = new AddOrderAction(SoapAction.ACTION_TYPE.ACTION_COMMON, "AddOrder");
					addOrderAction.addJsonParam("order", arr);
					showProgress();
					ProtocolManager.getProtocolManager().submitAction(addOrderAction);
					addOrderAction.setActionListener(new SoapAction.ActionListener<AddOrderResult>() {

						@Override
						public void onSucceed(AddOrderResult addOrderResult) {
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
							// Pays for the id the server assigned to the order it just saved.
							pay(order.getShopId(), "alipay", addOrderResult.getOrderId());
						}

						@Override
						public void onError(int resultCode) {
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
							Toast.makeText(PayWayActivity.this, R.string.connection_timeout, Toast.LENGTH_LONG).show();
						}
						
					});
				} else if (type.equalsIgnoreCase("order")) {
					// The order already exists; a missing "orderId" extra falls back to 0.
					pay(order.getShopId(), "alipay", getIntent().getIntExtra("orderId", 0));
				}
			}
			
		});
	}
	
	/**
	 * Fetches the shop's Alipay account for shopId and payType. Partner id, account and business
	 * public key must all be non-empty before Alipay starts; otherwise a failure toast appears.
	 * orderId is final because the nested callbacks use it after this method returns.
	 */
	private void pay(String shopId, String payType, final int orderId) {
		PayAccountAction payAccountAction = new PayAccountAction(SoapAction.ACTION_TYPE.ACTION_COMMON, "GetPayAccount");
		payAccountAction.addJsonParam("companyid", shopId);
		payAccountAction.addJsonParam("type", payType);
		showProgress();
		ProtocolManager.getProtocolManager().submitAction(payAccountAction);
		payAccountAction.setActionListener(new SoapAction.ActionListener<PayAccountResult>() {

			@Override
			public void onSucceed(PayAccountResult result) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				
				if (!Util.isEmpty(result.getPartnerId())
						&& !Util.isEmpty(result.getAccount())
						&& !Util.isEmpty(result.getBusinessPublicKey())) {
					// The public key is stored application-wide before alipay.pay is called.
					WiseSiteApplication.getContext().setBusinessPublicKey(result.getBusinessPublicKey());
					Alipay alipay = new Alipay();
					alipay.setOnPayResult(new Alipay.PayResult() {

						@Override
						public void onSuccess() {
							//在这里需要刷新订单
							UpdateOrderStatusAction updateOrderStatusAction = new UpdateOrderStatusAction(SoapAction.ACTION_TYPE.ACTION_COMMON, "Upgradeorders");
							updateOrderStatusAction.addJsonParam("orderid", orderId);
							showProgress();
							ProtocolManager.getProtocolManager().submitAction(updateOrderStatusAction);
							updateOrderStatusAction.setActionListener(new SoapAction.ActionListener<UpdateOrderStatusResult>() {

								@Override
								public void onSucceed(UpdateOrderStatusResult result) {
									if (mProgressDialog.isShowing()) {
										mProgressDialog.dismiss();
									}
									// When the server rejects the update, its message is shown and
									// the user stays on this screen.
									if (!result.isSuccess()) {
										Util.toast(PayWayActivity.this, result.getMsg());
										return;
									}
									Intent intent = new Intent(PayWayActivity.this, MyOrdersActivity.class);
									startActivity(intent);
									// Finishing here means going back from the order list does not
									// return to this pay screen.
									finish();
								}

								@Override
								public void onError(int resultCode) {
									if (mProgressDialog.isShowing()) {
										mProgressDialog.dismiss();
									}
									Toast.makeText(PayWayActivity.this, R.string.connection_timeout, Toast.LENGTH_LONG).show();
								}
								
							});
						}

						@Override
						public void onFailed() {
							
						}
						
					});
					// The pay string is built from the partner id, the account and the business
					// private key returned by GetPayAccount.
					alipay.pay(PayWayActivity.this, order.toPayString(result.getPartnerId(), result.getAccount(), result.getBusinessPrivateKey()));
				} else {
					Util.toast(PayWayActivity.this, R.string.get_alipay_failed);
				}
				
			}

			@Override
			public void onError(int resultCode) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				Toast.makeText(PayWayActivity.this, R.string.connection_timeout, Toast.LENGTH_LONG).show();
			}
			
		});
	}
	
	protected void showProgress() {
		if (mProgressDialog == null) {
			mProgressDialog = ProgressDialog.show(PayWayActivity.this, null, getString(R.string.loading));
		} else if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
		// Only the latest request's timer may dismiss the dialog.
		mHandler.removeCallbacksAndMessages(null);
		// Example: with requests started at 0 s and at 4 s, only the second timer remains, and it
		// closes the dialog at 10 s.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					mProgressDialog.dismiss();
				} catch(Exception e) {
					
				}
			}
		}, 6000);
	}
	
	private void setCashEvent() {
		Button cash = (Button)findViewById(R.id.pay_cash);
		cash.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					// Asks before paying on delivery: yes opens the dialer with the shop's number
					// and finishes this screen, while no just closes the dialog.
					new AlertDialog.Builder(PayWayActivity.this)
							.setTitle(R.string.arrive_pay)
							.setMessage(R.string.arrive_pay_dial)
							.setPositiveButton(R.string.yes,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											//执行拨打电话
											Uri uri = Uri.parse("tel:"+order.getShopPhone());
											// ACTION_DIAL only opens the dialer with the number
											// filled in and places no call, so no call permission
											// is needed.
											Intent intent = new Intent(Intent.ACTION_DIAL, uri);
											startActivity(intent);
											// Closed right after the dialer starts, so returning
											// from the dialer does not land back on the pay
											// choices.
											finish();
										}
									}).setNegativeButton(R.string.no,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											
										}
									}).create().show();
			}
			
		});
	}
}
