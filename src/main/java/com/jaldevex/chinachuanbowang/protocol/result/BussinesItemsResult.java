/*
 * Parses a list of goods from msg, which is read as text and then parsed a second time as a JSON
 * array; when flag is not 1, list stays null rather than empty.
 */
package com.jaldevex.chinachuanbowang.protocol.result;

import com.jaldevex.chinachuanbowang.protocol.base.SoapResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BussinesItemsResult extends SoapResult {

	public List<BussnissItem> list;

	@Override
	public void parseData(String data) throws Exception {
		JSONObject jo = new JSONObject(data);
		int flag = jo.getInt("flag");
		if (flag == 1) {
			JSONArray jItems = new JSONArray(jo.getString("msg"));
			list = new ArrayList<BussnissItem>();
			for (int i = 0; i < jItems.length(); i++) {
				list.add(new BussnissItem(jItems.getJSONObject(i)));
			}
		}
	}
}
