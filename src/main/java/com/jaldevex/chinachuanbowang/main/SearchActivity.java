/*
 * Searches shops by keyword. search() trims the field, rejects an empty keyword, records it in
 * SearKeyDB, reloads the history from the database and sends a fresh first-page shop list request.
 * Results reach the shops list through ShopActivity.ShopAdapter, whose listener is attached to
 * each request and which also handles taps on result rows. Tapping a history entry puts it in the
 * field and searches again.
 */
package com.jaldevex.chinachuanbowang.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldevex.chinachuanbowang.R;
import com.jaldevex.chinachuanbowang.database.SearKeyDB;
import com.jaldevex.chinachuanbowang.protocol.action.ShopListAction;
import com.jaldevex.chinachuanbowang.protocol.base.ProtocolManager;
import com.jaldevex.chinachuanbowang.protocol.base.SoapAction;
import com.jaldevex.chinachuanbowang.protocol.result.ShopItem;
import com.jaldevex.chinachuanbowang.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索商家 by keyword. Each keyword searched is saved in SearKeyDB; the earlier ones are listed
 * and a tap searches one again.
 */
public class SearchActivity extends Activity {

	private EditText keyText;
	private List<String> keys = new ArrayList<String>();
	private ArrayAdapter<String> keyAdapter;
	private List<ShopItem> shops = new ArrayList<ShopItem>();
	private ShopActivity.ShopAdapter shopAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		((TextView) findViewById(R.id.activity_title)).setText("搜索");
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		keyText = (EditText) findViewById(R.id.search_key);

		// Needs SearKeyDB.initDB to have run earlier in the app, since getKeys uses its single
		// instance.
		keys.addAll(SearKeyDB.getKeys());
		keyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, keys);
		ListView history = (ListView) findViewById(R.id.search_history);
		history.setAdapter(keyAdapter);
		history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The text is set first because search() reads the keyword from the field, not
				// from the tapped row.
				keyText.setText(keys.get(position));
				search();
			}
		});

		shopAdapter = new ShopActivity.ShopAdapter(this, shops);
		ListView result = (ListView) findViewById(R.id.search_result);
		result.setAdapter(shopAdapter);
		result.setOnItemClickListener(shopAdapter);

		findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
	}

	private void search() {
		String keyword = keyText.getText().toString().trim();
		if (Util.isEmpty(keyword)) {
			Util.toast(this, "请输入关键字");
			return;
		}
		SearKeyDB.saveKey(keyword);
		// The history is reread rather than edited in place, so a repeated keyword moves to the
		// top just as the database orders it.
		keys.clear();
		keys.addAll(SearKeyDB.getKeys());
		keyAdapter.notifyDataSetChanged();

		// Old results are cleared before the request goes out, so no rows from the previous
		// keyword remain.
		shops.clear();
		shopAdapter.notifyDataSetChanged();
		// A new request per search starts at page one with no state carried over from the last
		// keyword.
		ShopListAction shopListAction = new ShopListAction(SoapAction.ACTION_TYPE.ACTION_COMMON, "shoplist");
		shopListAction.setKeyword(keyword);
		shopListAction.moveToFristPage();
		shopListAction.setActionListener(shopAdapter.listener);
		ProtocolManager.getProtocolManager().submitAction(shopListAction);
	}
}
