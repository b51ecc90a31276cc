/*
 * Shows one order passed in the intent under "order": its status, its total, its list of goods and
 * a pay button for unfinished orders. onCreate must call init first, because setListviewEvent and
 * setPayEvent both read the order field that init loads. Tapping pay adds the order's id to
 * checkedIds and opens ReceiveAddressActivity with "type" set to "detail", the id set and the
 * order.
 */
package com.jaldevex.chinachuanbowang.buy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldevex.chinachuanbowang.R;
import com.jaldevex.chinachuanbowang.utils.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class OrderDetailActivity extends Activity {
	/**
	 * These two values match the type extra that MyOrdersActivity sends, 1 for unpaid and 2 for
	 * completed.
	 */
	private final int ORDER_INCOMPLETE = 1;  //未完成订单
	private final int ORDER_COMPLETE = 2;    //已完成订单
	private OrderDetail order;
	/**
	 * Ids sent on to the address screen as the "orders" extra. Being a set, repeated pay taps add
	 * the same order id only once.
	 */
	private HashSet<Integer> checkedIds = new HashSet<Integer>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		
		init();
		setListviewEvent();
		setPayEvent();
		
		ImageButton back = (ImageButton) findViewById(R.id.title_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
			
		});
	}
	
	private void init() {
		order = (OrderDetail) getIntent().getSerializableExtra("order");
		// A missing extra defaults to ORDER_COMPLETE, so the pay button stays hidden unless
		// another type is passed. Any value other than 2 shows the unfinished status.
		int type = getIntent().getIntExtra("type", ORDER_COMPLETE);
		if (type == ORDER_COMPLETE) {
			((TextView)findViewById(R.id.order_status)).setText("已完成");
			// GONE takes the pay button out of the layout, so completed orders offer no pay
			// action.
			findViewById(R.id.pay).setVisibility(View.GONE);
		} else {
			((TextView)findViewById(R.id.order_status)).setText("未完成");
		}
		
		((TextView)findViewById(R.id.order_total)).setText(order.getOrderTotal());
	}
	
	private void setListviewEvent() {
		ArrayList<OrderDetail.GoodsDetail> goodsList = order.getGoodsList();
		
		ListView listview = (ListView)findViewById(R.id.listview);
		OrderDetailAdapter adapter = new OrderDetailAdapter(goodsList, this);
		listview.setAdapter(adapter);
	}
	
	private void setPayEvent() {
		Button pay = (Button)findViewById(R.id.pay);
		pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The set lives as long as this activity, so it only ever holds this order's id,
				// however many times pay is pressed.
				checkedIds.add(order.getOrderId());
				//跳入选择收货地址的界面
				Intent intent = new Intent(OrderDetailActivity.this, ReceiveAddressActivity.class);
				intent.putExtra("type", "detail");
				// HashSet is Serializable, so the id set travels as a serializable extra.
				intent.putExtra("orders", checkedIds);
				intent.putExtra("orderDetail", order);
				
				startActivity(intent);	
			}
		});
		
	}
	
	
	/**
	 * One row per GoodsDetail of the shown order, inflating a new row on every getView call.
	 */
	class OrderDetailAdapter extends BaseAdapter {  
	    private List<OrderDetail.GoodsDetail> orders;
	    private Context context;
	    private LayoutInflater inflater;  
	      
	    public OrderDetailAdapter(ArrayList<OrderDetail.GoodsDetail> orders, Context context) {  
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
	    	OrderDetail.GoodsDetail goods = orders.get(position);  
	        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	        View view = inflater.inflate(R.layout.order_detail_item, null);  
	          
	        TextView title = (TextView)view.findViewById(R.id.order_title);
	        TextView price = (TextView)view.findViewById(R.id.order_price);
	        TextView number = (TextView)view.findViewById(R.id.order_number);
	        TextView sum = (TextView)view.findViewById(R.id.order_sum);
	        TextView total = (TextView)view.findViewById(R.id.order_goods_total);
	        TextView count = (TextView)view.findViewById(R.id.order_goods_count);
	          
	        title.setText(goods.getName());
	        price.setText(goods.getPrice());
	        number.setText(goods.getNumber());
	        sum.setText(goods.getSubTotal());
	        // Quantity and subtotal each fill two views in the row: number and count show
	        // getNumber, sum and total show getSubTotal.
	        count.setText(goods.getNumber());
	        total.setText(goods.getSubTotal());
	        
	        ImageView icon = (ImageView)view.findViewById(R.id.icon_image); 
	        // The picture URL is read from the enclosing activity's order, not from goods, so
	        // every row loads the same image.
	        ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(order.getPictureUrl(), icon));
	          
	        return view;  
	    }  
	}
}
