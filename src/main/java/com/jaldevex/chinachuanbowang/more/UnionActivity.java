package com.jaldevex.chinachuanbowang.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldevex.chinachuanbowang.R;
import com.jaldevex.chinachuanbowang.detail.ShopsDetailsActivity;
import com.jaldevex.chinachuanbowang.protocol.action.ShopListAction;
import com.jaldevex.chinachuanbowang.protocol.base.ProtocolManager;
import com.jaldevex.chinachuanbowang.protocol.base.SoapAction;
import com.jaldevex.chinachuanbowang.protocol.result.ShopItem;
import com.jaldevex.chinachuanbowang.protocol.result.ShopItemsResult;
import com.jaldevex.chinachuanbowang.utils.Util;

import java.util.List;

/**
 * 商家联盟: the shops of type 2; a row opens the shop's details.
 */
public class UnionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.union);
		((TextView) findViewById(R.id.activity_title)).setText(R.string.more_union);
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ShopListAction action = new ShopListAction(SoapAction.ACTION_TYPE.ACTION_COMMON, "shoplist");
		action.setType(2);
		action.moveToFristPage();
		action.setActionListener(new SoapAction.ActionListener<ShopItemsResult>() {
			@Override
			public void onSucceed(ShopItemsResult result) {
				if (result.list != null) {
					show(result.list);
				}
			}

			@Override
			public void onError(int resultCode) {
				Util.toast(UnionActivity.this, R.string.connection_timeout);
			}
		});
		ProtocolManager.getProtocolManager().submitAction(action);
	}

	private void show(final List<ShopItem> shops) {
		ListView list = (ListView) findViewById(R.id.union_list);
		list.setAdapter(new BaseAdapter() {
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
			public View getView(int position, View view, ViewGroup parent) {
				if (view == null) {
					view = getLayoutInflater().inflate(R.layout.union_item, null);
				}
				ShopItem shop = shops.get(position);
				((TextView) view.findViewById(R.id.union_name)).setText(shop.shopName);
				((TextView) view.findViewById(R.id.union_address)).setText(shop.address);
				return view;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
				Intent intent = new Intent(UnionActivity.this, ShopsDetailsActivity.class);
				intent.putExtra("info.entry", shops.get(pos));
				startActivity(intent);
			}
		});
	}
}
