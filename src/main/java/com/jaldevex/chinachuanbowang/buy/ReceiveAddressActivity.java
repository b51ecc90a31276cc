/*
 * Collects a shipping address and hands it on according to the intent extra "type". The province,
 * city and district spinners are filled from chained server requests: each selection stores its
 * region id and asks for the next level's list. The selected ids live in fields that the OK
 * handler reads. That handler checks that every field is filled, then does one of three things.
 * For "buy" and "detail" it builds a PayOrder and opens PayWayActivity. For "cart" it turns the
 * cart into orders on the server and then offers to go to MyOrdersActivity. One shared
 * ProgressDialog covers every request: showProgress shows it, and each callback dismisses it.
 */
package com.jaldevex.chinachuanbowang.buy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldevex.chinachuanbowang.R;
import com.jaldevex.chinachuanbowang.WiseSiteApplication;
import com.jaldevex.chinachuanbowang.protocol.action.RegionAction;
import com.jaldevex.chinachuanbowang.protocol.action.ShopCart2OrderAction;
import com.jaldevex.chinachuanbowang.protocol.base.ProtocolManager;
import com.jaldevex.chinachuanbowang.protocol.base.SoapAction.ACTION_TYPE;
import com.jaldevex.chinachuanbowang.protocol.base.SoapAction.ActionListener;
import com.jaldevex.chinachuanbowang.protocol.result.BussnissItem;
import com.jaldevex.chinachuanbowang.protocol.result.GoodsAttrResult;
import com.jaldevex.chinachuanbowang.protocol.result.LoginResult;
import com.jaldevex.chinachuanbowang.protocol.result.RegionResult;
import com.jaldevex.chinachuanbowang.protocol.result.RegionResult.RegionNode;
import com.jaldevex.chinachuanbowang.protocol.result.ShopCart2OrderResult;
import com.jaldevex.chinachuanbowang.utils.DataCache;
import com.jaldevex.chinachuanbowang.utils.Util;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;

public class ReceiveAddressActivity extends Activity {
	
	/**
	 * Created lazily by showProgress and reused for every request afterwards. Every success and
	 * error callback dismisses it only if it is showing, so dismissing twice does no harm.
	 */
	private ProgressDialog mProgressDialog;
	
	/**
	 * Read from the intent as "buy", "cart" or "detail". It decides what init loads and which
	 * branch the OK button takes. Any other value still passes validation and sets a user id, but
	 * then starts nothing.
	 */
	private String type;
	/**
	 * Taken from the application object, not from the intent. Its getFee() becomes the shipping
	 * fee.
	 */
	private GoodsAttrResult detail;
	private String goodsAmount;
	private BussnissItem goods;
	private String goodsJson;
	
	/**
	 * These ids come from the server's RegionNode list, not from the spinner text. A lower level
	 * is cleared whenever a higher one changes, so the submit check cannot pass with a city or
	 * district left over from an earlier province.
	 */
	private String selectedProvinceId;
	private String selectedCityId;
	private String selectedDistrictId;
	
	/**
	 * Cart entry ids, filled only in "cart" mode and sent as the JSON array "carid".
	 */
	private HashSet<Integer> payIds;
	/**
	 * Created while the activity is constructed on the main thread, so its delayed runnable
	 * dismisses the dialog on that thread.
	 */
	private Handler mHandler = new Handler();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receive_address);
		// init must run before the OK button can be clicked, because the click handler reads type
		// and the extras init loads.
		init();
		setSpinnerEvent();
		setSubmit();
		ImageButton back = (ImageButton) findViewById(R.id.title_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Reads the extras for the current mode. The intent must carry "type", since equalsIgnoreCase
	 * is called on it directly. "detail" mode loads nothing here; its orderDetail extra is read at
	 * click time instead.
	 */
	private void init() {
		type = getIntent().getStringExtra("type");
		detail = WiseSiteApplication.getContext().getGoodsAttrResult();
		goodsAmount = getIntent().getStringExtra("goodsAmount");
		if(type.equalsIgnoreCase("buy")) {
			goods = (BussnissItem) getIntent().getSerializableExtra("goods");
			goodsJson = getIntent().getStringExtra("goodsJson");
		} else if(type.equalsIgnoreCase("cart")) {
			payIds = (HashSet<Integer>) getIntent().getSerializableExtra("orders");
		}
	}
	
	
	private void setSpinnerEvent() {
		// Region levels are requested by "type": 0 for provinces with parentid 0, 1 for cities of
		// the chosen province, and 2 for districts of the chosen city.
		final RegionAction regionAction = new RegionAction(ACTION_TYPE.ACTION_COMMON, "PcdLink");
		regionAction.addJsonParam("parentid", 0);
		regionAction.addJsonParam("type",0);
		showProgress();
		ProtocolManager.getProtocolManager().submitAction(regionAction);
		regionAction.setActionListener(new ActionListener<RegionResult>() {

			@Override
			public void onSucceed(RegionResult result) {
				// The spinner shows getRegionNames(), and the selected position indexes this list.
				// The two lists must therefore have the same order and length.
				final ArrayList<RegionNode> provinces = result.getRegions();
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				final Spinner province = (Spinner) findViewById(R.id.province);
				province.setSelected(false);
				ArrayAdapter<String> provinceAdapter = new ArrayAdapter<>(ReceiveAddressActivity.this,  android.R.layout.simple_spinner_item, result.getRegionNames());
				// The listener is attached before setAdapter, so the automatic selection of
				// position 0 already loads that province's cities.
				province.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> av, View v,
							int pos, long id) {
						// The first onItemSelected fires when setAdapter installs the list and
						// selects position 0; it is taken as the choice, since the spinner reports
						// no event when the user picks the entry already shown.
						selectedProvinceId = provinces.get(pos).getId();
						// Worked example: picking the province at position 3 stores its id, clears
						// city and district, and asks for its cities. When they arrive, setAdapter
						// selects city 0, which asks for its districts. setAdapter then selects
						// district 0, so a full address is chosen without the user touching the
						// lower spinners.
						selectedCityId = null;
						selectedDistrictId = null;
						RegionAction regionAction = new RegionAction(ACTION_TYPE.ACTION_COMMON, "PcdLink");
						regionAction.addJsonParam("parentid", selectedProvinceId);
						regionAction.addJsonParam("type",1);
						showProgress();
						ProtocolManager.getProtocolManager().submitAction(regionAction);
						regionAction.setActionListener(new ActionListener<RegionResult>() {

							@Override
							public void onSucceed(RegionResult result) {
								if (mProgressDialog.isShowing()) {
									mProgressDialog.dismiss();
								}
								final ArrayList<RegionNode> cities = result.getRegions();
								Spinner city = (Spinner) findViewById(R.id.city);
								ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(ReceiveAddressActivity.this,  android.R.layout.simple_spinner_item, result.getRegionNames());
								city.setOnItemSelectedListener(new OnItemSelectedListener() {

									@Override
									public void onItemSelected(AdapterView<?> av,
											View v, int pos, long id) {
										// Likewise the city that setAdapter selects is taken.
										selectedCityId =  cities.get(pos).getId();
										selectedDistrictId = null;
										RegionAction regionAction = new RegionAction(ACTION_TYPE.ACTION_COMMON, "PcdLink");
										regionAction.addJsonParam("parentid", selectedCityId);
										regionAction.addJsonParam("type",2);
										showProgress();
										ProtocolManager.getProtocolManager().submitAction(regionAction);
										regionAction.setActionListener(new ActionListener<RegionResult>() {

											@Override
											public void onSucceed(RegionResult result) {
												if (mProgressDialog.isShowing()) {
													mProgressDialog.dismiss();
												}
												final ArrayList<RegionNode> districts = result.getRegions();
												Spinner district = (Spinner) findViewById(R.id.district);
												ArrayAdapter<String> districtAdapter = new ArrayAdapter<>(ReceiveAddressActivity.this,  android.R.layout.simple_spinner_item, result.getRegionNames());
												district.setOnItemSelectedListener(new OnItemSelectedListener() {

													@Override
													public void onItemSelected(
															AdapterView<?> av,
															View v, int pos,
															long id) {
														// Last level, so no further request; this id is what
														// the submit check needs last.
														selectedDistrictId = districts.get(pos).getId();
													}

													@Override
													public void onNothingSelected(
															AdapterView<?> av) {
														
													}
												});
												// Installing the adapter selects position 0 and sets
												// selectedDistrictId at once. This is why an empty
												// district list leaves it null.
												district.setAdapter(districtAdapter);
											}

											@Override
											public void onError(int resultCode) {
												if (mProgressDialog.isShowing()) {
													mProgressDialog.dismiss();
												}
												Toast.makeText(ReceiveAddressActivity.this, "连接超时", Toast.LENGTH_LONG).show();
											}
										});
									}

									@Override
									public void onNothingSelected(
											AdapterView<?> av) {
									}
								});
								city.setAdapter(cityAdapter);
								
							}

							@Override
							public void onError(int resultCode) {
								if (mProgressDialog.isShowing()) {
									mProgressDialog.dismiss();
								}
								Toast.makeText(ReceiveAddressActivity.this, "连接超时", Toast.LENGTH_LONG).show();
							}
						});
						
						
					}

					@Override
					public void onNothingSelected(AdapterView<?> av) {
						Util.toast(ReceiveAddressActivity.this, "请选择您所在的省份");
					}
				});
				province.setAdapter(provinceAdapter);
			}

			@Override
			public void onError(int resultCode) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				Toast.makeText(ReceiveAddressActivity.this, "连接超时", Toast.LENGTH_LONG).show();
			}
		});
	}

	private void setSubmit() {
		Button ok = (Button)findViewById(R.id.address_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			
			// Kept on the listener and replaced by a new PayOrder on every click that passes
			// validation.
			private PayOrder order;

			@Override
			public void onClick(View v) {
				final String receiver = ((TextView)findViewById(R.id.receiver)).getText().toString();
				final String phone = ((TextView)findViewById(R.id.phone)).getText().toString();
				String address = ((TextView)findViewById(R.id.address)).getText().toString();
				String zipCode = ((TextView)findViewById(R.id.zipCode)).getText().toString();
				// Checks run in screen order: receiver, phone, province, city, district, address,
				// zip code. The first empty one shows its prompt and stops the click. Only
				// emptiness is checked, not format.
				if(Util.isEmpty(receiver)) {
					Util.toast(ReceiveAddressActivity.this.getApplicationContext(), "请填写收货人");
					return;
				}
				if(Util.isEmpty(phone)) {
					Util.toast(ReceiveAddressActivity.this.getApplicationContext(), "请填写联系人手机");
					return;
				}
				if(Util.isEmpty(selectedProvinceId)) {
					Util.toast(ReceiveAddressActivity.this.getApplicationContext(), "请选择要发往的省份");
					return;
				}
				if(Util.isEmpty(selectedCityId)) {
					Util.toast(ReceiveAddressActivity.this.getApplicationContext(), "请选择要发往的城市");
					return;
				}
				if(Util.isEmpty(selectedDistrictId)) {
					Util.toast(ReceiveAddressActivity.this.getApplicationContext(), "请选择要发往的区/县");
					return;
				}
				if(Util.isEmpty(address)) {
					Util.toast(ReceiveAddressActivity.this.getApplicationContext(), "请填写详细地址");
					return;
				}
				if(Util.isEmpty(zipCode)) {
					Util.toast(ReceiveAddressActivity.this.getApplicationContext(), "请填写邮政编码");
					return;
				}
				order = new PayOrder();
				// The logged-in user comes from DataCache under "isLogined". If it is missing or
				// has id 0, the order is sent with user id "0".
				LoginResult lr = (LoginResult) DataCache.getInstance().get("isLogined");
				if(lr != null && lr.id != 0) {
					order.setUserId(String.valueOf(lr.id));
				} else {
					order.setUserId("0");
				}
				// In "buy" mode nothing is sent from here. The complete order, with country "0"
				// and pay way "1", goes to PayWayActivity as the serializable "order" extra
				// together with type "buy".
				if(type.equalsIgnoreCase("buy")) {
					order.setShopId(String.valueOf(goods.shopId));
					order.setShopPhone(goods.phone);
					order.setTitle(goods.title);
					order.setReceiver(receiver);
					order.setPhone(phone);
					order.setCountry("0");
					order.setProvince(selectedProvinceId);
					order.setCity(selectedCityId);
					order.setDistrict(selectedDistrictId);
					order.setAddress(address);
					order.setZipCode(zipCode);
					order.setPayWay("1");
					order.setShippingFee(detail.getFee());
					order.setGoodsAmount(goodsAmount);
					order.setGoodsJson(goodsJson);
					Intent intent = new Intent(ReceiveAddressActivity.this, PayWayActivity.class);
					intent.putExtra("type", "buy");
					Bundle bundle = new Bundle();
					bundle.putSerializable("order", order);
					intent.putExtras(bundle);
					startActivity(intent);
				} else if(type.equalsIgnoreCase("cart")) {
					// In "cart" mode the address goes straight to the server in a "ShopCarOrder"
					// request. Goods amount is sent as "0", and shipping fee falls back to "0"
					// when detail is null.
					ShopCart2OrderAction addOrderAction = new ShopCart2OrderAction(ACTION_TYPE.ACTION_COMMON, "ShopCarOrder");
					JSONArray ids = new JSONArray();
					// The ids come from a HashSet, so their order in the JSON array is
					// unspecified.
					for(Integer id : payIds) {
						ids.put(id);
					}
					addOrderAction.addJsonParam("carid", ids);
					// order was created above in this same click, so its user id is already set
					// here.
					addOrderAction.addJsonParam("userid", order.getUserId());
					addOrderAction.addJsonParam("consignee", receiver);
					addOrderAction.addJsonParam("mobile", phone);
					addOrderAction.addJsonParam("country", "0");
					addOrderAction.addJsonParam("province", selectedProvinceId);
					addOrderAction.addJsonParam("city", selectedCityId);
					addOrderAction.addJsonParam("district", selectedDistrictId);
					addOrderAction.addJsonParam("address", address);
					addOrderAction.addJsonParam("zipcode", zipCode);
					addOrderAction.addJsonParam("pay_way", "1");
					if(detail != null) {
						addOrderAction.addJsonParam("shippingfee", detail.getFee());
					} else {
						addOrderAction.addJsonParam("shippingfee", "0");
					}
					addOrderAction.addJsonParam("goodsamount", "0");
					showProgress();
					ProtocolManager.getProtocolManager().submitAction(addOrderAction);
					addOrderAction.setActionListener(new ActionListener<ShopCart2OrderResult>() {

						@Override
						public void onSucceed(ShopCart2OrderResult result) {
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
							// The dialog appears only after the server succeeds. Its button opens
							// the order list and calls finish, so pressing back from there does
							// not return to this form.
							new AlertDialog.Builder(ReceiveAddressActivity.this)
							.setTitle("前往订单中心")
							.setMessage("您的购物车中的商品已全部转化为订单，现在将前往“我的订单”。")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(ReceiveAddressActivity.this, MyOrdersActivity.class);
									startActivity(intent);
									finish();
								}
							}).create().show();
						}

						@Override
						public void onError(int resultCode) {
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
							Toast.makeText(ReceiveAddressActivity.this, "连接超时", Toast.LENGTH_LONG).show();
						}
					});
				} else if(type.equalsIgnoreCase("detail")) {
					// In "detail" mode the existing order is read from the intent at click time.
					// PayWayActivity receives type "order" plus "orderId", and the order carries
					// the total, shop id and title.
					OrderDetail orderDetail = (OrderDetail) getIntent().getSerializableExtra("orderDetail");
					order.setGoodsAmount(orderDetail.getOrderTotal());
					order.setShopId(orderDetail.getShopId());
					order.setTitle(orderDetail.getTitle());
					Intent intent = new Intent(ReceiveAddressActivity.this, PayWayActivity.class);
					intent.putExtra("type", "order");
					intent.putExtra("orderId", orderDetail.getOrderId());
					Bundle bundle = new Bundle();
					bundle.putSerializable("order", order);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Safe to call repeatedly. The first call creates and shows the dialog, later calls re-show it
	 * only if it was dismissed, and each call restarts the six-second fallback timer.
	 */
	protected void showProgress() {
		if (mProgressDialog == null) {
			mProgressDialog = ProgressDialog.show(this, null,
					getString(R.string.loading));
		} else if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
		// Each call schedules a dismissal after 6000 ms whether or not the request finished, so
		// the spinner never blocks longer than six seconds; exceptions are swallowed because the
		// activity may already be gone. Only the latest call's timer is kept.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					mProgressDialog.dismiss();
				} catch (Exception e) {
				}
			}
		}, 6000);
	}

}
