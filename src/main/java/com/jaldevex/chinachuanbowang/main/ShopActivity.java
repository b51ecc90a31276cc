/*
 * Shows every shop in a list that grows a page at a time. onCreate makes one ShopAdapter both the
 * list's adapter and its click handler, then submits one ShopListAction for the first page. The
 * "more" button moves that same action to the next page and submits it again. The adapter's
 * listener gets each reply on the main thread and appends its shops to the list the activity and
 * adapter share, so pages add up rather than replace each other.
 */
package com.jaldevex.chinachuanbowang.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldevex.chinachuanbowang.R;
import com.jaldevex.chinachuanbowang.detail.ShopsDetailsActivity;
import com.jaldevex.chinachuanbowang.protocol.action.ShopListAction;
import com.jaldevex.chinachuanbowang.protocol.base.ProtocolManager;
import com.jaldevex.chinachuanbowang.protocol.base.SoapAction;
import com.jaldevex.chinachuanbowang.protocol.result.ShopItem;
import com.jaldevex.chinachuanbowang.protocol.result.ShopItemsResult;
import com.jaldevex.chinachuanbowang.utils.ImageLoader;
import com.jaldevex.chinachuanbowang.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab 3: all shops, a page at a time; a row opens the shop's details.
 */
public class ShopActivity extends Activity {

	private ShopListAction shopListAction;
	/**
	 * The same list instance is handed to the adapter, which appends to it; assigning a new list
	 * here would leave the adapter filling the old one.
	 */
	private List<ShopItem> shops = new ArrayList<ShopItem>();
	private ShopAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_list);
		// The shop list is a tab, so its title bar has no back button.
		findViewById(R.id.title_back).setVisibility(View.GONE);
		((TextView) findViewById(R.id.activity_title)).setText(R.string.tab_shop_text);
		adapter = new ShopAdapter(this, shops);
		ListView listView = (ListView) findViewById(R.id.shop_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);

		shopListAction = new ShopListAction(SoapAction.ACTION_TYPE.ACTION_COMMON, "shoplist");
		shopListAction.setActionListener(adapter.listener);
		shopListAction.moveToFristPage();
		ProtocolManager.getProtocolManager().submitAction(shopListAction);

		findViewById(R.id.shop_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap resubmits the one action; ProtocolManager reads its params when
				// submitAction is called, so this request carries them as they stand right after
				// moveToNextPage, and its reply is appended whenever it arrives.
				shopListAction.moveToNextPage();
				ProtocolManager.getProtocolManager().submitAction(shopListAction);
			}
		});
	}

	/**
	 * Rows of shops (logo, name, address), also used by SearchActivity and UnionActivity; its listener adds each
	 * page that comes back, and a tapped row opens ShopsDetailsActivity.
	 */
	public static class ShopAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

		private Context context;
		private List<ShopItem> shops;

		public SoapAction.ActionListener<ShopItemsResult> listener = new SoapAction.ActionListener<ShopItemsResult>() {
			@Override
			public void onSucceed(ShopItemsResult result) {
				// A reply with no list adds nothing; otherwise its shops go after the rows already
				// shown and the list is redrawn.
				if (result.list != null) {
					shops.addAll(result.list);
					notifyDataSetChanged();
				}
			}

			@Override
			public void onError(int resultCode) {
				// Both error codes, network (-1) and parse (-2), give the same timeout message,
				// and rows already loaded stay.
				Util.toast(context, R.string.connection_timeout);
			}
		};

		public ShopAdapter(Context context, List<ShopItem> shops) {
			this.context = context;
			this.shops = shops;
		}

		@Override
		public int getCount() {
			return shops.size();
		}

		@Override
		public Object getItem(int position) {
			return shops.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ShopItem shop = shops.get(position);
			View view = LayoutInflater.from(context).inflate(R.layout.shop_item, null);
			((TextView) view.findViewById(R.id.shop_name)).setText(shop.shopName);
			((TextView) view.findViewById(R.id.shop_address)).setText(shop.address);
			ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(shop.logoImageUrl,
					(ImageView) view.findViewById(R.id.shop_logo)));
			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(context, ShopsDetailsActivity.class);
			// The tapped shop is passed to the details screen as an extra under the key
			// "info.entry"; position indexes shops directly because the rows are drawn from that
			// list in order.
			intent.putExtra("info.entry", shops.get(position));
			context.startActivity(intent);
		}
	}
}
