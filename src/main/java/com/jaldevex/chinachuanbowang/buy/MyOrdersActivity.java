/*
 * Shows the logged-in user's orders in two tabs, one for orders still to be paid and one for
 * completed ones. On creation it reads the login result from DataCache, and without a non-zero
 * user id it opens LoginActivity and finishes instead. Otherwise it sends one list request with
 * type 1 and one with type 2. Each success callback fills its matching ListView through
 * CompleteOrderAdapter and makes taps open OrderDetailActivity with the order and its type. Both
 * requests share one progress dialog, which showProgress reuses and schedules to close after six
 * seconds.
 */
package com.jaldevex.chinachuanbowang.buy;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldevex.chinachuanbowang.R;
import com.jaldevex.chinachuanbowang.main.LoginActivity;
import com.jaldevex.chinachuanbowang.protocol.action.CompleteOrderAction;
import com.jaldevex.chinachuanbowang.protocol.base.ProtocolManager;
import com.jaldevex.chinachuanbowang.protocol.base.SoapAction;
import com.jaldevex.chinachuanbowang.protocol.result.CompleteOrderResult;
import com.jaldevex.chinachuanbowang.protocol.result.LoginResult;
import com.jaldevex.chinachuanbowang.utils.DataCache;
import com.jaldevex.chinachuanbowang.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyOrdersActivity extends TabActivity {
	/**
	 * Shared by both list requests and created lazily by showProgress, which runs before any
	 * request is submitted, so the callbacks can rely on it existing.
	 */
	private ProgressDialog mProgressDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_orders);
		init();
		
		ImageButton back = (ImageButton) findViewById(R.id.title_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
			
		});
	}
	
	private void init() {
		LoginResult lr = (LoginResult) DataCache.getInstance().get("isLogined");
		// A missing cache entry and a user id of 0 both count as logged out.
		if (lr != null && lr.id != 0) {
			TabHost tabHost = getTabHost();

			tabHost.addTab(tabHost.newTabSpec("topay_orders")
					.setIndicator("未支付订单").setContent(R.id.topay_orders));
			tabHost.addTab(tabHost.newTabSpec("complete_orders")
					.setIndicator("已完成订单").setContent(R.id.complete_orders));

			// 填充列表数据
			getOrderList(lr.id, 1, R.id.topay_listview);
			// The second request uses type 2 and fills complete_listview; the line above uses type
			// 1 for topay_listview, matching the unpaid tab.
			getOrderList(lr.id, 2, R.id.complete_listview);
			
		} else {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
		
	}
	
	/**
	 * Builds an OrderLists request for userId and type, submits it, and on success binds the
	 * returned orders to the ListView whose id is listId. type and listId are final because the
	 * anonymous callbacks capture them.
	 */
	private void getOrderList(int userId, final int type, final int listId) {
		CompleteOrderAction orderListAction = new CompleteOrderAction(SoapAction.ACTION_TYPE.ACTION_COMMON, "OrderLists");
		orderListAction.addJsonParam("userid", userId);
		orderListAction.addJsonParam("type", type);
		showProgress();
		ProtocolManager.getProtocolManager().submitAction(orderListAction);
		orderListAction.setActionListener(new SoapAction.ActionListener<CompleteOrderResult>() {

			@Override
			public void onSucceed(CompleteOrderResult result) {
				// The dialog may already be closed by the six-second timer or by the other list's
				// callback, so it is dismissed only while still showing.
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				
				// Kept final so the click listener indexes the same list the adapter shows: a tap
				// at position pos opens orders.get(pos).
				final ArrayList<OrderDetail> orders = result.getOrders();
				CompleteOrderAdapter adapter = new CompleteOrderAdapter(orders, MyOrdersActivity.this);
				
				ListView listview = (ListView) findViewById(listId);
				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> av, View v,
							int pos, long id) {
						OrderDetail order = orders.get(pos);
						
						Intent intent = new Intent(MyOrdersActivity.this, OrderDetailActivity.class);
						intent.putExtra("order", order);
						// Any type other than 1 is passed on as 2, so OrderDetailActivity only
						// receives 1 or 2 from this screen.
						if (type == 1) {
							intent.putExtra("type", 1);
						} else {
							intent.putExtra("type", 2);
						}
						
						startActivity(intent);
					}
					
				});
				listview.setAdapter(adapter);
			}

			@Override
			public void onError(int resultCode) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				// The same timeout toast is shown whatever resultCode the error carries.
				Toast.makeText(MyOrdersActivity.this, "连接超时", Toast.LENGTH_LONG).show();
			}
			
		});
	}
	
	/**
	 * Shows the shared dialog, creating it on first use, and posts a dismissal six seconds later
	 * in case no callback closes it. Each call creates its own Handler and posts a separate timer.
	 */
	protected void showProgress() {
		if (mProgressDialog == null) {
			mProgressDialog = ProgressDialog.show(MyOrdersActivity.this, null, getString(R.string.loading));
		} else if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Any exception thrown by dismiss is swallowed, so a late timer cannot crash the
				// app.
				try {
					mProgressDialog.dismiss();
				} catch(Exception e) {
					
				}
			}
		}, 6000);
	}
	
	/**
	 * One row per OrderDetail. getItemId returns the position itself, so item ids follow list
	 * order.
	 */
	class CompleteOrderAdapter extends BaseAdapter {  
	    private List<OrderDetail> orders;
	    private Context context;
	    private LayoutInflater inflater;  
	      
	    public CompleteOrderAdapter(ArrayList<OrderDetail> orders, Context context) {  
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
	    public View getView(int position, View v, ViewGroup parent) {  
	        OrderDetail order = orders.get(position);  
	        // A fresh row is inflated on every call and the recycled view v is not used. The
	        // inflater field is simply reassigned each time.
	        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	        View view = inflater.inflate(R.layout.my_orders_item, null);  
	          
	        TextView title = (TextView)view.findViewById(R.id.order_title);  
	        TextView sum = (TextView)view.findViewById(R.id.order_sum);  
	        TextView orderNo = (TextView)view.findViewById(R.id.order_number);
	        TextView date = (TextView)view.findViewById(R.id.order_date);  
	        TextView count = (TextView)view.findViewById(R.id.order_goods_count);  
	          
	        title.setText(order.getTitle());
	        sum.setText(order.getOrderTotal());
	        orderNo.setText(order.getOrderNo());
	        date.setText(order.getAddTime());
	        count.setText(order.getGoodsCount());
	        
	        ImageView icon = (ImageView)view.findViewById(R.id.icon_image); 
	        // The picture URL and the target ImageView are handed to ImageLoader, which fills the
	        // icon.
	        ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(order.getPictureUrl(), icon));
	          
	        return view;  
	    }  
	}
}
