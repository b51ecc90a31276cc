/*
 * Lists goods for the type chosen on the home screen, appending each server page to goodsList
 * behind the inner adapter. onCreate builds one request whose listener appends results, and the
 * more button advances it a page. onResume reads the current type from DataCache and, when it
 * differs from the one shown, clears the list, rewinds the request and fetches page one. Each row
 * shows title and price, and its buy and cart buttons open ItemDetailActivity with the goods and
 * the chosen action, or are hidden when payment is off.
 */
package com.jaldevex.chinachuanbowang.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldevex.chinachuanbowang.R;
import com.jaldevex.chinachuanbowang.WiseSiteApplication;
import com.jaldevex.chinachuanbowang.buy.ItemDetailActivity;
import com.jaldevex.chinachuanbowang.protocol.action.BusinessAction;
import com.jaldevex.chinachuanbowang.protocol.base.ProtocolManager;
import com.jaldevex.chinachuanbowang.protocol.base.SoapAction;
import com.jaldevex.chinachuanbowang.protocol.result.BussinesItemsResult;
import com.jaldevex.chinachuanbowang.protocol.result.BussnissItem;
import com.jaldevex.chinachuanbowang.utils.DataCache;
import com.jaldevex.chinachuanbowang.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab 2: the goods of the type picked on the home screen ("info.type": 0 product, 1 buy, 2 sale,
 * 3 hot; absent means 0), a page at a time. With payment enabled each row can be bought or put
 * in the cart.
 */
public class BusinessActivity extends Activity {

	/**
	 * One request object serves every page and type, so setType, moveToFristPage and
	 * moveToNextPage all act on the request this listener answers.
	 */
	private BusinessAction businessAction;
	private List<BussnissItem> goodsList = new ArrayList<BussnissItem>();
	private GoodsAdapter adapter = new GoodsAdapter();
	/** Type of the goods listed; -1 until the first load. */
	private int type = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business);
		findViewById(R.id.title_back).setVisibility(View.GONE);
		((TextView) findViewById(R.id.activity_title)).setText(R.string.tab_product_text);
		((ListView) findViewById(R.id.business_list)).setAdapter(adapter);

		businessAction = new BusinessAction(SoapAction.ACTION_TYPE.ACTION_COMMON, "productlist");
		businessAction.setActionListener(new SoapAction.ActionListener<BussinesItemsResult>() {
			@Override
			public void onSucceed(BussinesItemsResult result) {
				// A page without a list is ignored. Pages are appended, so the list grows until a
				// type change clears it.
				if (result.list != null) {
					goodsList.addAll(result.list);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onError(int resultCode) {
				Util.toast(BusinessActivity.this, R.string.connection_timeout);
			}
		});

		findViewById(R.id.business_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap asks for the page after the request's current one, and the listener
				// from onCreate appends the results.
				businessAction.moveToNextPage();
				ProtocolManager.getProtocolManager().submitAction(businessAction);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The tab keeps this activity, so the home screen's sw.* broadcasts only resume it; a new
		// "info.type" starts the list over from the first page.
		Integer current = (Integer) DataCache.getInstance().get("info.type");
		// A missing value counts as type 0, and because type starts at -1 the first onResume
		// always loads. For example, a null cache gives 0, which differs from -1, so page one of
		// type 0 is fetched. Returning later with the cache still null gives 0 again, so nothing
		// is reloaded.
		int newType = current == null ? 0 : current;
		if (newType != type) {
			type = newType;
			// Clearing before the request goes out keeps rows of the old type from mixing with the
			// new page.
			goodsList.clear();
			adapter.notifyDataSetChanged();
			businessAction.setType(type);
			businessAction.moveToFristPage();
			ProtocolManager.getProtocolManager().submitAction(businessAction);
		}
	}

	/**
	 * type here is the action string "buy" or "cart", passed through as the "type" extra. It is
	 * unrelated to the goods type field.
	 */
	private void openItem(BussnissItem goods, String type) {
		Intent intent = new Intent(this, ItemDetailActivity.class);
		intent.putExtra("goods", goods);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	class GoodsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return goodsList.size();
		}

		@Override
		public Object getItem(int position) {
			return goodsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			final BussnissItem goods = goodsList.get(position);
			// A new row is inflated on every call and the recycled view v is not used, so
			// listeners and visibility always start from the layout's defaults.
			View view = getLayoutInflater().inflate(R.layout.business_item, null);
			((TextView) view.findViewById(R.id.business_title)).setText(goods.title);
			((TextView) view.findViewById(R.id.business_price)).setText("￥" + goods.price);

			View buy = view.findViewById(R.id.business_buy);
			View cart = view.findViewById(R.id.business_cart);
			// The payment switch is read each time a row is built, so rows built after it changes
			// follow the new setting.
			if (WiseSiteApplication.getContext().isEnablePay()) {
				buy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openItem(goods, "buy");
					}
				});
				cart.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openItem(goods, "cart");
					}
				});
			} else {
				buy.setVisibility(View.GONE);
				cart.setVisibility(View.GONE);
			}
			return view;
		}
	}
}
