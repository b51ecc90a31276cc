/*
 * Shows the logged-in user's shopping cart and lets them pick orders to check out. On start, the
 * cached login result decides the path. A missing result or an id of 0 opens the login screen and
 * closes this one. Otherwise a "ShopCarList" request is sent, and its result fills the list
 * through OrderAdapter. Each row's checkbox calls updateTotal, which keeps checkedIds, count and
 * total in step and refreshes the checkout label and total text. The checkout button passes
 * checkedIds to ReceiveAddressActivity.
 */
package com.jaldevex.chinachuanbowang.buy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldevex.chinachuanbowang.R;
import com.jaldevex.chinachuanbowang.main.LoginActivity;
import com.jaldevex.chinachuanbowang.protocol.action.CartAction;
import com.jaldevex.chinachuanbowang.protocol.base.ProtocolManager;
import com.jaldevex.chinachuanbowang.protocol.base.SoapAction;
import com.jaldevex.chinachuanbowang.protocol.result.CartResult;
import com.jaldevex.chinachuanbowang.protocol.result.LoginResult;
import com.jaldevex.chinachuanbowang.utils.DataCache;
import com.jaldevex.chinachuanbowang.utils.ImageLoader;
import com.jaldevex.chinachuanbowang.utils.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CartActivity extends Activity{
	
	private CartAction cartAction;
	private ArrayList<CartOrder> orders;
	private ProgressDialog mProgressDialog;
	/**
	 * Sum of quantity times price over the checked orders, shown in the total text view; kept at
	 * zero or above when orders are unchecked.
	 */
	private float total = 0;
	/**
	 * Item quantity across the checked orders, shown in the checkout button label; kept at zero or
	 * above.
	 */
	private int count = 0;
	/**
	 * Ids of the checked orders. As a set it holds each id at most once, and it is the only
	 * selection data the checkout button passes on.
	 */
	private HashSet<Integer> checkedIds = new HashSet<Integer>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cart);
		
		init();
		
		setSubmit();
		
		ImageButton back = (ImageButton) findViewById(R.id.title_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void setSubmit() {
		Button ok = (Button) findViewById(R.id.cart_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing checked, a toast is shown and nothing else happens; otherwise the
				// id set itself goes into the intent as a Serializable extra next to type "cart".
				if(checkedIds.isEmpty()){
					Util.toast(CartActivity.this, "请选择您要购买的商品");
				}else{
					Intent intent = new Intent(CartActivity.this,ReceiveAddressActivity.class);
					intent.putExtra("type", "cart");
					intent.putExtra("orders", checkedIds);
					startActivity(intent);
				}
			}
		});
	}

	private void init() {
		LoginResult lr = (LoginResult)DataCache.getInstance().get("isLogined");
		// A null cached login or an id of 0 counts as logged out.
		if(lr!=null && lr.id!=0){
			cartAction = new CartAction(SoapAction.ACTION_TYPE.ACTION_COMMON,"ShopCarList");
			cartAction.addJsonParam("userid", lr.id);
			showProgress();
			ProtocolManager.getProtocolManager().submitAction(cartAction);
			cartAction.setActionListener(new SoapAction.ActionListener<CartResult>() {
				@Override
				public void onSucceed(CartResult result) {
					// The six-second timer from showProgress may already have closed the dialog.
					if (mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					
					// Each successful response replaces orders and builds a fresh adapter over it.
					orders = result.getOrders();
					OrderAdapter adapter = new OrderAdapter(orders,CartActivity.this);
					ListView listview = (ListView) findViewById(R.id.listview);
					listview.setAdapter(adapter);
				}

				@Override
				public void onError(int resultCode) {
					if (mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					Toast.makeText(CartActivity.this, "连接超时", Toast.LENGTH_LONG).show();
				}
			});
		}else{
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
			// Finishing here means leaving the login screen does not return to this cart.
			finish();
		}
	}

	/**
	 * Creates the loading dialog on first use and reuses it afterwards. Every call also schedules
	 * a dismiss six seconds later, on a new Handler that does not cancel earlier timers.
	 */
	protected void showProgress() {
		if (mProgressDialog == null)
			mProgressDialog = ProgressDialog.show(CartActivity.this, null,getString(R.string.loading));
		else if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					// Any exception from dismiss is ignored.
					mProgressDialog.dismiss();
				} catch (Exception e) {
				}
			}
		}, 6000);
	}
	
	class OrderAdapter extends BaseAdapter{
		private List<CartOrder> orders;
		private Context context;
		public OrderAdapter(ArrayList<CartOrder> orders,Context context) {
			this.orders = orders;
			this.context = context;
		}
		@Override
		public int getCount() {
			return orders.size();
		}

		@Override
		public Object getItem(int position) {
			return orders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			// A new row view is inflated on every call and the recycled view v is ignored, so the
			// row state must be rebuilt from checkedIds each time.
			final CartOrder order = orders.get(position);
			
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.cart_item, null);
			
			TextView title = (TextView) view.findViewById(R.id.cart_title);
			TextView price = (TextView) view.findViewById(R.id.cart_price);
			TextView number = (TextView) view.findViewById(R.id.cart_number);
			TextView shop = (TextView) view.findViewById(R.id.cart_shop);
			title.setText(order.getGoodsName());
			price.setText(order.getGoodsPrice());
			number.setText(order.getGoodsNumber());
			shop.setText(order.getCompanyName());
			
			ImageView icon = (ImageView) view.findViewById(R.id.icon_image);
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(order.getPictureUrl(),icon));
			
			final CheckBox check = (CheckBox) view.findViewById(R.id.check);
			// The checked state is restored before the listener is attached, so restoring a row
			// while scrolling does not call updateTotal and count the order twice.
			check.setChecked(checkedIds.contains(Integer.valueOf(order.getId())));
			
			check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					updateTotal(order,isChecked);
				}
			});
			return view;
		}

		
	}

	/**
	 * Parses the order's id, quantity and price, then adds them to or removes them from the
	 * selection. For example, checking an order with quantity "2" and price "3.5" adds 2 to count
	 * and 7.0 to total, and the button reads "结算(2)".
	 */
	private void updateTotal(CartOrder order, boolean checked) {
		int orderId;
		int number;
		float price;
		
		try{
			orderId = Integer.valueOf(order.getId());
			number = Integer.valueOf(order.getGoodsNumber());
			price = Float.valueOf(order.getGoodsPrice());
		}catch(Exception e){
			e.printStackTrace();
			return ;
		}
		
		if(!checked){
			checkedIds.remove(orderId);
			count -= number;
			// Clamping stops float rounding or mismatched adds and removes from showing a negative
			// count or total.
			if(count<0)
				count = 0;
			total -= number * price;
			if(total<0)
				total = 0;
		}else{
			checkedIds.add(orderId);
			count += number;
			total += number * price;
		}
		TextView totalTxt = (TextView) findViewById(R.id.cart_total_price);
		Button ok = (Button) findViewById(R.id.cart_ok);
		ok.setText("结算("+count+")");
		totalTxt.setText(String.valueOf(total));
		
	}
}
