/*
 * Parses a shop list: flag 1 means msg holds a JSON array as text, each element becoming a
 * ShopItem; otherwise list is left untouched.
 */
package com.jaldevex.chinachuanbowang.protocol.result;

import com.jaldevex.chinachuanbowang.protocol.base.SoapResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopItemsResult extends SoapResult {

	public List<ShopItem> list;
	
	@Override
	public void parseData(String data) throws Exception {
		JSONObject jo = new JSONObject(data);
		int flag = jo.getInt("flag");
		if (flag == 1) {
			JSONArray jShops = new JSONArray(jo.getString("msg"));
			list = new ArrayList<ShopItem>();
			for (int i = 0; i < jShops.length(); i++) {
				// A bad element does not abort the loop, since ShopItem catches its own parse
				// errors.
				list.add(new ShopItem(jShops.getJSONObject(i)));
			}
		}
	}
}
