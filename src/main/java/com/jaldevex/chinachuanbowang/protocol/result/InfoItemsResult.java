/*
 * Parses a list response: a top-level flag, and on success a msg string holding a JSON array whose
 * elements each become an InfoItem.
 */
package com.jaldevex.chinachuanbowang.protocol.result;

import com.jaldevex.chinachuanbowang.protocol.base.SoapItem;
import com.jaldevex.chinachuanbowang.protocol.base.SoapResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoItemsResult extends SoapResult {

	/**
	 * Left unchanged when flag is not 1, which for a fresh object means null, so readers must
	 * check before iterating.
	 */
	public List<SoapItem> list;

	@Override
	public void parseData(String data) throws Exception {
		JSONObject jo = new JSONObject(data);
		int flag = jo.getInt("flag");
		if (flag == 1) {
			// msg is read as text and parsed a second time, so the array arrives as a JSON string
			// inside the outer object.
			JSONArray jInfos = new JSONArray(jo.getString("msg"));
			list = new ArrayList<SoapItem>();
			for (int i = 0; i < jInfos.length(); i++) {
				list.add(new InfoItem(jInfos.getJSONObject(i)));
			}
		}
	}

	private void test() {
		list = new ArrayList<SoapItem>();
		InfoItem item = new InfoItem();
		item.iconURL = "test/test_list.jpg";
		item.tilte = "sdasfgawr";
		item.snipe = "test/fda.jpg";
		item.date = "23214335412";
		list.add(item);

		item = new InfoItem();
		item.iconURL = "test/test_list.jpg";
		item.tilte = "erq";
		item.snipe = "test/fa.jpg";
		item.date = "23214335412";
		list.add(item);

		item = new InfoItem();
		item.iconURL = "test/test_list.jpg";
		item.tilte = "hrty";
		item.snipe = "test/sggsrgq.jpg";
		item.date = "fad13343";
		list.add(item);
	}
}
