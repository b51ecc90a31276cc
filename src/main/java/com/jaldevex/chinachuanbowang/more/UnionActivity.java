/*
 * Lists the shops of type 2, using ShopActivity.ShopAdapter for the rows and for the tap that
 * opens a shop. One ShopListAction for the first page is submitted in onCreate, and its reply is
 * appended through the adapter's listener. This screen submits no further page.
 */
package com.jaldevex.chinachuanbowang.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldevex.chinachuanbowang.R;
import com.jaldevex.chinachuanbowang.main.ShopActivity;
import com.jaldevex.chinachuanbowang.protocol.action.ShopListAction;
import com.jaldevex.chinachuanbowang.protocol.base.ProtocolManager;
import com.jaldevex.chinachuanbowang.protocol.base.SoapAction;
import com.jaldevex.chinachuanbowang.protocol.result.ShopItem;

import java.util.ArrayList;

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

		// Each screen gets its own empty list, which the adapter's listener fills.
		ShopActivity.ShopAdapter adapter = new ShopActivity.ShopAdapter(this, new ArrayList<ShopItem>());
		ListView list = (ListView) findViewById(R.id.union_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(adapter);

		ShopListAction action = new ShopListAction(SoapAction.ACTION_TYPE.ACTION_COMMON, "shoplist");
		// Only shops of type 2 are asked for; the main shop tab sets no type.
		action.setType(2);
		action.moveToFristPage();
		action.setActionListener(adapter.listener);
		ProtocolManager.getProtocolManager().submitAction(action);
	}
}
