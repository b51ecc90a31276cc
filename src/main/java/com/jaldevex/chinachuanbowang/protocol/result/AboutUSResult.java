/*
 * Holds the five about-us texts read from one JSON node.
 */
package com.jaldevex.chinachuanbowang.protocol.result;

import com.jaldevex.chinachuanbowang.protocol.base.SoapItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于我们: the model's "aboutus" node, cached with the ModelResult.
 */
public class AboutUSResult extends SoapItem {

	public String title;
	public String content;
	public String phone;
	public String address;
	public String website;

	public AboutUSResult(JSONObject jo) {
		super(jo);
	}

	@Override
	public void parse(JSONObject jo) throws JSONException {
		// optString gives an empty string for a missing key, so parse does not throw and a missing
		// key leaves no field null.
		title = jo.optString("title");
		content = jo.optString("content");
		phone = jo.optString("phone");
		address = jo.optString("address");
		website = jo.optString("website");
	}
}
