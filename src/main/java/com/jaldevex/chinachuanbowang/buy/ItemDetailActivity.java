/*
 * Shows the attribute options and quantity field for one goods item, then either goes on to
 * purchase or adds the item to the cart. init reads the goods and a type string from the intent
 * and sends a "ProductAttr" request. On success, it records every attribute that has options in
 * attrNames and fills the list through ItemDetailItemAdapter. Each attribute's radio group writes
 * the chosen option id into checkedAttrs under the attribute id. The submit button checks the
 * quantity, requires a choice for every key in attrNames, and builds the goods JSON. After a login
 * check, it opens ReceiveAddressActivity for "buy" or sends an "AddShopCar" request for "cart".
 */
package com.jaldevex.chinachuanbowang.buy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldevex.chinachuanbowang.R;
import com.jaldevex.chinachuanbowang.WiseSiteApplication;
import com.jaldevex.chinachuanbowang.main.LoginActivity;
import com.jaldevex.chinachuanbowang.protocol.action.AddCartAction;
import com.jaldevex.chinachuanbowang.protocol.action.GoodsAttrAction;
import com.jaldevex.chinachuanbowang.protocol.base.ProtocolManager;
import com.jaldevex.chinachuanbowang.protocol.base.SoapAction;
import com.jaldevex.chinachuanbowang.protocol.result.AddCartResult;
import com.jaldevex.chinachuanbowang.protocol.result.BussnissItem;
import com.jaldevex.chinachuanbowang.protocol.result.GoodsAttrResult;
import com.jaldevex.chinachuanbowang.protocol.result.LoginResult;
import com.jaldevex.chinachuanbowang.utils.DataCache;
import com.jaldevex.chinachuanbowang.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemDetailActivity extends Activity{
	private GoodsAttrAction goodsAttrAction;
	/**
	 * Read from the intent's "goods" extra in init; its id, shopId, title and price feed every
	 * request and the purchase amount.
	 */
	private BussnissItem goods;
	private ProgressDialog mProgressDialog;
	/**
	 * A single handler, so showProgress can cancel the pending dismiss before it schedules a new
	 * one.
	 */
	private Handler mHandler = new Handler();

	private ArrayList<RadioGroup> groups = new ArrayList<RadioGroup>();
	/**
	 * Replaced in init by the intent's "type" extra; only "buy" and "cart", ignoring case, lead
	 * anywhere on submit.
	 */
	private String type = "";
	/**
	 * Quantity times unit price, computed on submit and passed on as a string for "buy".
	 */
	private float goodsAmount = 0;
	/**
	 * Attribute id to chosen option id, filled by the radio group listeners.
	 */
	private HashMap<String,Integer> checkedAttrs = new HashMap<String,Integer>();
	/**
	 * Attribute id to display name, only for attributes that have options; every key must appear
	 * in checkedAttrs before submit continues.
	 */
	private HashMap<String,String> attrNames = new HashMap<String,String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_detail);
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
		Button ok = (Button) findViewById(R.id.item_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText countTxt = (EditText) findViewById(R.id.item_buy_count);
				String strCount = countTxt.getText().toString();
				// Quantity check: an empty field, zero, a negative value or non-numeric text
				// resets the field to "1", shows a toast and stops. A non-numeric entry makes
				// Integer.valueOf throw, which leaves count at 0 and reaches the same reset in the
				// catch block.
				int count = 0;
				try{
					if(!Util.isEmpty(strCount))
						count = Integer.valueOf(strCount);
					if(Util.isEmpty(strCount) || count<1){
						countTxt.setText("1");
						Util.toast(ItemDetailActivity.this, "请填写正确的购买数量");
						return;
					}else{
						// For example, a quantity of 3 and a price of "12.5" give goodsAmount
						// 37.5.
						float price = Float.valueOf(goods.price);
						goodsAmount = count * price;
					}
				}catch(Exception e){
					// Reached with count at 1 or more only when the price fails to parse; the
					// amount becomes 0 and submit carries on.
					goodsAmount = 0;
					if(count<1){
						countTxt.setText("1");
						Util.toast(ItemDetailActivity.this, "请填写正确的购买数量");
						return;
					}
				}
				
				// Builds a one-element array such as
				// [{"goodsid":…,"counts":"3","attrs":{"5":[12]}}], keyed by attribute id with the
				// chosen option id wrapped in an array. "counts" carries the raw field text.
				JSONArray json = new JSONArray();
				JSONObject goodsJo = new JSONObject();
				JSONObject attrs = new JSONObject();
				try {
					goodsJo.put("goodsid", goods.id);
					goodsJo.put("counts", strCount);
					
					for (String key:attrNames.keySet()) {
						// The first attribute without a choice stops submit with a toast naming
						// it, before any login check or request.
						if(!checkedAttrs.containsKey(key)){
							Util.toast(ItemDetailActivity.this, "请选择您喜欢的"+attrNames.get(key));
							return ;
						}
						JSONArray value =new JSONArray();
						value.put(checkedAttrs.get(key));
						attrs.put(key, value);
					}
					
					goodsJo.put("attrs",attrs);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				json.put(goodsJo);
				
				LoginResult lr = (LoginResult)DataCache.getInstance().get("isLogined");
				// A logged-out user is sent to login without finishing this screen, so the chosen
				// attributes and quantity remain when they return.
				if(lr==null || lr.id==0){
					Intent intent = new Intent(ItemDetailActivity.this,LoginActivity.class);
					startActivity(intent);
				}else{
					if(type.equalsIgnoreCase("buy")){
						Intent intent = new Intent(ItemDetailActivity.this,ReceiveAddressActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("goods", goods);
						intent.putExtras(bundle);
						intent.putExtra("type", "buy");
						intent.putExtra("goodsJson", json.toString());
						intent.putExtra("goodsAmount", String.valueOf(goodsAmount));
						startActivity(intent);
					}else if(type.equalsIgnoreCase("cart")){
						// The cart request sends the parsed count as the quantity and the same
						// goods JSON as the attributes.
						AddCartAction addCartAction = new AddCartAction(SoapAction.ACTION_TYPE.ACTION_COMMON,"AddShopCar");
						addCartAction.addJsonParam("userid", lr.id);
						addCartAction.addJsonParam("companyid", goods.shopId);
						addCartAction.addJsonParam("goodsid", goods.id);
						addCartAction.addJsonParam("goodsname", goods.title);
						addCartAction.addJsonParam("goodsprice", goods.price);
						addCartAction.addJsonParam("goodsnumber", count);
						addCartAction.addJsonParam("goodsattr", json);
						showProgress();
						
						ProtocolManager.getProtocolManager().submitAction(addCartAction);
						addCartAction.setActionListener(new SoapAction.ActionListener<AddCartResult>() {
							@Override
							public void onSucceed(AddCartResult result) {
								if (mProgressDialog.isShowing()) {
									mProgressDialog.dismiss();
								}
								if(result.isSuccess()){
									Util.toast(ItemDetailActivity.this, "加入购物车成功");
								}else{
									Util.toast(ItemDetailActivity.this, "加入购物车失败，请稍后重试");
								}
								// The screen closes after any server reply, success or not; only a
								// connection error keeps it open.
								finish();
							}

							@Override
							public void onError(int resultCode) {
								if (mProgressDialog.isShowing()) {
									mProgressDialog.dismiss();
								}
								Toast.makeText(ItemDetailActivity.this, "连接超时", Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}
		});
	}

	private void init() {
		// The "goods" extra must be present, because its id and shopId are read straight away for
		// the request.
		goods = (BussnissItem)getIntent().getSerializableExtra("goods");
		type = getIntent().getStringExtra("type");
		
		goodsAttrAction = new GoodsAttrAction(SoapAction.ACTION_TYPE.ACTION_COMMON,"ProductAttr");
		goodsAttrAction.addJsonParam("goodsid", goods.id);
		goodsAttrAction.addJsonParam("companyid", goods.shopId);
		showProgress();
		ProtocolManager.getProtocolManager().submitAction(goodsAttrAction);
		goodsAttrAction.setActionListener(new SoapAction.ActionListener<GoodsAttrResult>() {
			@Override
			public void onSucceed(GoodsAttrResult result) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				
				// The attribute result is also stored on the application object.
				WiseSiteApplication.getContext().setGoodsAttrResult(result);
				// Every attribute with options must be chosen, whether or not its row is shown;
				// attributes without options are never required.
				for (AttrNode attr : result.getAttrs()) {
					if (!attr.getSub().isEmpty()) {
						attrNames.put(attr.getId(), attr.getName());
					}
				}
				
				// The delivery fee text comes from the same response as the attributes.
				TextView fee = (TextView) findViewById(R.id.item_express);
				fee.setText(result.getFee());
				ItemDetailItemAdapter adapter = new ItemDetailItemAdapter(result.getAttrs(),ItemDetailActivity.this);
				ListView listview = (ListView) findViewById(R.id.listview);
				listview.setAdapter(adapter);
			}

			@Override
			public void onError(int resultCode) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				Toast.makeText(ItemDetailActivity.this, "连接超时", Toast.LENGTH_LONG).show();
			}
		});
		
    	EditText count = (EditText) findViewById(R.id.item_buy_count);
    	// Places the cursor at the end of the quantity field's current text.
    	count.setSelection(count.length());
	}
	
	/**
	 * Creates the loading dialog on first use and reuses it afterwards. Clearing mHandler first
	 * means only the latest call's six-second auto-dismiss stays pending.
	 */
	protected void showProgress() {
		if (mProgressDialog == null)
			mProgressDialog = ProgressDialog.show(ItemDetailActivity.this, null,getString(R.string.loading));
		else if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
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
	
	class ItemDetailItemAdapter extends BaseAdapter{
		private List<AttrNode> attrs;
		private LayoutInflater inflater;
		private Context context;
		public ItemDetailItemAdapter(ArrayList<AttrNode> attrs,Context context) {
			this.attrs = attrs;
			this.context = context;
		}
		@Override
		public int getCount() {
			return attrs.size();
		}

		@Override
		public Object getItem(int position) {
			return attrs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			// Every call inflates a new row and ignores the recycled view, so any selection is
			// redrawn from checkedAttrs.
			final AttrNode attr = attrs.get(position);
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.item_detail_item, null);
			// Attributes with no options render an empty row; attrNames was filled when they loaded.
			if(!attr.getSub().isEmpty()){
				TextView attr_category = (TextView) view.findViewById(R.id.attr_category);
				attr_category.setText(attr.getName());
				ArrayList<AttrNode> options = attr.getSub();
				RadioGroup group = (RadioGroup) view.findViewById(R.id.radioGroup);
				// The group is tagged with the attribute id and each radio with its option id; the
				// listener uses these tags to fill checkedAttrs, and option ids must parse as
				// integers.
				group.setTag(attr.getId());
				group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// A checkedId of -1 means the group was cleared, and it leaves any stored
						// choice in place.
						if(checkedId != -1){
							RadioButton radio = (RadioButton) findViewById(checkedId);
							checkedAttrs.put((String)group.getTag(), Integer.valueOf((String)radio.getTag()));
						}
					}
				});
				for (AttrNode option : options) {
					RadioButton radio = new RadioButton(ItemDetailActivity.this);
					radio.setText(option.getName());
					radio.setTag(option.getId());
					radio.setButtonDrawable(null);
					radio.setTextColor(Color.rgb(96, 96, 96));
					
					// If this attribute already has a stored choice, each option is drawn pressed
					// and checked when its id appears among the stored option ids, and normal
					// otherwise. With no choice yet, every option gets the neutral background.
					if(checkedAttrs.get(attr.getId())!=null){
						if(checkedAttrs.containsValue(Integer.valueOf(option.getId()))){
							radio.setBackgroundResource(R.drawable.white_short_button_press);
							radio.setChecked(true);
						}else{
							radio.setBackgroundResource(R.drawable.white_short_button_normal);
							radio.setChecked(false);
						}
					}else{
						radio.setBackgroundResource(R.drawable.white_short_button);
					}
					// Keeps each option's background in step with its checked state as the group
					// switches between options.
					radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if(isChecked)
								buttonView.setBackgroundResource(R.drawable.white_short_button_press);
							else
								buttonView.setBackgroundResource(R.drawable.white_short_button_normal);
						}
					});
					group.addView(radio);
					groups.add(group);
				}
			}
			return view;
		}
		
	}
}
