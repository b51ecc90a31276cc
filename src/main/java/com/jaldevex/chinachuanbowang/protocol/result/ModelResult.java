/*
 * Parses the app layout response: on flag 1 the msg string is reparsed and each present section
 * becomes a TabItem stored under a fixed key, plus an optional about-us block.
 */
package com.jaldevex.chinachuanbowang.protocol.result;

import com.jaldevex.chinachuanbowang.protocol.base.SoapResult;

import java.util.HashMap;

import org.json.JSONObject;

public class ModelResult extends SoapResult {
	private String logoURI;
	private HashMap<Integer, TabItem> tabs;
	public AboutUSResult aboutUS;

	@Override
	public void parseData(String data) throws Exception {
		JSONObject jo = new JSONObject(data);
		int flag = jo.getInt("flag");
		if (flag == 1) {
			jo=new JSONObject(jo.getString("msg"));
			// Keys are 1 news, 2 supply_demand, 3 shop, 4 user, 5 more; absent sections leave
			// gaps, e.g. only news and shop gives keys 1 and 3 and a tab count of 2.
			tabs = new HashMap<Integer, TabItem>();
			if (!jo.isNull("news")) {
				tabs.put(1, new TabItem(
						jo.getJSONObject("news")));
			}
			if (!jo.isNull("supply_demand")) {
				tabs.put(2, new TabItem(jo
						.getJSONObject("supply_demand")));
			}
			if (!jo.isNull("shop")) {
				tabs.put(3, new TabItem(
						jo.getJSONObject("shop")));
			}
			if (!jo.isNull("user")) {
				tabs.put(4, new TabItem(jo.getJSONObject("user")));
			}
			if (!jo.isNull("more")) {
				tabs.put(5, new TabItem(jo.getJSONObject("more")));
			}
			if (!jo.isNull("aboutus")) {
				aboutUS = new AboutUSResult(jo.getJSONObject("aboutus"));
			}
		}
	}

	public int getTabCount() {
		return tabs == null ? 0 : tabs.size();
	}
	
	/**
	 * Needs a successful parseData first, since tabs is null otherwise and this throws
	 * NullPointerException; a missing key returns null.
	 */
	public TabItem getTabItem(int tabType) {
		return tabs.get(tabType);
	}

	public String getLogoURI() {
		return logoURI;
	}
}
